/*
 * Holds a ticket's validity as either a relative ISO 8601 duration or an absolute from/to date
 * pair, plus optional time-of-day bounds, min/max durations, price type and time zone. fromString
 * builds a relative CET model from a bare duration string. fromDataModel splits the
 * TimeRestriction's iso text on "/" to choose the absolute or relative form. isCrossCounty is
 * declared in the body, so it is left out of equals, hashCode and copy. It must be set before
 * getEffectiveDuration is called, because it changes that method's result.
 */
package se.tormevik.washington.view.model

import android.content.Context
import java.io.Serializable
import java.text.ParseException
import java.util.Date
import java.util.concurrent.TimeUnit
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.DateUtils
import se.tormevik.washington.data.model.purchase.TicketPriceType
import se.tormevik.washington.data.model.purchase.TimeRestriction
import se.tormevik.washington.data.model.purchase.TimeZoneType

data class DurationViewModel(
        val duration: Iso8601TimeInterval?,
        val validFromDate: Date?,
        val validToDate: Date?,
        val validFromTime: String?,
        val validToTime: String?,
        val minDuration: Iso8601TimeInterval?,
        val maxDuration: Iso8601TimeInterval?,
        val durationType: TicketPriceType?,
        val timeZone: TimeZoneType?
) : Serializable {

    companion object {

        /** Extension added to relative durations of cross-county tickets. */
        private const val EXTENDED_DURATION_CROSS_COUNTY = 144

        @JvmStatic
        fun fromString(data: String?): DurationViewModel {
            // A null input is rejected with a ParseException at offset 0, the same as a null data
            // model in fromDataModel.
            val iso8601TimeInterval = if (data == null) {
                throw ParseException("Data model is null", 0)
            } else {
                Iso8601TimeInterval.parse(data)
            }
            return DurationViewModel(iso8601TimeInterval, null, null, null, null, null, null, TicketPriceType.RELATIVE, TimeZoneType.CET)
        }

        @JvmStatic
        fun fromDataModel(timeRestriction: TimeRestriction?): DurationViewModel {
            var duration: Iso8601TimeInterval? = null
            var validFrom: Date? = null
            var validTo: Date? = null
            if (timeRestriction == null) throw ParseException("Data model is null", 0)
            timeRestriction.iso?.also {
                // An empty iso string leaves duration, validFrom and validTo all null.
                if (it.isNotEmpty()) {
                    val splittedDuration = it.split("/")
                    // Should check if we have Date and Duration or Two dates
                    if (splittedDuration.size > 1) {
                        // The time zone enum's name is passed as the zone identifier for parsing.
                        validFrom = DateUtils.parseDate(splittedDuration[0], timeRestriction.tz.name)
                        validTo = if (splittedDuration[1].startsWith("P")) {
                            // Duration based
                            validFrom?.let { date -> Iso8601TimeInterval.parse(splittedDuration[1]).addToDate(date) }
                        } else {
                            // Both are dates
                            DateUtils.parseDate(splittedDuration[1], timeRestriction.tz.name)
                        }
                    } else {
                        // With no "/", the value is a plain relative duration and both dates stay
                        // null.
                        duration = Iso8601TimeInterval.parse(it)
                    }
                }
            }

            // Empty min or max strings count as absent rather than being parsed.
            return DurationViewModel(
                    duration, validFrom, validTo, timeRestriction.fromTime, timeRestriction.toTime,
                    timeRestriction.min?.ifEmpty { null }?.let { Iso8601TimeInterval.parse(it) },
                    timeRestriction.max?.ifEmpty { null }?.let { Iso8601TimeInterval.parse(it) },
                    timeRestriction.type, timeRestriction.tz)
        }
    }

    /**
     * Returns Max duration hours that Ticket is valid for.
     */
    fun getMaxDurationHours(): Long {
        // toHours truncates, so 5400 seconds gives 1. With no max duration the result is 0.
        return maxDuration?.let { TimeUnit.SECONDS.toHours(it.totalSeconds) } ?: 0L
    }

    /** Returns the max duration as a localized text in days. */
    fun getMaxDurationText(context: Context): String? {
        return maxDuration?.let {
            // toDays truncates, so 36 hours gives 1 day. The count selects the plural form and
            // also fills the format argument.
            val days = TimeUnit.SECONDS.toDays(it.totalSeconds).toInt()
            context.resources.getQuantityString(R.plurals.days, days, days)
        }
    }

    /** Whether the Ticket is a cross-county ticket. */
    var isCrossCounty: Boolean = false

    /**
     * Returns specified valid duration of the ticket.
     *
     * If the ticket is a cross-county ticket with relative duration, the duration is extended.
     */
    fun getEffectiveDuration(): Iso8601TimeInterval? {
        // Only relative cross-county tickets are extended, by plusMinutes(144). A PT1H duration
        // therefore becomes 204 minutes. Absolute tickets return duration unchanged.
        return if (isCrossCounty && durationType == TicketPriceType.RELATIVE) duration?.plusMinutes(EXTENDED_DURATION_CROSS_COUNTY) else duration
    }
}
