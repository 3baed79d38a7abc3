/*
 * Serializable fare whose amount, VAT amount and VAT percent are exact BigDecimal values.
 */
package se.tormevik.washington.data.model

import java.io.Serializable
import java.math.BigDecimal

data class Fare(
    val amount: BigDecimal,
    val currency: String,
    val label: String?,
    val vatAmount: BigDecimal,
    val vatPercent: BigDecimal
) : Serializable
