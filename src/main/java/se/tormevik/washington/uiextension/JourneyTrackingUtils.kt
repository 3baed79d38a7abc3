/*
 * Defines journey-tracking key strings and a helper that reduces a Date to its hour, minute and
 * second.
 */
package se.tormevik.washington.uiextension

import java.util.Calendar
import java.util.Date

/* Constants */
const val TRACKING_JOURNEY = "TRACKING_JOURNEY"
const val SUBSCRIPTION = "SUBSCRIPTION"
private const val ACCEPT_JOURNEY_TRACKING_DISCLAIMER = "ACCEPT_JOURNEY_TRACKING_DISCLAIMER"

private fun createTimeOfDay(date: Date): Time {

    val now = Calendar.getInstance()
    now.time = date

    // HOUR_OF_DAY runs 0–23 in the default time zone, so 3:05:09 PM becomes Time(15, 5, 9).
    return Time(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND))
}
