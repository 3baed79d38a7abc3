package se.tormevik.washington.view.model

import se.tormevik.washington.data.model.LineDataModel
import se.tormevik.washington.data.model.PointDataModel
import se.tormevik.washington.data.model.RouteLinkDataModel

/**
 * Builds a leg with no id and isWalking set to true; missing server times become empty strings
 * rather than null.
 */
fun SubscriptionViewModel.TravelLink.toTripModel(): RouteLinkDataModel {
    val leg = RouteLinkDataModel(
        id = null,
        departure = PointDataModel(
            title = this.originStopName,
            time = this.serverDepartureTime ?: "",
            null,
            null,
            null,
            null,
            false,
            stopNumber = this.originStopId
        ),
        arrival = PointDataModel(
            title = this.toStopName,
            time = this.serverArrivalTime ?: "",
            null,
            null,
            null,
            null,
            false,
            stopNumber = this.toStopId
        ),
        line = LineDataModel(
            type = this.name,
            transportType = this.type,
            lineNumber = this.lineNo.toString(),
            towards = this.lineNumber,
            transportVariantId = this.runNo.toString(),
            null,
            null,
            null,
            null,
            lineNo = this.runNo.toString(),
            false
        ),
        isWalking = true
    )
    return leg
}
