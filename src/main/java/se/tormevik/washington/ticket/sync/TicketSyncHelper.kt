/*
 * Queues a ticket sync on TicketFrontService, carrying the sync reason as an intent extra. An
 * IllegalStateException from queueing is logged instead of being thrown to the caller.
 */
package se.tormevik.washington.ticket.sync

import android.content.Intent

import se.tormevik.utilities.Logger
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.storage.TicketFrontService

private const val TAG = "TicketSyncHelper"

fun startTicketSync(syncReason: SyncType) {
    val intent = Intent("se.tormevik.washington.START_TICKET_SYNC")
    intent.putExtra("syncReason", syncReason)
    try {
        TicketFrontService.enqueueWork(AppContainer.applicationContext, intent)
    } catch (e: IllegalStateException) {
        Logger.error(TAG, "Could not start ticket sync", e)
    }
}
