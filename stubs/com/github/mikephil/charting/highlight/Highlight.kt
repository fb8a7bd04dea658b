// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served on Maven Central):
// which entry (x: its index) of which data set is highlighted.
package com.github.mikephil.charting.highlight

class Highlight(val x: Float, val dataSetIndex: Int)
