/*
 * Runs ticket background work as a JobIntentService, where each enqueued Intent's action picks one
 * operation on the TicketManager singleton, run from onHandleWork. The sync, device-key and
 * signed-mtb operations register this service as a TicketListener. They then block on a
 * CountDownLatch that the matching callbacks count down: onTicketLoaded and onRefresh release
 * syncLatch, onCompleted and onCancelled release deviceKeyLatch, and onMessage and onFailure
 * release mtbSyncLatch. Each wait is bounded, 30000 ms for syncs and 45000 ms for the others, so a
 * callback that never arrives only delays the job. The latch fields are replaced for every
 * operation, and the callbacks may run on another thread while onHandleWork waits.
 */
package se.tormevik.washington.ticket.storage

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import se.tormevik.utilities.Logger
import se.tormevik.utilities.getSerializableExtraCompat
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.TicketListener
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.sync.SyncType
import se.tormevik.washington.utils.AccountStatus
import se.tormevik.washington.view.model.ErrorViewModel

class TicketFrontService : JobIntentService(), TicketListener {

    /**
     * Each latch is created with a count of 1 just before its request; a callback that finds its
     * field null does nothing.
     */
    private var syncLatch: CountDownLatch? = null
    private var mtbSyncLatch: CountDownLatch? = null
    private var deviceKeyLatch: CountDownLatch? = null

    /**
     * Unlike startSync, this proceeds for any non-null reason, including PULL without a registered
     * user, and calls requestSync rather than startSync.
     */
    private fun clearAndSync(ticketsProvider: TicketManager, syncReason: SyncType?, isFull: Boolean) {
        if (syncReason == null) {
            Logger.warn(TAG, "Requesting sync without specifying reason")
            return
        }

        Logger.verbose(TAG, "Starting removal of connected tickets and sync")

        // Registers before requesting so the completion callback reaches this service.
        ticketsProvider.registerListener(this)

        syncLatch = CountDownLatch(1)
        ticketsProvider.requestSync(syncReason, isFull)
        Logger.verbose(TAG, "Waiting for removal of connected tickets and sync")

        try {
            // await returns false on timeout, and a null latch is treated the same way; either way
            // the method returns within about 30000 ms.
            val listenerRegistered = syncLatch?.await(SYNC_TIMEOUT_MS.toLong(), TimeUnit.MILLISECONDS)
                    ?: false
            if (!listenerRegistered) Logger.error(TAG, "Sync timed out")
        } catch (e: InterruptedException) {
            Logger.debugWithError(TAG, "Wait for sync completion interrupted", e)
        }

        Logger.verbose(TAG, "Sync finished")
    }

    private fun startSync(ticketsProvider: TicketManager, syncReason: SyncType?, isFull: Boolean) {
        if (syncReason == null) {
            Logger.warn(TAG, "Requesting sync without specifying reason")
            return
        }

        // Only a PULL sync is skipped for an unregistered user; every other reason proceeds.
        if (syncReason == SyncType.PULL && !AccountStatus.isUserRegistered()) {
            Logger.fatal(TAG, "No need for ticket sync.")
            return
        }

        Logger.verbose(TAG, "Starting ticket sync")

        ticketsProvider.registerListener(this)

        syncLatch = CountDownLatch(1)
        ticketsProvider.startSync(false, syncReason, isFull)
        Logger.verbose(TAG, "Waiting for ticket sync to finish")

        try {
            val listenerRegistered = syncLatch?.await(SYNC_TIMEOUT_MS.toLong(), TimeUnit.MILLISECONDS)
                    ?: false
            if (!listenerRegistered) Logger.error(TAG, "Sync timed out")
        } catch (e: InterruptedException) {
            Logger.debugWithError(TAG, "Wait for sync completion interrupted", e)
        }

        Logger.verbose(TAG, "Sync finished")
    }

    private fun getSyncReason(intent: Intent): SyncType? {
        return intent.getSerializableExtraCompat(EXTRA_SYNC_REASON, SyncType::class.java)
    }

    private fun getTicketId(intent: Intent): String? {
        return intent.getStringExtra(EXTRA_TICKET_ID)
    }

    private fun getTicketState(intent: Intent): TicketStatus? {
        return intent.getSerializableExtraCompat(EXTRA_TICKET_STATE, TicketStatus::class.java)
    }

