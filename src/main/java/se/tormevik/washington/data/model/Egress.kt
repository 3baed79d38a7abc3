/*
 * Serializable record with an optional coordinate, an integer pid, and an optional extended
 * validity period.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class Egress(
    val coordinate: Coordinate?,
    val pid: Int,
    val extendedValidityPeriod: String?
) : Serializable
