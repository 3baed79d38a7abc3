/*
 * Presents one traveller type from a ticket offer as a TicketType for purchase, keeping the offer
 * and the traveller type it came from so that a created ticket can refer back to them.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.data.dataprovider.ticket.OfferInfo
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel

/**
 * The id and sortOrder given to TicketType come from originatingTravelerType and not from
 * constructor arguments.
 */
data class TicketOfferTravelerTypeViewModel(
    override val name: String,
    override val description: String,
    override val ageFrom: Int?,
    override val ageTo: Int?,
    val originatingOffer: OfferInfo,
    val originatingTravelerType: TicketOffersDataModel.TravellerType,
    override val minCount: Int,
    override val maxCount: Int,
    val priceId: CaseInsensitiveId?
) : TicketType(
    name = name,
    description = description,
    ageFrom = ageFrom,
    ageTo = ageTo,
    minCount = minCount,
    maxCount = maxCount,
    id = originatingTravelerType.id,
    sortOrder = originatingTravelerType.sortOrderValue
) {
    /**
     * Builds the article from the source traveller type's id, type and name, together with the
     * chosen count.
     */
    override fun createTicket(count: Int): PurchasedTicketModel.TravelerArticle =
        PurchasedTicketModel.TravelerArticle(
            originatingTravelerType.id,
            originatingTravelerType.travellerType,
            originatingTravelerType.name,
            count
        )
}
