/*
 * Converts between `Date` values and text: it parses server timestamps, formats machine-readable
 * UTC strings, and builds localized display labels such as times, relative day names and
 * durations. Display output is formatted in the Stockholm time zone with the locale from the data
 * provider. `daysBetween` counts calendar days in that zone, and most day-relative labels are
 * chosen from its result. "Now" for day comparisons comes from `NtpTimeManager`, while null dates
 * passed to `daysBetween` fall back to the device clock. Machine strings are written and read in
 * UTC with `Locale.US`.
 */
package se.tormevik.washington

import android.content.Context
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.utilities.capitalizeFirst
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.JourneyViewModel

object DateUtils {
    private val TAG = DateUtils::class.java.simpleName

    private const val ISO_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    private const val COMPACT_DATE_TIME_PATTERN = "yyyyMMdd'T'HHmmss'Z'"
    private const val COMPACT_DATE_TIME_MILLIS_PATTERN = "yyyyMMdd'T'HHmmssSSS'Z'"
    private const val COMPACT_DATE_TIME_SECONDS_PATTERN = "yyyyMMdd'T'HHmmss'Z'"
    private const val COMPACT_DATE_TIME_MINUTES_PATTERN = "yyyyMMdd'T'HHmm'Z'"
    private const val ISO_DATE_TIME_MILLIS_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    private const val ISO_DATE_TIME_SECONDS_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    private const val ISO_DATE_TIME_MINUTES_PATTERN = "yyyy-MM-dd'T'HH:mm'Z'"
    private const val ISO_DATE_PATTERN = "yyyy-MM-dd"
    private const val TIME_OF_DAY_PATTERN = "HH:mm"
    private const val DAY_MONTH_TIME_PATTERN = "dd MMM HH:mm"
    private const val LONG_DATE_TIME_PATTERN = "dd MMMM yyyy HH:mm"
    private const val LONG_TIME_DATE_PATTERN = "HH:mm d MMMM yyyy"
    /**
     * Lengths of a timestamp after `detectDateFormat` strips '-', ':' and '.': "2024-03-11T08:20Z"
     * becomes "20240311T0820Z" (14), adding seconds gives 16, and seconds plus three millisecond
     * digits gives 19.
     */
    private const val MINUTES_FORMAT_LENGTH = 14
    private const val SECONDS_FORMAT_LENGTH = 16
    private const val MILLIS_FORMAT_LENGTH = 19

    /**
     * Every display pattern is formatted in this zone, and `daysBetween` counts calendar days in
     * it.
     */
    private val STOCKHOLM_TIME_ZONE = TimeZone.getTimeZone("Europe/Stockholm")

    private val UTC_TIME_ZONE = TimeZone.getTimeZone("UTC")

    /**
     * Determine if two dates belong to the same year.
     */
    private fun isSameYear(firstDate: Date, secondDate: Date?): Boolean {
        // Both calendars use the device's default time zone, not Stockholm. A null `secondDate`
        // leaves `rightDate` at the current device time, so the check then compares against the
        // current year.
        val leftDate = Calendar.getInstance().apply {
            time = firstDate
        }
        val rightDate = Calendar.getInstance().apply {
            if(secondDate != null)
            time = secondDate
        }
        return leftDate.get(Calendar.YEAR) == rightDate.get(Calendar.YEAR)
    }

