// Stand-in for borax12's MaterialDateRangePicker (com.borax12.materialdaterangepicker, not served on
// Maven Central): a dialog with a start and an end date picker; OK hands both dates to the listener.
// Months are zero-based, as in java.util.Calendar.
package com.borax12.materialdaterangepicker.date

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

class DatePickerDialog : DialogFragment() {

    interface OnDateSetListener {
        fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int,
                      yearEnd: Int, monthOfYearEnd: Int, dayOfMonthEnd: Int)
    }

    private var listener: OnDateSetListener? = null
    private val start = IntArray(3)
    private val end = IntArray(3)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = activity
        val startPicker = DatePicker(context).apply { init(start[0], start[1], start[2], null) }
        val endPicker = DatePicker(context).apply { init(end[0], end[1], end[2], null) }
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "开始日期" })
            addView(startPicker)
            addView(TextView(context).apply { text = "结束日期" })
            addView(endPicker)
        }
        // The stub stacks two stock DatePickers in a plain AlertDialog with fixed Chinese button
        // texts; the library shows its own material date views for start and end.
        return AlertDialog.Builder(context)
                .setView(ScrollView(context).apply { addView(column) })
                .setPositiveButton("确定") { _, _ ->
                    listener?.onDateSet(this, startPicker.year, startPicker.month, startPicker.dayOfMonth,
                            endPicker.year, endPicker.month, endPicker.dayOfMonth)
                }
                .setNegativeButton("取消", null)
                .create()
    }

    companion object {
        @JvmStatic
        fun newInstance(callBack: OnDateSetListener, year: Int, monthOfYear: Int, dayOfMonth: Int,
                        yearEnd: Int, monthOfYearEnd: Int, dayOfMonthEnd: Int): DatePickerDialog {
            val dialog = DatePickerDialog()
            dialog.listener = callBack
            intArrayOf(year, monthOfYear, dayOfMonth).copyInto(dialog.start)
            intArrayOf(yearEnd, monthOfYearEnd, dayOfMonthEnd).copyInto(dialog.end)
            return dialog
        }
    }
}
