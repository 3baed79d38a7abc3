/*
 * Callback that ignores its error and status and hands the offers result captured at construction
 * to the fragment's progress controller on the UI thread.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.utilities.net.RequestStatus
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.ticket.Ticket
import se.tormevik.washington.view.model.ErrorViewModel

internal class OffersUpdateHandler(
    private val fragment: TicketConfiguratorFragment,
    private val ticketOffers: DataResult<Ticket>
) : Function2<ErrorViewModel, RequestStatus, Unit> {

    private inline fun updateOffers(fragment: TicketConfiguratorFragment, ticketOffers: DataResult<Ticket>) {
        fragment.progressController?.handleResult(ticketOffers)
    }

    override operator fun invoke(error: ErrorViewModel, requestStatus: RequestStatus) {
        // Nothing runs if the fragment has no activity, and a null progressController also makes
        // the update a no-op.
        fragment.activity?.runOnUiThread { updateOffers(fragment, ticketOffers) }
    }
}
