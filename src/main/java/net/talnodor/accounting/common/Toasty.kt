/*
 * Wraps FancyToast in two fixed styles. Both use the toast_text colour, resolved through
 * ContextCompat, and they differ only in the error or info background drawable.
 */
package net.talnodor.accounting.common

import android.content.Context
import android.support.v4.content.ContextCompat
import net.talnodor.accounting.R

/**
 * Error and info toasts, shown at once through FancyToast.
 */
object Toasty {

    fun error(context: Context, message: String) {
        FancyToast(context)
                .setColor(ContextCompat.getColor(context, R.color.toast_text), R.drawable.toast_error_background)
                .shortOpen(message)
    }

    fun info(context: Context, message: String) {
        FancyToast(context)
                .setColor(ContextCompat.getColor(context, R.color.toast_text), R.drawable.toast_info_background)
                .shortOpen(message)
    }
}
