/*
 * Holds a payment channel's id, VAT-inclusive amount and untyped custom data.
 */
package se.tormevik.washington.view.model

import java.math.BigDecimal

data class BundlePaymentChannelDataModel(
    val id: String,
    val amountInclVat: BigDecimal,
    val customData: Any,
)
