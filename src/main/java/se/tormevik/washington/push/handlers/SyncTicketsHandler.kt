/*
 * On a "SyncTickets" push, marks a ticket sync as requested and starts one when the device is
 * connected, or re-queues the push when it isn't. sendSyncIntent is protected so subclasses can
 * reuse it. It registers a receiver for three sync outcome broadcasts, enqueues a start intent on
 * TicketFrontService, then blocks until one outcome arrives or 30 seconds pass, and unregisters
 * the receiver afterwards.
 */
package se.tormevik.washington.push.handlers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.NetworkStatusChecker
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.push.PushBackgroundWorker
import se.tormevik.washington.ticket.storage.TicketFrontService
import se.tormevik.washington.ticket.sync.SyncType

open class SyncTicketsHandler : PushMessageHandlerBase() {
    override fun getCategory(): String = "SyncTickets"

    override fun handle(context: Context, category: String, json: String?) {
        val networkStatus = NetworkStatusChecker.getNetworkStatus(context)

        if(networkStatus.isConnected())
        {
            Logger.verbose(category, "Handling requested ticket sync")
            AppContainer.appDataStorageProvider.setTicketSyncRequested(true)
            sendSyncIntent(context, false)
        }
        else // No network, reschedule the job
        {
            Logger.verbose(category, "No network, rescheduling ticket sync")
            PushBackgroundWorker.enqueueWork(context, category, json, true)
        }
    }

    /**
     * Blocks the calling thread for up to 30 seconds while it waits for the outcome.
     */
    protected fun sendSyncIntent(context: Context, clearConnected: Boolean)
    {
        // A count of one means the first broadcast of any of the three actions releases the wait;
        // later broadcasts have no further effect.
        val completionLatch = CountDownLatch(1)

        val receiver = object : BroadcastReceiver()
        {
            override fun onReceive(context: Context, intent: Intent)
            {
                completionLatch.countDown()
            }
        }
        val completionFilter = IntentFilter("se.tormevik.washington.TICKETS_UPDATED")
        completionFilter.addAction("se.tormevik.washington.TICKET_SYNC_ALREADY_UP_TO_DATE")
        completionFilter.addAction("se.tormevik.washington.TICKET_SYNC_FAILED")

        // Begin listening for completion broadcast
        try
        {
            // The receiver is registered before the work is enqueued, so a fast completion
            // broadcast can't arrive before anyone is listening.
            ContextCompat.registerReceiver(context, receiver, completionFilter, ContextCompat.RECEIVER_EXPORTED)

            // clearConnected only chooses which of two action strings TicketFrontService receives;
            // the handle method in this class passes false.
            val syncIntent = Intent(if (clearConnected) "se.tormevik.washington.CLEAR_CONNECTED_AND_START_SYNC" else "se.tormevik.washington.START_TICKET_SYNC")
            syncIntent.putExtra("syncReason", SyncType.PUSH)

            // Signal FrontService to start synchronisation of tickets
            TicketFrontService.enqueueWork(context, syncIntent)

            // Wait for completion using latch or timeout
            if (!completionLatch.await(30, TimeUnit.SECONDS))
            {
                Logger.warn(category, "Timeout when scheduling sync")
            }
        }
        catch (e: InterruptedException)
        {
            Logger.error(category, "Error when scheduling sync", e)
        }
        catch (e: IllegalStateException)
        {
            Logger.error(category, "Error when scheduling sync", e)
        }
        finally
        {
            // Runs on success, on timeout and after the caught exceptions, so receivers don't
            // accumulate across repeated pushes.
            context.unregisterReceiver(receiver)
        }
    }
}
