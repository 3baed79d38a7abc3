/*
 * Lists the wallet's unused tickets and lets the user activate one of them. Requesting a ticket's
 * menu opens a confirm dialog that carries the ticket id. The dialog's fragment result, caught by
 * the listener set up in observeViewModel, looks the ticket up and asks the shared list view model
 * to activate it. activationState then shows a progress dialog, and ticketResult either dismisses
 * it, stores the result and reloads the list, or shows the error. When the reloaded list reaches
 * displayTickets, the stored result decides whether to open the activated ticket.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.navigateWhenAvailable
import se.tormevik.washington.fragment.runOnFragmentDestination
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.getState
import se.tormevik.washington.ticket.toPurchasedTicketModel
import se.tormevik.washington.utils.TicketMessages
import se.tormevik.washington.view.model.TicketViewModel

class NimUnusedTicketsWalletFragment: AbstractTicketListFragment() {

    private val navigationId = R.id.nimUnusedTicketsWalletFragment

    override val ticketFilter = TicketStatus.UNUSED
    private val titleRes = R.string.wallet_unused_tickets_title
    override val logTag: String = NimUnusedTicketsWalletFragment::class.java.simpleName
    /**
     * Keeps the last successful ticketResult so that displayTickets, which runs after the reload,
     * can find the activated ticket; nothing clears it after use.
     */
    private var activationResult: Resource<TicketViewModel>? = null

    companion object {
        /**
         * Serves both as the fragment result request key passed to the confirm dialog and as the
         * boolean flag key read from the result bundle.
         */
        private const val ACTIVATE_TICKET_KEY = "ACTIVATE_TICKET_FROM_WALLET"
        private const val TICKET_ID_BUNDLE_KEY = "TICKET_ID_TO_ACTIVATE"
        private const val ACTIVATION_DIALOG_TAG = "activationProgressDialog"
    }

    /**
     * Navigates only when the result is SUCCESS, a list is given and the result carries a
     * non-empty id. For example, with result id "A" and a list in which A is ACTIVE, it routes to
     * ticket A with wasActivated set; if A is still unused, nothing happens.
     */
    private fun updateTicketsAfterActivation(
        tickets: List<TicketViewModel>?,
        activationResult: Resource<TicketViewModel>?,
    ) {
        val loadedTickets = if (activationResult?.status == RequestStatus.SUCCESS) tickets else null
        loadedTickets?.let {
            val activatedTicketId = activationResult?.data?.id.orEmpty()
            if (activatedTicketId.isNotEmpty()) {
                val activatedTicket = it.first { ticket -> ticket.id == activatedTicketId }
                // Only forward the user to the ticket if it is already considered "active".
                if (activatedTicket.getState() == TicketStatus.ACTIVE) {
                    navigateWhenAvailable(
                        R.id.nimWalletHomeFragment,
                        WalletHomeDirections.toTicket(activatedTicketId).setWasActivated(true),
                    )
                }
            }
        }
    }

    private fun reloadTickets(ticketViewModel: TicketViewModel) {
        // Reopens the view model's ticket before starting the load, so the refreshed list follows
        // the activation.
        ticketListViewModel.reopenTicket()
        loadTickets()
    }

    private fun observeViewModel() {
        with(ticketListViewModel) {
            // Each result either completes an activation or reports a failure through the same
            // progress dialog tag.
            ticketResult.observe(viewLifecycleOwner) { result ->
                if (result.status == RequestStatus.SUCCESS) {
                    val ticketViewModel = result.data
                    if( ticketViewModel != null ) {
                        ProgressDialogFragment.dismiss(
                            requireActivity(),
                            ACTIVATION_DIALOG_TAG,
                        )
                        reloadTickets(ticketViewModel)
                        // Stored after the reload is started, yet displayTickets reads it later
                        // when the loaded list arrives.
                        activationResult = result
                        ticketListViewModel.connecting = false
                        // With a null list, loadedTickets is null here, so any navigation waits
                        // for displayTickets.
                        updateTicketsAfterActivation(null, activationResult)
                    }
                } else {
                    // Any status other than SUCCESS reuses the activation dialog tag to show the
                    // result's uiState as an error.
                    ProgressDialogFragment.show(
                        requireActivity(),
                        ACTIVATION_DIALOG_TAG,
                        ProgressDialogData(errorViewModel = result.uiState)
                    )
                }
            }

            // The spinner is shown only while this fragment is the current navigation destination.
            activationState.observe(viewLifecycleOwner) { isActivationState ->
                if( isActivationState ) runOnFragmentDestination(R.id.nimUnusedTicketsWalletFragment) {
                    showProgressDialog(
                        ACTIVATION_DIALOG_TAG,
                        message = getString(R.string.wallet_activating_ticket_progress_text),
                    )
                }
            }

            // Registered on the activity's fragment manager with this fragment as lifecycle owner,
            // so the confirm dialog's result is delivered here under ACTIVATE_TICKET_KEY.
            activity?.supportFragmentManager?.setFragmentResultListener(
                ACTIVATE_TICKET_KEY,
                this@NimUnusedTicketsWalletFragment,
            ) { _, bundle ->
                if (bundle.getBoolean(ACTIVATE_TICKET_KEY, false)) {
                    val ticketId = bundle.getString(TICKET_ID_BUNDLE_KEY, null)
                    if (ticketId != null) {
                        // Runs on Dispatchers.Default in the view's lifecycle scope, so the work
                        // is cancelled if the view is destroyed. If no ticket has the id,
                        // currentTicket becomes null before activateTicket is called.
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                            ticketListViewModel.currentTicket = TicketManager.getInstance().getTicketViewModels().firstOrNull { it.id == ticketId }
                            ticketListViewModel.activateTicket()
                        }
                    }
                }
            }
        }
    }

    override fun displayTickets(tickets: List<TicketViewModel>) {
        // Checks for a pending activation jump before the base class shows the list.
        updateTicketsAfterActivation(tickets, activationResult)
        super.displayTickets(tickets)
    }

    override fun buyAddon(ticket: TicketViewModel) {
        navigateToDestination(
            destinationId = ticketType,
            navDirections = NimUnusedTicketsWalletDirections.actionToTicketAddon(
                ticket,
                R.id.nimUnusedTicketsWalletFragment,
            ),
        )
    }

    override fun buyAgain(ticket: TicketViewModel) {
        navigateToDestination(
            destinationId = ticketType,
            navDirections = NimUnusedTicketsWalletDirections.actionToTicketConfigurator()
                .setParent(ticketType)
                .setHistoryData(ticket.toPurchasedTicketModel(requireContext())),
        )
    }

    override fun getTitleResId() = titleRes

    /**
     * This fragment's destination id, used as the target of navigateToDestination and as the
     * configurator's parent.
     */
    override val ticketType get() = navigationId

    override fun onTicketClicked(ticketViewModel: TicketViewModel) {
        navigateSafely(
            NimUnusedTicketsWalletDirections.actionToTicket(
                ticketViewModel.id,
            ),
        )
    }

    /**
     * A confirmed dialog posts its result under ACTIVATE_TICKET_KEY with the ticket id in a
     * bundle, which starts the activation flow.
     */
    override fun onTicketMenuRequested(ticketViewModel: TicketViewModel) {
        navigateSafely(
            GlobalNavDirections.actionToConfirmDialog(
                getString(R.string.wallet_activate_ticket_dialog_title),
                TicketMessages.durationActivationText(AppContainer.localizedContext, ticketViewModel.duration, false),
                getString(R.string.wallet_activate),
                R.string.dialog_abort,
                ACTIVATE_TICKET_KEY,
                Bundle().apply { putString(TICKET_ID_BUNDLE_KEY, ticketViewModel.id) },
                0,
            )
        )
    }

    override val screenRes: Int
        get() = R.string.screen_wallet_unused

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The observers are attached after super has built the view, because they use
        // viewLifecycleOwner.
        val v = super.onCreateView(inflater, container, savedInstanceState)

        observeViewModel()

        return v
    }
}
