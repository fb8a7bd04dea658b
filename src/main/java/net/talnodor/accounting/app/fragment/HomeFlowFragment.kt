/*
 * Shows bills and transfers for a chosen time range as a grouped list, with a date header per
 * group and totals for the whole range. The user picks a whole year from a wheel dialog or a
 * custom start and end from a range picker. Each choice rewrites startTime and endTime and calls
 * mPresenter.loadBill. The presenter answers through returnBillData, which refills the shared
 * groups list that the adapter reads. Export follows a fixed order: permission, confirm dialog,
 * loadingDialog.show, exportBill, then exportFinish dismisses the dialog. Tapping a transfer row
 * asks to delete it, and deleteTransferBillFinish reloads the same range when the presenter
 * reports success.
 */
package net.talnodor.accounting.app.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.borax12.materialdaterangepicker.date.DatePickerDialog
import com.orhanobut.logger.Logger
import com.wx.wheelview.adapter.ArrayWheelAdapter
import com.wx.wheelview.widget.WheelView
import kotlinx.android.synthetic.main.fragment_home_flow.*
import net.talnodor.accounting.Mouse
import net.talnodor.accounting.R
import net.talnodor.accounting.app.activity.RecordBillActivity
import net.talnodor.accounting.app.activity.RecordBillEditActivity
import net.talnodor.accounting.app.contract.HomeFlowFragmentContract
import net.talnodor.accounting.app.enums.BillTypeEnum
import net.talnodor.accounting.app.enums.TagIconEnum
import net.talnodor.accounting.app.presenter.HomeFlowFragmentPresenter
import net.talnodor.accounting.common.CommonRecyclerViewHolder
import net.talnodor.accounting.common.Toasty
import net.talnodor.accounting.model.vo.BillAndTransferBodyVO
import net.talnodor.accounting.model.vo.BillDateHeaderVO
import net.talnodor.accounting.mvp.BaseMVPViewPagerFragment
import net.talnodor.accounting.utils.FileUtil
import net.talnodor.accounting.utils.MaterialDialogUtils
import net.talnodor.accounting.utils.ext.DateHelper
import net.talnodor.accounting.utils.ext.gone
import net.talnodor.accounting.utils.ext.shortSnackbar
import net.talnodor.accounting.utils.ext.twoDecimalString
import net.talnodor.accounting.utils.ext.visible
import net.zoneland.x.bpm.mobile.v1.zoneXBPM.core.component.adapter.group.Group
import net.zoneland.x.bpm.mobile.v1.zoneXBPM.core.component.adapter.group.GroupRecyclerViewAdapter
import net.zoneland.x.bpm.mobile.v1.zoneXBPM.utils.permission.PermissionRequester
import org.jetbrains.anko.onClick
import java.io.File
import java.util.Calendar

/**
 * Acts as the View side of HomeFlowFragmentContract, so the presenter calls back into
 * returnBillData, exportFinish and deleteTransferBillFinish. It also listens for the range
 * picker's result through onDateSet.
 */
