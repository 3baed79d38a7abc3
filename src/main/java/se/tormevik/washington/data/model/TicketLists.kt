/*
 * Builds one offer view model per grouped trip in a BoB products response. Each model takes its
 * title, description and validity from the first product of the first trip and product set.
 * Separately, a grouped trip can be narrowed to the products whose travellers include a category
 * code, and then to their fares.
 */
package se.tormevik.washington.data.model

import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.ticketconfigurator.GroupOfferViewModel
import se.tormevik.washington.utils.TicketMessages
import se.tormevik.washington.view.model.DurationViewModel

/**
 * Returns null when groupedTrips is null. A missing first product gives a blank name and the
 * generic one-ticket type text.
 */
fun BoBProductsResponse.toTicketConfigs() : List<GroupOfferViewModel>? = groupedTrips?.map { groupedTrip ->
    val duration = DurationViewModel.fromString(groupedTrip.trips.firstOrNull()?.participantProductSets?.firstOrNull()?.products?.firstOrNull()?.validityPeriod)
    // The name keeps only the text before the first caret, so "Day^A" becomes "Day". The
    // description falls back to the generic text for excluded group ids.
    GroupOfferViewModel(
        offerId = groupedTrip.groupId,
        name = groupedTrip.trips.firstOrNull()?.participantProductSets?.firstOrNull()?.products?.firstOrNull()?.title?.substringBefore("^") ?: "",
        description = groupedTrip.trips.firstOrNull()?.participantProductSets?.firstOrNull()?.products?.firstOrNull()?.description?.takeIf { groupedTrip.groupId !in excludedDescriptions } ?: TicketMessages.ticketTypeText(
            AppContainer.localizedContext, duration, 1
        ),
        null,
        duration = duration,
        ticketsPerPurchase = 1,
        groupedTrips = groupedTrip,
    )
}

/**
 * Fares are appended in product order, and duplicates across products are kept.
 */
fun GroupedTrips.flattenItems(code: String?): List<Fare> {
    val ticketProducts = filterByCode(code)
    val flattenedResult = mutableListOf<Fare>()

    ticketProducts.forEach { ticketProduct ->
        ticketProduct.fares.forEach { flattenedResult.add(it) }
    }

    return flattenedResult
}

/**
 * A product is kept if any traveller's cat equals code. A null code therefore matches only null
 * categories, and no match gives an empty list.
 */
fun GroupedTrips.filterByCode(code: String?): List<Product> {
    return this.trips.flatMap { trip ->
        trip.participantProductSets.flatMap { item ->
            item.products.filter { product ->
                product.travellersPerCategory.any { traveler ->
                    traveler.cat == code
                }
            }
        }
    }
}

// Group ids for which the product's own description is replaced by the generic ticket type text
private val excludedDescriptions = listOf("single")
