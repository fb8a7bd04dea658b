/*
 * Blurs a bitmap by shrinking it, then smoothing its pixel array in place with a sliding-window
 * mean: a horizontal pass followed by a vertical pass, repeated twice. The result is written back
 * into the shrunk copy. blurBitmap owns the pixel buffer, and boxBlur reads one row or column at a
 * time into a separate line, so pixels it has already written never feed later sums.
 */
package net.talnodor.accounting.utils

import android.content.Context
import android.graphics.Bitmap

/**
 * 图片模糊: a box blur, run twice in each direction, over a downscaled copy of the bitmap.
 */
object BlurBitmapUtil {

    private const val BITMAP_SCALE = 0.4f

    /**
     * Returns a new bitmap at 0.4 of the size; the source is left as it is.
     */
    fun blurBitmap(context: Context, bitmap: Bitmap, radius: Float): Bitmap {
        val width = Math.max(1, Math.round(bitmap.width * BITMAP_SCALE))
        val height = Math.max(1, Math.round(bitmap.height * BITMAP_SCALE))
        // The copy is mutable and ARGB_8888, which setPixels needs and which fixes the packing
        // read below as alpha, red, green and blue bytes.
        val output = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true)
        val pixels = IntArray(width * height)
        output.getPixels(pixels, 0, width, 0, 0, width, height)
        // Any fractional part is dropped and values below 1 are raised to 1; e.g. 2.7 gives 2, a
        // window of 5 pixels.
        val r = Math.max(1, radius.toInt())
        // Repeating the box pass gives a smoother falloff than one wider box.
        repeat(2) {
            boxBlur(pixels, width, height, r, true)
            boxBlur(pixels, width, height, r, false)
        }
        output.setPixels(pixels, 0, width, 0, 0, width, height)
        return output
    }

    /**
     * Replaces each pixel by the mean of the 2 * radius + 1 pixels around it along each row (or
     * column); the edge pixels repeat beyond the border.
     */
    private fun boxBlur(pixels: IntArray, width: Int, height: Int, radius: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        // Neighbours are 1 apart within a row and width apart within a column.
        val step = if (horizontal) 1 else width
        val size = 2 * radius + 1
        val line = IntArray(length)
        for (l in 0 until lines) {
            val start = if (horizontal) l * width else l
            for (i in 0 until length) {
                line[i] = pixels[start + i * step]
            }
            var a = 0
            var r = 0
            var g = 0
            var b = 0
            // Seeds the sum for pixel 0. Indices below 0 clamp to the edge, so with radius 2 the
            // window is entries 0, 0, 0, 1, 2.
            for (k in -radius..radius) {
                val p = line[Math.min(Math.max(k, 0), length - 1)]
                // ushr keeps alpha positive, where shr would carry the top bit into a negative
                // value.
                a += p ushr 24
                r += (p shr 16) and 0xff
                g += (p shr 8) and 0xff
                b += p and 0xff
            }
            for (i in 0 until length) {
                // Integer division truncates, so each channel stays within 0..255.
                pixels[start + i * step] = ((a / size) shl 24) or ((r / size) shl 16) or ((g / size) shl 8) or (b / size)
                // Slides the window one step by dropping entry i - radius and adding entry i +
                // radius + 1, both clamped to the line, so the sum always covers size entries.
                val out = line[Math.max(i - radius, 0)]
                val next = line[Math.min(i + radius + 1, length - 1)]
                a += (next ushr 24) - (out ushr 24)
                r += ((next shr 16) and 0xff) - ((out shr 16) and 0xff)
                g += ((next shr 8) and 0xff) - ((out shr 8) and 0xff)
                b += (next and 0xff) - (out and 0xff)
            }
        }
    }
}
