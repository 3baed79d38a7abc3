/*
 * Request body listing the payment channel ids for finishing a bundle purchase.
 */
package se.tormevik.washington.view.model

data class FinaliseBundlePurchaseRequest(
    val paymentChannels: List<BundlePaymentChannelIds>
)