    /**
     * Each action maps to one handler; ACTION_DELETE_TICKET_DATABASE performs no work here, and
     * unknown actions are only logged.
     */
    private fun handleAction(intent: Intent, action: String, ticketsProvider: TicketManager) {
        when (action) {
            ACTION_START_TICKET_SYNC -> startSync(
                ticketsProvider,
                getSyncReason(intent),
                intent.getBooleanExtra(EXTRA_FULL_SYNC, false)
            )
            ACTION_CLEAR_CONNECTED_AND_START_SYNC -> clearAndSync(
                ticketsProvider,
                getSyncReason(intent),
                intent.getBooleanExtra(EXTRA_FULL_SYNC, false)
            )
            ACTION_SCHEDULE_DEVICE_KEY_SYNC -> scheduleDeviceKeySync(ticketsProvider)
            ACTION_TRIGGER_DEVICE_KEY_SYNC -> triggerDeviceKeySync(ticketsProvider)
            // Runs only when the intent carries a ticket id; an empty id is rejected inside
            // triggerSignedMtbSync.
            ACTION_SYNC_SIGNED_MTB_NOW -> getTicketId(intent)?.let {
                triggerSignedMtbSync(
                    ticketsProvider,
                    it
                )
            }
            ACTION_DELETE_TICKET_DATABASE -> {
            }
            ACTION_SCHEDULE_SIGNED_MTB_SYNC -> scheduleSignedMtbSync(ticketsProvider)
            // A ticket state extra takes precedence; the ticket id is used only when no state is
            // present and the id is non-empty.
            ACTION_UPDATE_TICKETS_VIEWED_STATE -> {
                getTicketState(intent)?.run {
                    markTicketStateViewed(ticketsProvider, this)
                } ?: run {
                    getTicketId(intent)?.takeIf { it.isNotEmpty() }?.run {
                        markTicketViewed(ticketsProvider, this)
                    }
                }
            }
            else -> Logger.error(TAG, "Unhandled action: $action")
        }
    }

    private fun scheduleDeviceKeySync(ticketsProvider: TicketManager) {
        // Saves the currently selected ticket with the flags false, true, true and returns without
        // waiting for any callback.
        ticketsProvider.saveTicket(ticketsProvider.getSelectedTicket(), false, true, true)
    }

    private fun scheduleSignedMtbSync(ticketsProvider: TicketManager) {
        ticketsProvider.setOfflineMode(false)
    }

