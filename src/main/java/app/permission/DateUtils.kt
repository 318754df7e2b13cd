/*
 * Turns dates into display strings and back. It builds a relative label that grows from "just now"
 * to minutes, hours, month and day, and finally the full date. It also parses text with a
 * caller-given pattern and formats dates as yyyy-MM-dd, creating a new SimpleDateFormat on every
 * call.
 */
package app.permission

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    /**
     * A null date or any exception gives an empty string.
     */
    fun toRelativeTime(date: Date?): String {

        val sb = StringBuffer()
        try {

            date ?: return sb.toString()
            val today = Calendar.getInstance().timeInMillis

            val diff = (today - date.time) / 1000

            var format = ""

            // diff is the number of seconds before now. For example, 150 gives 150/60 = 2 plus the
            // minutes suffix, and 7200 gives 2 plus the hours suffix. A future date makes diff
            // negative, misses every range and shows the full date.
            if (diff >= 0 && diff <= 60) {
                format = "방금"
            } else if (diff in 0..3600) {
                format = (diff / 60).toInt().toString() + "분 전"
            } else if (diff in 0..86400) {
                format = (diff / 3600).toInt().toString() + "시간 전"
            } else if (diff in 0..31536000) {
                // 31536000 seconds is 365 days, so dates within a year show only month and day.
                format = SimpleDateFormat("MM.dd").format(date)
            } else {
                format = SimpleDateFormat("yyyy.MM.dd").format(date)
            }

            sb.append(format)

        } catch (e: Exception) {

        }

        return sb.toString()
    }

    fun parseDate(date: String?, timeFormat: String): Date? {
        if (date == null) {
            return null
        }
        val format = SimpleDateFormat(timeFormat, Locale.getDefault())
        // Throws ParseException when the text does not match timeFormat.
        return format.parse(date)
    }

    fun formatDate(date: Date?): String {
        if (date == null) {
            return ""
        }
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }


}
