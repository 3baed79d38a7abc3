/*
 * Stores a received Ticket as the view model's allTicketOffers, then takes one of three paths.
 * With offerGroups set, it updates the offer group and refreshes on the UI thread. Otherwise it
 * fetches the county, reloads offers, or just refreshes, tested in that order.
 */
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
        fragment.ticketConfiguratorViewModel.updateOfferGroup(fragment.ticketConfiguratorViewModel.offerGroups, ticket)
        fragment.handleTicketOffers(ticket)
        fragment.progressController?.handleResult(ticketOffers)
    }

    private inline fun applyAndRefresh(
        fragment: TicketConfiguratorFragment, ticket: Ticket, ticketOffers: DataResult<Ticket>
    ) {
        fragment.handleTicketOffers(ticket)
        fragment.progressController?.handleResult(ticketOffers)
    }

    override operator fun invoke(ticket: Ticket) {
        fragment.ticketConfiguratorViewModel.allTicketOffers = ticket
        if (fragment.ticketConfiguratorViewModel.offerGroups != null ) {
            fragment.activity?.runOnUiThread {
                selectTicket(fragment, ticket, ticketOffers)
            }
        } else {
            when {
                // A start action equal to START_ACTION_FETCH_COUNTY takes priority over offer
                // loading, and it touches neither the UI thread nor progressController.
                TicketConfiguratorFragmentArgs.fromBundle(fragment.requireArguments()).startAction == "START_ACTION_FETCH_COUNTY" -> {
                    fragment.ticketDetailsViewModel.fetchCounty(fragment.navigationDestinationId)
                }
                // Reached only when no county fetch applies; offers reload only when loading is
                // flagged and the zone picker isn't requested.
                fragment.ticketConfiguratorViewModel.isLoadingOffers() && !fragment.navArgs.navigateToZonePicker -> {
                    fragment.ticketConfiguratorViewModel.loadOffers(fragment.navigationDestinationId, ticket)
                }
                else -> fragment.activity?.runOnUiThread {
                    applyAndRefresh(fragment, ticket, ticketOffers)
                }
            }
        }
    }
}
