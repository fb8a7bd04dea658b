// Stand-in for QuadFlask's colorpicker (com.flask.colorpicker, not served on Maven Central): a
// "flower" of colour dots, white in the middle and rings of hues growing more saturated outwards.
// A touch picks the dot nearest to it.
package com.flask.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class ColorPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Only FLOWER exists in this stub; the library's WHEEL_TYPE also offers CIRCLE.
     */
    enum class WHEEL_TYPE { FLOWER }

    var selectedColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Every colour the picker offers, the middle one first.
     */
    val allColors: Array<Int> = Array(1 + 3 * RINGS * (RINGS + 1)) { colorAt(it) }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val preferred = (260 * resources.displayMetrics.density).toInt()
        val size = resolveSize(preferred, widthMeasureSpec)
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val dotRadius = ringGap() / 2.4f
        for (i in allColors.indices) {
            val (x, y) = dotCentre(i)
            paint.style = Paint.Style.FILL
            paint.color = allColors[i]
            canvas.drawCircle(x, y, dotRadius, paint)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = if (allColors[i] == selectedColor) dotRadius / 3 else 1f
            paint.color = Color.GRAY
            canvas.drawCircle(x, y, dotRadius, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_MOVE) {
            val nearest = allColors.indices.minByOrNull {
                val (x, y) = dotCentre(it)
                Math.hypot((x - event.x).toDouble(), (y - event.y).toDouble())
            }!!
            selectedColor = allColors[nearest]
        }
        return true
    }

    private fun ringGap(): Float = Math.min(width, height) / 2f / (RINGS + 0.5f)

    /**
     * Dot 0 is the middle; ring r (1..RINGS) holds the next 6 * r dots.
     */
    private fun dotCentre(index: Int): Pair<Float, Float> {
        if (index == 0) return Pair(width / 2f, height / 2f)
        val (ring, k) = ringAndSlot(index)
        val angle = Math.toRadians(360.0 * k / (6 * ring))
        val distance = ring * ringGap()
        return Pair(width / 2f + (distance * Math.cos(angle)).toFloat(), height / 2f + (distance * Math.sin(angle)).toFloat())
    }

    companion object {
        private const val RINGS = 4

        private fun ringAndSlot(index: Int): Pair<Int, Int> {
            var rest = index - 1
            var ring = 1
            while (rest >= 6 * ring) {
                rest -= 6 * ring
                ring++
            }
            return Pair(ring, rest)
        }

        private fun colorAt(index: Int): Int {
            if (index == 0) return Color.WHITE
            val (ring, k) = ringAndSlot(index)
            return Color.HSVToColor(floatArrayOf(360f * k / (6 * ring), ring.toFloat() / RINGS, 1f))
        }
    }
}
