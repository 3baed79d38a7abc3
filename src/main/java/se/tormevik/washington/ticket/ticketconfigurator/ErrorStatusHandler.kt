/*
 * Reacts to a request status by showing a missing-zone data error on the fragment. The error uses
 * the title and details of the first message in the captured result's UI state.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.utilities.net.RequestStatus
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.TicketProposals

class ErrorStatusHandler(
    private val dataResult: DataResult<TicketProposals>,
    private val fragment: TicketConfiguratorFragment
) : (ErrorViewModel, RequestStatus) -> Unit {
    override fun invoke(error: ErrorViewModel, status: RequestStatus) {
        // Both conditions must hold: an ERROR status and a result that reports itself inline.
        // Other statuses, or a result that is not inline, do nothing.
        if (status == RequestStatus.ERROR && dataResult.isInline()) {
            fragment.showDataError(
                ConfigurationError.MISSING_ZONE,
                dataResult.uiState.firstMessageDetails,
                dataResult.uiState.firstMessageTitle
            )
        }
    }
}
