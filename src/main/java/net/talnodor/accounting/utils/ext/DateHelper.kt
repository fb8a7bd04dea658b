/*
 * Formats and parses dates with patterns in the default locale. Output goes through the
 * Date.format extension and input through SimpleDateFormat, and each call builds a new formatter.
 */
package net.talnodor.accounting.utils.ext

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期工具: bill dates are "yyyy-MM-dd" strings.
 */
object DateHelper {

    val sdf_string = "yyyy-MM-dd"

    /**
     * Sunday comes first to match Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
     * Saturday.
     */
    private val weekNames = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    fun thisYear(): String {
        // A four-digit year, which callers can prefix onto "-MM-dd" to build dates.
        return Date().format("yyyy")
    }

    fun today(): String {
        return formatDate(Date(), sdf_string)
    }

    /**
     * A creation time that sorts as a string, e.g. "2018-07-01 09:30:00".
     */
    fun now(): String {
        return Date().format("yyyy-MM-dd HH:mm:ss")
    }

    /**
     * Throws ParseException when the string does not match the pattern.
     */
    fun convertStringToDate(date: String, format: String): Date {
        return SimpleDateFormat(format, Locale.getDefault()).parse(date)
    }

    fun convertStringToCalendar(date: String): Calendar {
        val calendar = Calendar.getInstance()
        // The parsed date has no time part, so the calendar lands at midnight in the default zone.
        calendar.time = convertStringToDate(date, sdf_string)
        return calendar
    }

    fun formatDate(date: Date, format: String): String {
        return date.format(format)
    }

    fun formatDate(calendar: Calendar): String {
        return formatDate(calendar.time, sdf_string)
    }

    /**
     * The weekday of a "yyyy-MM-dd" date, e.g. "2018-07-01" gives "周日".
     */
    fun convertDayToWeek(date: String): String {
        // Subtracting 1 maps DAY_OF_WEEK's 1..7 onto array indices 0..6.
        return weekNames[convertStringToCalendar(date).get(Calendar.DAY_OF_WEEK) - 1]
    }
}
