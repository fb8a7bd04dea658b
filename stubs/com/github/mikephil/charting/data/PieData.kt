// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served on Maven Central):
// a pie's data set and how the value on each slice is written.
package com.github.mikephil.charting.data

import android.graphics.Color

import com.github.mikephil.charting.formatter.PercentFormatter

class PieData(val dataSet: PieDataSet) {

    internal var formatter: PercentFormatter? = null
    internal var textSize = 13f
    internal var textColor = Color.BLACK

    /**
     * Only a PercentFormatter is taken here, whereas the library accepts any value formatter.
     */
    fun setValueFormatter(formatter: PercentFormatter) {
        this.formatter = formatter
    }

    /**
     * size: in sp.
     */
    fun setValueTextSize(size: Float) {
        textSize = size
    }

    fun setValueTextColor(color: Int) {
        textColor = color
    }
}
