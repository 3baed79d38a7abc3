/*
 * Immutable, serializable ticket pattern with left and right colours, an integer direction and a
 * from/to time window kept as strings, each exposed as a plain Java field.
 */
package se.tormevik.washington.data.model.purchase

import java.io.Serializable

data class TicketPatternDataModel(@JvmField val leftColor: String,
                                  @JvmField val rightColor: String,
                                  @JvmField val direction: Int,
                                  @JvmField val fromDateTime: String,
                                  @JvmField val toDateTime: String) : Serializable
