/*
 * Bundles the purchase manifest, chosen payment channels and the bundle's TicketHolder into one
 * immutable request value.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.data.model.purchase.TicketHolder

data class InitiateBundlePurchaseRequest(
    val manifest: BundlePurchaseRequestManifest,
    val paymentChannels: List<BundlePaymentChannelDataModel>,
    val bundleHolder: TicketHolder
)
