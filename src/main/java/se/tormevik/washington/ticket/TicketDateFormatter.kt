/*
 * Turns ticket timestamps into display strings and duration texts. Each public formatter picks a
 * LocaleProvider, either one fixed to Swedish rules or one that reads the app's locale on every
 * call, and hands it to private pattern helpers that call DateUtils. End times are normalized in
 * two ways: a flat one-second shift when the caller sets adjustReturnDateTime, and
 * adjustReturnDate, which moves only an exact midnight back one second so it shows as 23:59 of the
 * previous day. Today and tomorrow labels compare calendar days against the NTP clock or a
 * supplied date, and formatDuration picks a unit scale from the interval's length.
 */
package se.tormevik.washington.ticket

import android.content.Context
import androidx.annotation.VisibleForTesting
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.longOrZero
import se.tormevik.washington.DateUtils as DateFormatter
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.language.AppLanguage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Ticket-related date formatting logic, either with Swedish rules
 * or with the app's current locale.
 */
object TicketDateFormatter {
    /**
     * Provides the [Locale] used for date formatting.
     */
    fun interface LocaleProvider {
        /**
         * Being a fun interface lets the two providers below be written as lambdas; callers of the
         * public formatDayMonth pass one in to choose the locale.
         */
        fun getLocale(): Locale
    }

    // ============================================================
    // LOCALE PROVIDERS
    // ============================================================

    /**
     * Provider that follows the app's current locale.
     */
    private val currentLocaleProvider = LocaleProvider {
        // The locale is looked up on each call rather than captured once, so a language change in
        // the app shows up in the next formatted string.
        currentLocale()
    }

    /**
     * Provider that always uses Swedish formatting rules.
     */
    private val swedishLocaleProvider = LocaleProvider {
        swedishLocale()
    }

    /**
     * With adjustReturnDateTime, every non-null date is moved back one second, not only midnight;
     * for example 00:00 is formatted as 23:59 of the day before. toDate picks the Swedish
     * day-and-month text, otherwise Swedish hour and minute.
     */
    @JvmStatic
    @VisibleForTesting
    fun formatDateOrTime(
        json: Date?,
        toDate: Boolean,
        resolveMonth: Boolean,
        adjustReturnDateTime: Boolean
    ): String {
        if(json == null) return ""
        // A new Date is built so the caller's instance is not changed.
        val time = if(adjustReturnDateTime) Date(json.time - 1000L) else json
        return if(toDate){
            formatDayMonth(swedishLocaleProvider, time, resolveMonth)
        }else{
            formatHourMinute(swedishLocaleProvider, time)
        }
    }

    /**
     * The single-letter "y" pattern gives only the year.
     */
    private fun formatYear(localeProvider: LocaleProvider, time: Date?): String {
        return DateFormatter.formatDateWithLocale(time, "y", localeProvider.getLocale())
    }

    /**
     * Today is taken from NtpTimeManager rather than the device clock, but both calendars use the
     * default time zone.
     */
    private fun isToday(date: Date): Boolean {
        val today = Calendar.getInstance().apply {
            time = NtpTimeManager.getInstance().now()
        }

        val target = Calendar.getInstance().apply {
            time = date
        }

        return isSameDay(today, target)
    }

    private fun isTomorrow(date: Date): Boolean {
        val tomorrow = Calendar.getInstance().apply {
            time = NtpTimeManager.getInstance().now()
            // DAY_OF_MONTH addition rolls over month and year ends, so the last day of a year is
            // followed by the first day of the next.
            add(Calendar.DAY_OF_MONTH, 1)
        }

        val target = Calendar.getInstance().apply {
            time = date
        }

        return isSameDay(tomorrow, target)
    }

    /**
     * Two dates are the same day when both YEAR and DAY_OF_YEAR match; the result only makes sense
     * when both calendars use the same time zone.
     */
    private fun isSameDay(first: Calendar, second: Calendar): Boolean {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
                first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }

    private fun currentLocale(): Locale {
        return AppContainer.getDataProvider().getLocale()
    }

