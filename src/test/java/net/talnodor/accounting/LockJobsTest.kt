/*
 * Covers the app lock through its screens and the stored pin: setting a pin from the more tab,
 * entering it on the next start, and clearing it. The pin is kept in the application's shared
 * preferences under MOUSE_LOCK_PASSWORD_KEY, and an empty string means no lock. The more tab's
 * lock row text follows that value once home resumes. Digits are entered by touching keys on the
 * lock screen's KeyboardView.
 */
package net.talnodor.accounting

import android.app.Activity
import android.inputmethodservice.KeyboardView
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import net.talnodor.accounting.app.activity.HomeActivity
import net.talnodor.accounting.app.activity.LockActivity
import net.talnodor.accounting.app.fragment.HomeMoreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowInstrumentation

@RunWith(RobolectricTestRunner::class)
class LockJobsTest {

    /**
     * A missing key reads as empty, the same as a cleared pin.
     */
    private fun storedPin() = MouseApplication.instance.mSp.getString(Mouse.MOUSE_LOCK_PASSWORD_KEY, "")

    private fun moreTab(home: Activity): View {
        home.findViewById<View>(R.id.nav_menu_item_more).performClick()
        idle()
        return (home as HomeActivity).supportFragmentManager.fragments.filterIsInstance<HomeMoreFragment>().first().view!!
    }

    private fun lockNote(more: View) = more.findViewById<TextView>(R.id.tv_home_more_lock_note).text.toString()

    /** Taps each digit's key on the lock keyboard with a finger. */
    private fun type(lock: Activity, digits: String) {
        val keyboard = lock.findViewById<KeyboardView>(R.id.keyboardview_lock)
        for (digit in digits) {
            // A key is matched when its first code equals the digit character's code; first throws
            // if no key has it.
            val key = keyboard.keyboard.keys.first { it.codes[0] == digit.code }
            // The touch goes to the key's centre: a key at x 0 with width 120 is hit at 60.
            val x = key.x + key.width / 2f
            val y = key.y + key.height / 2f
            val now = SystemClock.uptimeMillis()
            keyboard.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
            keyboard.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
            idle(100)
        }
    }

    @Test
    fun lockRowSetsAPinEnteredTwiceAndRefusesTwoDifferentOnes() {
        val home = startApp()
        val more = moreTab(home)
        assertEquals(home.getString(R.string.text_add_lock_password), lockNote(more))
        more.findViewById<View>(R.id.rl_home_more_lock_btn).performClick()
        val lock = follow(home)
        // Four digits make the first entry, after which the title asks for the pin again.
        type(lock, "1234")
        assertEquals(lock.getString(R.string.text_lock_set_password_again), lock.findViewById<TextView>(R.id.tv_lock_title).text)
        // The second entry 1243 differs from 1234, so a toast refuses it and nothing is stored.
        type(lock, "1243")
        assertEquals(lock.getString(R.string.message_set_password_error_two_password_not_equal), latestToastText())
        assertEquals("", storedPin())
        // Eight digits: 1234 as a new first entry and 1234 again as the confirmation. The pin is
        // then stored and the screen closes.
        type(lock, "12341234")
        assertTrue(lock.isFinishing)
        assertEquals("1234", storedPin())
        assertEquals(lock.getString(R.string.message_set_password_success), latestToastText())

        // Back on Home, the row offers to remove the lock.
        ShadowInstrumentation.getInstrumentation().run { callActivityOnPause(home); callActivityOnResume(home) }
        idle()
        assertEquals(home.getString(R.string.text_cancel_lock_password), lockNote(more))
    }

    @Test
    fun nextStartWithAPinGoesToLockWhereTheRightPinOpensHome() {
        startApp()
        // Writing the pin directly stands for a lock set earlier, so the next startApp must land
        // on LockActivity.
        MouseApplication.instance.mSp.edit().putString(Mouse.MOUSE_LOCK_PASSWORD_KEY, "2580").apply()
        val lock = startApp()
        assertTrue(lock is LockActivity)
        // A wrong pin shows the error toast and keeps the lock screen open.
        type(lock, "1111")
        assertEquals(lock.getString(R.string.message_enter_password_error), latestToastText())
        assertFalse(lock.isFinishing)
        type(lock, "2580")
        assertTrue(follow(lock) is HomeActivity)
        assertTrue(lock.isFinishing)
    }

    @Test
    fun lockRowWithAPinClearsItAfterTheConfirm() {
        val home = startApp()
        MouseApplication.instance.mSp.edit().putString(Mouse.MOUSE_LOCK_PASSWORD_KEY, "2580").apply()
        val more = moreTab(home)
        assertEquals(home.getString(R.string.text_cancel_lock_password), lockNote(more))
        // With a pin set, the row asks for confirmation first. Its positive button clears the
        // stored pin, and the same more view then shows the add text again.
        more.findViewById<View>(R.id.rl_home_more_lock_btn).performClick()
        (latestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        idle()
        assertEquals("", storedPin())
        assertEquals(home.getString(R.string.text_add_lock_password), lockNote(more))
    }
}
