/*
 * Immutable data for one journey-details card: the from and to places, times with and without
 * deviations, flags for passed, cancelled and omitted times, durations, occupancy and disruptions,
 * plus routeLink, whose occupancy text getRouteLinkText returns when requested.
 */
package se.tormevik.washington.view.model

import android.content.res.Resources
import java.util.Date

data class JourneyDetailsDefaultCard(

    @JvmField val from: String,
    val fromPosition: String? = null,
    val fromDescription: String,
    @JvmField val lineColor: Int? = null,
    val departureTimeWithDeviations: Date,
    val departureTimeWithoutDeviations: Date,


    @JvmField val to: String,
    @JvmField val toPosition: String? = null,
    @JvmField val arrivalTimeWithDeviations: Date,
    val arrivalTimeWithoutDeviations: Date,
    val summary: String? = null,

    val fromPositionColor: Int? = null,
    val toPositionColor: Int? = null,

    val fromIconResId: Int = 0,
    val toIconResId: Int = 0,
    @JvmField val isCancelled: Boolean = false,
    val disruptions: List<DisruptionInfo>? = null,
    val showPreviousTime: Boolean = false,
    val routeLink: RouteLinkViewModel,
    val isDepartureTimeOmitted: Boolean = false,
    val isArrivalTimeOmitted: Boolean = false,
    val durationMinutes: Int = 0,
    val durationHours: Int = 0,
    val occupancyViewModel: OccupancyViewModel? = null,
    val occupancyNotSupported: Boolean = false,

    val isDeparturePassed: Boolean,
    val isArrivalPassed: Boolean

) : MessageViewedState {
    /**
     * Returns routeLink.describeOccupancy for the given resources when showRouteLink is true, and
     * null otherwise, so callers must handle null.
     */
    fun getRouteLinkText(showRouteLink: Boolean, resources: Resources): String? {
        return if (showRouteLink)
            routeLink.describeOccupancy(resources)
        else null
    }
}
