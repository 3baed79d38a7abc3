/*
 * Hands ticket work to TicketFrontService by packing an action string and extras into an Intent
 * and passing it to TicketFrontService.enqueueWork. startTicketSync always uses the application
 * context from AppContainer. updateTicketsViewedState uses the caller's context and logs under the
 * caller's tag. If enqueueWork throws IllegalStateException, both functions log the error and
 * return normally rather than failing the caller.
 */
package se.tormevik.washington.activity.base

import android.content.Context
import android.content.Intent
import se.tormevik.utilities.Logger
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.storage.TicketFrontService
import se.tormevik.washington.ticket.sync.SyncType

fun startTicketSync(syncReason: SyncType, fullSync: Boolean) {
    val serviceName = "se.tormevik.washington.START_TICKET_SYNC"
    // The extras carry the reason and whether to run a full sync, keyed by the exact strings used
    // here.
    val intent = Intent(serviceName).apply {
        putExtra("isFullSync", fullSync)
        putExtra("syncReason", syncReason)
    }
    try {
        TicketFrontService.enqueueWork(AppContainer.applicationContext, intent)
    } catch (e: IllegalStateException) {
        Logger.error(TicketActivityViewModel.TAG, "Could not start ticket sync", e)
    }
}

fun updateTicketsViewedState(context: Context, ticketsState: TicketStatus, tag: String) {
    val serviceName = "se.tormevik.washingtion.UPDATE_TICKETS_VIEWED_STATE"
    val intent = Intent(serviceName).apply {
        putExtra("ticketState", ticketsState)
    }

    try {
        TicketFrontService.enqueueWork(context, intent)
    } catch (e: IllegalStateException) {
        Logger.error(tag, "Could not update ticket state", e)
    }
}
