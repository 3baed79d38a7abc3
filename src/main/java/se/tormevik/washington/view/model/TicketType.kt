/*
 * Serializable description of a ticket type with optional age bounds, count limits and sort order;
 * subclasses create the traveler article for a given count.
 */
package se.tormevik.washington.view.model

import java.io.Serializable

abstract class TicketType(
        open val name: String,
        open val description: String,
        open val ageFrom: Int?,
        open val ageTo: Int?,
        open val minCount: Int,
        open val maxCount: Int,
        open val id: String,
        open val sortOrder: Int) : Serializable {

    abstract fun createTicket(travelerCount: Int): PurchasedTicketModel.TravelerArticle
}
