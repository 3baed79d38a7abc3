/*
 * Adds a sync trigger to TicketViewModel that shows a toast and starts a multi-purchase ticket
 * sync, but only when isXForY is set or forceSync is true.
 */
package se.tormevik.washington.status

import se.tormevik.utilities.AppUtils
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.sync.SyncType
import se.tormevik.washington.ticket.sync.startTicketSync
import se.tormevik.washington.view.model.TicketViewModel

fun TicketViewModel.syncTickets(forceSync: Boolean) {
    if (this.isXForY || forceSync) {
        AppUtils.run { AppContainer.applicationContext.showToast("Starting ticket sync...") }
        startTicketSync(SyncType.MULTI_PURCHASE)
    }
}
