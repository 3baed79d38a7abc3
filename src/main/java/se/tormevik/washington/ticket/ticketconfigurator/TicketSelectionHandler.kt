package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.ticket.Ticket

internal class TicketSelectionHandler(
    private val fragment: TicketConfiguratorFragment,
    private val ticketOffers: DataResult<Ticket>
) : (Ticket) -> Unit {

    private inline fun selectTicket(
        fragment: TicketConfiguratorFragment, ticket: Ticket, ticketOffers: DataResult<Ticket>
    ) {
        fragment.ticketViewModel.applySelection(ticket)
        fragment.applyTicketOffers(ticket)
        fragment.progressController?.update(ticketOffers)
    }

    private inline fun applyAndRefresh(
        fragment: TicketConfiguratorFragment, ticket: Ticket, ticketOffers: DataResult<Ticket>
    ) {
        fragment.applyTicketOffers(ticket)
        fragment.progressController?.update(ticketOffers)
    }

    override operator fun invoke(ticket: Ticket) {
        // The ticket is stored before any branch, so every path below sees it in the view model.
        fragment.ticketViewModel.setTicket(ticket)
        // An existing selection takes priority over the start action and navigation checks.
        if (fragment.ticketViewModel.getSelection() != null ) {
            fragment.activity?.runOnUiThread {
                selectTicket(fragment, ticket, ticketOffers)
            }
        } else {
            when {
                // The county fetch runs instead of navigation or applying offers when the fragment
                // was started with this action.
                TicketConfiguratorFragmentArgs.fromBundle(fragment.requireArguments()).startAction == "START_ACTION_FETCH_COUNTY" -> {
                    fragment.detailsViewModel.fetchCounty(fragment.navigationDestinationId)
                }
                // Navigation happens only when the view model asks for it and the zone picker was
                // not requested.
                fragment.ticketViewModel.isNavigationRequired() && !fragment.navArgs.navigateToZonePicker -> {
                    fragment.ticketViewModel.navigateWithTicket(fragment.navigationDestinationId, ticket)
                }
                else -> fragment.activity?.runOnUiThread {
                    applyAndRefresh(fragment, ticket, ticketOffers)
                }
            }
        }
    }
}
