/*
 * Serializable record of from/to zones and coordinates; callers must pass fromZone and toZone,
 * while stopIndex defaults to 0.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class BorderPointDataModel(
    val fromPriceZone: Int? = null,
    val toPriceZone: Int? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    val fromZone: BorderPointZone?,
    val toZone: BorderPointZone?,
    val stopIndex: Int? = 0
): Serializable
