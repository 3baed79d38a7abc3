/*
 * Navigates the given NavController to the direction built by WalletHomeDirections.toTicket from
 * the captured model's id.
 */
package se.tormevik.washington.ticket.fragment

import androidx.navigation.NavController
import se.tormevik.washington.view.model.TicketViewModel

private class NavigateToTicketAction(private val model: TicketViewModel) : Function1<NavController, Unit> {
    override fun invoke(it: NavController){
        it.navigate(WalletHomeDirections.toTicket(model.id))
    }
}
