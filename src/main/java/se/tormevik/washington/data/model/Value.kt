/*
 * Pairs a string value and description with its surcharges; not Serializable.
 */
package se.tormevik.washington.data.model

data class Value(
    val description: String,
    val surcharges: List<SurchargeX>,
    val value: String
)
