/*
 * Shows the wallet's unused tickets and runs the flow for activating one of them. A ticket change
 * opens a confirm dialog. Its fragment result carries the ticket id back to a listener, which
 * looks the ticket up and starts activation on a background dispatcher. The activation state shows
 * a progress dialog, and a successful result dismisses it and reloads the tickets. Two local
 * variables, shared by the ticket-list and result observers, hold the latest list and the latest
 * result. Once the reloaded list shows the activated ticket as active, the fragment navigates to
 * it on the wallet home screen.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.net.RequestStatus
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.data.dataprovider.Resource
import se.tormevik.washington.dialog.ProgressDialogData
import se.tormevik.washington.dialog.ProgressDialogFragment
import se.tormevik.washington.dialog.showProgressDialog
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.navigateWhenAvailable
import se.tormevik.washington.fragment.runOnFragmentDestination
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.ConnectTicketsViewModel
import se.tormevik.washington.ticket.TicketCallbacks
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.getState
import se.tormevik.washington.utils.TicketMessages
import se.tormevik.washington.view.model.TicketViewModel

class UnusedTicketsWalletFragment : WalletTicketsFragment(), TicketCallbacks {

    private val navigationId = R.id.unusedTicketsWalletFragment
    private val ticketState: TicketStatus = TicketStatus.UNUSED

    /**
     * The same destination id is used below so the progress dialog only shows while this fragment
     * is the current destination.
     */
    override val fragmentId: Int get() = navigationId
    override fun getTicketViewState() = ticketState

    override fun onTicketSelected(ticketViewModel: TicketViewModel) {
        // Selecting a ticket opens its detail screen by ticket id.
        val action = UnusedTicketsWalletFragmentDirections.ticketDirections(ticketViewModel.id)
        this.navigateSafely(action)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // These are fresh for each view creation and are captured by the observer lambdas, so
        // whichever of the two values arrives last can complete the pair.
        var loadedTickets: List<TicketViewModel>? = null
        var activationResult: Resource<TicketViewModel>? = null

        // Navigates only when both a ticket list and an activation result have been received;
        // otherwise it waits for the missing one.
        fun forwardLoadedTickets() {
            val tickets = loadedTickets
            if (tickets != null) {
                val result = activationResult
                if (result != null) {
                    navigateAfterActivation(tickets, result)
                }
            }
        }

        // Every emission of the ticket list, including each one after a reload, re-checks whether
        // the activated ticket can now be shown.
        walletViewModel.tickets.observe(this.viewLifecycleOwner) { tickets ->
            loadedTickets = tickets
            forwardLoadedTickets()
        }
        // One tag ties the progress, error and dismiss calls to the same dialog.
        val dialogTag = "activationProgressDialog"
        ticketListViewModel.ticketResult.observe(this.viewLifecycleOwner) { result ->
            if (result.status == RequestStatus.SUCCESS) {
                val ticketViewModel = result.data
                if (ticketViewModel != null) {
                    ProgressDialogFragment.dismiss(requireActivity(), dialogTag)
                    reloadTickets(ticketViewModel)
                    // Stored so the next ticket-list emission can pair it with the reloaded
                    // tickets.
                    activationResult = result
                    walletViewModel.setLoading(false)
                    // Navigation waits for the reloaded ticket list.
                    navigateAfterActivation(null, result)
                }
            } else {
                ProgressDialogFragment.show(
                    requireActivity(),
                    dialogTag,
                    ProgressDialogData(
                        errorViewModel = result.uiState
                    )
                )
            }
        }

        ticketListViewModel.activationState.observe(this.viewLifecycleOwner) { activating ->
            if (activating) {
                this.runOnFragmentDestination(navigationId) {
                    this.showProgressDialog(
                        dialogTag,
                        message = getString(R.string.wallet_activating_ticket_progress_text),
                    )
                }
            }
        }

        val fromActivateRequestKey = "ACTIVATE_TICKET_FROM_WALLET"
        // The key matches the request key passed to the confirm dialog in onTicketChanged, and the
        // listener is bound to this fragment's lifecycle.
        activity?.supportFragmentManager?.setFragmentResultListener(fromActivateRequestKey, this) { requestKey, bundle ->
            // Activate the ticket when the activation dialog was confirmed.
            if (bundle.getBoolean(fromActivateRequestKey, false)) {
                bundle.getString("TICKET_ID_TO_ACTIVATE", null)?.let { ticketId ->
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                        ticketListViewModel.currentTicket = TicketManager.getInstance().getTicketViewModels().firstOrNull { it.id == ticketId }
                        ticketListViewModel.activateTicket()
                    }
                }
            }
        }

        // The toolbar is configured only when the base class returned a view.
        view?.let {
            val toolbar = it.findViewById<Toolbar>(R.id.toolbar)
            toolbar.setTitle(R.string.wallet_unused_tickets_title)
            this.setupToolbarNavigation(toolbar, false)
            configureAppBarBehavior()
        }

        return view
    }

    // region Navigation

    private fun navigateAfterActivation(loadedTickets: List<TicketViewModel>?, activationResult: Resource<TicketViewModel>?) {
        // Requires both a loaded list and a successful activation; otherwise nothing happens.
        if (loadedTickets != null && activationResult != null && activationResult.status == RequestStatus.SUCCESS) {
            // A result without a ticket id skips navigation.
            val activatedTicketId = activationResult.data?.id ?: ""
            if (activatedTicketId.isNotEmpty()) {
                val activatedTicket = loadedTickets.first { it.id == activatedTicketId }
                val activatedTicketState = activatedTicket.getState()
                // For example, if the first reloaded list still shows the ticket as UNUSED,
                // nothing happens; a later emission showing it ACTIVE triggers the navigation.
                if (activatedTicketState == TicketStatus.ACTIVE) {
                    // The wasActivated flag tells the ticket screen that it was reached through
                    // activation.
                    val action = WalletHomeFragmentDirections.ticketAction(activatedTicketId).setWasActivated(true)
                    navigateWhenAvailable(R.id.walletHomeFragment, action)
                }
            }
        }
    }

    // endregion

    private fun reloadTickets(@Suppress("UNUSED_PARAMETER") ticketViewModel: TicketViewModel) {
        // The parameter is ignored; the reload is driven entirely by the list view model.
        ticketListViewModel.reopenTicket()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so the screen message is shown again each time the fragment returns
        // to the foreground.
        this.showFragmentMessage(R.string.screen_wallet_unused)
    }

    override fun onTicketChanged(ticketViewModel: TicketViewModel) {
        // Ask the user to confirm activating the ticket.
        val title = getString(R.string.wallet_activate_ticket_dialog_title)

        // The confirmation text is built from the ticket's duration.
        val body = TicketMessages.purchaseConfirmText(AppContainer.localizedContext, ticketViewModel.duration, false)

        // The request key and the ticket-id bundle must match the keys read by the result listener
        // in onCreateView, or activation never starts.
        this.navigateSafely(
            GlobalNavDirections.actionToConfirmDialog(
                title,
                body,
                getString(R.string.wallet_activate),
                R.string.dialog_abort,
                "ACTIVATE_TICKET_FROM_WALLET",
                Bundle().apply {
                    putString("TICKET_ID_TO_ACTIVATE", ticketViewModel.id)
                },
                0,
            )
        )
    }
}
