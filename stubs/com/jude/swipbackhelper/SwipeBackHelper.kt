// Stand-in for Jude95's SwipeBackHelper (com.jude.swipbackhelper, not served on Maven Central): keeps
// one SwipeBackPage per activity between onCreate and onDestroy.
package com.jude.swipbackhelper

import android.app.Activity

object SwipeBackHelper {

    private val pages = HashMap<Activity, SwipeBackPage>()

    @JvmStatic
    fun onCreate(activity: Activity) {
        pages[activity] = SwipeBackPage(activity)
    }

    /**
     * The page already listens from onCreate on, so there is nothing left to do here.
     */
    @JvmStatic
    fun onPostCreate(activity: Activity) {
    }

    @JvmStatic
    fun onDestroy(activity: Activity) {
        pages.remove(activity)?.release()
    }

    @JvmStatic
    fun getCurrentPage(activity: Activity): SwipeBackPage = pages[activity]!!
}
