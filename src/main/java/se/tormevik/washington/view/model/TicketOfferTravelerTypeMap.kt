/*
 * Keeps only entries whose key is a TicketOfferTravelerTypeViewModel, returning them in a new map
 * typed by that key.
 */
package se.tormevik.washington.view.model

fun <T> Map<TicketType, T>.filterTravelerTypeKeys(): Map<TicketOfferTravelerTypeViewModel, T> {
    val myFilterKeys: MutableMap<TicketOfferTravelerTypeViewModel, T> = mutableMapOf()
    this.filter { it.key is TicketOfferTravelerTypeViewModel }.forEach { myFilterKeys[it.key as TicketOfferTravelerTypeViewModel] = it.value }
    return myFilterKeys
}
