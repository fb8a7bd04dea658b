/*
 * Small Kotlin extensions for views, colours, themes, dates, numbers, screen size and snackbars.
 * Some have top-level twins given a different name with @JvmName. On the JVM an extension compiles
 * to a static method taking the receiver as its first argument, so a twin with the same name and
 * parameters would clash.
 */
package net.talnodor.accounting.utils.ext

import android.app.Activity
import android.content.Context
import android.support.annotation.AttrRes
import android.support.annotation.ColorInt
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.ColorUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * INVISIBLE keeps the view's layout space, unlike gone.
 */
fun View.inVisible() {
    visibility = View.INVISIBLE
}

/**
 * Inflated with this as parent for its layout params, but not attached.
 */
fun ViewGroup.inflate(@LayoutRes layoutId: Int): View {
    return LayoutInflater.from(context).inflate(layoutId, this, false)
}

/**
 * True when the colour is light enough that dark text reads better on it.
 */
fun Context.isLightColor(@ColorInt color: Int): Boolean {
    // Relative luminance runs from 0 to 1; above the midpoint counts as light.
    return ColorUtils.calculateLuminance(color) > 0.5
}

fun Context.getColorFromAttribute(@AttrRes attr: Int): Int {
    val typedValue = TypedValue()
    // resolveRefs true follows attribute references down to a final value.
    theme.resolveAttribute(attr, typedValue, true)
    // When the attribute points to a colour resource that resource is read; otherwise data holds
    // the literal colour.
    return if (typedValue.resourceId != 0) ContextCompat.getColor(this, typedValue.resourceId) else typedValue.data
}

fun Date.format(pattern: String): String {
    return SimpleDateFormat(pattern, Locale.getDefault()).format(this)
}

/**
 * Two decimals, e.g. 12.5 gives "12.50".
 */
fun Double.twoDecimalString(): String {
    // Locale.US keeps a dot as the decimal separator whatever the device locale.
    return String.format(Locale.US, "%.2f", this)
}

/**
 * Without the new name this would clash with the JVM signature of the extension above.
 */
@JvmName("twoDecimalStringOf")
fun twoDecimalString(value: Double): String {
    return value.twoDecimalString()
}

fun Context.screenWidth(): Int {
    return resources.displayMetrics.widthPixels
}

fun Context.screenHeight(): Int {
    return resources.displayMetrics.heightPixels
}

@JvmName("screenWidthOf")
fun screenWidth(context: Context): Int {
    return context.screenWidth()
}

@JvmName("screenHeightOf")
fun screenHeight(context: Context): Int {
    return context.screenHeight()
}

fun shortSnackbar(view: View, message: String) {
    Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
}

fun shortSnackbar(view: View, @StringRes messageId: Int) {
    Snackbar.make(view, messageId, Snackbar.LENGTH_SHORT).show()
}

fun shortSnackbar(activity: Activity, view: View, message: String) {
    shortSnackbar(view, message)
}

fun shortSnackbar(activity: Activity, view: View, @StringRes messageId: Int) {
    // Resolves the text through the activity, then uses the String form.
    shortSnackbar(view, activity.getString(messageId))
}
