/*
 * Serializable description of one product property: its values, whether it is mandatory, and its
 * surcharge fares.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class BoBManifestProductProperty(
    val name: String?,
    val group: String?,
    val values: List<ProductValue?>?,
    val mandatory: Boolean,
    val description: String?,
    val surcharge: Fare,
    val surcharges: List<Fare?>?
) : Serializable
