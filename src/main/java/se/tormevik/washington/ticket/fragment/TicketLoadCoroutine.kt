/*
 * Looks a ticket up through TicketManager, then on the main thread fills a
 * TicketActionDialogFragment with its title, description and actions and passes it to
 * showActionDialog. Each action is added only when its ticket predicate holds, and an unknown id
 * shows nothing.
 */
package se.tormevik.washington.ticket.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.hasMatchingProduct
import se.tormevik.washington.ticket.isOwnPurchase
import se.tormevik.washington.ticket.isPastActivationDate
import se.tormevik.washington.ticket.isRegularTicket
import se.tormevik.washington.ticket.isSharedDefault

/**
 * Loads ticket actions based on the ticket ID and shows them in an action dialog.
 * Determines available actions: lend, return ticket, buy add-on, send receipt, and buy again.
 */
internal suspend fun TicketFragment.loadTicketActions(ticketId: String) {
    // The lookup runs on the caller's dispatcher, and only the UI work below switches to Main.
    val ticket = TicketManager.getInstance().getTicket(ticketId)
    ticket?.let { t ->

        withContext(Dispatchers.Main) {
            val context = requireContext()
            val ticketDescription = t.getDescription(context)

            val bottomSheet = TicketActionDialogFragment()
            bottomSheet.setTicketId(t.id)
            bottomSheet.setTitleAndDescription(t.ticketTypeText.orEmpty(), ticketDescription)

            // Each pair holds an action view id and a label string resource, and the dialog gets
            // them in the order they are added.
            val actions = mutableListOf<Pair<Int, Int>>()

            if (t.hasMatchingProduct()) {
                actions.add(Pair(R.id.action_lend_ticket, R.string.lend_ticket_action_lend))
            }
            if (t.isPastActivationDate(true)) {
                actions.add(Pair(R.id.action_return_ticket, R.string.ticket_return_ticket_button))
            }
            if (t.isSharedDefault) {
                actions.add(Pair(R.id.action_buy_addon, R.string.ticket_buy_addon))
            }
            if (t.isOwnPurchase()) {
                actions.add(Pair(R.id.action_send_receipt, R.string.ticket_send_receipt))
            }
            if (t.isRegularTicket()) {
                actions.add(Pair(R.id.action_buy_again, R.string.ticket_buy_again))
            }
            // The checks do not depend on each other, so a ticket can get several actions or none,
            // and an empty list is still set.
            bottomSheet.setActions(actions)
            showActionDialog(bottomSheet)
        }
    }
}
