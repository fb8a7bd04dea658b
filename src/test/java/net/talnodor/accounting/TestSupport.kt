/*
 * Shared helpers for the Robolectric tests: launching and following activities, advancing the main
 * looper, starting the app through the splash screen, storing bills, and reading visible texts,
 * toasts and dialogs. The usual order is startApp, which also moves io work onto the calling
 * thread, then storeBill or launch, then follow for each screen another screen starts.
 */
package net.talnodor.accounting

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import net.talnodor.accounting.app.activity.SplashActivity
import net.talnodor.accounting.model.RealmAccount
import net.talnodor.accounting.model.RealmTag
import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.model.vo.BillVO
import net.talnodor.accounting.model.vo.TagVO
import net.talnodor.accounting.realm.MouseRealmDataService
import net.talnodor.accounting.utils.ext.DateHelper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Io work of the presenters runs on the calling thread, so a test sees its result after idling. */
fun ioOnCallingThread() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

/**
 * Advances the looper clock by millis and runs everything due by then; 0 runs only tasks already
 * due.
 */
fun idle(millis: Long = 0) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

/**
 * setup runs create, start, postCreate, resume and visible; idle then runs what those steps
 * posted.
 */
fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

/** Builds the activity that [from] started last, as the system would. */
@Suppress("UNCHECKED_CAST")
fun follow(from: Activity): Activity {
    // Reading nextStartedActivity takes the intent off the shadow's queue, so each started screen
    // can be followed once.
    val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
    return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
}

/** First start from the launcher: Splash imports the default data, then goes on (Home or Lock). */
fun startApp(): Activity {
    // Must be set before the splash screen starts its import so that work finishes inside the
    // idles below.
    ioOnCallingThread()
    val splash = launch(SplashActivity::class.java)
    // Up to 50 rounds of 100 ms looper time, 5 s in all; if splash never finishes, follow throws
    // only when nothing was started.
    for (i in 0 until 50) {
        idle(100)
        if (splash.isFinishing) break
    }
    return follow(splash)
}

/** Stores a bill of the tag's type as the record screen's presenter does. */
fun storeBill(tag: RealmTag, account: RealmAccount, amount: Double, date: String = DateHelper.today()): BillVO =
        MouseRealmDataService().createBill(BillVO("", TagVO(tag.id!!), AccountVO(account.id!!), amount, tag.type!!,
                date, "", "", "", "")).blockingFirst()

/**
 * Depth-first walk in view-tree order; a hidden view drops its whole subtree, and blank texts are
 * skipped.
 */
fun texts(view: View): List<String> {
    val found = ArrayList<String>()
    fun walk(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotBlank()) found.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(view)
    return found
}

fun Activity.texts(): List<String> = texts(window.decorView)

fun latestDialog(): Dialog = ShadowDialog.getLatestDialog() ?: throw AssertionError("no dialog shown")

/**
 * Reads the message from the app's own toast layout; the !! throws for a toast without a custom
 * view.
 */
fun latestToastText(): String =
        ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast_message).text.toString()
