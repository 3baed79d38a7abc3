/*
 * Extension functions on Fragment run a ticket-connecting flow. A dialog result under
 * "CONNECT_TICKETS" shows a toast, opens a progress dialog and asks ConnectTicketsViewModel to
 * bind tickets. The success and failure helpers dismiss that dialog by the shared tag
 * "connectTicketsDialog", clear the view model's connecting flag and then open a confirm dialog
 * once the given destination is active. The sync-failure helper acts only while connecting is
 * true, and puts an error into the same tagged dialog.
 */
package se.tormevik.washington.ticket.fragment

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.net.ErrorMessageDataModel
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.dialog.ProgressDialogData
import se.tormevik.washington.dialog.ProgressDialogFragment
import se.tormevik.washington.dialog.listenForDialogResult
import se.tormevik.washington.dialog.showProgressDialog
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.runOnFragmentDestination
import se.tormevik.washington.fragment.showToast
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.ConnectTicketsViewModel
import se.tormevik.washington.view.model.ErrorViewModel

/**
 * Shows the progress dialog before bindTickets starts, so any result that arrives can dismiss it.
 * It is shown again once the destination is active.
 */
private fun Fragment.showBindingFlow(
    walletLifecycleViewModel: ConnectTicketsViewModel,
    @IdRes destinationId: Int
) {
    // The tag "connectTicketsDialog" must match the one in the dismiss and sync-failure calls, or
    // the dialog would stay on screen after a result.
    ProgressDialogFragment.show(
        requireActivity(),
        "connectTicketsDialog",
        ProgressDialogData(getString(R.string.account_bind_tickets))
    )

    runOnFragmentDestination(
        destinationId
    ) {

        showProgressDialog(
            "connectTicketsDialog",
            title = getString(R.string.account_bind_tickets),
            message = null
        )
    }

    walletLifecycleViewModel.bindTickets()
}

internal fun Fragment.showConnectFailure(
    walletLifecycleViewModel: ConnectTicketsViewModel,
    @IdRes destinationId: Int,
    errorViewModel: ErrorViewModel,
    cancelable: Boolean = false
) {
    // The dialog is dismissed and connecting is cleared before navigating, so a later
    // showSyncFailure call finds connecting false and leaves this finished attempt alone.
    ProgressDialogFragment.dismiss(requireActivity(), "connectTicketsDialog")
    walletLifecycleViewModel.connecting = false
    runOnFragmentDestination(
        destinationId
    ) {
        // The first error message supplies the body and title, and cancelable defaults to false so
        // the dialog stays up until the user dismisses it.
        navigateSafely(
            GlobalNavDirections.actionToConfirmDialog(
                errorViewModel.firstMessageDetails,
                errorViewModel.firstMessageTitle,
                AppContainer.localizedContext.getString(R.string.label_ok),
                0,
                "connect tickets failed",
                null,
                0
            ).setCancelable(cancelable)
        )
    }
}

internal fun Fragment.showConnectSuccess(
    walletLifecycleViewModel: ConnectTicketsViewModel,
    @IdRes destinationId: Int,
    finished: Boolean,
) {
    ProgressDialogFragment.dismiss(requireActivity(), "connectTicketsDialog")
    walletLifecycleViewModel.connecting = false
    runOnFragmentDestination(
        destinationId
    ) {
        navigateSafely(
            GlobalNavDirections.actionToConfirmDialog(
                null,
                getString(R.string.wallet_tickets_connected),
                getString(R.string.label_ok),
                0,
                if (finished) {
                    "connect tickets finished"
                } else {
                    null
                },
                null,
                0
            )
        )
    }
}

internal fun Fragment.showSyncFailure(
    walletLifecycleViewModel: ConnectTicketsViewModel) {

    // The flag is cleared at once, so a second call before the next binding shows nothing.
    if(walletLifecycleViewModel.connecting) {

        walletLifecycleViewModel.connecting = false

        // Show the sync failure as an error in the progress dialog
        val errorViewModel = ErrorViewModel(
            recoverable = true,
            displayHint = ErrorViewModel.DisplayHint.NO_DISPLAY_HINT,
            messages = listOf(
                ErrorMessageDataModel(
                    titleText = getString(R.string.ticket_sync_failed_dialog_header),
                    bodyText = getString(R.string.ticket_sync_failed_dialog_message)
                )
            )
        )

        // The error is shown through the same tag as the progress dialog, so it appears in that
        // dialog rather than in a separate confirm dialog.
        ProgressDialogFragment.show(
            requireActivity(),
            "connectTicketsDialog",
            ProgressDialogData(errorViewModel)
        )
    }
}

internal fun WashingtonBaseFragment.listenForConnectResult(
    walletLifecycleViewModel: ConnectTicketsViewModel,
    @IdRes destinationId: Int
) {
    // Each result under "CONNECT_TICKETS" shows a toast and then starts the binding flow, so two
    // results start two bindings.
    listenForDialogResult(
        "CONNECT_TICKETS",
        this
    ) {

        showToast(
            R.string.category_my_account,
            R.string.action_bind_tickets,
            R.string.label_accept
        )

        showBindingFlow(
            walletLifecycleViewModel,
            destinationId
        )
    }
}
