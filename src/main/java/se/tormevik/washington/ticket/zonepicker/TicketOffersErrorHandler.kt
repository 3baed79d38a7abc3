/*
 * Handles a failed ticket-offers request by writing one error line to the log under the zone
 * picker's tag, as a single shared object.
 */
package se.tormevik.washington.ticket.zonepicker

import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.RequestStatus
import se.tormevik.washington.view.model.ErrorViewModel

internal object TicketOffersErrorHandler : (ErrorViewModel, RequestStatus) -> Unit {
    override fun invoke(errorViewModel: ErrorViewModel, requestStatus: RequestStatus) = reportError(errorViewModel, requestStatus)

    private fun reportError(errorViewModel: ErrorViewModel, requestStatus: RequestStatus) {
        // Nothing is shown to the user here; the log entry is the only trace of the failure.
        Logger.error(ZonePickerFragment.TAG, "Could not fetch any ticket offers. Zone names won't be available.")
    }
}
