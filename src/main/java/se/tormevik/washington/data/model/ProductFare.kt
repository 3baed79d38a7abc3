package se.tormevik.washington.data.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * Class that represents a ticket price.
 * @property amount The ticket price.
 * @property currency The currency.
 * @property vatAmount The VAT amount.
 * @property vatPercent The percent VAT amount.
 */
data class ProductFare(
    val amount: BigDecimal,
    val currency: String,
    val vatAmount: BigDecimal,
    val vatPercent: BigDecimal
): Serializable {

    /**
     * Replaces the generated data class string, so logs show the prefix ManifestProductFare rather
     * than ProductFare; all four fields are still printed.
     */
    override fun toString(): String =
        "ManifestProductFare(amount=$amount, currency=$currency, vatAmount=$vatAmount, vatPercent=$vatPercent)"
}
