package se.tormevik.washington.data.dataprovider.ticket

import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.data.model.purchase.TicketOffers2
import java.io.Serializable

/**
 * Serializable rather than Parcelable, so every property type, including the offer and price
 * models, must also be Serializable or serialization fails at runtime.
 */
data class OfferInfo(
    val offer: TicketOffers2.Offer,
    val priceForSpecificPriceIdInOffer: TicketOffers2.Offer.PriceModel.Price,
    val groupDiscount: TicketOffers2.GroupDiscount?,
    val priceModelType: CaseInsensitiveId?,
    val infoText: Map<String, String>?,
    val hasDirectionality: Boolean
) : Serializable
