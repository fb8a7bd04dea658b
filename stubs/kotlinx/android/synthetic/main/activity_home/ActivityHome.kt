// Stand-in for the Kotlin Android Extensions synthetic view properties of layout/activity_home.xml
// (the kotlin-android-extensions plugin cannot be loaded on Kotlin 1.9 with kotlin-maven-plugin).
// One property per view id the code reaches through this import, typed as the view class in the layout.
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager
import net.talnodor.accounting.R

/**
 * Both properties look their view up on every read, while the plugin caches each found view per
 * activity.
 */
val Activity.view_pager_home: ViewPager get() = findViewById<ViewPager>(R.id.view_pager_home)!!
val Activity.bottom_navigation_view_home: BottomNavigationView get() = findViewById<BottomNavigationView>(R.id.bottom_navigation_view_home)!!
