package se.tormevik.washington.ticket.payment

import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.configuration.PaymentOption
import se.tormevik.washington.configuration.PaymentScreen
import se.tormevik.washington.dialog.BaseViewModel

/**
 * Routes behavioral events to and from a payment workflow.
 */
class PaymentOptionViewModel : BaseViewModel() {

    companion object {
        const val SAVE_ACTION_ID = "payment Option Naming Save"
    }

    var pendingName: String? = null
    private var extension: PaymentScreen? = null

    val statusEvents = SingleLiveEvent<PurchaseStatus>()
    val paymentOptionEvents = SingleLiveEvent<PaymentOption>()
    val completionEvents = SingleLiveEvent<Void>()

    /**
     * Dismissal needs no handling.
     */
    override fun onNegativeAction(id: String) {} //nop

    /**
     * Confirming the save dialog shows the pending name again on the attached screen; nothing
     * happens when no screen is attached.
     */
    override fun onPositiveAction(id: String) {
        if (id == SAVE_ACTION_ID) {
            pendingName?.let { name -> extension?.showError(name) }
        }
    }

    fun acknowledgeCompletion() {
        // Clears the pending completion so it is not delivered again.
        completionEvents.clear()
    }

    /**
     * Releases the attached extension and clears the pending name.
     */
    fun clearExtension() {
        extension = null
        pendingName = null
    }

    /**
     * Dispatches a status update.
     */
    fun postStatus(status: PurchaseStatus) {
        statusEvents.postValue(status)
    }

    /**
     * Posts an updated payment option.
     *
     * @param paymentOption the updated payment information.
     */
    fun postPaymentOption(paymentOption: PaymentOption) {
        paymentOptionEvents.postValue(paymentOption)
    }

    /**
     * Stores the screen and name so a later save confirmation can show them again.
     */
    fun attachExtension(extension: PaymentScreen, name: String) {
        this.extension = extension
        this.pendingName = name

        extension.showError(name)
    }
}
