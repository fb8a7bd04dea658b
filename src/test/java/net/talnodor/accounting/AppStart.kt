/*
 * Walks the app's screens in Robolectric as a user would see them at launch. It builds the splash
 * activity and idles the main looper until the splash starts another activity. It then builds that
 * activity from the started intent and reports each page of its home pager, and finally
 * MainActivity. Each report goes through show, which lets settle drain posted work first, then
 * prints the texts that collect gathers from the visible view tree and, when drawing is on, writes
 * a PNG of the decor view.
 */
package net.talnodor.accounting

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import net.talnodor.accounting.app.activity.MainActivity
import net.talnodor.accounting.app.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (README): the app in its host here, Robolectric. Runs the launcher entry from
 * MouseApplication on, follows each screen the app starts, prints its visible texts and, with native
 * graphics (x86), saves a picture of it under target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class AppStart {

    /**
     * True only when Robolectric runs with native graphics; otherwise show prints texts and writes
     * no picture.
     */
    private val drawing = System.getProperty("robolectric.graphicsMode") == "NATIVE"

    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(activity, "splash")
        var next: Intent? = null
        // Up to 200 rounds of 100 ms of looper time give the splash 20 s of simulated time. The
        // short real sleep lets background threads run, since idleFor only advances the looper
        // clock.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = shadowOf(activity).nextStartedActivity
            if (next != null) break
            Thread.sleep(10)
        }
        if (next == null) throw AssertionError("the splash screen started no screen")
        // The started intent is passed to buildActivity so the new screen gets the extras the
        // splash put in it.
        activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        val pager = activity.findViewById<ViewPager?>(R.id.view_pager_home)
        if (pager == null) {
            show(activity, activity.javaClass.simpleName)
        } else {
            for (page in 0 until pager.adapter!!.count) {
                // Without smooth scrolling the page is in place at once, so collect's left ==
                // scrollX test picks exactly this page.
                pager.setCurrentItem(page, false)
                settle()
                show(activity, "home-tab-$page")
            }
        }
        show(Robolectric.buildActivity(MainActivity::class.java).setup().get(), "main")
    }

    private fun settle() {
        // work done off the main thread (doAsync) posts its result back meanwhile
        for (i in 0 until 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        }
    }

    private fun show(activity: Activity, name: String) {
        settle()
        val root = activity.window.decorView
        val texts = ArrayList<String>()
        collect(root, texts)
        println("== screen $name (${activity.javaClass.simpleName}): ${texts.joinToString(" | ")}")
        if (drawing) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val dir = File("target/screens").apply { mkdirs() }
            FileOutputStream(File(dir, "$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun collect(view: View, texts: MutableList<String>) {
        // Returning on anything not VISIBLE drops a whole hidden subtree, including any text
        // inside it.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) {
            // of a pager's pages, only the one in view
            if (view !is ViewPager || view.getChildAt(i).left == view.scrollX) collect(view.getChildAt(i), texts)
        }
    }
}
