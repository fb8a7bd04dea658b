/*
 * MVP contract for the splash screen: the presenter checks the initial data and tells the view
 * whether initialisation has finished.
 */
package net.talnodor.accounting.app.contract

import net.talnodor.accounting.mvp.BasePresenter
import net.talnodor.accounting.mvp.BaseView

object SplashContract{

    interface View : BaseView {
        fun checkInitDataFinish(isInitFinish: Boolean)
    }

    interface Presenter : BasePresenter<View> {

        fun checkInitData()
    }
}
