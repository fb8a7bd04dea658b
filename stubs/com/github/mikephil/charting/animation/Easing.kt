// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served on Maven Central):
// the easing curves a chart animation can follow.
package com.github.mikephil.charting.animation

import android.animation.TimeInterpolator

object Easing {

    enum class EasingOption(private val curve: (Float) -> Float) : TimeInterpolator {
        /**
         * Only EaseInOutQuad is offered here; the library's EasingOption has many more curves.
         */
        EaseInOutQuad({ t -> if (t < 0.5f) 2 * t * t else -1 + (4 - 2 * t) * t });

        override fun getInterpolation(input: Float): Float = curve(input)
    }
}
