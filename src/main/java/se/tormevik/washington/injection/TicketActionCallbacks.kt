/*
 * Maps the base ticket actions onto the listener: primary confirms, secondary retries, and dismiss
 * closes through a private lambda returned by the dismissAction getter.
 */
package se.tormevik.washington.injection

import se.tormevik.washington.ticket.BaseTicketActions
import se.tormevik.washington.ticket.SpecialTicketsListener

class TicketActionCallbacks(actions: SpecialTicketsListener) : BaseTicketActions(actions) {

    private val tertiaryAction: () -> Unit = { actions.onClose() }
    override val primaryAction: () -> Unit = { actions.onConfirm() }
    override val secondaryAction: () -> Unit = { actions.onRetry() }
    override val dismissAction: () -> Unit get() = tertiaryAction
}
