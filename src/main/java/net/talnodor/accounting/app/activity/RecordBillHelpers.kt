/*
 * Builds the click handlers for the two bill screens. Each one returns a lambda that opens a
 * dialog (account list, remark editor or calendar) and, once a choice is made, writes the value
 * into the screen's fields and updates the matching view. The RecordBillActivity handlers are
 * extension functions, while the RecordBillEditActivity handlers take the activity as a parameter.
 * A date edit passes through chooseTmpDate, and only OK copies it into billDate, so a cancelled
 * dialog leaves the bill's date unchanged.
 */
package net.talnodor.accounting.app.activity

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener

import net.talnodor.accounting.Mouse
import net.talnodor.accounting.R
import net.talnodor.accounting.app.enums.TagIconEnum
import net.talnodor.accounting.common.CommonRecyclerViewAdapter
import net.talnodor.accounting.common.CommonRecyclerViewHolder
import net.talnodor.accounting.model.vo.TagVO
import net.talnodor.accounting.utils.MaterialDialogUtils
import net.talnodor.accounting.utils.ext.DateHelper

/**
 * Click helpers and the tag-grid adapter shared by RecordBillActivity and RecordBillEditActivity.
 */

fun createAdapter(activity: RecordBillActivity): CommonRecyclerViewAdapter<TagVO> = tagAdapter(activity.items)

/**
 * Both overloads build the same tag-grid adapter over the given activity's items.
 */
fun createAdapter(activity: RecordBillEditActivity): CommonRecyclerViewAdapter<TagVO> = tagAdapter(activity.items)

private fun tagAdapter(items: List<TagVO>) = object : CommonRecyclerViewAdapter<TagVO>(items, R.layout.item_record_tag) {
    override fun bindView(holder: CommonRecyclerViewHolder, item: TagVO) {
        // The trailing "new tag" entry has no icon id, so it shows the "+" icon.
        val icon = if (item.id == Mouse.NEW_TAG_ICON_ID) R.mipmap.t_add else TagIconEnum.getResById(item.icon)
        holder.setImageResource(R.id.IconInRecordTagItemImage, icon)
                .setText(R.id.NameInRecordTagItemTV, item.name)
    }
}

fun RecordBillActivity.transferOutClick(): (View?) -> Unit = {
    showAccountChooseDialog { index ->
        transferOutId = accountList[index].id
        findViewById<TextView>(R.id.TransferOutAccountTV).text = accountList[index].accountName
    }
}

fun RecordBillActivity.transferInClick(): (View?) -> Unit = {
    showAccountChooseDialog { index ->
        transferInId = accountList[index].id
        findViewById<TextView>(R.id.TransferInAccountTV).text = accountList[index].accountName
    }
}

fun RecordBillActivity.remarkClick(): (View?) -> Unit = {
    openRemarkDialog(this, remarkText) { text ->
        remarkText = text
        // The remark is stored first so that refreshRemark redraws from the new value.
        refreshRemark()
    }
}

fun RecordBillActivity.accountClick(): (View?) -> Unit = {
    showAccountChooseDialog { index ->
        chooseAccountId = accountList[index].id
        findViewById<TextView>(R.id.AccountInRecordBtn).text = accountList[index].accountName
    }
}

fun RecordBillActivity.dateClick(): (View?) -> Unit = {
    chooseTmpDate = billDate
    openDateDialog(this, billDate, this) {
        billDate = chooseTmpDate
        refreshBillDate()
    }
}

/**
 * The clicked row position is the index into accountList.
 */
fun accountChooseListener(block: (Int) -> Unit, dialog: MaterialDialog): (AdapterView<*>?, View?, Int, Long) -> Unit =
        { _, _, position, _ ->
            block(position)
            dialog.dismiss()
        }

/**
 * The edit-screen counterpart of remarkClick; it recolours the remark with setRemarkTextColor
 * instead of calling refreshRemark.
 */
fun remarkInRecordClick(activity: RecordBillEditActivity): (View?) -> Unit = {
    openRemarkDialog(activity, activity.remarkText) { text ->
        activity.remarkText = text
        activity.setRemarkTextColor()
    }
}

fun accountInRecordClick(activity: RecordBillEditActivity): (View?) -> Unit = {
    activity.showAccountChooseDialog { index ->
        activity.chooseAccountId = activity.accountList[index].id
        activity.findViewById<TextView>(R.id.AccountInRecordBtn).text = activity.accountList[index].accountName
    }
}

fun dateInRecordClick(activity: RecordBillEditActivity): (View?) -> Unit = {
    activity.chooseTmpDate = activity.billDate
    openDateDialog(activity, activity.billDate, activity) {
        activity.billDate = activity.chooseTmpDate
        // The edit screen has no refresh helper here, so the date text is written to its view
        // directly.
        activity.findViewById<TextView>(R.id.DateInRecordBtn).text = activity.billDate
    }
}

/**
 * Another name for accountChooseListener with identical behaviour.
 */
fun accountChooseItemClick(block: (Int) -> Unit, dialog: MaterialDialog): (AdapterView<*>?, View?, Int, Long) -> Unit =
        accountChooseListener(block, dialog)

/**
 * Edits the remark in dialog_edit, prefilled with the current text; OK passes the new text on.
 */
private fun openRemarkDialog(activity: Activity, remark: String, onText: (String) -> Unit) {
    // The prefill is set after the dialog opens, and the OK callback reads the same EditText
    // again, so whatever the user typed in between is what onText receives.
    val dialog = MaterialDialogUtils.openCustomViewDialog(activity, "备注", R.layout.dialog_edit,
            MaterialDialog.SingleButtonCallback { dialog, _ ->
                onText((dialog.findViewById(R.id.editDialogEdit) as EditText).text.toString())
            })
    (dialog.findViewById(R.id.editDialogEdit) as EditText).setText(remark)
}

/**
 * Shows a calendar on date (yyyy-MM-dd). Each pick goes to the listener (the activity stores it
 * in chooseTmpDate); OK runs onPositive.
 */
private fun openDateDialog(activity: Activity, date: String, listener: OnDateSelectedListener, onPositive: () -> Unit) {
    val dialog = MaterialDialogUtils.openCustomViewDialog(activity, "选择日期", R.layout.dialog_choose_date,
            MaterialDialog.SingleButtonCallback { _, _ -> onPositive() })
    val calendarView = dialog.findViewById(R.id.calendarDialogCalendarView) as MaterialCalendarView
    // The date is parsed with the yyyy-MM-dd pattern; a string that does not match throws before
    // the listener is attached.
    val day = CalendarDay.from(DateHelper.convertStringToDate(date, DateHelper.sdf_string))
    calendarView.selectedDate = day
    // currentDate makes the calendar show the month of the bill's date rather than just marking
    // the day.
    calendarView.currentDate = day
    // Attached after the initial selection is set, so only the user's picks reach the listener.
    calendarView.setOnDateChangedListener(listener)
}
