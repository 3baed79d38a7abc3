/*
 * Occupancy figures for one run of a line between two stops, made Serializable and matched to
 * route links by their identifying fields.
 */
package se.tormevik.washington.view.model

import java.io.Serializable
import se.tormevik.washington.data.model.RouteLinkDataModel

data class OccupancyViewModel(
    val departureTime: String,
    val lineNumber: String,
    val runNumber: String,
    val fromStop: String,
    val toStop: String,
    val percentageFilledValue: Int,
    val occupancyNotSupported: Boolean
) : Serializable {

    /**
     * Matches only when departure time, line number, run number and both stop ids are all equal,
     * so a data model missing from, to or line never matches.
     */
    fun matches(routeLinkDataModel: RouteLinkDataModel): Boolean =
        routeLinkDataModel.from?.time == departureTime &&
                lineNumber == routeLinkDataModel.line?.lineNoString &&
                runNumber == routeLinkDataModel.line?.runNo &&
                toStop == routeLinkDataModel.to?.id &&
                fromStop == routeLinkDataModel.from?.id

}
