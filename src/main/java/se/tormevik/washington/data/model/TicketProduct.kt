package se.tormevik.washington.data.model

import java.io.Serializable

/**
 * A product a participant offers for a trip: its title, description, validity period, fares and
 * the traveller categories it covers.
 */
data class TicketProduct(
    val title: String?,
    val description: String?,
    val validityPeriod: String?,
    val fares: List<Fare>,
    val travellersPerCategory: List<TravellersPerCategory>
) : Serializable
