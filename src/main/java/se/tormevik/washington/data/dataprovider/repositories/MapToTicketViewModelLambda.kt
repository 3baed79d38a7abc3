/*
 * Converts a bundle response into a ticket view model, using TicketManager's latest ticket as the
 * second input. It stores that model in TicketManager before returning it.
 */
package se.tormevik.washington.data.dataprovider.repositories

import se.tormevik.washington.data.model.BoBBundleResponseDataModel
import se.tormevik.washington.data.model.toTicketViewModel
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.view.model.TicketViewModel

internal object MapToTicketViewModelLambda {
    operator fun invoke(bundle: BoBBundleResponseDataModel): TicketViewModel {
        val ticket = toTicketViewModel(bundle, TicketManager.createInstance().latestTicket)
        // Every call stores the ticket, so mapping the same bundle twice stores it twice.
        TicketManager.createInstance().storeTicketViewModel(ticket)
        return ticket
    }
}
