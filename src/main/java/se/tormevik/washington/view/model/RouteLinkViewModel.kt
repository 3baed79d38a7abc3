package se.tormevik.washington.view.model

import android.content.res.Resources
import java.io.Serializable
import java.util.Objects
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.data.model.RouteLinkDataModel
import se.tormevik.washington.data.model.TravelMode

data class RouteLinkViewModel(
    val id: String,
    val from: JourneyPoint,
    val to: JourneyPoint,
    val line: LineViewModel,
    val disruptions: List<DisruptionInfo>?,
    val isCancelled: Boolean,
    val isTrackable: Boolean,
    val hasVehiclePositionSupport: Boolean,
    val dataModel: RouteLinkDataModel,
    var occupancyViewModel: OccupancyViewModel? = null
) : Serializable {

    /**
     * The path is kept out of the constructor, so equals, hashCode and toString all ignore it.
     */
    var path: RouteShape.RoutePath? = null

    fun isPrimaryLine() = line.isChange

    fun isSecondaryLine() = line.isChangeWalk

    fun isLineTrackable() = line.isWalk

    fun isParatransit() = line.type == TravelMode.Paratransit

    fun isOccupancyUnknown() =
        isForecastMissing() || occupancyViewModel?.isOccupancyNotSupportedValue == true

    /**
     * True only when occupancy is unknown on a running, non-walking link.
     */
    fun isRouteActive() =
        isOccupancyUnknown() && !isCancelled && line.type != TravelMode.Walk

    // No line info counts as missing forecast support
    private fun isForecastMissing() =
        dataModel.lineInfo?.isOccupancySupportValue?.not() ?: true

    // Equality only considers the stops and the line
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RouteLinkViewModel

        // id, disruptions, cancellation and occupancy are ignored, so two links over the same
        // stops and line are equal.
        if (from != other.from) return false
        if (to != other.to) return false
        if (line != other.line) return false

        return true
    }

    /**
     * Uses the same three fields as equals, which keeps hashing consistent with equality.
     */
    override fun hashCode() = Objects.hash(from, to, line)

    override fun toString(): String {
        return "RouteLinkViewModel(id=$id, from=$from, to=$to, line=$line, disruptions=$disruptions, isCancelled=$isCancelled, isTrackable=$isTrackable, hasVehiclePositionSupport=$hasVehiclePositionSupport, dataModel=$dataModel, occupancyViewModel=$occupancyViewModel)"
    }

    /**
     * Returns null for cancelled or walking links, and when a known occupancy has no view model.
     */
    fun describeOccupancy(resources: Resources) =
        when {
            isCancelled || line.type == TravelMode.Walk ->
                null

            // A missing view model means no forecast exists for this traffic type; a present one
            // means fetching it failed.
            isOccupancyUnknown() ->
                if (occupancyViewModel == null) {
                    resources.getString(
                        R.string.content_description_forecast_missing_for_traffic_type,
                        line.name
                    )
                } else {
                    resources.getString(R.string.content_description_forecast_could_not_be_fetched)
                }

            else -> occupancyViewModel?.let {
                // The percentage may be null here, and it is still passed to the format string.
                resources.getString(
                    R.string.content_description_occupancy_with_percent,
                    occupancyViewModel?.percentageFilledValue
                )
            }
        }
}
