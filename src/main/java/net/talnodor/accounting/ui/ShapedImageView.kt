/*
 * Masks the image to a rounded rectangle or a circle by painting an opaque black shape over the
 * drawn picture with DST_IN, so only pixels inside the shape stay visible. init reads mode and
 * radius from XML and prepares the paint. onLayout builds and sizes the shape, and onDraw applies
 * it as the mask on every frame.
 */
package net.talnodor.accounting.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import net.talnodor.accounting.R

/** Use android path engine create a circle image view. layer type is LAYER_TYPE_HARDWARE on API 11+
 * mode :circle and roundRect
 * defualt is roundRect .
 * A function is called change picture.can change bitmap on tune
 */
class ShapedImageView : ImageView {
    lateinit var mPaint: Paint
    /**
     * Built only on the first changed layout, so the corner radius it gets then is kept; later
     * layouts only resize it.
     */
    var mShape: Shape? = null

    //默认0
    private var roundRadius: Float = 0.toFloat()

    val SHAPE_MODE_ROUND_RECT = 1
    val SHAPE_MODE_CIRCLE = 2
    /**
     * 决定要采用的什么样图形，圆角矩形还是圆
     */
    private var shapeMode = SHAPE_MODE_ROUND_RECT//1.round rect

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        init(attr)
    }

    constructor(context: Context, attr: AttributeSet, def: Int) : super(context, attr, def) {
        init(attr)
    }

    fun init(attr: AttributeSet?) {
        if (Build.VERSION.SDK_INT >= 11) {
            // The hardware layer gives the view its own buffer, where DST_IN can clear the pixels
            // outside the shape.
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        if (attr != null) {
            val typeArray = context.obtainStyledAttributes(attr, R.styleable.ShapedImageView)
            shapeMode = typeArray.getInt(R.styleable.ShapedImageView_siv_mode, SHAPE_MODE_ROUND_RECT)
            roundRadius = typeArray.getDimension(R.styleable.ShapedImageView_siv_bevelRadius, 0.toFloat())
            typeArray.recycle()
        }
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.isFilterBitmap = true
        mPaint.color = Color.BLACK
        // DST_IN keeps the already drawn picture only where this opaque black paint covers it;
        // colour does not matter, only alpha.
        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            if (shapeMode == SHAPE_MODE_CIRCLE) {
                // Example: in a 100×60 view, min is 60 and radius 30. That gives a true circle
                // only when width equals height; otherwise the ends are rounded.
                val min = Math.min(width, height)
                roundRadius = (min / 2).toFloat()
            }
            if (mShape == null) {
                // All eight values are the same radius, so every corner gets an equal x and y
                // radius.
                val array = FloatArray(8)
                for (i in 0..7) {
                    array[i] = roundRadius
                }
                mShape = RoundRectShape(array, null, null)
            }
            mShape?.resize(width.toFloat(), height.toFloat())
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The count is read before save so restoreToCount returns exactly to the caller's canvas
        // state.
        val saveCount = canvas.saveCount
        canvas.save()
        super.onDraw(canvas)
        // The mask is drawn in both modes; onLayout gave the shape its radius for the mode.
        mShape?.draw(canvas, mPaint)
        canvas.restoreToCount(saveCount)
    }

    fun changePicture(bitmap: Bitmap) {
        this.setImageBitmap(bitmap)
        // Redraws and relayouts so the new picture is masked at its new size.
        postInvalidate()
        requestLayout()
    }

    fun changPictureResource(res: Int) {
        this.setImageResource(res)
        postInvalidate()
        requestLayout()
    }
}
