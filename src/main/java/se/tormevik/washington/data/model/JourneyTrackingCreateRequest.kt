/*
 * Gson-serialised request body holding one subscription object with optional route links, a trip
 * flag and optional weekday names; each route link describes one leg by line, run number, times
 * and from and to stops.
 */
package se.tormevik.washington.data.model

import com.google.gson.annotations.SerializedName

data class JourneyTrackingCreateRequest(
    private val deviationSubscriptionCreateObject: SubscriptionCreateObject
) {
    data class SubscriptionCreateObject(
        private val deviationSubscriptionRouteLinksCreateObject: List<RouteLinkCreateObject>? = null,
        private val trip: Boolean = false,
        private val weekDays: List<String>? = null
    )

    data class RouteLinkCreateObject(
        private val lineNumber: String,
        private val runNo: Int,
        private val departureTime: String,
        private val arrivalTime: String,
        @SerializedName("fromStopId2")
        private val fromStopId: String?,
        @SerializedName("toStopId2")
        private val toStopId: String?,
        private val no: String,
        private val fromStopName: String,
        private val toStopName: String
    )
}
