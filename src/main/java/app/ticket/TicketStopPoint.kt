/*
 * Holds a stop's name, latitude and longitude; implementing Serializable lets instances go through
 * Java serialization.
 */
package app.ticket

import java.io.Serializable

@Suppress("unused")
data class TicketStopPoint(
    val name: String,
    val latitude: Double,
    val longitude: Double
) : Serializable
