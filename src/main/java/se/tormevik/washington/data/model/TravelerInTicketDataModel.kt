/*
 * A serializable traveller entry of a ticket, holding its type, names by key, optional sort order
 * and a count that defaults to zero.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class TravelerInTicketDataModel(@JvmField val travellerType: String,
                                     val travellerTypeName : Map<String, String> = mapOf(),
                                     val sortOrder : String? = null,
                                     @JvmField val count: Int = 0): Serializable
