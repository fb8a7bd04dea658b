/*
 * Makes the status bar translucent from KitKat up and pads a view down by the bar's height, so
 * content drawn under the bar is not hidden. Both steps check the same API level, so padding is
 * added only when the window actually draws under the bar.
 */
package net.talnodor.accounting.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * 沉浸式状态栏: the window draws under a translucent status bar, so the views at the top are
 * padded down by its height.
 */
object ImmersedStatusBarUtils {

    fun setImmersedStatusBarAfterInitContentView(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    fun setContentViewTopPaddingWithStatusBarHeight(activity: Activity, view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The height is added to the existing top padding, so calling this twice on one view
            // pads it twice.
            view.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(activity),
                    view.paddingRight, view.paddingBottom)
        }
    }

    /**
     * 0 when the system does not name its status bar height.
     */
    fun getStatusBarHeight(context: Context): Int {
        // Looks up the framework's own dimen resource by name in the android package.
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }
}
