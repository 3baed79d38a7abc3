/*
 * Presents a one-off trip or a recurring subscription, built from an ordered list of travel links
 * and an optional weekday list. A non-empty weekday list marks it as a subscription. The first
 * link supplies the origin and departure, and the last link supplies the destination and arrival.
 * buildContentDescription builds an accessibility text from the stop names, formatTravelPeriod,
 * line names and localized weekdays. isUpcoming treats subscriptions as always upcoming and
 * one-off trips as upcoming until an hour after the last arrival.
 */
package se.tormevik.washington.view.model

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.VisibleForTesting
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.DateUtils
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.inbox.Taggable
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import se.tormevik.washington.inbox.localizeWeekdays

data class SubscriptionViewModel(
    val subscriptionId: Int,
    val weekDayList: List<String>?,
    val allLinks: List<TravelLink>,
    val isEnabled: Boolean = true,
) : Taggable, Serializable {
    override val tag: String = "no_tag"

    /**
     * Evaluated once at construction; a null or empty weekday list means a one-off trip.
     */
    val isSubscription = weekDayList.isNullOrEmpty().not()
    private val firstLink: TravelLink?
        get() = allLinks.firstOrNull()
    private val lastLink: TravelLink?
        get() = allLinks.lastOrNull()
    val fromStopName: String
        get() = firstLink?.originStopName ?: ""
    val formattedWeekDays: List<String>
        get() = weekDayList?.let { it.localizeWeekdays(it.size.intOrZero() > 1) } ?: emptyList()
    val toStopName: String
        get() = lastLink?.toStopName ?: ""

    fun buildContentDescription(context: Context): String {
        val sb = StringBuilder()
        for (link in allLinks)
            sb.append(link.name).append(" ")
        // Strips spaces and control characters from both ends
        val subscriptionLines = sb.toString().trim { it <= ' ' }

        // Localized with false and joined by spaces; the result is empty when weekDayList is null.
        val weekDayIndices = weekDayList
            ?.let { it.localizeWeekdays(false) }
            ?.joinToString(" ") { it }
            .orEmpty()

        // One-off trips get an empty repeat clause, so the outer string receives an empty last
        // argument.
        val weekDayItems =
            if (weekDayIndices.isEmpty()) ""
            else context.getString(
                R.string.content_description_subscription_repeat,
                weekDayIndices
            )
        return context.getString(
            R.string.content_description_subscription,
            fromStopName,
            toStopName,
            formatTravelPeriod(context),
            subscriptionLines,
            weekDayItems
        )
    }

    fun formatTravelPeriod(context: Context): String {
        // With no links there is no period at all.
        val firstLink = firstLink ?: return ""
        val start = firstLink.formattedDepartureTime
        // The period runs from the first link's departure to the last link's arrival.
        val end = lastLink?.formattedArrivalTime.orEmpty()
        var period
                = context.getString(R.string.travel_period_emdash, start, end)
        if (isSubscription.not()) {
            val date: Date = firstLink.departureTime
            var relativeDay = DateUtils.getRelativeDayName(context, date)
            // A space is added only after a non-empty day name, so a blank name leaves no leading
            // gap.
            relativeDay = if (relativeDay.isNotEmpty()) "$relativeDay " else ""
            // One-off trips become the relative day, then the "dd MMM " date, then the time
            // period.
            period = relativeDay + DateUtils.formatDate(date, "dd MMM ") + period
        }
        return period
    }

    fun isUpcoming(): Boolean {
        if (isSubscription) {
            return true
        }
        // Uses NtpTimeManager's date rather than the device clock.
        val currentDate = NtpTimeManager.getInstance().date
        val calendar = Calendar.getInstance()
        // With no links, the cutoff falls back to the device's current time.
        calendar.time = lastLink?.arrivalTime ?: Date()
        // For example, a 14:30 arrival keeps the trip upcoming until 15:30.
        calendar.add(Calendar.HOUR_OF_DAY, +1)
        return currentDate.before(calendar.time)
    }

    data class TravelLink(
        val originStopName: String = "",
        val toStopName: String = "",
        @set:VisibleForTesting
        var departureTime: Date = Date(),
        @set:VisibleForTesting
        var arrivalTime: Date = Date(),
        val name: String? = "",
        @get:ColorInt
        val color: Int = 0,
        val lineResId: Int,
        val lineNo: Int,
        val runNo: Int,
        val originStopId: String,
        val toStopId: String,
        val type: String,
        val lineNumber: String?,
        val serverDepartureTime: String?,
        val serverArrivalTime: String?
    ) : Serializable {
        /**
         * Recomputed through DateUtils.formatTime on each access, so it reflects any later change
         * to departureTime.
         */
        val formattedDepartureTime: String
            get() = DateUtils.formatTime(departureTime)
        val formattedArrivalTime: String
            get() = DateUtils.formatTime(arrivalTime)
    }
}
