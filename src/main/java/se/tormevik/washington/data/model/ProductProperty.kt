/*
 * Serializable product option with a default, a mandatory flag, surcharges and allowed values,
 * where group is the only nullable field.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class ProductProperty(
    val default: String,
    val description: String,
    val group: String?,
    val mandatory: Boolean,
    val name: String,
    val surcharge: Surcharge,
    val surcharges: List<Surcharge>,
    val type: String,
    val values: List<ProductValue>
): Serializable
