package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.popBackStackToSafely
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.filterByStates
import se.tormevik.washington.ticket.fragment.TicketFragment.Companion.getBindingOf
import se.tormevik.washington.ticket.fragment.TicketFragment.Companion.getFragmentListenerOf
import se.tormevik.washington.ticket.fragment.TicketFragment.Companion.getNavArgsOf
import se.tormevik.washington.ticket.fragment.TicketFragment.Companion.getSetToolbarTitleOf
import se.tormevik.washington.ticket.fragment.TicketFragment.Companion.getTicketModelOf
import se.tormevik.washington.ticket.fragment.TicketFragment.Companion.getTicketViewModelOf
import se.tormevik.washington.ticket.fragment.TicketFragment.Companion.getWalletDestinationIdOf
import se.tormevik.washington.ticket.fragment.TicketFragment.Companion.loadTicketByIdOf
import se.tormevik.washington.ticket.getState
import se.tormevik.washington.ticket.toPurchasedTicketModel
import se.tormevik.washington.ticket.withoutExcludedTickets
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.model.TicketViewModel

/**
 * Sets up the ViewPager2 with ticket data and configures tab layout.
 *
 * It:
 *  - Determines the current ticket from various sources (passed model, the fragment's ticket, arguments, nav args)
 *  - Filters related tickets by the current ticket's status
 *  - Configures the ViewPager2 with [TicketPagerAdapter] and the fragment's page change callback
 *  - Sets up the TabLayout/TabLayoutMediator or tab-paging text view
 *  - Registers fragment result listeners for "TICKET_TRIGGER_BOTTOM_SHEET" and "TICKET_BUY_AGAIN"
 */
