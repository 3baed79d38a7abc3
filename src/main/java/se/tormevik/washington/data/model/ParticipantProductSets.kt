/*
 * Pairs a numeric pid with its product list; Serializable so it can sit inside BoBTrip.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class ParticipantProductSets(
    val pid: Int,
    val products: List<Product>
) : Serializable
