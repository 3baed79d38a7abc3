/*
 * Surcharge data with integer amount, VAT amount and VAT percent, plus currency and label.
 */
package se.tormevik.washington.data.model

data class SurchargeX(
    val amount: Int,
    val currency: String,
    val label: String,
    val vatAmount: Int,
    val vatPercent: Int
)
