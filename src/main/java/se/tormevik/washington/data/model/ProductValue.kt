/*
 * Serializable choice for a property, where every field, including its Fare surcharges, may be
 * null.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class ProductValue(
    val value: String?,
    val description: String?,
    val surcharges: List<Fare>?
): Serializable
