// Stand-in for the Kotlin Android Extensions synthetic view properties of layout/fragment_home_flow.xml
// (the kotlin-android-extensions plugin cannot be loaded on Kotlin 1.9 with kotlin-maven-plugin).
// One property per view id the code reaches through this import, typed as the view class in the layout.
package kotlinx.android.synthetic.main.fragment_home_flow

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import net.talnodor.accounting.R

/**
 * Each property looks its view up on every read and throws when the fragment has no view; the
 * plugin caches found views and gives null when the fragment has no view.
 */
val Fragment.cb_home_flow_choose_time_custom: CheckBox get() = view!!.findViewById<CheckBox>(R.id.cb_home_flow_choose_time_custom)!!
val Fragment.ll_home_flow_choose_time_year_block: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.ll_home_flow_choose_time_year_block)!!
val Fragment.tv_home_flow_choose_time_year_text: TextView get() = view!!.findViewById<TextView>(R.id.tv_home_flow_choose_time_year_text)!!
val Fragment.ll_home_flow_choose_time_custom_block: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.ll_home_flow_choose_time_custom_block)!!
val Fragment.tv_home_flow_choose_time_custom_start: TextView get() = view!!.findViewById<TextView>(R.id.tv_home_flow_choose_time_custom_start)!!
val Fragment.tv_home_flow_choose_time_custom_end: TextView get() = view!!.findViewById<TextView>(R.id.tv_home_flow_choose_time_custom_end)!!
val Fragment.tv_home_flow_expenditure_total: TextView get() = view!!.findViewById<TextView>(R.id.tv_home_flow_expenditure_total)!!
val Fragment.tv_home_flow_income_total: TextView get() = view!!.findViewById<TextView>(R.id.tv_home_flow_income_total)!!
val Fragment.rv_home_flow_bill: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.rv_home_flow_bill)!!
val Fragment.rl_home_flow_empty_block: RelativeLayout get() = view!!.findViewById<RelativeLayout>(R.id.rl_home_flow_empty_block)!!
val Fragment.iv_home_flow_empty_add: ImageView get() = view!!.findViewById<ImageView>(R.id.iv_home_flow_empty_add)!!
