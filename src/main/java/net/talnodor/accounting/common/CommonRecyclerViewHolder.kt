/*
 * ViewHolder that finds child views by id once and caches them, with setters for text and images
 * that each return the holder so calls can be chained, such as holder.setText(a,
 * x).setTextColor(a, c).
 */
package net.talnodor.accounting.common

import android.graphics.Bitmap
import android.support.annotation.ColorInt
import android.support.annotation.IdRes
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Common RecyclerView holder
 * 通用的RecyclerView ViewHolder
 */
class CommonRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Child views keyed by view id, filled lazily by getView.
     */
    val views = SparseArray<View>()
    var convertView: View = itemView

    init {
        // Storing the holder as the root view's tag lets code that only has the row view get its
        // holder back.
        convertView.tag = this
    }

    /**
     * Returns the cached view, or finds it under convertView on first request and caches it; the
     * cast to T is unchecked, so a wrong type fails only where the result is used.
     */
    fun <T : View> getView(@IdRes viewId: Int): T {
        var view: View? = views.get(viewId)
        if (view == null) {
            view = convertView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view as T
    }

    fun setText(@IdRes resId: Int, text: String): CommonRecyclerViewHolder {
        val tv = getView<TextView>(resId)
        tv.text = text
        return this
    }

    fun setTextColor(@IdRes resId: Int,
                     @ColorInt color: Int): CommonRecyclerViewHolder {
        val tv = getView<TextView>(resId)
        tv.setTextColor(color)
        return this
    }

    fun setTextSize(@IdRes resId: Int, size: Float): CommonRecyclerViewHolder {
        val tv = getView<TextView>(resId)
        // The property setter calls TextView.setTextSize(float), which reads the size in scaled
        // pixels.
        tv.textSize = size
        return this
    }

    fun setTextSizeSP(@IdRes resId: Int, size: Float): CommonRecyclerViewHolder {
        val tv = getView<TextView>(resId)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        return this
    }

    fun setImageResource(@IdRes resId: Int, imageRes: Int): CommonRecyclerViewHolder {
        val iv = getView<ImageView>(resId)
        iv.setImageResource(imageRes)
        return this
    }

    fun setImageBitmap(@IdRes resId: Int, imageBitmap: Bitmap) : CommonRecyclerViewHolder {
        val iv = getView<ImageView>(resId)
        iv.setImageBitmap(imageBitmap)
        return this
    }

    fun setImageBackgroundResource(@IdRes resId: Int, imageRes: Int): CommonRecyclerViewHolder {
        val iv = getView<ImageView>(resId)
        // Sets the view's background, leaving any image drawn on top of it unchanged.
        iv.setBackgroundResource(imageRes)
        return this
    }
}