    /**
     * Unlike formatDateOrTime, toDate = true returns only the year, while false returns day, month
     * and year, all with Swedish rules.
     */
    @JvmStatic
    @VisibleForTesting
    fun formatDateOrYearDate(
        json: Date?,
        toDate: Boolean,
        resolveMonth: Boolean,
        adjustReturnDateTime: Boolean
    ): String {
        if(json == null) return ""
        val time = if(adjustReturnDateTime) Date(json.time - 1000L) else json
        return if(toDate){
            formatYear(swedishLocaleProvider, time)
        }else{
            formatDayMonthYear(swedishLocaleProvider, time, resolveMonth)
        }
    }

    /**
     * Strips every "." from the abbreviated month names, so an abbreviation like "jan." prints as
     * "jan".
     */
    private fun removeMonthPeriods(dateFormat: SimpleDateFormat): SimpleDateFormat {
        val dfs = dateFormat.dateFormatSymbols
        val months = dfs.shortMonths
        for (i in months.indices) {
            months[i] = months[i].replace(".", "")
        }
        dfs.shortMonths = months
        // The edited symbols must be set back because SimpleDateFormat.getDateFormatSymbols
        // returns a copy.
        dateFormat.dateFormatSymbols = dfs
        return dateFormat
    }

    private fun swedishLocale(): Locale {
        return AppLanguage.SWEDISH.locale
    }

    /**
     * Puts the time before the date and passes no locale, so the result depends on
     * DateUtils.formatDate's own defaults.
     */
    @JvmStatic
    fun formatDateTime(json: Date?): String {
        return DateFormatter.formatDate(json, "HH:mm yyyy-MM-dd")
    }

    // ============================================================
    // FORMAT HELPERS (locale-dependent rules)
    // ============================================================

    private fun formatDayMonthTime(localeProvider: LocaleProvider, time: Date?): String {
        // Used for end times that lie a day or more after the base time, where the date must be
        // shown too.
        return DateFormatter.formatDateWithLocale(time, "d MMM HH:mm", localeProvider.getLocale())
    }

    private fun formatDayMonthYear(localeProvider: LocaleProvider, time: Date?, resolveMonth: Boolean): String {
        // resolveMonth selects the abbreviated month ("MMM"); otherwise the full month name
        // ("MMMM") is written.
        return if(resolveMonth){
            DateFormatter.formatDateWithLocale(time, "d MMM y", localeProvider.getLocale())
        }else{
            DateFormatter.formatDateWithLocale(time, "d MMMM y", localeProvider.getLocale())
        }
    }

    /**
     * Creates a label with the time for today or tomorrow,
     * else the full date and time.
     */
    @JvmStatic
    fun formatDateLabel(context: Context, date: Date?): String {
        if (date == null) return context.getString(R.string.unknown_date)

        // A return time of exactly 00:00 becomes 23:59:59 the day before, so a ticket ending at
        // midnight tonight is labelled as today at 23:59, not tomorrow at 00:00.
        val adjustedDate = adjustReturnDate(date)

        return when {
            isToday(adjustedDate) -> {
                context.getString(
                    R.string.wallet_today_prefix,
                    formatHourMinute(currentLocaleProvider, adjustedDate)
                )
            }

            isTomorrow(adjustedDate) -> {
                context.getString(
                    R.string.wallet_tomorrow_prefix,
                    formatHourMinute(currentLocaleProvider, adjustedDate)
                )
            }

            else -> {
                // Dates beyond tomorrow, and past dates, fall through to the long format chosen by
                // the stored setting.
                formatLongDateTime(adjustedDate)
            }
        }
    }

    private fun formatHourMinute(localeProvider: LocaleProvider, time: Date?): String {
        return DateFormatter.formatDateWithLocale(time, "HH:mm", localeProvider.getLocale())
    }

    /**
     * Formats the NTP-based current time as day, short month and time in the app's locale, with
     * the periods taken out of the month abbreviation.
     */
    fun formatNow(): String {
        val fmt = DateFormatter.createDateFormat(
            "d MMM HH:mm",
            currentLocaleProvider.getLocale()
        )
        return removeMonthPeriods(fmt).format(NtpTimeManager.getInstance().now())
    }

