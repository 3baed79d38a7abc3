/*
 * Builds a journey search proposal from route points. Each of the from, to and via places that is
 * present goes through the injected travel-point converter, and any absent point stays null in the
 * proposal.
 */
package app.converter

import se.tormevik.washington.data.model.JourneySearchProposal
import se.tormevik.washington.data.model.Place
import se.tormevik.washington.data.model.RoutePoints
import se.tormevik.washington.view.model.TravelPointViewModel

class TravelPointPairConverter(private val travelPointConverter: Converter<Place, TravelPointViewModel>) :
        Converter<RoutePoints, JourneySearchProposal> {
    override fun convert(dataModel: RoutePoints) = JourneySearchProposal(
            fromPoint = dataModel.fromPoint?.let { travelPointConverter.convert(it) },
            toPoint = dataModel.toPoint?.let { travelPointConverter.convert(it) },
            viaPoint = dataModel.viaPoint?.let { travelPointConverter.convert(it) }
    )
}
