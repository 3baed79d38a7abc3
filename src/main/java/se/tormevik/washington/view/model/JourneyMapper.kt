/*
 * Converts a subscription's stored travel link into the route-link data model, copying origin and
 * destination stops and line details field by field.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.data.model.LineDataModel
import se.tormevik.washington.data.model.PointDataModel
import se.tormevik.washington.data.model.RouteLinkDataModel

/**
 * Builds a leg with no id and isTrackable set to true; missing server times become empty strings
 * rather than null.
 */
fun SubscriptionViewModel.TravelLink.toTripModel(): RouteLinkDataModel {
    // The run number fills both the number and runNo fields of the line, and lineNo and runNo
    // become strings. lineNumber goes into lineNoString unchanged, and the unnamed arguments are
    // set to null or false.
    val leg = RouteLinkDataModel(
        id = null,
        from = PointDataModel(
            name = this.originStopName,
            time = this.serverDepartureTime ?: "",
            null,
            null,
            null,
            null,
            false,
            id = this.originStopId
        ),
        to = PointDataModel(
            name = this.toStopName,
            time = this.serverArrivalTime ?: "",
            null,
            null,
            null,
            null,
            false,
            id = this.toStopId
        ),
        line = LineDataModel(
            name = this.name,
            type = this.type,
            lineNo = this.lineNo.toString(),
            lineNoString = this.lineNumber,
            number = this.runNo.toString(),
            null,
            null,
            null,
            null,
            runNo = this.runNo.toString(),
            false
        ),
        isTrackable = true
    )
    return leg
}
