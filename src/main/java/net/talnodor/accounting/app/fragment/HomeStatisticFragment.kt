/*
 * Shows a pie chart of bill totals per tag over a date range, either for expenditure or for
 * income. initUI sets the range to the current calendar year, sets up the choose bar, the click
 * handlers and the chart, and lazyLoad then asks the presenter for statistics. The presenter
 * answers through statisticBill, which replaces statList and redraws the chart. The year wheel
 * dialog, the custom-range date picker and the custom toggle each rewrite startTime and endTime,
 * and the bill-type toggle sets isExpenditure; each of these changes requests the statistics again
 * with the current values. Tapping a slice fills the bottom panel from the TagStatisticVO carried
 * by that entry, and every redraw hides the panel again.
 */
package net.talnodor.accounting.app.fragment

import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.borax12.materialdaterangepicker.date.DatePickerDialog
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.orhanobut.logger.Logger
import com.wx.wheelview.adapter.ArrayWheelAdapter
import com.wx.wheelview.widget.WheelView

import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_home_statistic.view.*

import net.talnodor.accounting.R
import net.talnodor.accounting.app.contract.HomeStatisticContract
import net.talnodor.accounting.app.enums.TagIconEnum
import net.talnodor.accounting.app.presenter.HomeStatisticPresenter
import net.talnodor.accounting.model.vo.TagStatisticVO
import net.talnodor.accounting.mvp.BaseMVPViewPagerFragment
import net.talnodor.accounting.utils.MaterialDialogUtils
import net.talnodor.accounting.utils.ext.DateHelper
import net.talnodor.accounting.utils.ext.gone
import net.talnodor.accounting.utils.ext.inVisible
import net.talnodor.accounting.utils.ext.twoDecimalString
import net.talnodor.accounting.utils.ext.visible

import org.jetbrains.anko.onClick

/**
 * 主页面＝＝统计图表
 */
