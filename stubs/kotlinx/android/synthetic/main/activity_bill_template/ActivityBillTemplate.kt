// Stand-in for the Kotlin Android Extensions synthetic view properties of layout/activity_bill_template.xml
// (the kotlin-android-extensions plugin cannot be loaded on Kotlin 1.9 with kotlin-maven-plugin).
// One property per view id the code reaches through this import, typed as the view class in the layout.
package kotlinx.android.synthetic.main.activity_bill_template

import android.app.Activity
import android.support.v7.widget.RecyclerView
import net.talnodor.accounting.R

/**
 * Looks the view up on every read, while the plugin caches each found view per activity.
 */
val Activity.RVInBillTemplate: RecyclerView get() = findViewById<RecyclerView>(R.id.RVInBillTemplate)!!
