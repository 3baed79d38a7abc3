/*
 * Cancels any running progress, then asks the fragment's view model for a new price quote.
 */
package se.tormevik.washington.ticket.ticketconfigurator

class ClearAndResetAction(
    private val fragment: TicketConfiguratorFragment
) : () -> Unit {
    override fun invoke() {
        // This is skipped when progressController is null.
        fragment.progressController?.cancel()
        fragment.ticketConfiguratorViewModel.refreshPriceQuote()
    }
}
