/*
 * Turns a manifest response into fares for one group offer: each total fare becomes a Fare priced
 * without VAT, and the whole list is stored under the offer's id.
 */
package se.tormevik.washington.data.dataprovider.repositories

import java.math.BigDecimal
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.Fare
import se.tormevik.washington.ticket.ticketconfigurator.GroupOfferViewModel

internal class ManifestToTicketsMapper(private val offer: GroupOfferViewModel
) : Function1<BoBManifestResponse, Map<String, List<Fare>>> {
    override fun invoke(manifestResponse: BoBManifestResponse): Map<String, List<Fare>> {
        val id = offer.offerId
        val tickets = manifestResponse.boBProductSetManifestResponse.manifest.totalFares.map {
            // The amount excludes VAT: amountInclVat 125.00 minus vatAmount 25.00 gives 100.00,
            // with BigDecimal keeping the scale.
            val amount: BigDecimal = it.amountInclVat.subtract(it.vatAmount)
            val currency = it.currency
            val vatAmount = it.vatAmount
            val vatPercent = it.vatPercent
            // The third Fare argument is always null here.
            Fare(
                amount,
                currency,
                null,
                vatAmount,
                vatPercent
            )
        }
        
        // The map always has exactly one key. An empty totalFares still gives that key, mapped to
        // an empty list.
        return mapOf(id to tickets)
    }
}