    /**
     * Public, so code outside this object can pass its own LocaleProvider, for example the one
     * returned by getCurrentLocaleProvider.
     */
    fun formatDayMonth(localeProvider: LocaleProvider, time: Date?, resolveMonth: Boolean): String {
        return if(resolveMonth){
            DateFormatter.formatDateWithLocale(time, "d MMM", localeProvider.getLocale())
        }else{
            DateFormatter.formatDateWithLocale(time, "d MMMM", localeProvider.getLocale())
        }
    }

    // ============================================================
    // DATE NORMALIZATION
    // ============================================================

    @JvmStatic
    @VisibleForTesting
    fun formatRelativeEnd(baseTime: Date?, end: Date?, adjustReturnDateTime: Boolean): String {
        // The distance is taken from the raw end, while the shown value may be the
        // one-second-earlier endConverted.
        if (end == null) return ""
        val endConverted = if (adjustReturnDateTime) Date(end.time - 1000L) else end
        val diff = end.time - baseTime?.time.longOrZero()
        // 86400000 ms is 24 hours; with base 10:00 and end 09:00 the next day the difference is 23
        // h, so only "HH:mm" is shown, while an end 25 h later also gets day and month.
        return if (diff < 86400000L) {
            formatHourMinute(swedishLocaleProvider, endConverted)
        } else {
            formatDayMonthTime(swedishLocaleProvider, endConverted)
        }
    }

    /**
     * Moves a date that is exactly at midnight (00:00) back by one second.
     */
    fun adjustReturnDate(ticketReturnDate: Date, timeZone: TimeZone? = null): Date {
        // Without a timeZone the device's default zone decides what counts as midnight; a zone
        // changes which instant is tested.
        val cal = Calendar.getInstance()
        if (timeZone != null) {
            cal.timeZone = timeZone
        }
        cal.time = ticketReturnDate
        // All four fields must be zero, so 00:00:00.001 is left as it is; any other date is
        // returned as the same instance.
        return if (cal.get(Calendar.HOUR_OF_DAY) == 0 &&
            cal.get(Calendar.MINUTE) == 0 &&
            cal.get(Calendar.SECOND) == 0 &&
            cal.get(Calendar.MILLISECOND) == 0) {

            cal.add(Calendar.SECOND, -1)
            cal.time
        } else {
            ticketReturnDate
        }
    }

    // ============================================================
    // TICKET-SPECIFIC FORMATTERS
    // ============================================================

    @VisibleForTesting
    fun formatRelativeLabel(context: Context, date: Date?, todayDate: Date): String {
        // Midnight is tested on Stockholm wall-clock time, while the calendars below for the day
        // comparison use the default zone.
        val zone = TimeZone.getTimeZone("Europe/Stockholm")
        val stockholmTime = date?.let { adjustReturnDate(it, zone) } ?: return context.getString(R.string.unknown_date)
        val dateCal = Calendar.getInstance().apply { this.time = stockholmTime }
        // The caller supplies today instead of the NTP clock, so the label can be computed for a
        // fixed reference day.
        val todayCal = Calendar.getInstance().apply { this.time = todayDate }
        val tomorrowCal = Calendar.getInstance().apply { this.time = todayDate; add(Calendar.DATE, 1) }

        return when {
            isSameDay(dateCal, todayCal) -> {
                context.getString(
                    R.string.wallet_today_prefix,
                    formatHourMinute(swedishLocaleProvider, stockholmTime)
                )
            }
            isSameDay(dateCal, tomorrowCal) -> {
                context.getString(
                    R.string.wallet_tomorrow_prefix,
                    formatHourMinute(swedishLocaleProvider, stockholmTime)
                )
            }
            else -> DateFormatter.formatDateWithLocale(stockholmTime, "HH:mm yyyy-MM-dd", swedishLocaleProvider.getLocale())
        }
    }

