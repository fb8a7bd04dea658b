// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served on Maven Central):
// the slices of a pie with their colours (slice i takes colors[i], repeating when there are fewer
// colours) and the gap between slices in dp.
package com.github.mikephil.charting.data

import android.graphics.Color

class PieDataSet(val entries: List<PieEntry>, val label: String) {

    /**
     * Any value is kept as it is here; the library's setter clamps the space to between 0 and 20
     * dp.
     */
    var sliceSpace = 0f

    var colors: List<Int> = listOf(Color.rgb(140, 234, 255))

    /**
     * Entries here carry no icons, so there is nothing to show or hide.
     */
    fun setDrawIcons(enabled: Boolean) {
    }
}
