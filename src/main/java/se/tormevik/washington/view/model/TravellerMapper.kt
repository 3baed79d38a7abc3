/*
 * Turns a TicketViewModel's travelers into CountedTypeModel rows for display. Rows of the default
 * traveler type are collected separately and appended after all the others, and only non-default
 * rows are marked discountable.
 */
package se.tormevik.washington.view.model

import kotlin.jvm.JvmStatic

import se.tormevik.washington.data.model.purchase.TravelerType

object TravellerMapper {
    @JvmStatic
    fun TicketViewModel.toTravellerItems(): List<CountedTypeModel> {
        val defaultListItems = mutableListOf<CountedTypeModel>()
        val listItems = mutableListOf<CountedTypeModel>()
        // map is used only for its side effects, and its returned list is discarded.
        travelers?.map {
            // The type is compared after conversion through TravelerType.fromValue, so only values
            // that map to the default type land in the trailing group.
            if(TravelerType.fromValue(it.travellerType) == TravelerType.getDefault()) {
                defaultListItems.add(
                    CountedTypeModel(
                        type = it.travellerType,
                        names = it.travellerTypeName,
                        count = it.count,
                        iconResId = TravelerType.getTravelerIcon(it.travellerType),
                        isDiscountable = false
                    )
                )
            } else {
                listItems.add(
                    CountedTypeModel(
                        type = it.travellerType,
                        names = it.travellerTypeName,
                        count = it.count,
                        iconResId = TravelerType.getTravelerIcon(it.travellerType),
                        isDiscountable = true
                    )
                )
            }
        }
        //Add default travelers last.
        listItems.addAll(defaultListItems)
        return listItems
    }
}
