/*
 * Serializable proposal pairing required price details with optional travel area ids, a cuttable
 * circle and properties, all of which default to null.
 */
package se.tormevik.washington.data.model.purchase

import java.io.Serializable
import se.tormevik.washington.data.model.CuttableCircle

data class TicketProposal(val priceDetails: PriceDetails,
                          val travelAreaIds: List<String>? = null,
                          val circle: CuttableCircle? = null,
                          val properties: Properties? = null) : Serializable
