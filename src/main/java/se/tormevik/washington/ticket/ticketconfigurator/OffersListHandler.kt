/*
 * Ignores the received voucher list and publishes false to the fragment's ticket configurator view
 * model.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import se.tormevik.washington.vouchers.Voucher

internal class OffersListHandler(
    private val fragment: TicketConfiguratorFragment
) : (List<Voucher>) -> Unit {

    override fun invoke(it: List<Voucher>) {
        fragment.ticketConfiguratorViewModel.publishValue(false)
    }
}
