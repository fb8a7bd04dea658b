// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served on Maven Central):
// one value of a chart, with any object the caller attaches to it.
package com.github.mikephil.charting.data

/**
 * The library's Entry also holds an x value; only y is kept here.
 */
open class Entry(val y: Float, var data: Any?)
