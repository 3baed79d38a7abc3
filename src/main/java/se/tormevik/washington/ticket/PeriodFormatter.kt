/*
 * Converts a ticket period given in minutes into a localized plural phrase, picking minutes,
 * hours, days or weeks by fixed thresholds, and declares string keys for ticket lending.
 */
package se.tormevik.washington.ticket

import android.content.Context
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import se.ostgotatrafiken.washington.R

fun Context.formatTicketPeriod(minutes: Int): String {
    val minuteLength = minutes.toLong()
    val hours = TimeUnit.MINUTES.toHours(minuteLength).toInt()
    // Both conversions truncate, so 90 minutes gives hours = 1 and the text reads one hour.
    val days = TimeUnit.MINUTES.toDays(minuteLength).toInt()

    val text = when {
        minuteLength < TimeUnit.HOURS.toMinutes(1) -> this.resources.getQuantityString(R.plurals.minutes, minutes, minutes)
        // Hours are used up to 24 full hours, so 1440 minutes shows 24 hours, while 1500 minutes
        // falls to the days branch as 1 day.
        minuteLength < TimeUnit.HOURS.toMinutes(25) -> this.resources.getQuantityString(R.plurals.hours, hours, hours)
        minuteLength < TimeUnit.DAYS.toMinutes(7) -> this.resources.getQuantityString(R.plurals.days, days, days)
        else -> {
            // Weeks are rounded to nearest: 13000 minutes is 9 days, and 9/7 ≈ 1.29 rounds to 1
            // week.
            val weeks = (days.toDouble() / 7).roundToInt()
            this.resources.getQuantityString(R.plurals.weeks, weeks, weeks)
        }
    }
    return text
}

const val lendTicketPeriodChosenKey = "LEND_TICKET_PERIOD_CHOSEN"
private const val selectedPeriodMinutesKey = "SELECTED_PERIOD_MINUTES"
private const val confirmLoanTicketKey = "CONFIRM_LOAN_TICKET"
private const val lendingFailedKey = "LENDING_FAILED"
