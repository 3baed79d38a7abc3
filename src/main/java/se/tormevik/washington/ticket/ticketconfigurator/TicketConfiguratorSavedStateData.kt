package se.tormevik.washington.ticket.ticketconfigurator

import java.io.Serializable

import se.tormevik.washington.utils.ZoneUtils.DirectionType
import se.tormevik.washington.utils.ZoneUtils.TransportMode
import se.tormevik.washington.view.model.JourneyStop
import se.tormevik.washington.view.model.PurchasedTicketModel
import se.tormevik.washington.view.model.TicketProposals
import se.tormevik.washington.view.model.TravelPointViewModel

/**
* Fields required to reconstitute the ticket configurator from a SavedState bundle.
*/
data class TicketConfiguratorSavedStateData (
		val selectedTravelPoints: List<TravelPointViewModel>,
		val borderPoints: List<JourneyStop>,
		val manuallyCreated: Boolean,
		val selectedDirection: DirectionType,
		val selectedTransportMode: TransportMode,
		val selectedTicketTypeOfferId: String?,
		val travelerData:List<PurchasedTicketModel.TravelerArticle>?,
		val areaId:String?,
		val zoneTypeId:String?,
		val priceModelId:String?,
		val selectedTicketProposal: TicketProposals?): Serializable
