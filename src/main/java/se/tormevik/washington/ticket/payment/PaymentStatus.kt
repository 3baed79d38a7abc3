package se.tormevik.washington.ticket.payment

import se.tormevik.washington.ticket.PurchaseButtonController

/**
 * Translates a payment [PurchaseStatus] into an equivalent button state.
 *
 * @return the matching state, or null.
 */
fun PurchaseStatus.toPurchaseState(): PurchaseButtonController.PurchaseState? = when(this) {
    is PurchaseStatus.PurchaseInitiated -> PurchaseButtonController.PurchaseState.PURCHASE_ONGOING
    is PurchaseStatus.Finished -> PurchaseButtonController.PurchaseState.PURCHASE_ONGOING
    is PurchaseStatus.Dismissed -> PurchaseButtonController.PurchaseState.PURCHASE_ONGOING
    else -> null
}
