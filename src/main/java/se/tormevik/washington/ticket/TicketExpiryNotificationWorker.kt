/*
 * Background work that raises an expiry notification for a ticket. It reads the ticket id from the
 * input and builds the header and body from the localized context. It passes them to the
 * notification handler's buy-ticket notification only when the work carries a tag that begins with
 * ticket_expiry. It returns success in every case.
 */
package se.tormevik.washington.ticket

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.injection.ServiceFactory

class TicketExpiryNotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    companion object {
        const val KEY_TICKET_ID = "ticket_id"
        const val TAG_EXPIRY = "ticket_expiry"
    }

    override fun doWork(): Result {

        val ticketId = inputData.getString(KEY_TICKET_ID)

        // A non-zero ServiceFactory.zeroDuration adds " - " and the ticket id to the header.
        val header = when(ServiceFactory.zeroDuration != 0L) {
            true -> {
                AppContainer.getLocalizedContext().getString(R.string.tickets_notification_expire_header) + " - " + ticketId
            }
            false -> {
                AppContainer.getLocalizedContext().getString(R.string.tickets_notification_expire_header)
            }
        }

        val expires = AppContainer.getLocalizedContext().getString(R.string.tickets_notification_expires)

        // Work without such a tag finishes successfully without showing anything.
        if (this.tags.any { tag -> tag.startsWith(TAG_EXPIRY) })
            AppContainer.notificationHandler.showBuyTicketNotification(ticketId, header, expires)

        return Result.success()
    }
}
