/*
 * Describes one traveler category with age bounds, count limits, a price reference and unit price,
 * and turns a chosen count into a traveler article.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.language.toLanguageMap

data class BoBTravelerTypeViewModel(
	override val name: String, override val description: String,
	override val ageFrom: Int?, override val ageTo: Int?,
	override val minCount: Int, override val maxCount: Int,
	override val id: String, val priceId: CaseInsensitiveId?, val priceForOne: Double,
	override val sortOrder: Int,
) : TicketType(name, description, ageFrom, ageTo, minCount, maxCount, id, sortOrder) {
	override fun createTicket(count: Int): PurchasedTicketModel.TravelerArticle {
		// Passes id as both of the article's first two arguments and wraps the single name into a
		// language map.
		return PurchasedTicketModel.TravelerArticle(id, id, name.toLanguageMap(), count)
	}
}
