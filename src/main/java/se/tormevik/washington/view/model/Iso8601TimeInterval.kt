/*
 * Parses, displays and does date arithmetic on an ISO-8601 duration of the form PnYnMnDTnHnMnS,
 * held as six separate integer fields. parse runs one regex per field over the whole string, and
 * any field whose pattern doesn't match stays zero. format turns the nonzero fields back into
 * localized plural text. totalSeconds, addToDate and plusMinutes all go through java.util.Calendar
 * in the default time zone, so month and day lengths come from the calendar and not from fixed
 * constants.
 */
package se.tormevik.washington.view.model

import android.content.Context
import java.io.Serializable
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import se.ostgotatrafiken.washington.R

/**
 * Equality compares the fields as stored, so one day and 24 hours are different values even when
 * they last equally long; only plusMinutes normalizes them.
 */
data class Iso8601TimeInterval(
    val years: Int,
    val months: Int,
    val days: Int,
    val hours: Int,
    val minutes: Int,
    val seconds: Int
) : Serializable {
    companion object {
        /**
         * Each pattern is applied with matches(), so it must cover the whole string; date patterns
         * read from just after P, skipping earlier date fields, while time patterns look only
         * after a T.
         */
        private val YEAR_PATTERN = Pattern.compile("P([0-9]*)Y.*")
        private val MONTH_PATTERN = Pattern.compile("P(?:[0-9]+Y)?([0-9]*)M.*")
        private val DAY_PATTERN = Pattern.compile("P(?:[0-9]+Y)?(?:[0-9]+M)?([0-9]*)D.*")
        private val HOURS_PATTERN = Pattern.compile(".*T([0-9]{1,2})H.*")
        /**
         * The greedy .*T jumps to the last T and the lazy .*? then advances to the first digit run
         * ending in M, so PT1H30M gives 30 and a month M before T is never read here.
         */
        private val MINUTES_PATTERN = Pattern.compile(".*T.*?([0-9]*)M.*")
        private val SECONDS_PATTERN = Pattern.compile(".*T.*?([0-9]*)S.*")

        @JvmStatic
        fun format(context: Context, interval: Iso8601TimeInterval?): String? {
            // A null interval gives null, while one whose fields are all zero or negative gives an
            // empty string.
            if (interval == null) {
                return null
            }

            val result = StringBuilder()
            val res = context.resources
            if (interval.years > 0) {
                result.append(res.getQuantityString(R.plurals.years, interval.years, interval.years))
            }

            if (interval.months > 0) {
                // A space is added only once something has been written, so (0,0,1,2,0,0) yields
                // the days text, one space, then the hours text.
                if (result.isNotEmpty()) {
                    result.append(" ")
                }
                result.append(res.getQuantityString(R.plurals.months, interval.months, interval.months))
            }

            if (interval.days > 0) {
                if (result.isNotEmpty()) {
                    result.append(" ")
                }
                result.append(res.getQuantityString(R.plurals.days, interval.days, interval.days))
            }

            if (interval.hours > 0) {
                if (result.isNotEmpty()) {
                    result.append(" ")
                }
                result.append(res.getQuantityString(R.plurals.hours, interval.hours, interval.hours))
            }

            if (interval.minutes > 0) {
                if (result.isNotEmpty()) {
                    result.append(" ")
                }
                result.append(res.getQuantityString(R.plurals.minutes, interval.minutes, interval.minutes))
            }

            if (interval.seconds > 0) {
                if (result.isNotEmpty()) {
                    result.append(" ")
                }
                result.append(res.getQuantityString(R.plurals.seconds, interval.seconds, interval.seconds))
            }

            return result.toString()
        }

        // Minimal ISO-8601 interval parsing
        @JvmStatic
        @Throws(ParseException::class)
        fun parse(string: String?): Iso8601TimeInterval {
            // A null, empty or P-less string is rejected before any matching; a bare P or PT
            // passes and parses to all zeros.
            if (string == null || string.isEmpty()) {
                throw ParseException("Empty string", 0)
            } else if (!string.startsWith("P")) {
                throw ParseException("String doesn't start with P", 0)
            }

            val yearMatcher = YEAR_PATTERN.matcher(string)
            val monthMatcher = MONTH_PATTERN.matcher(string)
            val dayMatcher = DAY_PATTERN.matcher(string)
            val hoursMatcher = HOURS_PATTERN.matcher(string)
            val minutesMatcher = MINUTES_PATTERN.matcher(string)
            val secondsMatcher = SECONDS_PATTERN.matcher(string)

            if (yearMatcher.groupCount() > 2) {
                throw ParseException("More than one Y section", 0)
            } else if (monthMatcher.groupCount() > 2) {
                throw ParseException("More than one M section", 0)
            } else if (dayMatcher.groupCount() > 2) {
                throw ParseException("More than one D section", 0)
            } else if (hoursMatcher.groupCount() > 2) {
                throw ParseException("More than one H section", 0)
            } else if (minutesMatcher.groupCount() > 2) {
                throw ParseException("More than one M section", 0)
            } else if (secondsMatcher.groupCount() > 2) {
                throw ParseException("More than one S section", 0)
            }

            // If the pattern matches with no digits, as in PY or PTM, or with too many digits for
            // an Int, parseInt throws and the failure is rethrown as a ParseException naming the
            // field.
            val years = if (yearMatcher.matches()) {
                try {
                    Integer.parseInt(yearMatcher.group(1))
                } catch (ex: NumberFormatException) {
                    throw ParseException("Bad year format: $string", 0)
                }
            } else {
                0
            }

            val months = if (monthMatcher.matches()) {
                try {
                    Integer.parseInt(monthMatcher.group(1))
                } catch (ex: NumberFormatException) {
                    throw ParseException("Bad month format: $string", 0)
                }
            } else {
                0
            }

            val days = if (dayMatcher.matches()) {
                try {
                    Integer.parseInt(dayMatcher.group(1))
                } catch (ex: NumberFormatException) {
                    throw ParseException("Bad day format: $string", 0)
                }
            } else {
                0
            }

            val hours = if (hoursMatcher.matches()) {
                try {
                    Integer.parseInt(hoursMatcher.group(1))
                } catch (ex: NumberFormatException) {
                    throw ParseException("Bad hours format: $string", 0)
                }
            } else {
                0
            }

            val minutes = if (minutesMatcher.matches()) {
                try {
                    Integer.parseInt(minutesMatcher.group(1))
                } catch (ex: NumberFormatException) {
                    throw ParseException("Bad minutes format: $string", 0)
                }
            } else {
                0
            }

            val seconds = if (secondsMatcher.matches()) {
                try {
                    Integer.parseInt(secondsMatcher.group(1))
                } catch (ex: NumberFormatException) {
                    throw ParseException("Bad seconds format: $string", 0)
                }
            } else {
                0
            }
            // For P1Y2M3DT4H5M6S this returns (1, 2, 3, 4, 5, 6).
            return Iso8601TimeInterval(years, months, days, hours, minutes, seconds)
        }
    }

    /**
     * Measured from now: the fields are added to a Calendar set to the current time and the
     * elapsed milliseconds are divided by 1000, so P1M gives the length of the coming month, and a
     * day spanning a daylight-saving change can differ from 86400 seconds.
     */
    val totalSeconds: Long
        get() {
            val date = Calendar.getInstance()
            val startDateMillis = date.time.time

            date.add(Calendar.YEAR, years)
            date.add(Calendar.MONTH, months)
            date.add(Calendar.DATE, days)
            date.add(Calendar.HOUR, hours)
            date.add(Calendar.MINUTE, minutes)
            date.add(Calendar.SECOND, seconds)

            return (date.time.time - startDateMillis) / 1000
        }

    /**
     * Fields are added largest first, and Calendar clamps the day when the month is shorter, so 31
     * January plus (0,1,1,0,0,0) in a non-leap year becomes 28 February, then 1 March.
     */
    fun addToDate(startDate: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = startDate
        calendar.add(Calendar.YEAR, years)
        calendar.add(Calendar.MONTH, months)
        calendar.add(Calendar.DAY_OF_MONTH, days)
        calendar.add(Calendar.HOUR, hours)
        calendar.add(Calendar.MINUTE, minutes)
        calendar.add(Calendar.SECOND, seconds)
        return calendar.time
    }

    // Returns the interval plus the given minutes, expressed in days, hours, minutes and seconds
    fun plusMinutes(plusMinutes: Int): Iso8601TimeInterval {
        // Years and months are folded into seconds through totalSeconds, so the result depends on
        // the current date; the sum is then split into whole days, hours, minutes and seconds.
        val totalSeconds = this.totalSeconds
        // With no daylight-saving change, (0,0,0,23,50,0) is 85800 seconds; adding 15 minutes
        // gives 86700, which splits into 1 day, 0 hours, 5 minutes and 0 seconds.
        val totalDays =
            ((totalSeconds + TimeUnit.MINUTES.toSeconds(plusMinutes.toLong())) / TimeUnit.DAYS.toSeconds(
                1
            )).toInt()
        val totalHours =
            TimeUnit.SECONDS.toHours((totalSeconds + TimeUnit.MINUTES.toSeconds(plusMinutes.toLong())) - TimeUnit.DAYS.toSeconds(
                totalDays.toLong()
            )).toInt()
        val totalMinutes =
            TimeUnit.SECONDS.toMinutes(
                (totalSeconds
                        + TimeUnit.MINUTES.toSeconds(plusMinutes.toLong())
                        ) - TimeUnit.DAYS.toSeconds(totalDays.toLong())
                        - TimeUnit.HOURS.toSeconds(totalHours.toLong())
            ).toInt()
        val remainingSeconds =
            (
                totalSeconds + TimeUnit.MINUTES.toSeconds(plusMinutes.toLong())
                        - TimeUnit.DAYS.toSeconds(totalDays.toLong())
                        - TimeUnit.HOURS.toSeconds(totalHours.toLong())
                        - TimeUnit.MINUTES.toSeconds(totalMinutes.toLong())
            ).toInt()
        return Iso8601TimeInterval(
            0, 0, totalDays, totalHours, totalMinutes, remainingSeconds
        )
    }
}
