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
    val id: Int,
    val weekDays: List<String>?,
    val links: List<Link>,
    val isEnabled: Boolean = true,
) : Taggable, Serializable {
    override val tag: String = "no_tag"

    /**
     * Null and empty weekday lists both mark a single trip rather than a repeating subscription.
     */
    val isSubscription = weekDays.isNullOrEmpty().not()
    private val firstLink: Link?
        get() = links.firstOrNull()
    private val lastLink: Link?
        get() = links.lastOrNull()
    val fromStopName: String
        get() = firstLink?.fromStopName ?: ""
    val formattedWeekDays: List<String>
        get() = weekDays?.let { it.localizeWeekdays(it.size.intOrZero() > 1) } ?: emptyList()
    val toStopName: String
        get() = lastLink?.toStopName ?: ""

    fun buildContentDescription(context: Context): String {
        val sb = StringBuilder()
        for (link in links)
            sb.append(link.name).append(" ")
        // Strips spaces and control characters from both ends
        val subscriptionLines = sb.toString().trim { it <= ' ' }

        val weekDayIndices = weekDays
            ?.let { it.localizeWeekdays(false) }
            ?.joinToString(" ") { it }
            .orEmpty()

        // The repeat phrase is left out entirely when no weekdays are set.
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
        // Without links there is no time to show, so the period is empty.
        val firstLink = firstLink ?: return ""
        val start = firstLink.formattedDepartureTime
        val end = lastLink?.formattedArrivalTime.orEmpty()
        var period
                = context.getString(R.string.travel_period_emdash, start, end)
        // Only single trips get a date prefix, since a subscription repeats on its weekdays
        // instead, e.g. "Today 05 Mar 08:00–09:10".
        if (isSubscription.not()) {
            val date: Date = firstLink.departureDate
            var relativeDay = DateUtils.getRelativeDayName(context, date)
            relativeDay = if (relativeDay.isNotEmpty()) "$relativeDay " else ""
            period = relativeDay + DateUtils.formatDate(date, "dd MMM ") + period
        }
        return period
    }

    fun isUpcoming(): Boolean {
        // Recurring subscriptions never expire here, so they always count as upcoming.
        if (isSubscription) {
            return true
        }
        val currentDate = NtpTimeManager.getInstance().date
        val calendar = Calendar.getInstance()
        // With no links, the one-hour window counts from the current device time instead of an
        // arrival time.
        calendar.time = lastLink?.arrivalDate ?: Date()
        // A single trip stays upcoming until one hour after its last arrival, e.g. arriving 14:10
        // keeps it listed until 15:10.
        calendar.add(Calendar.HOUR_OF_DAY, +1)
        return currentDate.before(calendar.time)
    }

    data class Link(
        val fromStopName: String = "",
        val toStopName: String = "",
        @set:VisibleForTesting
        var departureDate: Date = Date(),
        @set:VisibleForTesting
        var arrivalDate: Date = Date(),
        val name: String? = "",
        @get:ColorInt
        val color: Int = 0,
        val lineResId: Int,
        val lineNo: Int,
        val runNo: Int,
        val fromStopId: String,
        val toStopId: String,
        val type: String,
        val lineNumber: String?,
        val serverDepartureTime: String?,
        val serverArrivalTime: String?
    ) : Serializable {
        val formattedDepartureTime: String
            get() = DateUtils.formatTime(departureDate)
        val formattedArrivalTime: String
            get() = DateUtils.formatTime(arrivalDate)
    }
}