    /**
     * Formats date and time; the order depends on a stored setting.
     */
    fun formatLongDateTime(date: Date?): String{
        // The stored setting is read on every call, so a change takes effect the next time a date
        // is formatted.
        return if(AppContainer.getAppDataStorageProvider().useLongDateFormat()){
            DateFormatter.formatDate(date, "HH:mm d MMMM yyyy")
        } else {
            DateFormatter.formatDate(date, "yyyy-MM-dd HH:mm")
        }
    }

    fun getCurrentLocaleProvider(): LocaleProvider = currentLocaleProvider

    fun formatLongDate(date: Date?): String{
        return DateFormatter.formatDate(date, "d MMMM yyyy")
    }

    fun formatDurationShort(context: Context, startTime: Long, endTime: Long): String {
        return formatDuration(context, startTime, endTime, true)
    }

    /**
     * The interval is split into seconds, minutes and hours modulo their next unit and whole days
     * without limit; a negative interval yields an empty string.
     */
    fun formatDuration(
        context: Context,
        startTime: Long,
        endTime: Long,
        short: Boolean,
        isNewDesign: Boolean = false
    ): String {
        var diffInMillis = endTime - startTime
        if (diffInMillis < 0) return ""

        val seconds = (diffInMillis/1000) % 60
        val minutes = (diffInMillis/(1000*60)) % 60
        val hours = (diffInMillis/(1000*60*60)) % 24
        val days = (diffInMillis / (1000 * 60 * 60 * 24))

        // Plural forms use the whole number of days; days above Int range would be cut by toInt.
        val daysStr = context.resources.getQuantityString(R.plurals.days, days.toInt(), days.toInt())
        val hoursStr = if (short) {
            context.getString(R.string.hours_short_old, hours)
        } else {
            context.resources.getQuantityString(R.plurals.hours, hours.toInt(), hours.toInt())
        }
        // With isNewDesign the hours_short text is used, otherwise hours_short_old; this text is
        // only read on the isNewDesign branch.
        val hoursStrOldDesign = if (isNewDesign) {
            context.getString(R.string.hours_short, hours)
        } else {
            context.getString(R.string.hours_short_old, hours)
        }
        val minutesStr = if (short) {
            context.getString(R.string.minutes_short, minutes)
        } else {
            context.resources.getQuantityString(R.plurals.minutes, minutes.toInt(), minutes.toInt())
        }
        val minutesStrOldDesign = context.getString(R.string.minutes_short, minutes)
        val secondsStr = if (short) {
            context.getString(R.string.seconds_short, seconds)
        } else {
            context.resources.getQuantityString(
                R.plurals.seconds,
                seconds.toInt(),
                seconds.toInt()
            )
        }
        val secondsStrOldDesign = context.getString(R.string.seconds_short, seconds)

        val duration = when {
            // Above 48 hours one extra day is shown: 50 hours gives days = 2 and so a "3 days"
            // text.
            diffInMillis > TimeUnit.DAYS.toMillis(2) -> {
                val daysPlusOneStr = context.resources.getQuantityString(R.plurals.days, (days + 1).toInt(), (days + 1).toInt())
                daysPlusOneStr
            }
            // Between 25 and 48 hours, inclusive of exactly 48, days and hours are joined; 30
            // hours gives one day plus six hours.
            diffInMillis > TimeUnit.HOURS.toMillis(25) -> "$daysStr $hoursStr"
            // From 24 up to 25 hours only the day count is shown, dropping up to one hour.
            diffInMillis >= TimeUnit.DAYS.toMillis(1) -> daysStr
            // For one to 24 hours: 90 minutes gives hours = 1, minutes = 30; the long form then
            // joins them with duration_with_two_parts, while a whole hour with minutes = 0 shows
            // hours alone.
            diffInMillis >= TimeUnit.HOURS.toMillis(1) -> {
                when {
                    // short format ignores the new design
                    short -> hoursStr + " " + minutesStr
                    isNewDesign -> when {
                        // show 1h instead of 1h 0min
                        // start from 1h 1min and show it as normal
                        minutes != 0L -> hoursStrOldDesign + " " + minutesStrOldDesign
                        else -> hoursStr
                    }
                    minutes != 0L -> context.getString(R.string.duration_with_two_parts, hoursStr, minutesStr)
                    else -> hoursStr
                }
            }
            // From five minutes to under an hour, seconds are dropped.
            diffInMillis >= TimeUnit.MINUTES.toMillis(5) -> minutesStr
            // Between one and five minutes the seconds are kept, for example 150 s becomes 2
            // minutes and 30 seconds.
            diffInMillis >= TimeUnit.MINUTES.toMillis(1) -> {
                when {
                    short -> context.getString(R.string.minutes_seconds_short, minutes, seconds)
                    isNewDesign -> when {
                        // show 1 min instead of 1 min 0 s
                        // start from 1 min 1 s and show it as normal
                        seconds != 0L -> minutesStrOldDesign + " " + secondsStrOldDesign
                        else -> minutesStr
                    }
                    seconds != 0L -> context.getString(R.string.duration_with_two_parts, minutesStr, secondsStr)
                    else -> minutesStr
                }
            }
            else -> secondsStr
        }

        return duration
    }