internal fun TicketFragment.setupTicketPager(
    startTicketModel: TicketViewModel?,
    models: List<TicketViewModel>,
    isTicketsFlow: Boolean
) {
    // While the fragment is not added, the pager is left untouched and the two result listeners
    // are registered only if the activity and the view lifecycle owner are still available.
    if (!isAdded) {
        val owner = viewLifecycleOwnerLiveData.value ?: return
        val manager = activity?.supportFragmentManager ?: return
        manager.setFragmentResultListener(
            "TICKET_TRIGGER_BOTTOM_SHEET", owner
        ) { key, result -> handleTriggerBottomSheet(key, result) }

        manager.setFragmentResultListener(
            "TICKET_BUY_AGAIN", owner
        ) { key, result -> handleBuyAgain(key, result) }
        return
    }

    // Determine which ticket to show initially
    val currentTicket = startTicketModel
        ?: getTicketModelOf(this)
        ?: models.find { it?.id == arguments?.getString("CURRENT_TICKET_ID") }
        ?: models.find { it?.id == getNavArgsOf(this).ticketId }

    // Build the list of ticket IDs visible in the pager
    val navArgs = getNavArgsOf(this)
    // In single-ticket mode the pager holds only the current ticket. With no current ticket the
    // list is null, which leads back to the wallet.
    val ticketIds = if (!navArgs.isMultiTicket) {
        currentTicket?.id?.let { listOf(it) }
    } else {
        // Keep only the tickets with the same status as the current one
        val status = currentTicket?.getState()
        // A null status means no current ticket was found, so ticketIds stays null and the
        // fragment pops back to the wallet.
        if (status != null) {
            val allTickets = models.withoutExcludedTickets()
            (allTickets?.filter { it.getState() == status } ?: emptyList())
                .filterByStates(listOf(status)).map { it.id }
        } else null
    }

    // Null and empty lists are treated alike: nothing to page, so navigate back.
    if (!ticketIds.isNullOrEmpty()) {
        val ticketFragmentBinding = getBindingOf(this)
        ticketFragmentBinding?.apply {
            // Update toolbar title and keep screen on for active status
                val status = currentTicket?.getState()
                if (status != null) {
                    getSetToolbarTitleOf(this@setupTicketPager, this, status)
                    // The screen is kept on only while the ticket is ACTIVE. Any other status
                    // clears the flag.
                    root.keepScreenOn = status == TicketStatus.ACTIVE
                }
            ticketViewPager.let { pager ->
                // Create and attach the pager adapter
                pager.adapter = TicketPagerAdapter(
                    this@setupTicketPager,
                    ticketIds,
                    if (!navArgs.isMultiTicket) currentTicket?.id else null,
                    navArgs.showActivationDialog
                )

                // One page on each side of the visible one stays created.
                pager.offscreenPageLimit = 1
                pager.registerOnPageChangeCallback(getFragmentListenerOf(this@setupTicketPager))

                // Determine which tab should be initially selected
                val idCount = ticketIds.size
                // indexOf gives -1 when the current ticket is not in the list. It is clamped to 0,
                // so ids [a, b, c] with current d start at a.
                var position = ticketIds.indexOf(currentTicket?.id)
                if (position <= 0) position = 0

                // Passing false jumps straight to the page without a scroll animation.
                pager.setCurrentItem(position, false)

                // Show tab layout only when there are multiple tickets
                with(ViewUtils) { tabLayoutContainer.setVisibilityState(idCount > 1) }

                // With more than 9 tickets the paging text replaces tabs. position + 1 makes the
                // index 1-based, so position 2 of 12 shows 3 and 12.
                if (idCount > 9) {
                    // Too many tickets for individual tabs -- show paging text instead
                    tabPager.text = root.context.getString(
                        R.string.tab_paging, position + 1, pager.adapter?.itemCount
                    )
                    // The paging text is shown only in the tickets flow, while the tab layout is
                    // hidden in every case.
                    with(ViewUtils) { tabPager.setVisibilityState(isTicketsFlow) }
                    with(ViewUtils) { tabLayout.hide() }
                } else if (idCount > 1) {
                    // Few enough tickets -- use a TabLayout with mediator
                    with(ViewUtils) { tabLayout.setVisibilityState(isTicketsFlow) }
                    with(ViewUtils) { tabPager.hide() }
                    // The empty configure callback leaves the tabs without text or icons.
                    TabLayoutMediator(tabLayout, ticketViewPager) { _, _ -> }.attach()
                    // Tabs are made non-clickable, so the page changes only by swiping.
                    tabLayout.touchables.forEach { it.isClickable = false }
                }
            }
        }
        // The selected ticket is set even when the binding is null.
        getTicketViewModelOf(this).setTicket(currentTicket)
    } else {
        // No tickets to show -- navigate back to wallet
        popBackStackToSafely(getWalletDestinationIdOf(this), false)
    }


    // These listeners are registered on both paths, including after popping back. Being tied to
    // viewLifecycleOwner, they are dropped when the view is destroyed.
    requireActivity().supportFragmentManager.setFragmentResultListener(
        "TICKET_TRIGGER_BOTTOM_SHEET", viewLifecycleOwner
    ) { key, result -> handleTriggerBottomSheet(key, result) }

    requireActivity().supportFragmentManager.setFragmentResultListener(
        "TICKET_BUY_AGAIN", viewLifecycleOwner
    ) { key, result -> handleBuyAgain(key, result) }
}


/**
 * Handles the "TICKET_TRIGGER_BOTTOM_SHEET" fragment result.
 */
private fun TicketFragment.handleTriggerBottomSheet(key: String, result: Bundle) {
    // A result without ticket_id is ignored.
    result.getString("ticket_id", null)?.let { loadTicketByIdOf(this, it) }
}

/**
 * Handles the "TICKET_BUY_AGAIN" fragment result.
 *
 * On `Dispatchers.Default`:
 *  1. Retrieves the ticket from [TicketManager] by the given id
 *  2. Converts it to a purchased ticket model via [TicketViewModel.toPurchasedTicketModel]
 *  3. Navigates on the main thread (with `R.id.ticketFragment` as parent) to the ticket configurator
 */
private fun TicketFragment.handleBuyAgain(key: String, result: Bundle) {
    // The key must match the one the sender uses. A missing id does nothing.
    result.getString("TICKET_FOR_BUY_AGIN")?.let { ticketId ->
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            // The lookup runs off the main thread. An unknown id does nothing.
            val ticket = TicketManager.getInstance().getTicket(ticketId)
            ticket?.let { t ->
                val context = requireContext()
                val action = TicketFragmentDirections.toTicketConfigurator()
                    .setParent(R.id.ticketFragment)
                    .setHistoryData(t.toPurchasedTicketModel(context))
                withContext(Dispatchers.Main) {
                    this@handleBuyAgain.navigateToDestination(R.id.ticketFragment, action)
                }
            }
        }
    }
}
