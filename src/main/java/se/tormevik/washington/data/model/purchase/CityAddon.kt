/*
 * Holds a serializable pair of mandatory and optional city lists, each null by default rather than
 * empty.
 */
package se.tormevik.washington.data.model.purchase

import java.io.Serializable

data class CityAddon(
        val mandatoryCities: List<String>? = null,
        val optionalCities: List<String>? = null
): Serializable