    /**
     * Same year-or-full-date choice as formatDateOrYearDate, but with the app's current locale.
     */
    fun formatDateWithOptions(context: Context?, json: Date?, toDate: Boolean, resolveMonth: Boolean, adjustReturnDateTime: Boolean): String {
        if(json == null) return ""
        val time = if(adjustReturnDateTime) Date(json.time - 1000L) else json
        return if(toDate){
            formatYear(currentLocaleProvider, time)
        }else{
            formatDayMonthYear(currentLocaleProvider, time, resolveMonth)
        }
    }

    fun formatEndLabel(context: Context, baseTime: Date?, end: Date?, adjustReturnDateTime: Boolean): String{
        // A missing end gives the unknown_date text rather than an empty string.
        end ?: return context.getString(R.string.unknown_date)
        val endConverted = if(adjustReturnDateTime){
            Date(end.time - 1000L)
        } else{
            end
        }
        // Same 24-hour rule as formatRelativeEnd, but formatted in the app's current locale.
        val diff = end.time - baseTime?.time.longOrZero()
        return if(diff < 86400000L){
            formatHourMinute(currentLocaleProvider, endConverted)
        }else{
            formatDayMonthTime(currentLocaleProvider, endConverted)
        }
    }

    fun formatValidityInterval(context: Context, start: Date?, end: Date?, adjustReturnDateTime: Boolean): String {
        end ?: return context.getString(R.string.unknown_date)

        // With the flag, an end of 00:00:00 becomes 23:59:59, which the midnight check in
        // adjustReturnDate then leaves alone, so the end is moved back by one second in total.
        val adjustedEnd = if (adjustReturnDateTime) {
            Date(end.time - 1000L)
        } else {
            end
        }

        // A start is never midnight-adjusted, so 00:00 stays 00:00; a null start leaves that part
        // of the interval empty.
        val startStr = start?.let { formatFullDateTime(it, isEnd = false) } ?: ""
        // formatFullDateTime also runs adjustReturnDate, which finds no midnight the second time
        // and leaves the date unchanged.
        val adjustedEndStr = formatFullDateTime(adjustReturnDate(adjustedEnd))
        return context.getString(R.string.ticket_validity_interval, startStr, adjustedEndStr)
    }

    /**
     * Formats the time followed by the full date. With [isEnd], a date at
     * midnight is first moved back by one second.
     */
    fun formatFullDateTime(date: Date, isEnd: Boolean = true): String {
        val dateToFormat = if (isEnd) adjustReturnDate(date) else date
        return DateFormatter.formatDate(dateToFormat, "HH:mm d MMMM yyyy")
    }

    /**
     * Current-locale counterpart of formatDateOrTime; a null date gives the unknown_date text.
     */
    fun formatTimeOrDate(context: Context, json: Date?, toDate: Boolean, resolveMonth: Boolean, adjustReturnDateTime: Boolean): String {
        if(json == null) return context.getString(R.string.unknown_date)
        val time = if(adjustReturnDateTime) Date(json.time - 1000L) else json
        return if(toDate){
            formatDayMonth(currentLocaleProvider, time, resolveMonth)
        }else{
            formatHourMinute(currentLocaleProvider, time)
        }
    }
}
