/*
 * Bundles a ticket offer with the one price chosen from its price model. It also carries an
 * optional group discount, price-model type and info texts, plus a directionality flag.
 */
package se.tormevik.washington.data.dataprovider.ticket

import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel
import java.io.Serializable

data class OfferInfo(
    val offer: TicketOffersDataModel.Offer,
    val priceForSpecificPriceIdInOffer: TicketOffersDataModel.Offer.PriceModel.Price,
    val groupDiscount: TicketOffersDataModel.GroupDiscount?,
    val priceModelType: CaseInsensitiveId?,
    val infoText: Map<String, String>?,
    val hasDirectionality: Boolean
) : Serializable
