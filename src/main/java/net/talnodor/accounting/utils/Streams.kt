/*
 * Reads a stream as UTF-8 text, line by line, and returns the joined text, or an empty string if
 * an IOException occurs.
 */
package net.talnodor.accounting.utils

import com.orhanobut.logger.Logger

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object Streams {
    fun readStreamToString(inputStream: InputStream): String {
        try {
            val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
            val sb = StringBuffer()
            var str = reader.readLine()
            while (str != null) {
                // readLine strips line terminators and none are added back, so "a\nb" becomes
                // "ab".
                sb.append(str)
                Logger.i(sb.toString())
                str = reader.readLine()
            }
            return sb.toString()
        } catch (e: IOException) {
            Logger.e("read inputStream error", e)
        }
        return ""
    }
}
