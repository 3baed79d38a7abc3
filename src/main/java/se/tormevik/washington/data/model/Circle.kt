/*
 * Serializable value pairing a GeoCenter center with a Double radius.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class Circle(
    val center: GeoCenter,

    val radius: Double
) : Serializable