class HomeStatisticFragment : BaseMVPViewPagerFragment<HomeStatisticContract.View, HomeStatisticContract.Presenter>(),
        HomeStatisticContract.View,
        OnChartValueSelectedListener,
        DatePickerDialog.OnDateSetListener {


    companion object {

        fun newInstance(): HomeStatisticFragment = HomeStatisticFragment()

    }

    /**
     * Decides which choose-bar block refreshChooseBar shows: false shows the year block, true
     * shows the custom start and end block.
     */
    private var isCustom: Boolean = false

    override var mPresenter: HomeStatisticContract.Presenter = HomeStatisticPresenter()
    override fun layoutResId(): Int = R.layout.fragment_home_statistic

    //region 选择年份

    private val wheelAdapter: ArrayWheelAdapter<String> by lazy {
        ArrayWheelAdapter<String>(activity!!)
    }
    /**
     * Holds 21 year strings in ascending order, from twenty years before this year up to this
     * year. If DateHelper.thisYear() gives N, the list is N-20, N-19, …, N, so the current year
     * sits at index 20.
     */
    private val yearList: ArrayList<String> by lazy {
        val list = ArrayList<String>()
        val thisYearNumber = DateHelper.thisYear().toInt()
        for (item in 20 downTo 0) {
            list.add((thisYearNumber - item).toString())
        }
        list
    }
    /**
     * Appended to a four-digit year string to form the first and last day of that year. chooseYear
     * later reads the year back as the first four characters of startTime.
     */
    private val yearStart = "-01-01"
    private val yearEnd = "-12-31"

    //endregion

    //开始时间字符串
    private var startTime = ""

    //结束时间字符串
    private var endTime = ""

    //true:支出 , false:收入
    private var isExpenditure: Boolean = true

    private val statList = ArrayList<TagStatisticVO>()

    /**
     * Resets to year mode over the current year. The checkbox is unchecked before bindClick
     * attaches its listener, so on first setup this reset does not send a request of its own.
     */
    override fun initUI() {

        startTime = "${DateHelper.thisYear()}$yearStart"
        endTime = "${DateHelper.thisYear()}$yearEnd"

        isCustom = false
        view!!.cb_home_stat_choose_time_custom.isChecked = false

        refreshChooseBar()
        bindClick()
        initPieChartView()
    }

    /**
     * Sends the first request, using the range and bill type that initUI set.
     */
    override fun lazyLoad() {
        mPresenter.statisticBillByTime(startTime, endTime, isExpenditure)
    }

    //region 图表

    override fun onNothingSelected() {
        // Called when the chart's selection is cleared, so the panel describing the last tapped
        // slice is hidden.
        Logger.i("onNothingSelected.........")
        view!!.rl_home_stat_bottom.inVisible()
    }

    /**
     * refreshPieChart stores each TagStatisticVO as its entry's data, so the cast holds for every
     * entry built there. An entry without data leaves the panel unchanged.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        if (e == null) return
        Logger.i("selected 分类：$e")
        if (e.data != null) {
            val data = e.data
            val vo = data as TagStatisticVO
            view!!.image_home_stat_tag_icon.setImageResource(TagIconEnum.getResById(vo.color.id))
            view!!.tv_home_stat_tag_name.text = vo.tag.name
            view!!.tv_home_stat_tag_total.text = twoDecimalString(vo.totalMoney)
            view!!.rl_home_stat_bottom.visible()
        }
    }

    /**
     * 自定义时间选择
     */
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int, yearEnd: Int, monthOfYearEnd: Int, dayOfMonthEnd: Int) {
        val startCal = Calendar.getInstance()
        val endCal = Calendar.getInstance()

        //注意这个month,如果正常,那么,8月就是8,但是这里二月是1 ,天数不用减
        startCal.set(year, monthOfYear, dayOfMonth)
        endCal.set(yearEnd, monthOfYearEnd, dayOfMonthEnd)
        Logger.i("start , year:${startCal.get(Calendar.YEAR)}, month:${startCal.get(Calendar.MONTH)}, day:${startCal.get(Calendar.DAY_OF_MONTH)}")
        Logger.i("end , year:${endCal.get(Calendar.YEAR)}, month:${endCal.get(Calendar.MONTH)}, day:${endCal.get(Calendar.DAY_OF_MONTH)}")

        // The formatted dates become the new range and the custom labels. The request keeps the
        // current bill type.
        startTime = DateHelper.formatDate(startCal)
        endTime = DateHelper.formatDate(endCal)
        this.view!!.tv_home_stat_choose_time_custom_start.text = startTime
        this.view!!.tv_home_stat_choose_time_custom_end.text = endTime

        mPresenter.statisticBillByTime(startTime, endTime, isExpenditure)

    }

    /**
     * Presenter callback: statList is cleared before it is refilled, so the chart shows only the
     * latest result and never merges it with the previous one.
     */
    override fun statisticBill(list: List<TagStatisticVO>) {
        statList.clear()
        statList.addAll(list)
        refreshPieChart()
    }

    //endregion

    //region 方法区

    private fun bindClick() {
        // Checked means expenditure and unchecked means income. The range stays as it is, so only
        // the bill type changes in the new request.
        view!!.toggle_btn_home_stat_bill_type.setOnCheckedChangeListener { buttonView, isChecked ->
            isExpenditure = isChecked
            mPresenter.statisticBillByTime(startTime, endTime, isExpenditure)

        }
        // Switching custom mode in either direction resets the range to the current year. The
        // custom block therefore starts from this year's bounds, and the year label goes back to
        // this year.
        view!!.cb_home_stat_choose_time_custom.setOnCheckedChangeListener { buttonView, isChecked ->
            isCustom = isChecked
            startTime = "${DateHelper.thisYear()}$yearStart"
            endTime = "${DateHelper.thisYear()}$yearEnd"
            refreshChooseBar()
            mPresenter.statisticBillByTime(startTime, endTime, isExpenditure)

        }
        view!!.ll_home_stat_choose_time_year_block.onClick {
            chooseYear()
        }
        view!!.ll_home_stat_choose_time_custom_block.onClick {

            // The picker opens on the range currently in use, whether the year wheel, an earlier
            // custom pick or a reset set it.
            val startCal = DateHelper.convertStringToCalendar(startTime)
            val endCal = DateHelper.convertStringToCalendar(endTime)

            val dialog = DatePickerDialog.newInstance(this,
                    startCal.get(Calendar.YEAR),
                    startCal.get(Calendar.MONTH),
                    startCal.get(Calendar.DAY_OF_MONTH),
                    endCal.get(Calendar.YEAR),
                    endCal.get(Calendar.MONTH),
                    endCal.get(Calendar.DAY_OF_MONTH))
            dialog.show(activity!!.fragmentManager, "")
        }

    }

    /**
     * 选择年份
     */
    private fun chooseYear() {
        // When the dialog's callback fires, the wheel's selected year replaces the label and the
        // range, and the statistics are requested again with the current bill type.
        val materialDialog = MaterialDialogUtils.openCustomViewDialog(activity!!, getString(R.string.main_choose_year), R.layout.dialog_choose_year_month, object : MaterialDialog.SingleButtonCallback {
            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                val yearWheel = dialog.findViewById(R.id.wheelViewYear) as WheelView<String>
                val year = yearWheel.selectionItem as String
                view!!.tv_home_stat_choose_time_year_text.text = year
                startTime = "$year$yearStart"
                endTime = "$year$yearEnd"

                mPresenter.statisticBillByTime(startTime, endTime, isExpenditure)
            }

        })

        //region 选择年份

        val yearWheel = materialDialog.findViewById(R.id.wheelViewYear) as WheelView<String>
        yearWheel.setWheelData(yearList)
        yearWheel.setWheelAdapter(wheelAdapter)
        yearWheel.setSkin(WheelView.Skin.Holo)

        // Preselects the wheel at the year of startTime. If that year is not in yearList (for
        // example, an older custom start), the position stays 0, which is the oldest listed year.
        var yearPosition = 0
        val year = startTime.substring(0, 4)
        yearList.forEachIndexed { index, item ->
            if (year == item) {
                yearPosition = index
            }
        }
        yearWheel.setSelection(yearPosition)

        //endregion
    }

    /**
     * 刷新选择按钮
     */
    private fun refreshChooseBar() {
        // In year mode the label shows this year and not the year of startTime. This is correct
        // only because each caller has just reset the range to this year.
        if (isCustom) {
            //自定义选择
            view!!.ll_home_stat_choose_time_year_block.gone()
            view!!.ll_home_stat_choose_time_custom_block.visible()
            view!!.tv_home_stat_choose_time_custom_start.text = startTime
            view!!.tv_home_stat_choose_time_custom_end.text = endTime

        } else {
            //按照年份选择
            view!!.ll_home_stat_choose_time_year_block.visible()
            view!!.ll_home_stat_choose_time_custom_block.gone()
            view!!.tv_home_stat_choose_time_year_text.text = DateHelper.thisYear()
        }
    }

    /**
     * Configured once. Percent values together with the PercentFormatter applied later label
     * slices with shares, not amounts. Entry labels are off, so tag names appear only in the
     * bottom panel after a tap.
     */
    private fun initPieChartView() {

        view!!.pie_chart_home_stat.setUsePercentValues(true)
        view!!.pie_chart_home_stat.description.isEnabled = false
        view!!.pie_chart_home_stat.setExtraOffsets(5f, 10f, 5f, 5f)

        view!!.pie_chart_home_stat.dragDecelerationFrictionCoef = 0.95f

        view!!.pie_chart_home_stat.setDrawHoleEnabled(false)

        //画圆心文字
        view!!.pie_chart_home_stat.setDrawCenterText(true)

        view!!.pie_chart_home_stat.rotationAngle = 0f
        // enable rotation of the chart by touch
        view!!.pie_chart_home_stat.isRotationEnabled = true
        view!!.pie_chart_home_stat.isHighlightPerTapEnabled = true

        // add a selection listener
        view!!.pie_chart_home_stat.setOnChartValueSelectedListener(this)

        // entry label styling
        view!!.pie_chart_home_stat.setDrawEntryLabels(false)

        // Draws from statList as it stands, which is still empty on first setup until the
        // presenter answers.
        refreshPieChart()

    }

    private fun refreshPieChart() {
        // Hidden because the highlights are cleared further down, so no slice stays selected after
        // a redraw.
        view!!.rl_home_stat_bottom.inVisible()

        val entries = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()

        // Sums the amounts for the centre text while building entries and colors in step, one of
        // each per tag. Index i of colors colours slice i. An empty color string falls back to
        // "blue", a name that Color.parseColor accepts.
        var totalMoney = 0.0
        statList.forEach {
            entries.add(PieEntry(it.totalMoney.toFloat(), it.tag.name, it))
            totalMoney += it.totalMoney
            //region 颜色

            colors.add(Color.parseColor(if (it.color.color.isEmpty()) "blue" else it.color.color))

            //endregion
        }

        val dataSet = PieDataSet(entries, "")
        dataSet.setDrawIcons(false)

        dataSet.sliceSpace = 3f

        dataSet.colors = colors

        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter())

        data.setValueTextSize(14f)
        data.setValueTextColor(Color.WHITE)
        // The centre text shows the total in absolute money, while the slices show percentages.
        view!!.pie_chart_home_stat.setCenterText(generateCenterSpannableText(totalMoney))
        view!!.pie_chart_home_stat.data = data

        // undo all highlights
        view!!.pie_chart_home_stat.highlightValues(null)

        // Animates the slices in along Y over 1400 ms on every refresh, including refreshes caused
        // by a toggle or a range change.
        view!!.pie_chart_home_stat.animateY(1400, Easing.EasingOption.EaseInOutQuad)

        view!!.pie_chart_home_stat.invalidate()
    }


    private fun generateCenterSpannableText(total: Double): CharSequence {

        // Indices 0..3 cover the three-character label, which names the type shown. The newline
        // and the amount take the smaller size. If the label length changes, these span bounds
        // must change with it.
        val s = SpannableString("${if (isExpenditure) "总支出" else "总收入"}\n${twoDecimalString(total)}")
        // The label takes indices 0–2, the newline is at index 3 and the amount starts at 4. The
        // second pair of spans begins at 3, so the newline takes the 1.4 size, and the two pairs
        // cover the whole string without overlapping.
        s.setSpan(RelativeSizeSpan(1.7f), 0, 3, 0);
        s.setSpan(ForegroundColorSpan(Color.WHITE), 0, 3, 0);
        s.setSpan(RelativeSizeSpan(1.4f), 3, s.length, 0);
        s.setSpan(ForegroundColorSpan(Color.WHITE), 3, s.length, 0);
        return s
    }

    //endregion

}
