// Stand-in for Jude95's SwipeBackHelper (com.jude.swipbackhelper, not served on Maven Central): when
// enabled, a drag to the right that starts at the activity's left edge slides the page with the
// finger; let go past a third of the width, it finishes the activity, otherwise it slides back.
package com.jude.swipbackhelper

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.Window

class SwipeBackPage(private val activity: Activity) {

    private var enable = false
    private var scrimColor = 0
    private val original: Window.Callback = activity.window.callback
    private var startX = -1f
    private var dragging = false
    private var decorBackground: Drawable? = null

    init {
        activity.window.callback = object : Window.Callback by original {
            override fun dispatchTouchEvent(event: MotionEvent): Boolean =
                    onTouch(event) || original.dispatchTouchEvent(event)
        }
    }

    fun setSwipeBackEnable(enable: Boolean): SwipeBackPage {
        this.enable = enable
        return this
    }

    /**
     * The colour shown where the page has slid away during a swipe.
     */
    fun setScrimColor(color: Int): SwipeBackPage {
        scrimColor = color
        return this
    }

    fun release() {
        activity.window.callback = original
    }

    /**
     * Returns true while the event belongs to a swipe, so the page's own views do not get it. A
     * press at the edge still reaches them until it moves to the right by more than the touch slop;
     * they then get a cancel.
     */
    private fun onTouch(event: MotionEvent): Boolean {
        val decor = activity.window.decorView as ViewGroup
        val page: View = decor.getChildAt(0) ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val edge = EDGE_DP * activity.resources.displayMetrics.density
                startX = if (enable && event.x <= edge) event.x else -1f
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (startX >= 0) {
                if (!dragging && event.x - startX > ViewConfiguration.get(activity).scaledTouchSlop) {
                    dragging = true
                    decorBackground = decor.background
                    decor.setBackgroundColor(scrimColor)
                    val cancel = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL }
                    original.dispatchTouchEvent(cancel)
                    cancel.recycle()
                }
                if (dragging) {
                    page.translationX = Math.max(0f, event.x - startX)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                startX = -1f
                if (dragging) {
                    dragging = false
                    if (event.actionMasked == MotionEvent.ACTION_UP && page.translationX > decor.width / 3f) {
                        activity.finish()
                    } else {
                        page.animate().translationX(0f).withEndAction { decor.background = decorBackground }
                    }
                    return true
                }
            }
        }
        return dragging
    }

    companion object {
        private const val EDGE_DP = 24
    }
}
