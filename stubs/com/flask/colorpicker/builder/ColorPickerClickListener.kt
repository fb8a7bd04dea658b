// Stand-in for QuadFlask's colorpicker (com.flask.colorpicker, not served on Maven Central): the
// positive button's callback, given the picked colour and every colour the picker offers.
package com.flask.colorpicker.builder

import android.content.DialogInterface

fun interface ColorPickerClickListener {
    fun onClick(d: DialogInterface, lastSelectedColor: Int, allColors: Array<Int>)
}
