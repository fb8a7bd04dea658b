/*
 * Logs an Rx error, and when showError is set it shows the message on the view if that view is
 * still reachable (Mouse.UNKNOWN_ERROR if the message is null); onFailure always runs.
 */
package net.talnodor.accounting.app

import com.orhanobut.logger.Logger

import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference

import net.talnodor.accounting.Mouse
import net.talnodor.accounting.mvp.BaseView

class PresenterErrorHandler(view: BaseView? = null,
    val showError: Boolean = false,
    val onFailure: (Throwable?) -> Unit
) : Consumer<Throwable> {

  private val mViewWeakReference = WeakReference(view)

  override fun accept(t: Throwable?) {
    Logger.e(t, "PresenterErrorHandler error", null)
    if (showError) {
      mViewWeakReference.get()?.showError(t?.message ?: Mouse.UNKNOWN_ERROR)
    }
    onFailure.invoke(t)
  }

}
