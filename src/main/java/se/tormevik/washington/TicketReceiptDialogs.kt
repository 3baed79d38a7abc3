/*
 * Drives the flow for emailing ticket receipts from a fragment. requestReceipt reads the stored
 * email and either sends at once or opens a confirm dialog tagged CONFIRM_SEND_RECEIPT_TAG or
 * CONFIRM_REGISTER_EMAIL_TAG. The dialog's result bundle carries the ticket IDs and, for sending,
 * the email. observeReceiptConfirmations must be registered on the fragment to act on those
 * results, either by navigating to email registration or by calling showReceiptRequest.
 * sendReceiptResult lets an activity post the same send result directly. showReceiptRequest then
 * follows the request through loading, success and error, showing progress and outcome dialogs.
 */
package se.tormevik.washington

import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import se.ostgotatrafiken.washington.R
import se.tormevik.washington.activity.base.TicketActivityViewModel
import se.tormevik.washington.dialog.ProgressDialogData
import se.tormevik.washington.dialog.ProgressDialogFragment
import se.tormevik.washington.dialog.listenForDialogResult
import se.tormevik.washington.dialog.showDialog
import se.tormevik.washington.dialog.showDialogWithActionRes
import se.tormevik.washington.dialog.showProgressDialog
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.runOnFragmentDestination
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.numberregistration.RegisterReason

private const val EMAIL_KEY = "EMAIL"
private const val RECEIPT_DIALOG_TAG = "RECEIPT_REQUEST_DIALOG"
private const val CONFIRM_SEND_RECEIPT_TAG = "CONFIRM_SEND_RECEIPT"
private const val CONFIRM_REGISTER_EMAIL_TAG = "CONFIRM_REGISTER_EMAIL"
private const val TICKET_ID_LIST_KEY = "TICKET_ID_LIST"

/**
 * Null when the bundle lacks the key or holds another type under it; callers then do nothing.
 */
private fun getTicketIds(bundle: Bundle): Array<String>? {
    return bundle.getStringArray(TICKET_ID_LIST_KEY)
}

/**
 * Starts the send and observes its result on the fragment's view lifecycle, so updates stop when
 * that view is destroyed. The loading and success dialogs appear only through
 * runOnFragmentDestination with requestCode. Dismissing the progress dialog on success and showing
 * the error are not gated that way. Plural strings use the ticket count: three IDs pick the
 * quantity-3 form, and the description also receives 3 and the email.
 */
private fun showReceiptRequest(
    fragment: Fragment,
    ticketsProvider: TicketActivityViewModel,
    ticketIds: Array<String>,
    email: String,
    requestCode: Int,
    onRequestDone: (success: Boolean) -> Unit = {}
) {
    val data = ticketsProvider.sendTicketsByEmail(ticketIds.toList(), email)

    data.observe(fragment.viewLifecycleOwner)
    { data ->
        when {
            data.isLoading() -> {
                fragment.runOnFragmentDestination(requestCode) {
                    fragment.showProgressDialog(
                        id = RECEIPT_DIALOG_TAG,
                        title = AppContainer.localizedContext.resources.getQuantityString(
                            R.plurals.purchase_history_send_receipts_progress,
                            ticketIds.size
                        ),
                        message = null
                    )
                }
            }
            data.isSuccess() -> {
                ProgressDialogFragment.dismiss(fragment.requireActivity(), RECEIPT_DIALOG_TAG)
                fragment.runOnFragmentDestination(requestCode) {
                    // Let the user know everything went ok
                    val title = AppContainer.localizedContext.resources.getQuantityString(
                        R.plurals.purchase_history_sent_title,
                        ticketIds.size
                    )
                    val description =
                        AppContainer.localizedContext.resources.getQuantityString(
                            R.plurals.purchase_history_sent_description,
                            ticketIds.size,
                            ticketIds.size,
                            email
                        )
                    fragment.showDialogWithActionRes(title, description)
                }
                onRequestDone(true)
            }
            // The error text from uiState is shown in a progress dialog under the same tag, and
            // the callback receives false.
            data.isError() -> {
                // Let the user know something went plain wrong
                ProgressDialogFragment.show(
                    fragment.requireActivity(), RECEIPT_DIALOG_TAG,
                    ProgressDialogData(
                        title = data.uiState.firstMessageDetails
                    )
                )
                onRequestDone(false)
            }
        }
    }
}

/**
 * Must run once the view exists, since both listeners bind to viewLifecycleOwner. onTicketsSent
 * ignores the success flag, so it fires after an error as well as after success.
 */
