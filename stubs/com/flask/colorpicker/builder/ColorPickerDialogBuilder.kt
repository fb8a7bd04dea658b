// Stand-in for QuadFlask's colorpicker (com.flask.colorpicker, not served on Maven Central): builds an
// AlertDialog holding a ColorPickerView; its positive button returns the picked colour.
package com.flask.colorpicker.builder

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color

import com.flask.colorpicker.ColorPickerView

class ColorPickerDialogBuilder private constructor(context: Context) {

    private val builder = AlertDialog.Builder(context)
    private val pickerView = ColorPickerView(context)
    private var alphaSlider = true

    fun setTitle(title: String): ColorPickerDialogBuilder {
        builder.setTitle(title)
        return this
    }

    fun initialColor(color: Int): ColorPickerDialogBuilder {
        pickerView.selectedColor = color
        return this
    }

    /**
     * This stand-in has no alpha slider; without one asked for, the returned colour is opaque.
     */
    fun showAlphaSlider(show: Boolean): ColorPickerDialogBuilder {
        alphaSlider = show
        return this
    }

    /**
     * FLOWER is the only layout ColorPickerView draws.
     */
    fun wheelType(type: ColorPickerView.WHEEL_TYPE): ColorPickerDialogBuilder = this

    fun setPositiveButton(text: CharSequence, onClickListener: ColorPickerClickListener): ColorPickerDialogBuilder {
        builder.setPositiveButton(text) { dialog, _ ->
            val color = pickerView.selectedColor
            onClickListener.onClick(dialog, if (alphaSlider) color else color or Color.BLACK, pickerView.allColors)
        }
        return this
    }

    fun setNegativeButton(text: CharSequence, onClickListener: DialogInterface.OnClickListener): ColorPickerDialogBuilder {
        builder.setNegativeButton(text, onClickListener)
        return this
    }

    fun build(): AlertDialog = builder.setView(pickerView).create()

    companion object {
        @JvmStatic
        fun with(context: Context): ColorPickerDialogBuilder = ColorPickerDialogBuilder(context)
    }
}
