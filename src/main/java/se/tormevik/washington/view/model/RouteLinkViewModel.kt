/*
 * Wraps one route link's stops, line, disruptions and source data model for the view, and derives
 * state flags and an occupancy content description from them. The helpers build on each other:
 * missing forecast support feeds occupancy-unknown, which feeds both route-active and the
 * description's branches. Equality and hashing use only the stops and line.
 */
package se.tormevik.washington.view.model

import android.content.res.Resources
import java.io.Serializable
import java.util.Objects
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.data.model.RouteLinkDataModel
import se.tormevik.washington.data.model.TravelMode

data class RouteLinkViewModel(
    val id: String,
    val fromValue: JourneyPoint,
    val toValue: JourneyPoint,
    val lineValue: LineViewModel,
    val disruptions: List<DisruptionInfo>?,
    val isCancelled: Boolean,
    val isTrackable: Boolean,
    val hasVehiclePositionSupport: Boolean,
    val dataModel: RouteLinkDataModel,
    var occupancyViewModel: OccupancyViewModel? = null
) : Serializable {

    /**
     * Declared outside the constructor, so copy() does not carry it and equals, hashCode and
     * toString ignore it.
     */
    var routePath: RouteShape.RoutePath? = null

    fun isPrimaryLine() = lineValue.isChange

    fun isSecondaryLine() = lineValue.isChangeWalk

    fun isLineTrackable() = lineValue.isWalk

    fun isParatransit() = lineValue.type == TravelMode.Paratransit

    /**
     * A null occupancy model alone does not make this true; it needs missing forecast support or a
     * model flagged as not supported.
     */
    fun isOccupancyUnknown() =
        isForecastMissing() || occupancyViewModel?.occupancyNotSupported == true

    fun isRouteActive() =
        isOccupancyUnknown() && !isCancelled && lineValue.type != TravelMode.Walk

    // No line info counts as missing forecast support
    private fun isForecastMissing() =
        dataModel.line?.occupancySupport?.not() ?: true

    // Equality only considers the stops and the line
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RouteLinkViewModel

        if (fromValue != other.fromValue) return false
        if (toValue != other.toValue) return false
        if (lineValue != other.lineValue) return false

        return true
    }

    /**
     * Hashes exactly the three fields equals compares, so equal instances share a hash.
     */
    override fun hashCode() = Objects.hash(fromValue, toValue, lineValue)

    override fun toString(): String {
        return "RouteLinkViewModel(id=$id, from=$fromValue, to=$toValue, line=$lineValue, disruptions=$disruptions, isCancelled=$isCancelled, isTrackable=$isTrackable, hasVehiclePositionSupport=$hasVehiclePositionSupport, dataModel=$dataModel, occupancyViewModel=$occupancyViewModel)"
    }

    fun describeOccupancy(resources: Resources) =
        when {
            isCancelled || lineValue.type == TravelMode.Walk ->
                null

            // A null model here means the line has no forecast support; a present model means it
            // reported no support.
            isOccupancyUnknown() ->
                if (occupancyViewModel == null) {
                    resources.getString(
                        R.string.content_description_forecast_missing_for_traffic_type,
                        lineValue.name
                    )
                } else {
                    resources.getString(R.string.content_description_forecast_could_not_be_fetched)
                }

            else -> occupancyViewModel?.let {
                resources.getString(
                    R.string.content_description_occupancy_with_percent,
                    occupancyViewModel?.percentageFilledValue
                )
            }
        }
}
