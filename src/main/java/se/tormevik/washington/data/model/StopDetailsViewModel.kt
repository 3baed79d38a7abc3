/*
 * Display data for a list of stops, each with an optional arrival and an optional departure time,
 * plus a refresh interval in seconds.
 */
package se.tormevik.washington.data.model

import java.util.Date

data class StopDetailsViewModel(
    val stops: List<Stop>,
    val refreshRateSeconds: Int
) {
    data class Stop(
        val name: String,
        val arrival: StopTimeViewModel?,
        val departure: StopTimeViewModel?
    )

    /**
     * realTime is fixed at construction: 10:00 with deviation 3 gives 10:03, and deviation 0
     * leaves it unchanged.
     */
    data class StopTimeViewModel(
        val time: Date,
        val deviation: Int = 0,
        val passed: Boolean = false,
        val canceled: Boolean = false,
        val timePoint: Boolean = false,
        val timeOmitted: Boolean = false
    ) {
        // Scheduled time shifted by the deviation in minutes
        val realTime: Date = Date(time.time + deviation * 60000L)
    }
}
