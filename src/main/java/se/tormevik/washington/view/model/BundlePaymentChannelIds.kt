/*
 * Data holder pairing an id with an optional payment order id and payment instrument.
 */
package se.tormevik.washington.view.model

data class BundlePaymentChannelIds(
    val id: String,
    val paymentOrderId: String?,
    val paymentInstrument: String?
)
