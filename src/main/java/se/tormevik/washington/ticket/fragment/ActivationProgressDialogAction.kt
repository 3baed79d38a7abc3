package se.tormevik.washington.ticket.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.dialog.showProgressDialog

/**
 * The navigation controller is ignored; the dialog is always shown from this ticket fragment.
 */
internal class ActivationProgressDialogAction(private val fragment: TicketFragment) : (NavController) -> Unit {

    override fun invoke(it: NavController) {
        val dialogOwner: Fragment = fragment
        // Only the tag, the message and the request key are passed; the other options keep their defaults
        dialogOwner.showProgressDialog(
            "activationProgressDialog",
            message = dialogOwner.getString(R.string.wallet_activating_ticket_progress_text)
        )
    }
}
