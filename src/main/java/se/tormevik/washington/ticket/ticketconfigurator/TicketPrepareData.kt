/*
 * Groups three ids into a Serializable value with data-class equality.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import java.io.Serializable

data class TicketPrepareData (
		val priceModelId : String,
		val priceId : String,
		val areaId : String
) : Serializable
