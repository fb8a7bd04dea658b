/*
 * Writes bitmaps to files and resizes them in two ways: by scaling an already decoded bitmap
 * through a matrix, or by decoding an image file at reduced resolution. For the file route, a
 * bounds-only decode feeds calInSampleSize, and the factor it returns drives the second, full
 * decode.
 */
package net.talnodor.accounting.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

import com.orhanobut.logger.Logger

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * bitmap process.
 */
object BitmapUtil {

    /**
     * bitmap write to local file
     */
    fun bitmapToFile(bitmap: Bitmap, format: Bitmap.CompressFormat, filePath: String): Boolean {
        // Everything before the last separator is taken as the parent directory; mkdir creates
        // only that one level, so if a higher directory is missing the file open below fails.
        val dirPath = filePath.substring(0, filePath.lastIndexOf(File.separator))
        val dir = File(dirPath)
        if (!dir.exists()) {
            dir.mkdir()
        }
        var outputStream: OutputStream? = null
        try {
            outputStream = BufferedOutputStream(FileOutputStream(filePath), 8 * 1024)
            // Encodes at quality 100; compress returns false if encoding fails, and any exception
            // from opening or writing is logged and also turned into false.
            return bitmap.compress(format, 100, outputStream)
        } catch (e: Exception) {
            Logger.e(e, "", null)
            return false
        } finally {
            if (null != outputStream) {
                outputStream.close()
            }
        }
    }

    /**
     * Each axis is scaled on its own, so the aspect ratio changes unless the targets match it;
     * e.g. 200x100 to 100x100 gives scales 0.5 and 1.0.
     */
    fun bitmapZoom(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val matrix = Matrix()
        val bmpWidth = bitmap.width
        val bmpHeight = bitmap.height
        val scaleWidth = width.toFloat() / bmpWidth
        val scaleHeight = height.toFloat() / bmpHeight
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true)
    }

    fun bitmapZoomOutWithInSampleSize(path: String, width: Int, height: Int): Bitmap {
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeFile fills only outWidth/outHeight and returns no
        // bitmap, so the flag must be cleared before the second decode.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        options.inSampleSize = calInSampleSize(width, height, options)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, options)
    }

    private fun calInSampleSize(width: Int, height: Int,
                                options: BitmapFactory.Options): Int {
        var inSampleSize = 1
        // Downsamples only when a side exceeds its target; the smaller rounded ratio is used, e.g.
        // 4000x3000 to 1000x1000 gives ratios 4 and 3, so factor 3.
        if (options.outWidth > width || options.outHeight > height) {
            val widthRatio = Math.round(options.outWidth / width.toFloat())
            val heigthRatio = Math.round(options.outHeight / height.toFloat())
            inSampleSize = Math.min(widthRatio, heigthRatio)
        }
        return inSampleSize
    }

}
