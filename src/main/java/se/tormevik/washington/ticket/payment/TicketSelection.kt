/*
 * Holds one ticket purchase choice: the offer, round-trip flag, zones, stops, travel and border
 * points, travelers per ticket type, transport mode and label. The price calculation, manual flag,
 * shopping cart, city zones and note go to AbstractPaymentOption. The class is marked Serializable
 * for Java serialization.
 */
package se.tormevik.washington.ticket.payment

import java.io.Serializable
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.ticket.ticketconfigurator.TicketOffer
import se.tormevik.washington.utils.ZoneUtils
import se.tormevik.washington.view.model.JourneyStop
import se.tormevik.washington.view.model.ShoppingCartViewModel
import se.tormevik.washington.view.model.TicketType
import se.tormevik.washington.view.model.TicketZoneViewModel
import se.tormevik.washington.view.model.TravelPointViewModel

/**
 * cityZones is copied into a new mutable list for the superclass, so changes made through that
 * list do not reach the caller's list; travelers maps each ticket type to a count.
 */
class TicketSelection(
    val ticketConfigurator: TicketOffer?,
    val roundTrip: Boolean,
    val zoneNames: Map<String, String>,
    val priceModelId: CaseInsensitiveId,
    cityZones: List<String>,
    val stopsText: String,
    shoppingCart: ShoppingCartViewModel,
    val origin: TicketZoneViewModel?,
    val travelPoints: List<TravelPointViewModel>,
    val borderPoints: List<JourneyStop>,
    val travelers: Map<TicketType, Int>,
    val transportMode: ZoneUtils.TransportMode,
    priceCalculation: PriceCalculation,
    manual: Boolean,
    val label: String?,
    note: String?,
) : AbstractPaymentOption(priceCalculation, manual, shoppingCart, cityZones.toMutableList(), note),
    Serializable {

}
