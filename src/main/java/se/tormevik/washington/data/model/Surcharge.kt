/*
 * Serializable surcharge whose amounts and VAT values are Double, unlike Fare.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class Surcharge(
    val amount: Double,
    val currency: String,
    val label: String,
    val vatAmount: Double,
    val vatPercent: Double
) : Serializable
