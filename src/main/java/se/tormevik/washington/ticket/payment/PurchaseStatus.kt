/*
 * Defines the closed set of states a purchase can report, from idle through completion,
 * cancellation, logout and error. Because the sealed class is Serializable, PurchaseViewModel can
 * keep the current value in its SavedStateHandle, and observers can branch exhaustively over the
 * cases.
 */
package se.tormevik.washington.ticket.payment

import java.io.Serializable
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.TicketViewModel

sealed class PurchaseStatus : Serializable {
    object Idle : PurchaseStatus()

    data class PurchaseInitiated(val showProgressDialog: Boolean) : PurchaseStatus()

    object Finished : PurchaseStatus()

    object Pending : PurchaseStatus()

    object Prepared : PurchaseStatus()

    object Cancelled : PurchaseStatus()

    object Dismissed : PurchaseStatus()

    object LoggedOut : PurchaseStatus()

    data class PurchaseComplete(val ticket: TicketViewModel?, val isGiven: Boolean) : PurchaseStatus()

    data class UnknownPurchaseStatus(val showUnknownPurchaseStatusDialog: Boolean) : PurchaseStatus()

    data class Error(val error: ErrorViewModel?) : PurchaseStatus()
}
