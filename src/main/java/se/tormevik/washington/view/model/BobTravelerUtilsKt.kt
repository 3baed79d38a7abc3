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
 * Keys that compare equal across trips collapse in toMap, the last occurrence keeping its count.
 */
fun GroupedTrips.buildTravelerCounts(
    quantities: Map<String, Int>?
): Map<BoBTravelerTypeViewModel, Int> =
    trips
        .flatMap { it.participantProductSetList }
        .flatMap { participantProductSet ->
            participantProductSet.productsList.flatMap { product ->
                product.travellersPerCategory.mapIndexed { orderIndex, travellersPerCategory ->
                    val productCategory = filterByCode(travellersPerCategory.categoryValue).firstOrNull()
                    // Only the text after the last caret is used as the label; a title without a
                    // caret is used whole, and a missing category gives an empty label.
                    val customText = productCategory?.title?.substringAfterLast("^") ?: ""

                    val ageFrom = travellersPerCategory.ageFromValue
                    val ageTo = travellersPerCategory.ageToValue
                    val categoryValue = travellersPerCategory.categoryValue
                    // The category code and category value come from the same field.
                    val productCategoryCode = travellersPerCategory.categoryValue

                    // Positional arguments fix an empty second value and a count range of 0 to
                    // Int.MAX_VALUE.
                    val travellerType = BoBTravelerTypeViewModel(
                        customLabel = customText,
                        "",
                        ageFrom = ageFrom,
                        ageTo = ageTo,
                        0,
                        Int.MAX_VALUE,
                        productCategoryCode = productCategoryCode,
                        categoryValue = CaseInsensitiveId(categoryValue),
                        priceValue = flattenItems(travellersPerCategory.categoryValue)
                            .sumPositiveAmounts().toDouble(),
                        orderIndex = orderIndex
                    )

                    // A category missing from quantities, or null quantities, counts as zero.
                    travellerType to (quantities?.entries?.firstOrNull {
                        it.key == travellersPerCategory.categoryValue
                    }?.value).intOrZero()
                }
            }
        }.toMap()
