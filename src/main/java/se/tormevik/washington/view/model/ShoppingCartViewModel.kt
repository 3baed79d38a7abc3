/*
 * Holds a shopping cart's price calculation, the chosen articles with their counts, and optional
 * zone, stop, offer and manifest data. It is Serializable so it can be passed as one value. Every
 * field after the first four has a default, so callers may leave those out.
 */
package se.tormevik.washington.view.model

import java.io.Serializable
import java.math.BigDecimal
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.model.BoBManifestResponse

data class ShoppingCartViewModel(
    val priceCalculation: PriceCalculation,
    val offersIssued: String,
    val travelerArticles: Map<TicketOfferTravelerTypeViewModel, Int>,
    val addonArticles: Map<TicketAddonViewModel, Int>,
    val zone: TicketZoneViewModel? = null,
    val stops: List<TravelPointViewModel>? = null,
    val borderPoints: List<JourneyStop>? = null,
    val offerId: String? = null,
    val isManuallyCreated: Boolean = true,
    val numberOfTickets: BigDecimal? = null,
    val boBManifest: BoBManifestResponse? = null,
    val isAddonPurchase: Boolean = false
) : Serializable {
    /**
     * Adds up the counts for all traveler types, for example {adult: 2, child: 1} gives 3, and an
     * empty map gives 0.
     */
    fun getTotalTravelerArticles(): Int =
        travelerArticles.values.sum()
}