class HomeFlowFragment : BaseMVPViewPagerFragment<HomeFlowFragmentContract.View, HomeFlowFragmentContract
.Presenter>(), HomeFlowFragmentContract.View, DatePickerDialog.OnDateSetListener {

    companion object {
        /**
         * Takes no arguments; all state is set up in initUI.
         */
        fun newInstance(): HomeFlowFragment {
            return HomeFlowFragment()
        }
    }

    // Chooses which selector bar refreshChooseBar shows: the custom range block when true, the
    // single-year block when false.
    private var isCustom: Boolean = false

    // Every data request in this class goes through this instance.
    override var mPresenter: HomeFlowFragmentContract.Presenter = HomeFlowFragmentPresenter()

    //选择年份时的年份列表
    private val yearList by lazy {
        // Built once on first use and holds 21 strings, oldest first: from twenty years before the
        // current year up to the current year.
        ArrayList<String>().apply {
            val thisYearNumber = DateHelper.thisYear().toInt()
            for (item in 20 downTo 0) {
                this.add((thisYearNumber - item).toString())
            }
        }
    }
    //选择年份的wheel适配器
    private val wheelAdapter by lazy {
        // Created on first use, so the fragment must be attached to an activity by the time
        // chooseYear first runs.
        ArrayWheelAdapter<String>(activity!!)
    }

    //列表数据
    private val groups = ArrayList<Group<BillDateHeaderVO, BillAndTransferBodyVO>>()

    //默认按照月统计
    private var isMonthMode: Boolean = true
    //一年的起始时间
    private val yearStart = "-01-01"
    //一年的结束时间
    private val yearEnd = "-12-31"
    //起始时间
    private var startTime: String = ""
    //结束时间
    private var endTime: String = ""

    // 导出过程中的进度对话框
    @delegate:SuppressLint("InflateParams")
    private val loadingDialog by lazy {
        // Built once and reused for every export. exportToExcel shows it and exportFinish
        // dismisses it, so each export must end with an exportFinish call.
        MaterialDialogUtils.buildProgressDialog(activity!!, getString(R.string.message_exporting), getString
        (R.string.alert))
    }

    //列表适配器
    val adapter: GroupRecyclerViewAdapter<BillDateHeaderVO, BillAndTransferBodyVO> by lazy {
        // Holds the groups list itself rather than a copy, so returnBillData must change that same
        // list in place and then notify the adapter.
        object : GroupRecyclerViewAdapter<BillDateHeaderVO, BillAndTransferBodyVO>(groups, R.layout
                .item_main_bill_list_header, R.layout
                .item_main_bill_list_body) {
            @SuppressLint("SetTextI18n")
            override fun onBindHeaderViewHolder(holder: CommonRecyclerViewHolder, header: BillDateHeaderVO, position:
            Int) {
                //月：2018-07-01--->7月  ，年：2018-->2018
                var date = header.date
                // isMonthMode starts true and nothing in this class reassigns it, so header dates
                // are shown as a month number.
                if (isMonthMode) {
                    // Characters 5 and 6 of a yyyy-MM-dd date are the month; "07" becomes 7
                    // through toInt, which drops the leading zero, and then the month label is
                    // appended.
                    date = date!!.substring(5, 7).toInt().toString() + getString(R.string.month)
                    holder.setText(R.id.billDateInItemMainBillListTV, date)
                } else {
                    holder.setText(R.id.billDateInItemMainBillListTV, date)
                }

                val income = header.incomeMoney
                val expenditure = header.expenditureMoney
                // This is the group's net amount; for example, income 100.0 minus expenditure 30.5
                // is shown as 69.50.
                val calResult = income - expenditure
                holder.setText(R.id.calMoneyInItemMainBillListTV, "[ ${getString(R.string.bill_type_income)} : " +
                        "${income.twoDecimalString()} , ${getString(R.string.bill_type_expenditure)} : ${expenditure
                                .twoDecimalString()} ] = ${calResult.twoDecimalString()}")
            }

            @SuppressLint("SetTextI18n")
            override fun onBindChildViewHolder(holder: CommonRecyclerViewHolder, child: BillAndTransferBodyVO,
                                               position: Int) {
                // These views are looked up on every bind because the holder is reused for
                // different rows.
                val iconImage = holder.getView(R.id.tagIconInItemMainBillListImage) as ImageView
                val tagTv = holder.getView(R.id.tagNameInItemMainBillListTV) as TextView
                val typeTv = holder.getView(R.id.typeInItemMainBillListTV) as TextView
                val moneyTv = holder.getView(R.id.moneyInItemMainBillListTV) as TextView
                val dayTv = holder.getView(R.id.dateInItemMainBillListTV) as TextView
                val weekTv = holder.getView(R.id.weekInItemMainBillListTV) as TextView

                moneyTv.text = child.amount.twoDecimalString()

                val date = child.recordDate
                // Characters 8 and 9 of a yyyy-MM-dd date are the day; "05" becomes 5.
                dayTv.text = date!!.substring(8, 10).toInt().toString()
                weekTv.text = DateHelper.convertDayToWeek(date)

                // The type decides both the look of the row and what a tap does. Income and
                // expenditure rows open the editor; transfer rows ask to delete.
                when (child.type) {
                    BillTypeEnum.EXPENDITURE.key -> {
                        iconImage.setImageResource(TagIconEnum.getResById(child.tag.icon))
                        tagTv.text = child.tag.name
                        typeTv.text = "-"
                        typeTv.setTextColor(ContextCompat.getColor(activity!!, R.color.colorAccent))
                        moneyTv.setTextColor(ContextCompat.getColor(activity!!, R.color.colorAccent))
                        // The click listener is set again on each bind, so a recycled row always
                        // acts on the bill it currently shows.
                        holder.convertView.onClick {
                            gotoUpdateBill(child.id)
                        }
                    }
                    BillTypeEnum.INCOME.key -> {
                        iconImage.setImageResource(TagIconEnum.getResById(child.tag.icon))
                        tagTv.text = child.tag.name
                        typeTv.text = "+"
                        typeTv.setTextColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))
                        moneyTv.setTextColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))
                        holder.convertView.onClick {
                            gotoUpdateBill(child.id)
                        }
                    }
                    BillTypeEnum.TRANSFER.key -> {
                        // A transfer row has no tag, so it uses a fixed icon and shows the two
                        // account names as "from - to".
                        iconImage.setImageResource(TagIconEnum.transfer.resId)
                        tagTv.text = "${child.accountOne.accountName} - ${child.accountTwo.accountName}"
                        typeTv.text = ""
                        moneyTv.setTextColor(ContextCompat.getColor(activity!!, R.color.secondary_text))
                        holder.convertView.onClick {
                            deleteTransferBill(child.id)
                        }
                    }
                }
            }
        }
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_home_flow
    }

    /**
     * view 初始化
     */
    override fun initUI() {
        // The starting range is the whole current year, from January 1 to December 31.
        startTime = DateHelper.thisYear() + yearStart
        endTime = DateHelper.thisYear() + yearEnd
        isCustom = false

        rv_home_flow_bill.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rv_home_flow_bill.adapter = adapter
        // The checkbox state is set before bindClick attaches its listener, so this setup does not
        // trigger an extra loadBill.
        cb_home_flow_choose_time_custom.isChecked = isCustom
        refreshChooseBar()
        bindClick()
    }

    /**
     * 数据懒加载
     */
    override fun lazyLoad() {
        // Uses the range and mode set in initUI, which therefore has to run before this.
        mPresenter.loadBill(startTime, endTime, isMonthMode)
    }


    /**
     * 右上角有添加记录的入口
     */
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Inflates the add and export items handled in onOptionsItemSelected.
        inflater?.inflate(R.menu.menu_main, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.menu_main_add -> {
                // Opens the new-record screen with a slide animation, the same as the empty-list
                // add button does.
                val activity = activity!!
                activity.startActivity(Intent(activity, RecordBillActivity::class.java))
                activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
                true
            }
            // Export covers the range currently selected.
            R.id.menu_main_export -> {
                exportToExcel()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    // Inside this method, the parameter yearEnd hides the field of the same name, so it is the end
    // year from the picker and not the "-12-31" suffix.
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int, yearEnd: Int,
                           monthOfYearEnd: Int, dayOfMonthEnd: Int) {
        val startCal = Calendar.getInstance()
        val endCal = Calendar.getInstance()
        // The picker's month values are passed straight to Calendar.set, whose month field is
        // zero-based.
        startCal.set(year, monthOfYear, dayOfMonth)
        endCal.set(yearEnd, monthOfYearEnd, dayOfMonthEnd)
        Logger.i("start , year:${startCal.get(Calendar.YEAR)}, month:${startCal.get(Calendar.MONTH)}, day:${startCal
                .get(Calendar.DAY_OF_MONTH)}")
        Logger.i("end , year:${endCal.get(Calendar.YEAR)}, month:${endCal.get(Calendar.MONTH)}, day:${endCal.get
        (Calendar.DAY_OF_MONTH)}")
        // The new range is formatted, shown in the custom bar, and then used for the reload.
        startTime = DateHelper.formatDate(startCal)
        endTime = DateHelper.formatDate(endCal)
        tv_home_flow_choose_time_custom_start.text = startTime
        tv_home_flow_choose_time_custom_end.text = endTime
        mPresenter.loadBill(startTime, endTime, isMonthMode)
    }

    override fun returnBillData(groupList: List<Group<BillDateHeaderVO, BillAndTransferBodyVO>>) {
        // The list is cleared and refilled in place, keeping the reference the adapter holds.
        groups.clear()
        groups.addAll(groupList)
        if (groups.isNotEmpty()) {
            var expenditure = 0.0
            var income = 0.0
            // The overall totals are the sums of each group header's amounts, not of the
            // individual rows.
            groups.forEach {
                expenditure += it.header.expenditureMoney
                income += it.header.incomeMoney
            }
            tv_home_flow_expenditure_total.text = "${getString(R.string.all)}${getString(R.string
                    .bill_type_expenditure)} : ${expenditure.twoDecimalString()}"
            tv_home_flow_income_total.text = "${getString(R.string.all)}${getString(R.string.bill_type_income)} : " +
                    "${income.twoDecimalString()}"

            rv_home_flow_bill.visible()
            rl_home_flow_empty_block.gone()
            // The adapter is only notified in the non-empty branch; in the empty branch the list
            // is hidden and the empty block with the add button is shown instead.
            adapter.notifyDataSetChanged()
        } else {
            // With no data, both totals show a plain 0 rather than a two-decimal value.
            tv_home_flow_expenditure_total.text = "${getString(R.string.all)}${getString(R.string
                    .bill_type_expenditure)} : ${0}"
            tv_home_flow_income_total.text = "${getString(R.string.all)}${getString(R.string.bill_type_income)} : " +
                    "${0}"

            rv_home_flow_bill.gone()
            rl_home_flow_empty_block.visible()
        }
    }

    // A null path means the export failed. In both cases the progress dialog is dismissed first.
    override fun exportFinish(filePath: String?) {
        loadingDialog.dismiss()
        if (filePath != null) {
            Logger.i("filePath: $filePath")
            val message = String.format(getString(R.string
                    .message_export_success_and_explain_file_storage_path), Mouse.ROOT_DOCUMENTS_DIR)
            // The positive button only closes the dialog; the neutral button shares the exported
            // file.
            MaterialDialog.Builder(context!!)
                    .title(R.string.alert)
                    .content(message)
                    .positiveText(R.string.positive)
                    .neutralText(R.string.send_file)
                    .onNeutral { dialog, which ->
                        FileUtil.shareFile(activity!!, File(filePath))
                    }
                    .show()
        } else {
            Toasty.info(activity!!, "导出失败！")
        }
    }

    // An empty or null message means the delete succeeded, so the current range is reloaded. Any
    // other message is shown as an error.
    override fun deleteTransferBillFinish(message: String?) {
        if (TextUtils.isEmpty(message)) {
            mPresenter.loadBill(startTime, endTime, isMonthMode)
        } else {
            Toasty.error(activity!!, message!!)
        }
    }

    /**
     * 根据isCustom更新选择器列表
     */
    private fun refreshChooseBar() {
        // Only the custom bar shows the exact start and end dates.
        if (isCustom) {
            ll_home_flow_choose_time_year_block.gone()
            ll_home_flow_choose_time_custom_block.visible()
            tv_home_flow_choose_time_custom_start.text = startTime
            tv_home_flow_choose_time_custom_end.text = endTime
        } else {
            ll_home_flow_choose_time_custom_block.gone()
            ll_home_flow_choose_time_year_block.visible()
            // This always shows the current year, which matches the range that initUI and the
            // checkbox listener set just before calling this.
            tv_home_flow_choose_time_year_text.text = DateHelper.thisYear()
        }
    }

    private fun bindClick() {
        // Switching mode in either direction resets the range to the whole current year and
        // reloads. A custom range or an earlier chosen year is not kept.
        cb_home_flow_choose_time_custom.setOnCheckedChangeListener { buttonView, isChecked ->
            isCustom = isChecked
            startTime = DateHelper.thisYear() + yearStart
            endTime = DateHelper.thisYear() + yearEnd
            refreshChooseBar()
            mPresenter.loadBill(startTime, endTime, isMonthMode)
        }

        iv_home_flow_empty_add.onClick {
            val activity = activity!!
            activity.startActivity(Intent(activity, RecordBillActivity::class.java))
            activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
        }

        ll_home_flow_choose_time_year_block.onClick {
            chooseYear()
        }

        ll_home_flow_choose_time_custom_block.onClick {
            // The picker opens preset to the current range. The chosen dates come back through
            // onDateSet.
            val startCal = DateHelper.convertStringToCalendar(startTime)
            val endCal = DateHelper.convertStringToCalendar(endTime)
            val dialog = DatePickerDialog.newInstance(this@HomeFlowFragment, startCal.get(Calendar.YEAR), startCal
                    .get(Calendar.MONTH), startCal.get(Calendar.DAY_OF_MONTH), endCal.get(Calendar.YEAR), endCal.get
            (Calendar.MONTH), endCal.get(Calendar.DAY_OF_MONTH))
            dialog.show(activity!!.fragmentManager, "")
        }
    }

    @SuppressLint("InflateParams")
    private fun chooseYear() {
        // The confirm callback reads the wheel's selection only when the button is pressed. It
        // then sets the range to that whole year, updates the label, and reloads.
        val yearWheel = MaterialDialogUtils.openCustomViewDialog(activity!!, getString(R.string
                .main_choose_year), R.layout.dialog_choose_year_month, MaterialDialog.SingleButtonCallback { dialog,
                                                                                                             _ ->
            val selectedWheel = dialog.findViewById(R.id.wheelViewYear) as WheelView<String>
            val year = selectedWheel.selectionItem
            startTime = year + yearStart
            endTime = year + yearEnd
            tv_home_flow_choose_time_year_text.text = year
            mPresenter.loadBill(startTime, endTime, isMonthMode)
        }).findViewById(R.id.wheelViewYear) as WheelView<String>
        // The wheel's data and adapter are set on the view that openCustomViewDialog returned,
        // after the dialog has been built.
        yearWheel.wheelData = yearList
        yearWheel.wheelAdapter = wheelAdapter
        yearWheel.setSkin(WheelView.Skin.Holo)

        // The wheel is preselected on the year of startTime. If no entry matches, it stays at
        // index 0, the oldest year.
        var position = 0
        startTime.substring(0, 4).also { year ->
            yearList.forEachIndexed { index, it ->
                if (year == it) {
                    position = index
                }
            }
        }
        yearWheel.setSelection(position)
    }

    private fun gotoUpdateBill(id: String) {
        val activity = activity!!
        // startEdit may return null; in that case the editor is started with no extras.
        val bundle = RecordBillEditActivity.startEdit(id)
        val intent = Intent(activity, RecordBillEditActivity::class.java)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
    }

    private fun deleteTransferBill(id: String) {
        // The transfer is deleted only after the user confirms. The result comes back through
        // deleteTransferBillFinish.
        MaterialDialogUtils.openConfirmDialog(activity!!, getString(R.string.message_transfer_bill_delete),
                MaterialDialog.SingleButtonCallback { dialog, which ->
                    mPresenter.deleteTranferBill(id)
                })
    }

    private fun exportToExcel() {
        // Writing the export file needs the external storage permission. If it is refused, a
        // snackbar explains why; an error in the request is only logged.
        PermissionRequester(activity!!)
                .request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe({
                    if (it.granted) {
                        MaterialDialogUtils.openConfirmDialog(activity!!, getString(R.string
                                .message_export_data_to_excel), MaterialDialog.SingleButtonCallback { dialog, which ->
                            loadingDialog.show()
                            // The export uses the same startTime and endTime that the list is
                            // currently showing.
                            mPresenter.exportBill(startTime, endTime)
                        })
                    } else {
                        shortSnackbar(activity!!, rv_home_flow_bill, getString(R.string
                                .message_read_write_permission))
                    }
                }, {
                    Logger.e(it, "")
                })
    }


}
