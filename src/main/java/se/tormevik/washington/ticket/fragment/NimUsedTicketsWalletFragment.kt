/*
 * Lists the wallet's used tickets and always requests a full sync. Tickets offer no menu. Clicking
 * a ticket opens it, and buying again opens the ticket configurator prefilled from that ticket's
 * purchase history, with this screen's destination id as its parent.
 */
package se.tormevik.washington.ticket.fragment

import se.ostgotatrafiken.washington.R
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.toPurchasedTicketModel
import se.tormevik.washington.view.model.TicketViewModel

class NimUsedTicketsWalletFragment: AbstractTicketListFragment() {

    private val navigationId = R.id.nimUsedTicketsWalletFragment

    override val ticketFilter = TicketStatus.USED
    private val titleRes = R.string.wallet_used_tickets_title
    override val screenRes: Int
        get() = R.string.screen_wallet_used
    override val logTag: String = NimUsedTicketsWalletFragment::class.java.simpleName

    /**
     * Returning true here, unlike the unused list, asks the base class for a full sync.
     */
    override fun isFullSync() = true

    override fun onTicketMenuRequested(ticketViewModel: TicketViewModel) {
        // Used tickets offer no menu actions
    }

    override fun buyAgain(ticket: TicketViewModel) {
        // The configurator gets this screen as its parent and receives a purchased-ticket model
        // built from the chosen ticket.
        navigateToDestination(
            destinationId = ticketType,
            navDirections = NimUsedTicketsWalletFragmentDirections.actionToTicketConfiguratorFragment()
                .setParent(ticketType)
                .setHistoryData(ticket.toPurchasedTicketModel(requireContext())),
        )
    }

    override fun getTitleResId() = titleRes

    /**
     * This fragment's destination id, used both as the navigation target and as the configurator's
     * parent.
     */
    override val ticketType get() = navigationId

    override fun onTicketClicked(ticketViewModel: TicketViewModel) {
        navigateSafely(
            NimUsedTicketsWalletFragmentDirections.actionToTicket(
                ticketViewModel.id,
            ),
        )
    }
}
