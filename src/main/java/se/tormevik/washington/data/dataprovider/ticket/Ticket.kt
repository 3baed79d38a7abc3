/*
 * Ticket holds its products keyed by price id, along with issue and validity times, plain and
 * campaign offer id lists, and zone names. Zone view models are matched to products through their
 * priceId, either for a direct lookup or to build a TicketProposal2 that also carries the zone
 * names. Campaign ticket types are found by searching every product's ticket types for each
 * campaign offer id.
 */
package se.tormevik.washington.data.dataprovider.ticket

import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.data.model.purchase.TicketProposal2
import se.tormevik.washington.view.model.TicketOffers
import se.tormevik.washington.view.model.TicketProposals
import se.tormevik.washington.view.model.TicketTypeViewModel
import se.tormevik.washington.view.model.TicketZoneViewModel
import java.util.Date

/**
 * A class that represents a ticket, a collection of ticket offers.
 *
 * @property validUntilTime Timestamp that represent when this ticket is valid to
 * @property offerIds List with different offerId:s
 */
class Ticket(val issuedTimeString: String,
             val issuedTime: Date,
             val validUntilTime: Date,
             private val productMap: LinkedHashMap<CaseInsensitiveId, TicketOffers>,
             private val offerIds: List<String>, // <offerId>
             private val campaignOfferIds: List<String>,
             val zoneNames: HashMap<CaseInsensitiveId, Map<String, String>>) {

    /**
     * Function that returns if this ticket contains this offerId
     */
     fun containsOfferId(targetOfferId: String) : Boolean {
        // An empty id always gives false, even if offerIds holds an empty string.
        return targetOfferId.isNotEmpty() && offerIds.contains(targetOfferId)
    }

    fun containsCampaignOfferId(targetOfferId: String) : Boolean {
        // Unlike containsOfferId, an empty id is not rejected here.
        return campaignOfferIds.contains(targetOfferId)
    }

    fun getCampaignTicketTypes(): List<TicketTypeViewModel> {
        val campaignTicketOfferModels = mutableListOf<TicketTypeViewModel>()
        for(campaignOfferId in campaignOfferIds) {
            val ticketOffers = mutableListOf<TicketTypeViewModel>()
            // Ticket types from all products are gathered in productMap insertion order, so if two
            // products share an offer id, the earlier product's type wins.
            productMap.values.forEach { offers ->
                ticketOffers.addAll(offers.ticketTypes)
            }
            val ticketOffer = ticketOffers.firstOrNull { ticketTypeViewModel ->
                ticketTypeViewModel.offerId == campaignOfferId
            }

            // Campaign ids with no matching type are skipped, and a repeated campaign id adds the
            // same type twice.
            if(ticketOffer != null) {
                campaignTicketOfferModels.add(ticketOffer)
            }
        }

        return campaignTicketOfferModels
    }

    fun createPurchase(ticketZoneViewModel: TicketZoneViewModel, ticketProposals: TicketProposals?) : TicketProposal2 {

        // If no product has the zone's priceId, the proposal gets null offers.
        return TicketProposal2(
            ticketZoneViewModel,
            ticketProposals,
            productMap[ticketZoneViewModel.priceId],

            zoneNames)
    }

    fun getProduct(id: CaseInsensitiveId?): TicketOffers? {
        return productMap[id]
    }

    fun getProductForZone(ticketZoneViewModel: TicketZoneViewModel): TicketOffers? {
        return productMap[ticketZoneViewModel.priceId]
    }

    fun getProductIds(): Set<CaseInsensitiveId> {
        // This returns the map's live key view in insertion order, not a copy.
        return productMap.keys
    }
}
