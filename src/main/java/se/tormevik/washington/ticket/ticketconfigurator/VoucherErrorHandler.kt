/*
 * Handles a voucher load failure by logging a warning and carrying on, clearing the fragment's
 * purchase state only for USER_LOGGED_OUT.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.RequestStatus
import se.tormevik.washington.view.model.ErrorViewModel

internal class VoucherErrorHandler(
    private val fragment: TicketConfiguratorFragment
) : (ErrorViewModel, RequestStatus) -> Unit {

    override fun invoke(error: ErrorViewModel, requestStatus: RequestStatus) {
        Logger.warn(
            TicketConfiguratorFragment::class.java.simpleName,
            "Error loading voucher data, continuing anyway.",
        )
        // Other statuses leave the purchase state untouched, and the error argument is never read.
        if (requestStatus == RequestStatus.USER_LOGGED_OUT) {
            fragment.clearPurchaseState()
        }
    }
}
