// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served on Maven Central):
// whether the chart's description text is shown. The stand-in chart has no description text to draw.
package com.github.mikephil.charting.components

class Description {
    var isEnabled = true
}