    /**
     * Registers, calls cancelRequest with a fresh origin, then blocks until onCompleted or
     * onCancelled or the timeout.
     */
    private fun triggerDeviceKeySync(ticketsProvider: TicketManager) {
        deviceKeyLatch = CountDownLatch(1)
        // A new object per call gives this invocation its own origin identity for cancelRequest
        // and scheduleDeviceKey.
        val deviceKeyRequestOrigin: Any = Object()

        ticketsProvider.registerListener(this)

        ticketsProvider.cancelRequest(deviceKeyRequestOrigin)

        try {
            // Waits at most 45000 ms; after a timeout the request for that origin is cancelled.
            val deviceKeySyncStopped = deviceKeyLatch?.await(LONG_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    ?: false
            if (!deviceKeySyncStopped) {
                ticketsProvider.scheduleDeviceKey(deviceKeyRequestOrigin)
                Logger.error(
                    TAG, "Device key sync timed out. " +
                            "We cancel the ongoing request in order to not block other important network messages"
                )
            }
        } catch (e: InterruptedException) {
            Logger.debugWithError(TAG, "Device key sync latch wait interrupted", e)
        }

    }

    private fun triggerSignedMtbSync(ticketsProvider: TicketManager, ticketId: String) {
        if (ticketId.isEmpty()) {
            Logger.audit(TAG, "Trigger signed mtb sync requested with empty ticket id")
            return
        }

        // The ticket may be null; the request is still sent, with the bundle flag set to false.
        val ticket = ticketsProvider.getTicket(ticketId)

        //Guard against sync launching for expired returned tickets
        if (ticket != null && ticket.isBorrowed() && ticket.isExpired()) {
            // The ticket has been returned, never fetch it again.
            Logger.audit(TAG, "Trigger signed mtb sync requested with borrowed and returned ticket id: $ticketId")
            return
        }
        mtbSyncLatch = CountDownLatch(1)
        val mtbSyncRequestOrigin: Any = Object()

        ticketsProvider.registerListener(this)

        // Sends the id, the stored payment reference, whether the ticket has a BoB bundle, and the
        // origin that scheduleRequest uses if the wait times out.
        ticketsProvider.submitTicketRequest(ticketId, AppContainer
                .getAppDataStorageProvider()
                .getPaymentReference(), ticket != null && ticket.hasBoBBundle(), mtbSyncRequestOrigin)

        try {
            // Waits at most 45000 ms; on timeout scheduleRequest is called with this request's
            // origin.
            val mtbSyncStopped = mtbSyncLatch?.await(LONG_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    ?: false

            if (!mtbSyncStopped) {
                ticketsProvider.scheduleRequest(mtbSyncRequestOrigin)
                Logger.verbose(
                    TAG, "Sign mtb sync for ticket $ticketId timed out. " +
                            "We cancel the ongoing request in order to not block other important network messages"
                )
            }
        } catch (e: InterruptedException) {
            Logger.debugWithError(TAG, "Sign mtb sync latch wait interrupted", e)
        }

    }

    /**
     * The listener call runs on a new thread, so the callback goes straight on to count down its
     * latch without making that call itself.
     */
    private fun unregisterAsync() {
        Thread(Runnable { unregisterFromProvider(this) }).start()
    }


    private fun markTicketViewed(ticketsProvider: TicketManager, ticketId: String) {
        ticketsProvider.cancelTicket(ticketId)
        Logger.verbose(TAG, "Viewed state updated for ticket $ticketId")
    }

    private fun markTicketStateViewed(ticketsProvider: TicketManager, ticketState: TicketStatus) {
        ticketsProvider.setTicketState(ticketState)
        Logger.verbose(TAG, "Viewed state updated for $ticketState tickets")
    }

    /**
     * Re-adds this listener through the singleton and releases syncLatch, letting a waiting
     * clearAndSync or startSync return.
     */
    override fun onTicketLoaded(
        errorViewModel: ErrorViewModel?,
        isFull: Boolean,
        syncReason: SyncType
    ) {
        TicketManager.getInstance().addListener(this)
        syncLatch?.countDown()
    }


    /**
     * onMessage and onFailure end a signed-mtb wait the same way, so success and failure are not
     * told apart here.
     */
    override fun onMessage(ticketId: String) {
        unregisterAsync()
        mtbSyncLatch?.countDown()
    }

    /**
     * Handled like onTicketLoaded: re-adds the listener, then releases syncLatch.
     */
    override fun onRefresh(ticketsHaveChanged: Boolean, isFull: Boolean, syncReason: SyncType) {
        val ticketsProvider = TicketManager.getInstance()

        Logger.verbose(TAG, "onTicketSyncFinished")

        ticketsProvider.addListener(this)
        syncLatch?.countDown()
    }

    /**
     * onCancelled and onCompleted both end a device-key wait identically.
     */
    override fun onCancelled() {
        unregisterAsync()
        deviceKeyLatch?.countDown()
    }

    override fun onCompleted() {
        unregisterAsync()
        deviceKeyLatch?.countDown()
    }

    override fun onFailure(ticketId: String) {
        unregisterAsync()
        mtbSyncLatch?.countDown()
    }

    override fun onHandleWork(intent: Intent) {
        // Intents without an action are dropped with no log.
        val action = intent.action ?: return

        handleAction(intent, action, TicketManager.getInstance())
    }

    companion object {
        private val TAG = TicketFrontService::class.java.simpleName
        /**
         * One fixed job id is used for every enqueue, so all work goes to this service's single
         * queue.
         */
        private const val ENQUEUE_JOB_ID = 1
        const val EXTRA_FULL_SYNC = "isFullSync"
        /**
         * In milliseconds; it is converted to Long at each await.
         */
        const val SYNC_TIMEOUT_MS = 30000
        private const val LONG_TIMEOUT_MS = 45000L
        const val ACTION_START_TICKET_SYNC = "se.tormevik.washington.START_TICKET_SYNC"
        const val ACTION_SCHEDULE_SIGNED_MTB_SYNC =
            "se.tormevik.washington.SCHEDULE_SIGNED_MTB_SYNC_ALL_TICKETS"
        const val ACTION_SCHEDULE_DEVICE_KEY_SYNC =
            "se.tormevik.washington.SCHEDULE_DEVICE_KEY_SYNC"
        const val ACTION_TRIGGER_DEVICE_KEY_SYNC =
            "se.tormevik.washington.TRIGGER_DEVICE_KEY_SYNC"
        const val ACTION_DELETE_TICKET_DATABASE =
            "se.tormevik.washington.DELETE_TICKET_DATABASE"
        const val ACTION_CLEAR_CONNECTED_AND_START_SYNC =
            "se.tormevik.washington.CLEAR_CONNECTED_AND_START_SYNC"
        const val ACTION_SYNC_SIGNED_MTB_NOW = "se.tormevik.washington.SYNC_SIGNED_MTB_NOW"
        const val ACTION_UPDATE_TICKETS_VIEWED_STATE =
            "se.tormevik.washingtion.UPDATE_TICKETS_VIEWED_STATE"
        const val EXTRA_TICKET_ID = "ticketId"
        const val EXTRA_TICKET_STATE = "ticketState"
        const val EXTRA_SYNC_REASON = "syncReason"

        /**
         * Starts the service.
         *
         * @param context the context to use.
         */
        fun enqueueWork(context: Context, intent: Intent) {
            // A SecurityException while enqueueing is logged and the intent is dropped.
            try {
                JobIntentService.enqueueWork(
                    context,
                    TicketFrontService::class.java,
                    ENQUEUE_JOB_ID,
                    intent
                )
            } catch (e: SecurityException) {
                Logger.debugWithError(TAG, "Could not execute work", e)
            }
        }

        private fun unregisterFromProvider(service: TicketFrontService) {
            // Runs on the thread started by unregisterAsync and calls addListener on the singleton
            // with the service.
            TicketManager.getInstance().addListener(service)
        }

    }
}
