// Stand-in for the Kotlin Android Extensions synthetic view properties of layout/activity_main.xml
// (the kotlin-android-extensions plugin cannot be loaded on Kotlin 1.9 with kotlin-maven-plugin).
// One property per view id the code reaches through this import, typed as the view class in the layout.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import net.talnodor.accounting.R

/**
 * Each property looks its view up on every read, while the plugin caches each found view per
 * activity.
 */
val Activity.drawer_activity_main: DrawerLayout get() = findViewById<DrawerLayout>(R.id.drawer_activity_main)!!
val Activity.contentFrame: FrameLayout get() = findViewById<FrameLayout>(R.id.contentFrame)!!
val Activity.linear_activity_main_content: LinearLayout get() = findViewById<LinearLayout>(R.id.linear_activity_main_content)!!
val Activity.linearMainTopMonthChooser: LinearLayout get() = findViewById<LinearLayout>(R.id.linearMainTopMonthChooser)!!
val Activity.tvMainYear: TextView get() = findViewById<TextView>(R.id.tvMainYear)!!
val Activity.llInMain: LinearLayout get() = findViewById<LinearLayout>(R.id.llInMain)!!
val Activity.expenditureMoneyTotal: TextView get() = findViewById<TextView>(R.id.expenditureMoneyTotal)!!
val Activity.incomeMoneyTotal: TextView get() = findViewById<TextView>(R.id.incomeMoneyTotal)!!
val Activity.recyclerViewInMain: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerViewInMain)!!
val Activity.linearInMainEmptyBlock: LinearLayout get() = findViewById<LinearLayout>(R.id.linearInMainEmptyBlock)!!
val Activity.imageInMainAddBtn: ImageView get() = findViewById<ImageView>(R.id.imageInMainAddBtn)!!
