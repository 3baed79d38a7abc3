/*
 * Lists tickets in the USED state by reusing the shared wallet list screen and overriding only the
 * ticket state, sync mode, navigation and toolbar setup. Selecting a ticket opens its ticket
 * screen through generated directions keyed by the ticket id, and ticket changes are ignored.
 * After the base view is inflated, the toolbar gets its title and navigation. Once the view
 * exists, each refresh event from the wallet view model turns on the swipe-refresh spinner.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.ticket.TicketCallbacks
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.view.model.TicketViewModel

class UsedTicketsWalletFragment : WalletTicketsFragment(), TicketCallbacks {

    override val fragmentId: Int = R.id.usedTicketsWalletFragment

    override fun getTicketViewState(): TicketStatus = TicketStatus.USED

    override fun useFullSync(): Boolean = true

    override fun onTicketSelected(ticketViewModel: TicketViewModel) {
        this@UsedTicketsWalletFragment.navigateToDestination(
            destinationId = fragmentId,
            navDirections = UsedTicketsWalletFragmentDirections.ticketDirections(ticketViewModel.id)
        )
    }

    override fun onTicketChanged(ticketViewModel: TicketViewModel) {
        // Used tickets do not react to ticket changes.
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // When the base class returns no view, toolbar setup is skipped and null is returned.
        view?.run {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            toolbar.setTitle(R.string.wallet_used_tickets_title)
            setupToolbarNavigation(toolbar, false)
            configureAppBarBehavior()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        showFragmentMessage(R.string.screen_wallet_used)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed.
        // Binding is reached null-safely.
        walletViewModel.refreshEvent.observe(viewLifecycleOwner) {
            binding?.ticketListSwipeRefresh?.isRefreshing = true
        }
    }
}
