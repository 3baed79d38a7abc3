package se.tormevik.washington.ticket.fragment

import se.tormevik.washington.view.model.TicketViewModel

private object TicketViewModelConsumer : Function1<TicketViewModel, Unit> {
    // Does nothing with the given model.
    override fun invoke(it: TicketViewModel){
    }
}
