/*
 * Wraps one Toast whose view is inflated from R.layout.toast. setColor styles that view, and the
 * open methods set the duration and the text of tv_toast_message, then show the toast, while
 * buildShortToast prepares it without showing it.
 */
package net.talnodor.accounting.common

import android.content.Context
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import net.talnodor.accounting.R

/**
 * As the fancy toast to notify
 * 用于Toast消息
 */
class FancyToast(ctx : Context) {

    /**
     * Created once per FancyToast, so every call restyles and reuses this same Toast.
     */
    val toast : Toast

    init {
        this.toast = Toast(ctx)
        toast.view = LayoutInflater.from(ctx).inflate(R.layout.toast, null)
    }

    fun setColor(@ColorInt textColor : Int, @DrawableRes background : Int) : FancyToast {
        val view = toast.view
        view.setBackgroundResource(background)

        val textView  = view.findViewById<TextView>(R.id.tv_toast_message)
        textView.setTextColor(textColor)
        return this
    }

    fun shortOpen(message : String) : FancyToast {
        toast.duration = Toast.LENGTH_SHORT
        val textView = toast.view.findViewById<TextView>(R.id.tv_toast_message)
        textView.text = message
        toast.show()
        return this
    }

    /**
     * Leaves showing to the caller, which receives the configured Toast itself.
     */
    fun buildShortToast(message: String) : Toast {
        toast.duration = Toast.LENGTH_SHORT
        val textView = toast.view.findViewById<TextView>(R.id.tv_toast_message)
        textView.text = message
        return toast
    }

    fun longOpen(message : String) : FancyToast {
        toast.duration = Toast.LENGTH_LONG
        val textView = toast.view.findViewById<TextView>(R.id.tv_toast_message)
        textView.text = message
        toast.show()
        return this
    }

}
