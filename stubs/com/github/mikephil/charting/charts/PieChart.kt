// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served on Maven Central): a pie
// with one slice per entry in the data set's colours, each slice's value written on it, and a centre
// text. A drag turns the pie; a tap on a slice highlights it and reports its entry, a tap elsewhere
// (or on the highlighted slice again) reports that nothing is selected.
package com.github.mikephil.charting.charts

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

class PieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * The library draws this description's text in a corner of the chart; this stub reads neither
     * the flag nor any text, and never draws a description.
     */
    val description = Description()

    /**
     * Kept for the caller; this stand-in has no fling, a turn stops when the finger lifts.
     */
    var dragDecelerationFrictionCoef = 0.9f

    /**
     * Where the first slice starts, in degrees clockwise from three o'clock.
     */
    var rotationAngle = 270f
    var isRotationEnabled = true
    var isHighlightPerTapEnabled = true

    var data: PieData? = null
        set(value) {
            field = value
            highlighted = -1
        }

    private var usePercentValues = false
    private var drawHole = true
    private var drawCenterText = true
    private var drawEntryLabels = true
    private var centerText: CharSequence = ""
    private val extraOffsets = FloatArray(4)
    private var listener: OnChartValueSelectedListener? = null

    private var highlighted = -1
    private var phase = 1f
    private var centreX = 0f
    private var centreY = 0f
    private var radius = 0f

    private var downX = 0f
    private var downY = 0f
    private var downAngle = 0f
    private var downRotation = 0f
    private var turning = false

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val centerPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val oval = RectF()

    fun setUsePercentValues(enabled: Boolean) {
        usePercentValues = enabled
    }

    /**
     * Room kept free around the pie, in dp.
     */
    fun setExtraOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        floatArrayOf(left, top, right, bottom).copyInto(extraOffsets)
    }

    fun setDrawHoleEnabled(enabled: Boolean) {
        drawHole = enabled
    }

    fun setDrawCenterText(enabled: Boolean) {
        drawCenterText = enabled
    }

    fun setDrawEntryLabels(enabled: Boolean) {
        drawEntryLabels = enabled
    }

    fun setCenterText(text: CharSequence) {
        centerText = text
    }

    fun getCenterText(): CharSequence = centerText

    fun setOnChartValueSelectedListener(listener: OnChartValueSelectedListener) {
        this.listener = listener
    }

    /**
     * Highlights the entry of the first highlight; null clears the highlight.
     */
    fun highlightValues(highs: Array<Highlight>?) {
        highlighted = highs?.firstOrNull()?.x?.toInt() ?: -1
        invalidate()
    }

    /**
     * Grows the slices from nothing to their full size.
     */
    fun animateY(durationMillis: Int, easing: Easing.EasingOption) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMillis.toLong()
            interpolator = easing
            addUpdateListener {
                phase = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val density = resources.displayMetrics.density
        val shift = SELECTION_SHIFT_DP * density
        val left = paddingLeft + extraOffsets[0] * density
        val top = paddingTop + extraOffsets[1] * density
        val right = width - paddingRight - extraOffsets[2] * density
        val bottom = height - paddingBottom - extraOffsets[3] * density
        centreX = (left + right) / 2
        centreY = (top + bottom) / 2
        radius = Math.min(right - left, bottom - top) / 2 - shift
        if (radius <= 0) return

        val data = data
        if (data != null) {
            val set = data.dataSet
            val total = set.entries.sumOf { it.y.toDouble() }.toFloat()
            textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, data.textSize, resources.displayMetrics)
            var angle = rotationAngle
            set.entries.forEachIndexed { i, entry ->
                val sweep = if (total > 0) entry.y / total * 360f * phase else 0f
                val r = if (i == highlighted) radius + shift else radius
                // The gap is sliceSpace long at the rim.
                val gap = Math.toDegrees((set.sliceSpace * density / r).toDouble()).toFloat()
                if (sweep > gap) {
                    paint.color = set.colors[i % set.colors.size]
                    oval.set(centreX - r, centreY - r, centreX + r, centreY + r)
                    canvas.drawArc(oval, angle + gap / 2, sweep - gap, true, paint)
                }
                if (sweep > 0) {
                    val middle = Math.toRadians((angle + sweep / 2).toDouble())
                    val distance = if (drawHole) r * 0.75f else r * 0.6f
                    val x = centreX + (distance * Math.cos(middle)).toFloat()
                    val y = centreY + (distance * Math.sin(middle)).toFloat()
                    val value = if (usePercentValues) entry.y / total * 100f else entry.y
                    textPaint.color = data.textColor
                    canvas.drawText(data.formatter?.getFormattedValue(value) ?: value.toString(), x, y, textPaint)
                    if (drawEntryLabels) {
                        // Entry labels share the value text's paint, colour and size here, whereas
                        // the library draws them with their own paint, white by default.
                        canvas.drawText(entry.label, x, y + textPaint.textSize, textPaint)
                    }
                }
                angle += sweep
            }
        }

        if (drawHole) {
            paint.color = Color.WHITE
            // Only the white hole is drawn; the library by default also draws a translucent ring
            // around the hole, out to 55% of the radius.
            canvas.drawCircle(centreX, centreY, radius * HOLE, paint)
        }
        if (drawCenterText && centerText.isNotEmpty()) {
            centerPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
            val layoutWidth = (radius * 1.2f).toInt()
            val layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length, centerPaint, layoutWidth)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build()
            canvas.save()
            canvas.translate(centreX - layoutWidth / 2f, centreY - layout.height / 2f)
            layout.draw(canvas)
            canvas.restore()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val angle = angleAt(event.x, event.y)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                downAngle = angle
                downRotation = rotationAngle
                turning = false
            }
            MotionEvent.ACTION_MOVE -> {
                val slop = ViewConfiguration.get(context).scaledTouchSlop
                if (isRotationEnabled && (turning || Math.hypot((event.x - downX).toDouble(), (event.y - downY).toDouble()) > slop)) {
                    turning = true
                    rotationAngle = downRotation + angle - downAngle
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP -> if (!turning && isHighlightPerTapEnabled) {
                tap(event.x, event.y, angle)
                performClick()
            }
        }
        return true
    }

    private fun tap(x: Float, y: Float, angle: Float) {
        val entries = data?.dataSet?.entries ?: emptyList()
        val distance = Math.hypot((x - centreX).toDouble(), (y - centreY).toDouble())
        var index = -1
        if (distance <= radius && !(drawHole && distance < radius * HOLE)) {
            val total = entries.sumOf { it.y.toDouble() }.toFloat()
            var rest = ((angle - rotationAngle) % 360 + 360) % 360
            for (i in entries.indices) {
                val sweep = if (total > 0) entries[i].y / total * 360f else 0f
                if (rest < sweep) {
                    index = i
                    break
                }
                rest -= sweep
            }
        }
        if (index < 0 || index == highlighted) {
            highlighted = -1
            listener?.onNothingSelected()
        } else {
            highlighted = index
            listener?.onValueSelected(entries[index], Highlight(index.toFloat(), 0))
        }
        invalidate()
    }

    /**
     * Degrees clockwise from three o'clock, 0 to 360, of the point seen from the centre.
     */
    private fun angleAt(x: Float, y: Float): Float {
        val degrees = Math.toDegrees(Math.atan2((y - centreY).toDouble(), (x - centreX).toDouble())).toFloat()
        return (degrees + 360) % 360
    }

    companion object {
        /**
         * This is one fixed shift for every slice; in the library the selection shift is set per
         * data set and defaults to 18 dp.
         */
        private const val SELECTION_SHIFT_DP = 12
        private const val HOLE = 0.5f
    }
}
