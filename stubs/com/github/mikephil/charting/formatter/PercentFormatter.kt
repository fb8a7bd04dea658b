// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served on Maven Central):
// writes a slice value as a percentage with one decimal, e.g. "12.5 %".
package com.github.mikephil.charting.formatter

import java.text.DecimalFormat

class PercentFormatter {

    private val format = DecimalFormat("###,###,##0.0")

    fun getFormattedValue(value: Float): String = format.format(value.toDouble()) + " %"
}
