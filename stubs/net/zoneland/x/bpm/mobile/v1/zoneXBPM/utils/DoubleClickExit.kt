// Stand-in for the zoneXBPM utility code (net.zoneland.x.bpm.mobile.v1.zoneXBPM, not published):
// the first back press shows a hint, a second one within two seconds finishes the activity.
package net.zoneland.x.bpm.mobile.v1.zoneXBPM.utils

import android.app.Activity
import android.os.SystemClock
import android.view.KeyEvent
import android.widget.Toast

class DoubleClickExit(private val activity: Activity) {

    private var lastPressTime = 0L

    /**
     * Returns true when it handled the key, which is only ever the back key.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false
        }
        val now = SystemClock.elapsedRealtime()
        if (lastPressTime != 0L && now - lastPressTime < 2000) {
            activity.finish()
        } else {
            lastPressTime = now
            Toast.makeText(activity, "再按一次退出", Toast.LENGTH_SHORT).show()
        }
        return true
    }
}
