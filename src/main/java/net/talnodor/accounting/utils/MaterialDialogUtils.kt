package net.talnodor.accounting.utils

import android.content.Context
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

import net.talnodor.accounting.R

object MaterialDialogUtils {

    /**
     * open alert dialog.
     *
     * @param context context
     * @param message message

     * @return MaterialDialog
     */
    fun openAlertDialog(context: Context, message: String): MaterialDialog {
        // Shown at once; it has only a positive button and no callback.
        val alertDialog = MaterialDialog.Builder(context).title(R.string.alert)
                .content(message).positiveText(R.string.positive).show()
        return alertDialog
    }
    /**
     * open custom view dialog.

     * @param context  context
     * *
     * @param title    title
     * *
     * @param layoutId layout id
     * *
     * @param positiveCallback  callback
     * *
     * @return MaterialDialog
     */
    fun openCustomViewDialog(context: Context,
                             title: String,
                             layoutId: Int,
                             positiveCallback: MaterialDialog.SingleButtonCallback): MaterialDialog {
        // The true flag wraps the layout in a scroll view.
        val customDialog = MaterialDialog.Builder(context).title(title)
                .customView(layoutId, true).positiveText(R.string.positive)
                .negativeText(R.string.cancel).onPositive(positiveCallback).show()
        return customDialog
    }

    /**
     * open custom view dialog.

     * @param context  context
     * *
     * @param title    title
     * *
     * @param view     view
     * *
     * @param positiveCallback  callback
     *
     * @return MaterialDialog
     */
    fun openCustomViewDialog(context: Context,
                             title: String,
                             view: View,
                             positiveCallback: MaterialDialog.SingleButtonCallback): MaterialDialog {
        val customDialog = MaterialDialog.Builder(context).title(title)
                .customView(view, true).positiveText(R.string.positive)
                .negativeText(R.string.cancel).onPositive(positiveCallback).show()
        return customDialog
    }

    /**
     * open confirm dialog.

     * @param context  context
     * *
     * @param message  message
     * *
     * @param positiveCallback  callback
     *
     * @return MaterialDialog
     */
    fun openConfirmDialog(context: Context,
                          message: String,
                          positiveCallback: MaterialDialog.SingleButtonCallback): MaterialDialog {
        // Unlike the alert, this adds a cancel button; only the positive button runs the callback.
        val confirmDialog = MaterialDialog.Builder(context).title(R.string.confirm)
                .content(message).positiveText(R.string.positive)
                .negativeText(R.string.cancel).onPositive(positiveCallback).show()
        return confirmDialog
    }

    /**
     * build progress dialog.

     * @param context context
     * *
     * @param message message
     * *
     * @param title   title
     * *
     * @return MaterialDialog
     */
    fun buildProgressDialog(context: Context, message: String, title: String): MaterialDialog {
        // Built but not shown, so the caller calls show() and dismisses it; progress(true, 0)
        // makes it indeterminate with no maximum.
        val dialog = MaterialDialog.Builder(context).title(title)
                .content(message).progress(true, 0).build()
        return dialog
    }
}
