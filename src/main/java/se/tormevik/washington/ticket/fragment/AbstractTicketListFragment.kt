/*
 * Base for ticket list screens that each show tickets of one status, given by ticketFilter.
 * onCreateView inflates the layout, sets the toolbar title and builds a RecyclerView whose
 * ConcatAdapter stacks an optional status header, a wallet-connect header and the ticket list. It
 * then starts loadTickets and observes the shared view models. Ticket results arrive in
 * displayTickets, which filters them, toggles the headers and submits the list. The adapters and
 * binding live only as long as the view. Subclasses supply the title, the screen name and what
 * happens when a ticket or its menu is tapped.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.account.LogoutManager
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.databinding.FragmentWalletTicketsSimpleBaseBinding
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.ticket.adapter.ConnectAdapter
import se.tormevik.washington.ticket.adapter.EmptyStateAdapter
import se.tormevik.washington.ticket.adapter.LoadingAdapter
import se.tormevik.washington.ticket.adapter.TicketListAdapter
import se.tormevik.washington.ticket.anyUnrestricted
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.filterByStates
import se.tormevik.washington.ticket.getState
import se.tormevik.washington.ticket.payment.AddonPaymentViewModel
import se.tormevik.washington.view.ProgressIndicator
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.TicketViewModel

abstract class AbstractTicketListFragment : BaseTicketFragment()
{
    /**
     * Shown above the tickets only when the user is logged in and anyUnrestricted holds for the
     * listed tickets; tapping it opens the global confirm dialog with the wallet-connect texts.
     */
    private var walletConnectAdapter: ConnectAdapter? = null

    /**
     * Added to the list only when ticketFilter is UNUSED, and visible while the filtered list is
     * empty.
     */
    private var unusedTicketsAdapter: LoadingAdapter? = null

    /**
     * Added to the list only when ticketFilter is USED, and visible under the same empty-list
     * condition.
     */
    private var usedTicketsAdapter: EmptyStateAdapter? = null

    private var ticketListAdapter: TicketListAdapter? = null

    /**
     * Assigned only after bindRecyclerView has run and cleared at the end of onDestroyView, so the
     * view getters at the bottom return null outside that span.
     */
    private var binding: FragmentWalletTicketsSimpleBaseBinding? = null

    @StringRes
    abstract fun getTitleResId(): Int

    /** The screen name this list reports when it is shown. */
    @get:StringRes
    abstract val screenRes: Int

    override val ticketTabId: Int get() = ticketType

    /**
     * The header adapters are created hidden for each view of the list and are shown only once
     * displayTickets has tickets to judge by.
     */
    private fun createHeaderAdapters()
    {
        walletConnectAdapter = ConnectAdapter { findNavController().navigate(
            GlobalNavDirections.actionToConfirmDialog(
                getString(R.string.wallet_connect_tickets_title),
                getString(R.string.wallet_connect_tickets_info),
                getString(R.string.wallet_connect_tickets_confirm_caption),
                R.string.wallet_connect_tickets_abort_caption,
                "CONNECT_TICKETS",
                null,
                0
            )
        )}
        .apply {
            setVisible(false)
        }

        unusedTicketsAdapter = LoadingAdapter().apply {
            setVisible(false)
        }

        usedTicketsAdapter = EmptyStateAdapter().apply {
            setVisible(false)
        }
    }

    private fun bindRecyclerView(binding: FragmentWalletTicketsSimpleBaseBinding)
    {
        createHeaderAdapters()
        ticketListAdapter = TicketListAdapter(
            ticketFilter,
            { onTicketClicked(it) },
            { ticket, view -> showTicketContextMenu(ticket, view) },
            { onTicketMenuRequested(it) }
        )

        // The header that does not match the filter becomes null and is dropped, so a filter that
        // is neither UNUSED nor USED leaves only the connect header and the tickets; list order is
        // display order.
        binding.ticketsList.adapter = ConcatAdapter(listOf(
            if (ticketFilter == TicketStatus.UNUSED) unusedTicketsAdapter else null,
            if (ticketFilter == TicketStatus.USED) usedTicketsAdapter else null,
            walletConnectAdapter,
            ticketListAdapter
        ).filterNotNull())

        // Runs before onCreateView stores the binding, so during this call the progressIndicator
        // and swipeRefreshLayout getters still return null.
        loadTickets()
    }

    abstract fun onTicketClicked(ticket: TicketViewModel)

    abstract fun onTicketMenuRequested(ticket: TicketViewModel)

    /**
     * The adapters are dropped with the view, and ticket results that come before the view returns
     * are logged rather than shown. bindRecyclerView makes them again for the next view.
     */
    override fun onDestroyView()
    {
        unusedTicketsAdapter = null
        usedTicketsAdapter = null
        walletConnectAdapter = null
        ticketListAdapter = null
        // The ConcatAdapter is detached while the binding is still held; the binding itself is
        // cleared only after super has run.
        binding?.ticketsList?.adapter = null
        super.onDestroyView()
        binding = null
    }

    override fun displayTickets(tickets: List<TicketViewModel>)
    {
        // Keep only the tickets whose current state matches this list's filter
        val filteredTickets = tickets.filter {
            it.getState() == ticketFilter
        }

        // A second filter through filterByStates with the same single state, so a ticket is listed
        // only if it passes both steps.
        val filtered = filteredTickets.filterByStates(listOf(ticketFilter))
        // Both empty-state headers are updated, but only the one added to the ConcatAdapter for
        // this filter is on screen.
        walletConnectAdapter?.setVisible(LogoutManager.isLoggedIn() && filtered.anyUnrestricted())
        unusedTicketsAdapter?.setVisible(filtered.isEmpty())
        usedTicketsAdapter?.setVisible(filtered.isEmpty())
        if (ticketListAdapter != null)
            ticketListAdapter!!.submitList(filtered)
        else
            Logger.error(logTag, "Can't update ticket list - adapter is null")
    }

    /**
     * Scoped to the activity, so a logged-out purchase signalled from another screen in the same
     * activity also reaches this list.
     */
    private val paymentViewModel: AddonPaymentViewModel by activityViewModels()

    private fun observeViewModel()
    {
        listenForConnectResult(ticketListViewModel, ticketType)

        // All three observers use viewLifecycleOwner, so they stop with the view and are
        // registered afresh on each onCreateView; every refresh event calls showConnectSuccess for
        // this list's view model and type.
        syncViewModel.getRefreshEventLive().observe(viewLifecycleOwner) { showConnectSuccess(ticketListViewModel, ticketType, false) }

        paymentViewModel.purchaseLoggedOutObservable.observe(viewLifecycleOwner) { showLoggedOutError() }
    }

    private fun showLoggedOutError()
    {
        // The host must be a BaseActivity; any other activity makes this cast throw.
        val baseActivity: BaseActivity = (requireActivity() as BaseActivity)
        val errorMessage = getString(R.string.account_error_purchase_logged_out)
        baseActivity.showErrorMessage(
            ErrorViewModel.createExecutionError(requireContext()).firstMessageDetails,
            errorMessage
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // The base result is ignored; this layout's root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = FragmentWalletTicketsSimpleBaseBinding.inflate(inflater, container, false)

        val toolbar = binding.nimToolbar.toolbar
        toolbar.title = binding.root.context.getString(this.getTitleResId())
        setupToolbarNavigation(toolbar, false)

        binding.ticketsList.layoutManager = LinearLayoutManager(binding.root.context)

        // Registers the list for context menus, the same view that contextMenuContainer exposes.
        registerForContextMenu(binding.ticketsList)

        bindRecyclerView(binding)

        this.binding = binding

        observeViewModel()

        return this.binding?.root
    }

    override fun onStart()
    {
        super.onStart()
        // Runs on every start, so the screen message is shown again each time the fragment comes
        // back into view.
        showFragmentMessage(screenRes)
    }

    override val contextMenuContainer: ViewGroup?
        get() = binding?.ticketsList

    override val progressIndicator: ProgressIndicator?
        get() = binding?.progressIndicator

    override val swipeRefreshLayout: SwipeRefreshLayout?
        get() = binding?.ticketListSwipeRefresh
}
