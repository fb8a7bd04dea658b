// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served on Maven Central):
// told when a tap selects an entry, or selects nothing.
package com.github.mikephil.charting.listener

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

interface OnChartValueSelectedListener {

    fun onValueSelected(e: Entry?, h: Highlight?)

    fun onNothingSelected()
}
