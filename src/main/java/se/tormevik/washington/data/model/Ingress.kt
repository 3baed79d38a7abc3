/*
 * Serializable record of an optional Coordinate, an Int pid and an optional extendedValidityPeriod
 * string.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class Ingress(

    val coordinate: Coordinate?,

    val pid: Int,

    val extendedValidityPeriod: String?
) : Serializable
