// Stand-in for the Kotlin Android Extensions synthetic view properties of layout/fragment_home_statistic.xml
// (the kotlin-android-extensions plugin cannot be loaded on Kotlin 1.9 with kotlin-maven-plugin).
// One property per view id the code reaches through this import, typed as the view class in the layout.
package kotlinx.android.synthetic.main.fragment_home_statistic.view

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import com.github.mikephil.charting.charts.PieChart
import net.talnodor.accounting.R

val View.toggle_btn_home_stat_bill_type: ToggleButton get() = findViewById<ToggleButton>(R.id.toggle_btn_home_stat_bill_type)!!
val View.cb_home_stat_choose_time_custom: CheckBox get() = findViewById<CheckBox>(R.id.cb_home_stat_choose_time_custom)!!
val View.ll_home_stat_choose_time_year_block: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_home_stat_choose_time_year_block)!!
val View.tv_home_stat_choose_time_year_text: TextView get() = findViewById<TextView>(R.id.tv_home_stat_choose_time_year_text)!!
val View.ll_home_stat_choose_time_custom_block: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_home_stat_choose_time_custom_block)!!
val View.tv_home_stat_choose_time_custom_start: TextView get() = findViewById<TextView>(R.id.tv_home_stat_choose_time_custom_start)!!
val View.tv_home_stat_choose_time_custom_end: TextView get() = findViewById<TextView>(R.id.tv_home_stat_choose_time_custom_end)!!
val View.pie_chart_home_stat: PieChart get() = findViewById<PieChart>(R.id.pie_chart_home_stat)!!
val View.rl_home_stat_bottom: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_home_stat_bottom)!!
val View.image_home_stat_tag_icon: ImageView get() = findViewById<ImageView>(R.id.image_home_stat_tag_icon)!!
val View.tv_home_stat_tag_name: TextView get() = findViewById<TextView>(R.id.tv_home_stat_tag_name)!!
val View.tv_home_stat_tag_total: TextView get() = findViewById<TextView>(R.id.tv_home_stat_tag_total)!!
