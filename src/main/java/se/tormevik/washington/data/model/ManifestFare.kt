/*
 * Holds a serializable fare: BigDecimal amount with VAT, VAT amount and percent, plus currency.
 */
package se.tormevik.washington.data.model

import java.io.Serializable
import java.math.BigDecimal

data class ManifestFare(
    val amountInclVat: BigDecimal,
    val currency: String,
    val vatAmount: BigDecimal,
    val vatPercent: BigDecimal
) : Serializable
