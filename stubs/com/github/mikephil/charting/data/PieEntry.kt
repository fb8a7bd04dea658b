// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served on Maven Central):
// one slice's value and label.
package com.github.mikephil.charting.data

class PieEntry(value: Float, val label: String, data: Any?) : Entry(value, data)