fun Fragment.observeReceiptConfirmations(
    requestCode: Int,
    ticketsProviderLifecycleViewModel: TicketActivityViewModel,
    onTicketsSent: () -> Unit = {}
) {
    listenForDialogResult(
        requestKey = CONFIRM_REGISTER_EMAIL_TAG,
        lifecycleOwner = viewLifecycleOwner,
        listener = { bundle ->
            val ticketIds = getTicketIds(bundle)
            if (ticketIds != null) {
                // Runs only when the bundle still holds the ticket IDs, which are passed on to the
                // registration destination.
                val receiptRegEmail = GlobalNavDirections.actionToReceiptRegEmail(
                    requestCode,
                    RegisterReason.NO_REASON
                ).setPurchaseArray(ticketIds)
                this@observeReceiptConfirmations.navigateToDestination(
                    requestCode, receiptRegEmail
                )
            }
        }
    )
    listenForDialogResult(
        requestKey = CONFIRM_SEND_RECEIPT_TAG,
        lifecycleOwner = viewLifecycleOwner,
        listener = { bundle ->
            getTicketIds(bundle)?.let { ticketIds ->
                bundle.getString(EMAIL_KEY)?.let { email ->
                    showReceiptRequest(
                        fragment = this@observeReceiptConfirmations,
                        ticketsProvider = ticketsProviderLifecycleViewModel,
                        ticketIds = ticketIds,
                        email = email,
                        requestCode = requestCode,
                        onRequestDone = { onTicketsSent() })
                }
            }
        }
    )
}

/**
 * With an email and more than one ticket, the user confirms first and the send runs through
 * observeReceiptConfirmations, so onFinished is not called on that path. Zero or one ticket sends
 * right away and reports to onFinished. Without an email, a confirm dialog asks the user to
 * register one, and its title is singular only for exactly one ticket.
 */
fun Fragment.requestReceipt(
    ticketsProviderLifecycleViewModel: TicketActivityViewModel,
    ticketIdList: List<String>,
    requestCode: Int,
    onFinished: (success: Boolean) -> Unit = {}
) {
    val ticketIds = ticketIdList.toTypedArray()
    val email = AppContainer.appDataStorageProvider.getEmail()
    if (!email.isNullOrEmpty()) {
        if (ticketIds.size > 1) {
            // The bundle carries the email and the IDs back with the dialog result.
            navigateSafely(GlobalNavDirections.actionToConfirmDialog(
                getString(R.string.purchase_history_confirmation_multiple_title),
                getString(R.string.purchase_history_confirmation_description, email),
                resources.getQuantityString(
                    R.plurals.purchase_history_send_receipt_button,
                    ticketIds.size,
                    ticketIds.size
                ),
                R.string.cancel_button_caption,
                CONFIRM_SEND_RECEIPT_TAG,
                bundleOf().apply {
                    putString(EMAIL_KEY, email)
                    putStringArray(TICKET_ID_LIST_KEY, ticketIds)
                },
                0
            ))
        } else {
            showReceiptRequest(
                fragment = this,
                ticketsProvider = ticketsProviderLifecycleViewModel,
                ticketIds = ticketIds,
                email = email,
                requestCode = requestCode,
                onRequestDone = onFinished
            )
        }
    } else {
        val title =
            if (ticketIdList.size == 1) {
                getString(R.string.purchase_history_confirmation_title)

            } else {
                getString(R.string.purchase_history_confirmation_multiple_title)
            }
        navigateSafely(GlobalNavDirections.actionToConfirmDialog(
            title,
            getString(R.string.purchase_history_register_email),
            getString(R.string.purchase_history_register_email_button),
            R.string.cancel_button_caption,
            CONFIRM_REGISTER_EMAIL_TAG,
            bundleOf().apply { putStringArray(TICKET_ID_LIST_KEY, ticketIds) },
            0
        ))
    }
}

/**
 * Posts a result under CONFIRM_SEND_RECEIPT_TAG with the keys the send listener reads, so a
 * listener registered by observeReceiptConfirmations starts the send with these IDs and this
 * email.
 */
fun FragmentActivity.sendReceiptResult(
    email : String,
    receiptIds : Array<String>
) {
    val result = bundleOf(CONFIRM_SEND_RECEIPT_TAG to true).apply {
        putStringArray(TICKET_ID_LIST_KEY, receiptIds)
        putString(EMAIL_KEY, email)

    }
    supportFragmentManager.setFragmentResult(CONFIRM_SEND_RECEIPT_TAG, result)
}