    @JvmStatic
    fun isToday(date: Date?): Boolean {
        var isToday = false
        if(date == null) {
            return false
        }
        // The day is matched by year plus `DAY_OF_YEAR` in the default time zone, against the
        // NTP-corrected current time rather than the device clock.
        val dateCal = Calendar.getInstance().apply {
            time = date
        }
        val nowCal = Calendar.getInstance().apply {
            time = NtpTimeManager.getInstance().now()
        }
        if(dateCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) &&
                dateCal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR)) {
            isToday = true
        }
        return isToday
    }

    private fun isTomorrow(date: Date): Boolean {
        // Moves the date back exactly 24 hours and asks whether that instant is today. For
        // example, 10:00 on the day after today becomes 10:00 today, so the method returns true.
        val yesterday = Date(date.time - TimeUnit.DAYS.toMillis(1))
        return isToday(yesterday)
    }

    @JvmStatic
    fun formatIsoDateTime(date: Date?): String {
        return formatUtc(date, ISO_DATE_TIME_PATTERN)
    }

    @JvmStatic
    @JvmOverloads
    @Throws(ParseException::class)
    fun parseDate(dateString: String, zone: String? = "UTC"): Date {
        // The pattern is chosen from the string's length and separators. For lengths 14, 16 and 19
        // it returns an ISO or compact pattern; for any other length it returns an empty pattern.
        val dateFormat = detectDateFormat(dateString)
        val sdf = SimpleDateFormat(dateFormat, Locale.US)
        // The literal 'Z' in every pattern is matched as text only. The actual zone comes from
        // `zone`, which defaults to "UTC".
        sdf.timeZone = TimeZone.getTimeZone(zone)
        val result = sdf.parse(dateString)
        return result ?: Date()
    }

    @JvmStatic
    fun daysBetween(d1: Date?, d2: Date?): Int {
        // A null argument stands for the current device time. The result is positive when `d2`
        // falls on a later Stockholm calendar day than `d1`, and it counts calendar days, not
        // 24-hour spans.
        val firstCal = Calendar.getInstance().apply {
            timeZone = STOCKHOLM_TIME_ZONE
            time = d1 ?: Date()
        }
        val secondCal = Calendar.getInstance().apply {
            timeZone = STOCKHOLM_TIME_ZONE
            time = d2 ?: Date()
        }
        var dateDiff = 0
        // Whole years between the two dates are added as full year lengths, then the day-of-year
        // difference corrects the total. For 2023-12-31 to 2024-01-01: 365 + (1 − 365) = 1.
        if (secondCal.get(Calendar.YEAR) > firstCal.get(Calendar.YEAR)) {
            for (i in firstCal.get(Calendar.YEAR) until secondCal.get(Calendar.YEAR)) {
                dateDiff += daysInYear(i)
            }
        } else if (secondCal.get(Calendar.YEAR) < firstCal.get(Calendar.YEAR)) {
            for (i in secondCal.get(Calendar.YEAR) until firstCal.get(Calendar.YEAR)) {
                dateDiff -= daysInYear(i)
            }
        }
        return dateDiff + (secondCal.get(Calendar.DAY_OF_YEAR) - firstCal.get(Calendar.DAY_OF_YEAR))
    }

    private fun daysInYear(year: Int): Int {
        val cal = Calendar.getInstance().apply {
            timeZone = STOCKHOLM_TIME_ZONE
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, 11)
            set(Calendar.DAY_OF_MONTH, 31)
        }
        // December 31 falls on day 365 in a common year and 366 in a leap year.
        return cal.get(Calendar.DAY_OF_YEAR)
    }

    private fun formatHoursAndMinutes(context: Context, hours: Long, minutes: Long): String {
        var hours = hours
        var minutes = minutes
        // Negative inputs are clamped to zero, so a past time shows as zero minutes.
        if (hours < 0) hours = 0
        if (minutes < 0) minutes = 0
        val sb = StringBuilder()
        if (hours > 0) {
            sb.append(context.getString(R.string.hours_short, hours))
            sb.append(" ")
        }
        // Once hours are shown, minutes use the `minutes_abbrev` string; with no hours they use
        // `minutes_short`. For example, 0 h 45 min produces only the `minutes_short` text.
        if (hours > 0) {
            sb.append(context.getString(R.string.minutes_abbrev, minutes))
        } else {
            sb.append(context.getString(R.string.minutes_short, minutes))
        }
        return sb.toString()
    }

    fun getRelativeDayName(context: Context, date: Date): String {
        // Returns an empty string for any day other than today or tomorrow. Callers test for
        // emptiness to pick a fallback.
        return if (isToday(date)) {
            context.getString(R.string.today)
        } else if (isTomorrow(date)) {
            context.getString(R.string.tomorrow)
        } else {
            ""
        }
    }

    //Returns "today" or "tomorrow" in lowercase, otherwise the day name followed by "dd MMM" (e.g. "monday 11 mar.")
    fun getDayLabelLowercase(context: Context, date: Date): String {
        // When the relative name is empty, the `takeIf` yields null and the weekday-plus-date
        // pattern is used instead.
        return getRelativeDayName(context, date).takeIf { it.isNotEmpty() }?.lowercase(
            AppContainer.getDataProvider().getLocale()
        ) ?: formatDate(date, "EEEE dd MMM")
    }

    fun formatCompactDateTime(date: Date?): String {
        return formatUtc(date, COMPACT_DATE_TIME_PATTERN)
    }

    fun getDayAndTime(date: Date?): String {
        // With `withTodayLabel` false, today yields an empty day label, so a time today comes out
        // as just "HH:mm".
        val day = formatDayLabel(date, false, false)
        val time = formatDate(date, TIME_OF_DAY_PATTERN)
        return if(day.isEmpty()) time else "$day $time"
    }

    private fun trimFormat(input: String): String {
        // Strips leading and trailing characters at or below the space character, which includes
        // control characters.
        return input.trim { it <= ' ' }
    }


    fun detectDateFormat(date: String?): String {
        date?.let {
            // The ISO patterns are used when the input contains date or time separators
            val hasDelimiters = date.contains(":") || date.contains("-")
            // The '.' before milliseconds is removed for the length count but does not count as an
            // ISO delimiter.
            val stringWithoutDelimiters = trimFormat(date.replace("-", "").replace(":", "").replace(".", ""))

            when {
                // For example, "2024-03-11T08:20:05.123Z" reduces to 19 characters and contains
                // delimiters, so the ISO milliseconds pattern is returned.
                stringWithoutDelimiters.length == MINUTES_FORMAT_LENGTH ->
                    return if (hasDelimiters) ISO_DATE_TIME_MINUTES_PATTERN else COMPACT_DATE_TIME_MINUTES_PATTERN
                stringWithoutDelimiters.length == SECONDS_FORMAT_LENGTH ->
                    return if (hasDelimiters) ISO_DATE_TIME_SECONDS_PATTERN else COMPACT_DATE_TIME_SECONDS_PATTERN
                stringWithoutDelimiters.length == MILLIS_FORMAT_LENGTH ->
                    return if (hasDelimiters) ISO_DATE_TIME_MILLIS_PATTERN else COMPACT_DATE_TIME_MILLIS_PATTERN
                else -> {
                    val logString = String.format("Error when retrieving date format, format not supported: %s", date)
                    Logger.logStackTrace(TAG, logString)
                }
            }
        }
        // Reached for null input and for unsupported lengths after logging.
        return ""
    }

    /**
     * Parse a date from the server.
     */
    fun parseServerDate(encodedDate: String?): Date? {
        return try {
            if (encodedDate != null && encodedDate.isNotEmpty()) {
                // Parses in UTC through the default `zone` of `parseDate`.
                DateUtils.parseDate(encodedDate)
            } else {
                null
            }
        } catch (e: ParseException) {
            Logger.error(DateUtils::class.java.simpleName, "Can't parse date from server: $encodedDate", e)
            null
        }
    }

    fun formatRelativeDateTime(date: Date?, lowerCase : Boolean): String {
        val now = NtpTimeManager.getInstance().now()
        val context = AppContainer.getLocalizedContext()

        // The day offset from now decides both the pattern and the prefix: 0 means today and 1
        // means tomorrow.
        val daysDiffWithNow = daysBetween(now, date)

        val timePattern: String
        // Yesterday and every other day show the date and time with no prefix. Today and tomorrow
        // show only the time, after a label.
        timePattern = if (daysDiffWithNow != 0 && daysDiffWithNow != 1) {
            if(isSameYear(now, date)) {
                // `lowerCase` selects the full month name ("MMMM"); it does not change letter case
                // itself.
                if(lowerCase) DAY_MONTH_TIME_PATTERN.replace("MMM","MMMM") else DAY_MONTH_TIME_PATTERN
            } else {
                // For another year, `lowerCase` keeps the full month name; otherwise the month is
                // abbreviated.
                if (lowerCase) LONG_DATE_TIME_PATTERN else LONG_DATE_TIME_PATTERN.replace("MMMM","MMM")
            }
        } else {
            TIME_OF_DAY_PATTERN
        }

        val timeString = formatDate(date, timePattern)
        val builder = StringBuilder()
        if (daysDiffWithNow == 0) {
            builder.append(context.getString(R.string.today_lowercase))
            builder.append(", ")
        } else if (daysDiffWithNow == 1) {
            builder.append(context.getString(R.string.tomorrow_lowercase))
            builder.append(", ")
        }
        builder.append(timeString)
        return builder.toString()
    }

    /**
     * Fast format on date only.
     * @param date the given date
     * @param withToday if the relative day label keeps its capitalization, otherwise it is lowercased.
     * @param withTodayLabel if the string 'Today' should be displayed.
     * @return a string with date only. Ex: yesterday, tomorrow, saturday, 8 december.
     */
    fun formatDayLabel(date: Date?, withToday: Boolean, withTodayLabel: Boolean): String {
        if(date == null) return ""
        var dayLabel = ""
        val now = NtpTimeManager.getInstance().now()
        // Day offset in Stockholm calendar days, where −1 is yesterday, 0 is today and 1 is
        // tomorrow.
        val daysDiff = daysBetween(now, date)

        //Extract year from now and from the given date.
        val nowCalendar = GregorianCalendar()
        nowCalendar.time = now
        val nowYear = nowCalendar.get(Calendar.YEAR)

        val dateCalendar = GregorianCalendar()
        dateCalendar.time = date
        val dateYear = dateCalendar.get(Calendar.YEAR)

        val context = AppContainer.getLocalizedContext()
        val locale = AppContainer.getDataProvider().getLocale()

        // `withToday` false lowercases the yesterday, today and tomorrow labels with the app
        // locale.
        if(daysDiff == -1) {
            dayLabel = context.getString(R.string.yesterday)
            if(!withToday) {
                dayLabel = dayLabel.lowercase(locale)
            }
        }
        else if (daysDiff == 0) {
            if(withTodayLabel) {
                dayLabel = context.getString(R.string.today)
                if(!withToday) {
                    dayLabel = dayLabel.lowercase(locale)
                }
            }else{
                //Skip the today label to prevent days like: "today, wed 11 mar.".
            }
        }
        else if (daysDiff == 1) {
            dayLabel = context.getString(R.string.tomorrow)
            if(!withToday) {
                dayLabel = dayLabel.lowercase(locale)
            }
        }
        else if(abs(daysDiff) <=7) {
            dayLabel = formatDate(date, "EEEE, d MMMM")
        }
        else if(dateYear == nowYear){
            dayLabel = formatDate(date, "EEEE d MMM")
        }
        else{
            dayLabel = formatDate(date, "EEEE d MMM y")
        }

        return dayLabel
    }

    fun formatDurationMillis(context: Context, millis: Long): String {
        // Integer division drops leftover seconds. For example, 5,430,000 ms gives 1 hour and 30
        // minutes.
        val hours = millis / 3600000
        val minutes = millis % 3600000 / 60000
        return formatHoursAndMinutes(context, hours, minutes)
    }

    fun formatJourneyDuration(travelTime: JourneyViewModel.TravelTime?, context: Context): String? {
        travelTime ?: return null
        val hours = travelTime.hours
        val minutes = travelTime.minutes
        val sb = StringBuilder()
        // Zero parts are omitted, so 0 h 0 min yields an empty string. The space is added only
        // when both parts are present.
        if (hours > 0) {
            val hoursText = context.resources.getQuantityString(R.plurals.hours, hours, hours)
            sb.append(hoursText)
        }
        if (minutes > 0) {
            if (hours > 0) {
                sb.append(" ")
            }
            val minutesText =
                context.resources.getQuantityString(R.plurals.minutes, minutes, minutes)
            sb.append(minutesText)
        }
        return sb.toString()
    }

    fun formatJourneyTime(context: Context, travelTime: JourneyViewModel.TravelTime?): String? {
        travelTime ?: return null
        val hours = travelTime.hours
        val minutes = travelTime.minutes
        return formatHoursAndMinutes(context, hours.toLong(), minutes.toLong())
    }

    //Pass the pattern as string e.g. "dd MMM" to get for example "11 jan."
    fun formatDate(date: Date?, format: String): String {
        return if (date != null) {
            // A new formatter is created on every call, so no `SimpleDateFormat` instance is
            // shared between callers.
            createDateFormat(format, AppContainer.getDataProvider().getLocale()).format(date)
        } else {
            AppContainer.getLocalizedContext().getString(R.string.unknown_date)
        }
    }

    /**
     * Behaves like `formatDate` but takes the locale from the caller instead of the data provider.
     */
    fun formatDateWithLocale(date: Date?, format: String, locale: Locale): String {
        return if (date != null) {
            createDateFormat(format, locale).format(date)
        } else {
            AppContainer.getLocalizedContext().getString(R.string.unknown_date)
        }
    }

    fun formatTime(date: Date?): String {
        return if (date != null) {
            formatDate(date, TIME_OF_DAY_PATTERN)
        } else {
            ""
        }
    }

    //Format date to for example "today wednesday" or "friday 13 march".
    fun formatRelativeDay(djury: Date?, date: Date?, lowerCase: Boolean): String {
        val stringBuilder = StringBuilder()
        // The offset is counted from `djury` rather than from now, in Stockholm calendar days.
        val relativeDays = daysBetween(djury, date)
        // When a relative label (yesterday, today or tomorrow) is prepended, only the weekday
        // follows it. For example, "today wednesday" versus "friday 13 march".
        val pattern = if(abs(relativeDays) > 1) "EEEE d MMMM" else "EEEE"
        val dateString = formatDate(date, pattern)
        val context = AppContainer.getLocalizedContext()

        if (relativeDays == -1) {
            if (lowerCase) {
                // Kotlin's `lowercase()` without arguments uses the invariant locale, unlike the
                // app-locale lowercasing in `formatDayLabel`.
                stringBuilder.append(context.getString(R.string.yesterday).lowercase())
            } else {
                stringBuilder.append(context.getString(R.string.yesterday))
            }
            stringBuilder.append(" ")
        } else if (relativeDays == 0) {
            if (lowerCase) {
                stringBuilder.append(context.getString(R.string.today).lowercase())
            } else {
                stringBuilder.append(context.getString(R.string.today))
            }
            stringBuilder.append(" ")
        } else if (relativeDays == 1) {
            if (lowerCase) {
                stringBuilder.append(context.getString(R.string.tomorrow).lowercase())
            } else {
                stringBuilder.append(context.getString(R.string.tomorrow))
            }
            stringBuilder.append(" ")
        }
        stringBuilder.append(dateString)
        // Non-lowercase output is passed through `capitalizeFirst` as a whole, after the label and
        // date are joined.
        return if (lowerCase) stringBuilder.toString() else stringBuilder.toString().capitalizeFirst()
    }

    fun formatUtc(date: Date?, format: String): String {
        val datestr = date?.let {
            // `Locale.US` and UTC keep machine-readable output independent of the device locale
            // and zone.
            val sdf = SimpleDateFormat(format, Locale.US)
            sdf.timeZone = UTC_TIME_ZONE
            sdf.format(it)
        }
        return datestr ?: AppContainer.getLocalizedContext().getString(R.string.unknown_date)
    }

    /**
     * Creates the date format with the current local Swedish Timezone.
     */
    fun createDateFormat(format: String, locale: Locale): SimpleDateFormat {
        val dateFormat = SimpleDateFormat(format, locale)
        dateFormat.timeZone = STOCKHOLM_TIME_ZONE
        return dateFormat
    }

    fun getStockholmTimeZone(): TimeZone {
        return STOCKHOLM_TIME_ZONE
    }

    fun formatIsoDate(date: Date?): String {
        return if (date != null) {
            formatDate(date, ISO_DATE_PATTERN)
        } else {
            ""
        }
    }

    fun formatDateTimeLong(date: Date?): String {
        return if (date != null) {
            formatDate(date, LONG_DATE_TIME_PATTERN)
        } else {
            ""
        }
    }

    fun formatDayTimeLong(date: Date): String {
        return formatDate(date, LONG_TIME_DATE_PATTERN)
    }

    fun millisUntil(date: Date?): Long {
        return if (date != null) {
            // The result is negative for dates already past, measured against NTP-corrected time.
            // A null date gives 0.
            date.time - NtpTimeManager.getInstance().now().time
        } else {
            0
        }
    }

    /**
     * Formats a date into a display-friendly format: "HH:mm" if the date is today, ex 08:20.
     * Otherwise use "dd MMM HH:mm", ex 12 nov 08:20.
     * @param date the date to format.
     * @return the generated date.
     */
    fun formatTodayOrDate(date: Date?): String {
        return if (date != null) {
            // `isToday` compares in the default time zone, while both outputs are formatted in
            // Stockholm time.
            if (isToday(date)) {
                formatTime(date)
            } else {
                formatDate(date, DAY_MONTH_TIME_PATTERN)
            }
        } else {
            ""
        }
    }
}
