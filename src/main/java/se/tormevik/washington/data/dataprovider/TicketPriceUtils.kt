/*
 * Helpers for price calculation: they total traveller counts and collapse PriceItem lists into one
 * item per VAT rate, or per VAT rate and discountable flag, through a shared groupAndSum.
 */
package se.tormevik.washington.data.dataprovider

import se.tormevik.washington.view.model.TicketOfferTravelerTypeViewModel
import java.math.BigDecimal

object TicketPriceUtils
{

	fun countTickets(
		ticketPassengers: Map<TicketOfferTravelerTypeViewModel, Int>
	): Int = sumTicketCount(ticketPassengers)

	// Group by vat AND discount
	fun mergeByDiscountFlag(
		priceList: MutableList<PriceItem>
	): List<PriceItem> = groupByDiscountFlag(priceList)

	// Group by VAT only
	fun mergeByPrice(
		priceList: MutableList<PriceItem>
	): List<PriceItem> = groupByPrice(priceList)

	private fun sumTicketCount(ticketPassengers : Map<TicketOfferTravelerTypeViewModel, Int>) : Int =
		ticketPassengers.values.sum()

	// Generic grouping with lambda
	private fun <T> groupAndSum(
		priceList: MutableList<PriceItem>,
		groupBy: (PriceItem) -> T
	): List<PriceItem> {
		// Groups keep first-appearance order; each result copies its group's first item and
		// replaces only the price with the group total, so flags such as excludeFromDiscountSum
		// come from that first item. An empty list yields an empty result.
		return priceList.groupBy(groupBy)
			.entries
			.map { (_, items) ->
				val baseItem = items.first()
				val newPrice = items.fold(BigDecimal.valueOf(0)) {
					sum, item -> sum + item.priceIncludingVat
				}

				baseItem.copy(priceIncludingVat = newPrice)
			}
	}

	private fun groupByDiscountFlag(priceList: MutableList<PriceItem>): List<PriceItem> = groupAndSum(priceList) {
		it.vatPercentage to it.discountable
	}
	private fun groupByPrice(priceList: MutableList<PriceItem>): List<PriceItem> = groupAndSum(priceList) {
		it.vatPercentage
	}


}
