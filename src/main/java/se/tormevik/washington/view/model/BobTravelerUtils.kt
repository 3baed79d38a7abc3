/*
 * Turns grouped trip data into traveler-type counts for the view layer, and narrows ticket-type
 * maps to traveler keys. buildTravelerCounts walks every trip's participant product sets and
 * products, turns each travellers-per-category entry into a BoBTravelerTypeViewModel, and pairs it
 * with a quantity looked up by category code.
 */
package se.tormevik.washington.view.model

import se.tormevik.utilities.intOrZero
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.data.model.GroupedTrips
import se.tormevik.washington.data.model.filterByCode
import se.tormevik.washington.data.model.flattenItems
import se.tormevik.washington.data.model.sumPositiveAmounts

/**
 * Keeps the entries keyed by a [BoBTravelerTypeViewModel]. Non-traveler entries are
 * excluded; every returned entry is therefore guaranteed to be keyed by a [BoBTravelerTypeViewModel].
 *
 * Example:
 * ```kotlin
 * val counts: Map<TicketType, Int> = mapOf(adult to 2, child to 1, addonSeat to 1)
 * val withDetails: Map<BoBTravelerTypeViewModel, Int> = counts.filterByTravelerType()
 * ```
 */
fun <T> Map<TicketType, T>.filterByTravelerType(): Map<BoBTravelerTypeViewModel, T> =
    filterKeys { it is BoBTravelerTypeViewModel }
        .mapKeys { (ticketType, _) ->
            ticketType as BoBTravelerTypeViewModel
        }

/**
 * Because toMap is used, if two entries build equal view-model keys, the later one's count
 * replaces the earlier one.
 */
fun GroupedTrips.buildTravelerCounts(
    quantities: Map<String, Int>?
): Map<BoBTravelerTypeViewModel, Int> =
    trips
        .flatMap { it.participantProductSets }
        .flatMap { participantProductSet ->
            participantProductSet.products.flatMap { product ->
                product.travellersPerCategory.mapIndexed { orderIndex, travellersPerCategory ->
                    val productCategory = filterByCode(travellersPerCategory.cat).firstOrNull()
                    // Keeps the title text after the last "^", or the whole title if it has no
                    // "^"; it is empty when no category or title is found.
                    val customText = productCategory?.title?.substringAfterLast("^") ?: ""

                    val ageFrom = travellersPerCategory.ageFrom
                    val ageTo = travellersPerCategory.ageTo
                    val categoryValue = travellersPerCategory.cat
                    val productCategoryCode = travellersPerCategory.cat

                    // The count range is fixed at 0 to Int.MAX_VALUE. The price is the sum of
                    // positive amounts for the category code. orderIndex restarts at 0 for each
                    // product.
                    val travellerType = BoBTravelerTypeViewModel(
                        customText,
                        "",
                        ageFrom,
                        ageTo,
                        0,
                        Int.MAX_VALUE,
                        productCategoryCode,
                        CaseInsensitiveId(categoryValue),
                        flattenItems(travellersPerCategory.cat)
                            .sumPositiveAmounts().toDouble(),
                        orderIndex
                    )

                    // The quantity key must equal the category code exactly, so matching is
                    // case-sensitive. A null map or a missing key passes null to intOrZero.
                    travellerType to (quantities?.entries?.firstOrNull {
                        it.key == travellersPerCategory.cat
                    }?.value).intOrZero()
                }
            }
        }.toMap()
