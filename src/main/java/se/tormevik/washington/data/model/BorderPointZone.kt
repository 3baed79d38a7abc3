/*
 * Serializable pair of non-null country and county codes, used by BorderPointDataModel.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class BorderPointZone(
    val countryCode: String,
    val countyCode: String
): Serializable
