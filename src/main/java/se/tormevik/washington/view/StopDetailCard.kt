/*
 * Holds the display state of one stop: its name, times, duration and status flags. isCancelled is
 * the only mutable field, and changing it also changes equals and hashCode.
 */
package se.tormevik.washington.view

import androidx.compose.runtime.internal.StabilityInferred
import java.util.Date

@StabilityInferred(parameters = 0)
data class StopDetailCard(
    val stopName: String?,
    val time: Date?,
    val canceledDepartureTime: Date?,
    val isPassed: Boolean,
    val isDelayed: Boolean,
    val shouldShowDepartureTime: Boolean,
    val isWithinJourney: Boolean,
    val isStartPoint: Boolean,
    val isEndPoint: Boolean,
    val duration: String?,
    var isCancelled: Boolean,
    val isTimeOmitted: Boolean
) {
    /**
     * True when either endpoint flag is set.
     */
    val isTerminalStop: Boolean get() = isStartPoint || isEndPoint
}
