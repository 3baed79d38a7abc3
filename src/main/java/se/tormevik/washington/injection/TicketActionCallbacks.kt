package se.tormevik.washington.injection

import se.tormevik.washington.ticket.BaseTicketActions
import se.tormevik.washington.ticket.SpecialTicketsListener

class TicketActionCallbacks(actions: SpecialTicketsListener) : BaseTicketActions(actions) {

    /**
     * Private, and exposed only as dismissAction, so dismissing the ticket calls onClose.
     */
    private val tertiaryAction: () -> Unit = { actions.onClose() }
    private val confirmAction: () -> Unit = { actions.onConfirm() }
    private val retryAction: () -> Unit = { actions.onRetry() }
    override fun getPrimaryAction(): () -> Unit = confirmAction
    override fun getSecondaryAction(): () -> Unit = retryAction
    override fun getDismissAction(): () -> Unit = tertiaryAction
}
