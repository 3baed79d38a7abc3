package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.net.RequestStatus
import se.tormevik.washington.activity.base.TicketActivityViewModel
import se.tormevik.washington.databinding.FragmentTicketBinding2
import se.tormevik.washington.dialog.ProgressDialogData
import se.tormevik.washington.dialog.ProgressDialogFragment
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.observeReceiptConfirmations
import se.tormevik.washington.requestReceipt
import se.tormevik.washington.ticket.ConnectTicketsViewModel
import se.tormevik.washington.ticket.TicketFlowViewModel
import se.tormevik.washington.ticket.TicketLoanViewModel
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.sync.SyncType
import se.tormevik.washington.view.model.TicketViewModel

/**
 * The ticket screen: a pager of ticket pages ([TicketDetailFragment] or [NimTicketViewPageFragment]).
 * It shows the ticket named in the arguments and, for a multi ticket, the other tickets in the
 * same state. The pages report to it through fragment results: back to the wallet, the action
 * sheet, and the actions picked there.
 */
class TicketFragment : WashingtonBaseFragment() {

    private val navArgs by navArgs<TicketFragmentArgs>()
    private var binding: FragmentTicketBinding2? = null
    private var ticketModel: TicketViewModel? = null

    /** Shared with the pages: the tag of the selected page, paging state and selected ticket. */
    private val ticketViewModel: TicketFlowViewModel by viewModels()
    private val ticketReturnViewModel: ConnectTicketsViewModel by activityViewModels()
    private val syncViewModel: TicketActivityViewModel by activityViewModels()
    private val loanViewModel: TicketLoanViewModel by viewModels()
    private val fragmentListener by lazy { PageChangeListener(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentTicketBinding2.inflate(inflater, container, false)
        binding.toolbar.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pages are children of this fragment, so their results arrive on the child manager.
        childFragmentManager.setFragmentResultListener(TicketIntentKeys.triggerBack, viewLifecycleOwner) { _, _ ->
            NavigateToWalletAction(this).invoke(findNavController())
        }
        childFragmentManager.setFragmentResultListener(TicketIntentKeys.activateTicketConfirmation, viewLifecycleOwner) { _, result ->
            result.getString(TicketIntentKeys.ticketIdToActivate)?.let { activateTicket(it) }
        }
        childFragmentManager.setFragmentResultListener(TicketIntentKeys.triggerReturn, viewLifecycleOwner) { _, result ->
            result.getString(TicketIntentKeys.ticketReturnId)?.let { returnTicket(it) }
        }
        requireActivity().supportFragmentManager.setFragmentResultListener(
            TicketActionDialogFragment.ACTION_SELECTED_KEY, viewLifecycleOwner
        ) { _, result ->
            val ticketId = result.getString(TicketActionDialogFragment.TICKET_ID_KEY)
            if (ticketId != null) onActionSelected(ticketId, result.getInt(TicketActionDialogFragment.ACTION_ID_KEY))
        }

        ticketReturnViewModel.ticketResult.observe(viewLifecycleOwner) { result ->
            // A finished activation closes its progress dialog and reloads the pager so the page shows the activated
            // ticket; a failed one shows its error in that dialog.
            if (result.status == RequestStatus.SUCCESS) {
                ProgressDialogFragment.dismiss(requireActivity(), ConnectTicketsViewModel.ACTIVATION_PROGRESS_DIALOG_TAG)
                loadTickets()
            } else {
                ProgressDialogFragment.show(requireActivity(), ConnectTicketsViewModel.ACTIVATION_PROGRESS_DIALOG_TAG, ProgressDialogData(errorViewModel = result.uiState))
            }
        }

        // This page shows its own activation dialog, so it takes the started event its activation posts; left untaken, the
        // wallet list would open a second dialog on its return that no result ever closes.
        ticketReturnViewModel.activationState.observe(viewLifecycleOwner) { }

        observeReceiptConfirmations(R.id.ticketFragment, syncViewModel)
        loadTickets()
    }

    override fun onDestroyView() {
        binding?.ticketViewPager?.unregisterOnPageChangeCallback(fragmentListener)
        binding = null
        super.onDestroyView()
    }

    private fun loadTickets() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            val models = TicketManager.getInstance().getTicketViewModels()
            withContext(Dispatchers.Main) {
                ticketModel = models.find { it.id == navArgs.ticketId }
                setupTicketPager(ticketModel, models, navArgs.isMultiTicket)
            }
        }
    }

    private fun activateTicket(ticketId: String) {
        ActivationProgressDialogAction(this).invoke(findNavController())
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            SelectTicketTask(this@TicketFragment, ticketId).invoke(this)
        }
    }

    /** Gives the lent or borrowed ticket back (v1/Ticket/{id}/Return), then syncs the tickets with the server. */
    private fun returnTicket(ticketId: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            loanViewModel.fetchTicketMetadata(this, ticketId)
            TicketManager.getInstance().requestSync(SyncType.USER, true)
        }
    }

    private fun onActionSelected(ticketId: String, actionId: Int) {
        when (actionId) {
            R.id.action_lend_ticket -> navigateSafely(
                TicketFragmentDirections.toLendTicketRecipient(ticketId, R.id.ticketFragment, ticketModel?.boBBundleResponse != null)
            )
            R.id.action_buy_addon -> viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                val ticket = TicketManager.getInstance().getTicket(ticketId) ?: return@launch
                withContext(Dispatchers.Main) {
                    navigateSafely(TicketFragmentDirections.toTicketAddon(ticket, R.id.ticketFragment))
                }
            }
            R.id.action_send_receipt -> requestReceipt(syncViewModel, listOf(ticketId), R.id.ticketFragment)
            R.id.action_buy_again -> requireActivity().supportFragmentManager.setFragmentResult(
                TicketIntentKeys.buyAgain, bundleOf(TicketIntentKeys.buyAgainTicket to ticketId)
            )
            R.id.action_return_ticket -> childFragmentManager.setFragmentResult(
                TicketIntentKeys.triggerReturn, bundleOf(TicketIntentKeys.ticketReturnId to ticketId)
            )
        }
    }

    /** Opens the action sheet the pages ask for with [TicketIntentKeys.triggerBottomSheet]. */
    internal fun showActionDialog(bottomSheet: TicketActionDialogFragment) {
        bottomSheet.show(childFragmentManager, TicketActionDialogFragment::class.java.simpleName)
    }

    companion object {

        internal fun getTicketModelOf(fragment: TicketFragment): TicketViewModel? = fragment.ticketModel

        internal fun getNavArgsOf(fragment: TicketFragment): TicketFragmentArgs = fragment.navArgs

        internal fun getBindingOf(fragment: TicketFragment): FragmentTicketBinding2? = fragment.binding

        internal fun getFragmentListenerOf(fragment: TicketFragment): PageChangeListener = fragment.fragmentListener

        internal fun getTicketViewModelOf(fragment: TicketFragment): TicketFlowViewModel = fragment.ticketViewModel

        internal fun getTicketReturnViewModelOf(fragment: TicketFragment): ConnectTicketsViewModel = fragment.ticketReturnViewModel

        /** The wallet this screen returns to: the Nim wallet when that is on the back stack. */
        internal fun getWalletDestinationIdOf(fragment: TicketFragment): Int =
            runCatching { fragment.findNavController().getBackStackEntry(R.id.nimWalletHomeFragment) }
                .map { R.id.nimWalletHomeFragment }
                .getOrDefault(R.id.walletHomeFragment)

        /** Loads the ticket's actions off the main thread and shows them in the action sheet. */
        internal fun loadTicketByIdOf(fragment: TicketFragment, ticketId: String) {
            fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                fragment.loadTicketActions(ticketId)
            }
        }

        /** Names the screen after the state of the tickets it pages through. */
        internal fun getSetToolbarTitleOf(fragment: TicketFragment, binding: FragmentTicketBinding2, status: TicketStatus) {
            binding.toolbar.toolbar.title = fragment.getString(
                when (status) {
                    TicketStatus.ACTIVE -> R.string.ticket_title_active
                    TicketStatus.UNUSED -> R.string.wallet_unused_tickets_title
                    TicketStatus.USED -> R.string.wallet_used_tickets_title
                    TicketStatus.EXPIRED -> R.string.ticket_title_expired
                    TicketStatus.BLOCKED -> R.string.ticket_title_blocked
                }
            )
        }
    }
}
