/*
 * Looks up the ticket with the given id among the manager's ticket view models, stores it as the
 * return view model's current ticket, then starts activation.
 */
package se.tormevik.washington.ticket.fragment

import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.ticket.TicketManager

/**
 * Selects the cached ticket with [ticketId] and activates it.
 */
internal class SelectTicketTask(private val fragment: TicketFragment, private val ticketId: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = TicketFragment.getTicketReturnViewModelOf(fragment)
        val tickets = TicketManager.getInstance().getTicketViewModels()
        // When no id matches, currentTicket becomes null and activation still runs.
        viewModel.currentTicket = tickets.firstOrNull { it.id == ticketId }
        TicketFragment.getTicketReturnViewModelOf(fragment).activateTicket()
    }
}
