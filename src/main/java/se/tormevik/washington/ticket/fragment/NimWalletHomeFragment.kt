/*
 * Supplies the wallet's active-ticket tab to WalletTicketsFragment: the ACTIVE state, the
 * directions to the unused and used lists, and the directions to the configurator. Selecting a
 * ticket navigates to the ticket screen. The toolbar title is set after the base view is built,
 * and the view model is told once the base class has rendered a ticket list.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavDirections
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.ticket.TicketCallbacks
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.view.model.PurchasedTicketModel
import se.tormevik.washington.view.model.TicketViewModel

/**
 * The wallet tab of the Nim app (nimWalletHomeFragment): the active tickets, with the buy row
 * leading to the unused and used ticket lists; a tap opens the ticket ([WalletHomeDirections]).
 */
class NimWalletHomeFragment : WalletTicketsFragment(), TicketCallbacks {

    /**
     * Used both as this screen's id and as the parent passed to navigation and to the
     * configurator.
     */
    override val fragmentId: Int = R.id.nimWalletHomeFragment

    override fun getTicketViewState(): TicketStatus = TicketStatus.ACTIVE

    override val unusedTicketsDirections: NavDirections get() = WalletHomeDirections.toNimUnusedTicketsWallet()
    override val usedTicketsDirections: NavDirections get() = WalletHomeDirections.toNimUsedTicketsWallet()
    /**
     * campaignId and historyData may be null and are passed through unchanged.
     */
    override fun configuratorDirections(campaignId: String?, historyData: PurchasedTicketModel?): NavDirections =
        WalletHomeDirections.toTicketConfigurator().setParent(fragmentId).setCampaignId(campaignId).setHistoryData(historyData)

    override fun onTicketSelected(ticketViewModel: TicketViewModel) {
        navigateToDestination(fragmentId, WalletHomeDirections.toTicket(ticketViewModel.id))
    }

    override fun onTicketChanged(ticketViewModel: TicketViewModel) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The base view may be null, so the toolbar lookup uses safe calls.
        view?.findViewById<Toolbar>(R.id.toolbar)?.setTitle(R.string.navigation_tickets)
        return view
    }

    override fun renderTickets(allTicketViewModels: List<TicketViewModel>, hasPendingTickets: Boolean) {
        // The base class renders first, so onTicketsRendered is called after the list is in place.
        super.renderTickets(allTicketViewModels, hasPendingTickets)
        walletViewModel.onTicketsRendered()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the message is shown each time the tab becomes visible.
        showFragmentMessage(R.string.screen_wallet)
    }
}
