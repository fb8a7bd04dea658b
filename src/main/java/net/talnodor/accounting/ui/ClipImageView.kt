/*
 * Lets the user pan a picture under a fixed crop frame and cut out what the frame covers.
 * layoutImage derives the frame, the cover scale and a centred offset whenever the picture or the
 * view size changes. Touch moves change only the offset. onDraw paints the picture with that
 * offset and scale and shades the area around the frame, and clip maps the frame back to picture
 * pixels. setSrc must be called before clip.
 */
package net.talnodor.accounting.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Crop view for the wallpaper: a centred frame with the screen's aspect ratio, and the picture
 * scaled to cover it. Dragging pans the picture under the frame; clip() returns the part inside.
 */
class ClipImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var src: Bitmap? = null
    /**
     * Frame in view coordinates, set only by layoutImage.
     */
    private val frame = RectF()
    /** Picture scale and the view position of its top-left corner. */
    private var scale = 1f
    private var imageLeft = 0f
    private var imageTop = 0f
    /**
     * The previous touch point, so each move shifts the picture only by the change since the last
     * event.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Semi-transparent black laid over everything outside the frame.
     */
    private val shadePaint = Paint().apply { color = 0x99000000.toInt() }
    private val framePaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }

    fun setSrc(bitmap: Bitmap) {
        src = bitmap
        layoutImage()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutImage()
    }

    /**
     * Sizes the frame to 90% of the view at the screen's aspect ratio, then scales the picture to
     * cover the frame and centres it.
     */
    private fun layoutImage() {
        val bitmap = src ?: return
        // The size is 0 before the first layout; onSizeChanged runs this again once the view has a
        // size.
        if (width == 0 || height == 0) return
        val metrics = resources.displayMetrics
        val ratio = metrics.widthPixels.toFloat() / metrics.heightPixels
        var frameWidth = width * 0.9f
        // Example: a 1000×1200 view on a 1080×1920 screen has ratio 0.5625, so the frame is first
        // 900 wide and 1600 tall, which exceeds 1080, so the frame becomes 607.5×1080.
        var frameHeight = frameWidth / ratio
        if (frameHeight > height * 0.9f) {
            frameHeight = height * 0.9f
            frameWidth = frameHeight * ratio
        }
        frame.set((width - frameWidth) / 2, (height - frameHeight) / 2,
                (width + frameWidth) / 2, (height + frameHeight) / 2)
        // The larger ratio makes both sides cover the frame; e.g. a 2000×2000 picture in a
        // 607.5×1080 frame gets max(0.30375, 0.54) = 0.54 and is drawn 1080×1080.
        scale = Math.max(frameWidth / bitmap.width, frameHeight / bitmap.height)
        // Centred on the view, which is also the frame's centre.
        imageLeft = (width - bitmap.width * scale) / 2
        imageTop = (height - bitmap.height * scale) / 2
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no picture set, touches are not consumed.
        val bitmap = src ?: return false
        when (event.action) {
            // Returning true for DOWN is what makes the later MOVE events arrive.
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // The picture always covers the frame.
                imageLeft = clamp(imageLeft + event.x - lastX, frame.right - bitmap.width * scale, frame.left)
                imageTop = clamp(imageTop + event.y - lastY, frame.bottom - bitmap.height * scale, frame.top)
                lastX = event.x
                lastY = event.y
                invalidate()
            }
        }
        return true
    }

    private fun clamp(value: Float, min: Float, max: Float) = Math.min(Math.max(value, min), max)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = src ?: return
        canvas.save()
        // Translate, then scale, so picture pixel x lands at imageLeft + x * scale in the view.
        canvas.translate(imageLeft, imageTop)
        canvas.scale(scale, scale)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        canvas.restore()
        // Shade outside the frame, then outline it.
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top, shadePaint)
        canvas.drawRect(0f, frame.bottom, width.toFloat(), height.toFloat(), shadePaint)
        canvas.drawRect(0f, frame.top, frame.left, frame.bottom, shadePaint)
        canvas.drawRect(frame.right, frame.top, width.toFloat(), frame.bottom, shadePaint)
        canvas.drawRect(frame, framePaint)
    }

    /**
     * The part of the picture inside the frame, in the picture's own pixels.
     */
    fun clip(): Bitmap {
        // Throws when no picture has been set.
        val bitmap = src!!
        // View to picture pixels: e.g. (196.25 - (-276.25)) / 0.54 = 875. The max guards against
        // rounding just below 0.
        val x = Math.max(0, ((frame.left - imageLeft) / scale).toInt())
        val y = Math.max(0, ((frame.top - imageTop) / scale).toInt())
        // Capped so that x + w stays inside the bitmap, and kept at least 1 because createBitmap
        // rejects an empty size; e.g. min(2000 - 875, 607.5 / 0.54 = 1125) = 1125.
        val w = Math.max(1, Math.min(bitmap.width - x, (frame.width() / scale).toInt()))
        val h = Math.max(1, Math.min(bitmap.height - y, (frame.height() / scale).toInt()))
        return Bitmap.createBitmap(bitmap, x, y, w, h)
    }
}
