/*
 * Turns a route passing's time string into a readable countdown measured from the NTP-synced
 * current time, shifted by the passing's deviation minutes.
 */
package se.tormevik.washington.data.model

import java.util.concurrent.TimeUnit
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.DateUtils
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.injection.AppContainer

fun RoutePassing.formatDepartureTime(): String? {
    val date = time?.let { DateUtils.parseDate(it) }
    // The result is null when time is missing or parseDate yields no date.
    return if (date == null) {
        null
    } else {
        val millisFromGivenTime = date.time - NtpTimeManager.getInstance().now().time
        // Deviation is in minutes and is added as millis, e.g. 300000 ms to departure with
        // deviation 2 gives 420000 ms.
        val withDeviation = millisFromGivenTime + TimeUnit.MINUTES.toMillis(deviation.intOrZero().toLong())
        DateUtils.formatDurationMillis(AppContainer.applicationContext, withDeviation)
    }
}
