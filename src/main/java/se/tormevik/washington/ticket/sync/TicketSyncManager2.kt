/*
 * Synchronizes the phone's tickets with the backend in two network steps. requestSync counts the
 * stored tickets by state and sends a sync request, and TicketSyncCallback receives the server's
 * ticket summaries. It compares them with the locally stored purchases, updates borrowed and lent
 * ticket metadata and shows notifications for it. It then either reports completion to the
 * registered listener or fetches the full tickets through TicketGetCallback, which reports
 * completion itself. One shared TicketSyncCallback carries forceReload and syncReason from the
 * latest request, so setSyncCallback must be called before requestSync for any results to reach a
 * listener.
 */
package se.tormevik.washington.ticket.sync

import android.content.Intent
import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.AppUtils.orEmptyList
import se.tormevik.utilities.AppUtils.orNewArrayList
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.ErrorDetails
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.TimeSource
import se.tormevik.washington.data.model.ErrorData
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.ApiResponseHandler
import se.tormevik.washington.net.SecuredCallback
import se.tormevik.washington.net.TicketApi
import se.tormevik.washington.ticket.OverdueTicketManager
import se.tormevik.washington.ticket.TicketExpiryScheduler
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.TicketMetadataPair
import se.tormevik.washington.ticket.data.LoanedTicket
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.data.TicketSyncResult
import se.tormevik.washington.ticket.data.TicketsList
import se.tormevik.washington.ticket.getState
import se.tormevik.washington.ticket.storage.TicketStorage

/**
 * Coordinates one ticket sync at a time on top of TicketApi, using the account token supplied by
 * accountTokenProvider each time a request is sent.
 */
class TicketSyncManager2(
    private val backend: TicketApi,
    private val ticketStorage: TicketStorage,
    private val appSecurityManager: ApiResponseHandler,
    private val timeManager: TimeSource,
    val accountTokenProvider: () -> String?
) : TicketSyncHandler
{
    // Receives every completion and error report; while it is null, results are still processed
    // and stored but nobody is told.
    private var syncListener: TicketSyncHandler.SyncCallback? = null
    // Passed as the tag of every syncTickets call, including retries, and to backend.cancel, so a
    // new requestSync can reach the requests of the previous one.
    private val syncLock = Any()
    // Tag for getTickets requests; backend.cancel is never called with it here, so a fetch already
    // started is not affected by a new sync.
    private val pendingLock = Any()

    override fun setSyncCallback(callback: TicketSyncHandler.SyncCallback?) {
        syncListener = callback
    }

    // A single instance serves every sync request, so its forceReload and syncReason always hold
    // the values of the most recent requestSync call.
    private val syncCallback = TicketSyncCallback(appSecurityManager)

    override fun requestSync(
        ticketsProvider: TicketManager,
        appId: String,
        forceReload: Boolean,
        syncReason: SyncType,
        tag: String?,
        retry: Boolean
    ) {
        // With an empty app id no request is made, but the listener is still told the sync
        // completed, with empty lists and the caller's forceReload and syncReason.
        if (appId.isNullOrEmpty()) {
            Logger.verbose(TAG, "Skipping ticket sync - no app id")
            // Since tickets won't be sync'ed we need to notify that synchronization is finished.
            syncListener?.onSyncCompleted(emptyList(), emptyList(), true, forceReload, emptyList(), TicketMetadataPair(emptyList(), emptyList()), false, syncReason)
            return
        }

        Logger.verbose(TAG, "Starting ticket sync...")
        // These must be set before the request is sent, because the callback reads them only when
        // the response arrives.
        syncCallback.forceReload = forceReload
        syncCallback.syncReason = syncReason

        val userToken = accountTokenProvider()

        // Asks the backend to cancel requests tagged with syncLock before the new one is issued,
        // so an older response does not overwrite the new forceReload and syncReason.
        backend.cancel(syncLock)
        val data = buildTrackingData(ticketsProvider, syncReason)
        backend.syncTickets(
            syncCallback,
            userToken,
            timeManager.now(),
            syncLock,
            data.nbrActiveTickets,
            data.nbrUnusedTickets,
            data.nbrUsedTickets,
            data.syncReason,
            tag
        )
        // Runs after the request is sent, so the timestamp passed above is the one read before the
        // refresh.
        timeManager.refresh()
    }

    /** Returns the number of each type of tickets stored on this phone. */
    private fun buildTrackingData(tickets: TicketManager?, syncReason: SyncType): TicketTrackingData {
        // Without a ticket manager, all counts are zero and the reason becomes SyncType.NONE
        // rather than the given syncReason.
        if (tickets == null) {
            return TicketTrackingData()
        }

        var activeTickets = 0
        var unusedTickets = 0
        var usedTickets = 0
        // Reading the time once classifies every ticket against the same instant.
        val currentTime = timeManager.now()

        for (ticket in tickets.getAllTickets()) {
            // Each ticket adds one to exactly one counter, and states other than these three are
            // not counted. For example, two active tickets and one used ticket give (2, 0, 1,
            // syncReason).
            when (ticket.getState(currentTime)) {
                TicketStatus.ACTIVE -> activeTickets++
                TicketStatus.UNUSED -> unusedTickets++
                TicketStatus.USED   -> usedTickets++
                else -> {}
            }
        }

        return TicketTrackingData(activeTickets, unusedTickets, usedTickets, syncReason)
    }

    // Requests full data for the modified and the new ticket ids in one call, and hands the sync
    // result and metadata to TicketGetCallback so that it can finish the sync.
    private fun fetchTickets(
        ticketIdsToModify: List<String>,
        newTicketIds: List<String>,
        ticketMetadata: TicketMetadataPair?,
        syncResult: TicketSyncResult,
        syncReason: SyncType,
    ) {
        // The token is read again here instead of reusing the one from requestSync, so a token
        // that changed in between is used.
        val userToken = accountTokenProvider()

        // Modified ids come first, followed by new ids, and retries in TicketGetCallback keep this
        // order.
        val tickets = ticketIdsToModify + newTicketIds
        backend.getTickets(
            TicketGetCallback(
                syncListener,
                backend,
                appSecurityManager,
                newTicketIds,
                ticketIdsToModify,
                ticketMetadata,
                pendingLock,
                userToken,
                syncResult,
                syncReason,
            ),
            userToken,
            tickets,
            pendingLock
        )
    }

    // Counts of stored tickets per state that are sent with a sync request; the defaults describe
    // an empty phone with reason NONE.
    private data class TicketTrackingData(
        val nbrActiveTickets: Int = 0,
        val nbrUnusedTickets: Int = 0,
        val nbrUsedTickets: Int = 0,
        val syncReason: SyncType = SyncType.NONE
    )


    /**
     * Receives the tickets that the server reported as new or modified.
     */
    private class TicketGetCallback(
        private val listener: TicketSyncHandler.SyncCallback?,
        private val backend: TicketApi,
        appSecurityManager: ApiResponseHandler,
        private val ticketIdsToAdd: List<String>,
        private val ticketIdsToModify: List<String>,
        private val ticketMetadata: TicketMetadataPair?,
        private val lock: Any?,
        private val accountToken: String?,
        private val syncResult: TicketSyncResult,
        private val syncReason: SyncType,
    ) : SecuredCallback<TicketsList>(appSecurityManager) {

        /**
         * Sends a broadcast with only the "UserLoggedOut" action, without the message extras that
         * TicketSyncCallback adds.
         */
        private fun sendLogoutBroadcast() {
            val intent = Intent()
            intent.action = "UserLoggedOut"
            AppContainer.getApplicationContext().sendBroadcast(intent)
        }

        /**
         * Completes a sync that needed full tickets, passing the received tickets on together with
         * the metadata computed earlier by TicketSyncCallback.
         */
        override fun deliverResult(result: TicketsList) {
            Logger.verbose(TAG, "Ticket sync finished")
            // The cache tag comes from the earlier sync result, not from this response, and is
            // stored only once the tickets have arrived.
            setCacheTag(syncResult)
            if (listener != null) {
                // A missing ticket list is treated as empty.
                val p = result.getTicketList().orEmptyList()
                // Only the newly added ids are listed, each tagged TicketKind.Ticket; ids of
                // modified tickets are not included.
                val pair = ArrayList<kotlin.Pair<String, TicketKind>>(ticketIdsToAdd.size)
                for (intnbr in ticketIdsToAdd)
                {
                    pair.add(intnbr to TicketKind.Ticket)
                }
                listener.onSyncCompleted(p, emptyList(), true, false, pair, ticketMetadata, false, syncReason)
            }
        }

        /**
         * After the logout broadcast, the same ids are requested again with no account token, and
         * this callback handles that response too.
         */
        public override fun deliverErrorData(errorData: ErrorDetails) {
            Logger.verbose(TAG, "Could not get tickets, token not valid...")
            sendLogoutBroadcast()
            backend.getTickets(
                this,
                null,
                ticketIdsToAdd + ticketIdsToModify,
                lock
            )
        }

        /**
         * Retries the same request with the token captured when the fetch started.
         */
        override fun onInvalidAppId() {
            Logger.verbose(TAG, "Retrying ticket get...")
            backend.getTickets(this, accountToken, ticketIdsToAdd + ticketIdsToModify, lock)
        }

        /**
         * Logs the failure and reports it to the listener with false, so the sync ends without the
         * tickets being delivered.
         */
        override fun handleError(error: NetworkError<ErrorData>) {
            val errorCode = error.code
            val message = error.errorData

            Logger.error(
                TAG,
                "Couldn't get tickets. errorCode: $errorCode error: $message"
            )
            listener?.onTicketResult(mapAccount(error), false, syncReason)
        }
    }

    /**
     * Implements logic that runs when the ticket sync HTTP request has returned
     * results.
     * @param appSecurityManager The security manager used
     */
    private inner class TicketSyncCallback(appSecurityManager: ApiResponseHandler) :
        SecuredCallback<TicketSyncResult>(appSecurityManager) {

        /**
         * Written by requestSync before each request and read by every handler below; being an
         * inner class, it can also use the manager's listener, backend and buildTrackingData.
         */
        var forceReload: Boolean = false
        var syncReason: SyncType = SyncType.NONE

        /**
         * Logs the failure and reports it to the listener with false, using the syncReason of the
         * current request.
         */
        public override fun handleError(error: NetworkError<ErrorData>) {
            val errorCode = error.code
            val message = error.errorData

            Logger.error(
                TAG,
                "Couldn't sync tickets. errorCode: $errorCode error: $message"
            )
            syncListener?.onTicketResult(mapAccount(error), false, syncReason)
        }


        /**
         * Broadcasts a logout that carries the server's message and details, then sends the sync
         * again without a token. The counts are taken again from TicketManager's instance, and the
         * active order id, if any, is used as the tag.
         */
        override fun deliverErrorData(errorData: ErrorDetails) {
            Logger.error(TAG, "Could not get tickets, token not valid, fetching all non-MKL-tickets...")

            val intent = Intent()
            intent.putExtra("message", errorData.message)
            intent.putExtra("messageDetails", errorData.messageDetails)

            intent.action = "UserLoggedOut"
            AppContainer.getApplicationContext().sendBroadcast(intent)

            val data = buildTrackingData(TicketManager.getInstance(), syncReason)

            backend.syncTickets(
                this,
                null,
                timeManager.now(),
                syncLock,
                data.nbrActiveTickets,
                data.nbrUnusedTickets,
                data.nbrUsedTickets,
                data.syncReason,
                AppContainer.appDataStorageProvider.getActiveOrder()?.id
            )

        }

        /**
         * Retries the sync with a freshly read token and a new ticket count, with no tag.
         */
        override fun onInvalidAppId() {
            Logger.verbose(TAG, "Retrying ticket sync...")
            val data = buildTrackingData(TicketManager.getInstance(), syncReason)
            val userToken = accountTokenProvider()

            backend.syncTickets(
                this,
                userToken,
                timeManager.now(),
                syncLock,
                data.nbrActiveTickets,
                data.nbrUnusedTickets,
                data.nbrUsedTickets,
                data.syncReason,
                null
            )
        }

        /** Creates a list containing all locally stored tickets */
        private fun buildLocalTickets(): MutableList<TicketSyncResult.TicketSummary> {
            // Each stored purchase becomes one summary holding only its id and last-updated value;
            // a purchase without mtb gives a summary whose two fields are null.
            val localTickets = ticketStorage.purchases

            val result: MutableList<TicketSyncResult.TicketSummary> =
                ArrayList(localTickets.size)

            for (ticket in localTickets) {

                val summary: TicketSyncResult.TicketSummary = TicketSyncResult.TicketSummary()
                summary.lastUpdated = ticket.mtb?.lastUpdated
                summary.ticketId = ticket.mtb?.ticketId

                result.add(summary)
            }

            return result
        }

        /** Cancels scheduled expiry and notifications for the tickets with the given IDs */
        private fun deleteTickets(ticketIds: List<String>) {
            // Only scheduled expiry and notifications tagged with each id are cancelled; the
            // tickets themselves are not deleted here.
            for (ticketId in ticketIds) {
                TicketExpiryScheduler.cancelExpiry(ticketId)
                AppContainer.notificationHandler.cancelNotificationByTag(ticketId)
            }
        }

        /** Update metadata on any changed tickets */
        override fun deliverResult(result: TicketSyncResult) {
            // Becomes true when the borrowed and lent metadata in storage changes, or when tickets
            // exist only on the phone.
            var somethingWasUpdated = false

            // When the server reports no changes, merging and the metadata checks are skipped, and
            // completion is reported with false and no metadata.
            if (result.isNotModified) {
                Logger.verbose(TAG, "Server reports no changes to tickets, ignoring result")
                notifySyncDone(result, false, null, syncReason)
                return
            }

            // Missing lists are replaced with empty ones so that they can be joined below and read
            // later from the same result.
            result.activeTickets = result.activeTickets.orNewArrayList()
            result.unusedTickets = result.unusedTickets.orNewArrayList()
            result.usedTickets = result.usedTickets.orNewArrayList()

            val ticketList: List<TicketSyncResult.TicketSummary> =
                result.activeTickets + result.unusedTickets + result.usedTickets
            Logger.verbose(
                TAG,
                "Ticket sync result received " + ticketList.size + " ticket ids from server"
            )

            // The server summaries and the local summaries are converted the same way before
            // TicketMerger compares them.
            val serverTickets = mapTicketEntries(ticketList)
            val offlineTickets = mapTicketEntries(buildLocalTickets())
            val mergeResult = TicketMerger.merge(serverTickets, offlineTickets, true)


            // Pairs borrowed tickets (first) with lent tickets (second); the notify helpers below
            // read them in this order.
            val ticketMetadata = TicketMetadataPair(result.borrowedTickets, result.lentTickets)
            val currentPresonalLoanedTickets: TicketMetadataPair? = ticketStorage.activeTicket
            // The three notify calls compare the new metadata with the stored metadata, so they
            // have to run before updateActiveTicket replaces the stored value.
            if (ticketMetadata != currentPresonalLoanedTickets) {
                notifyNewTightenTicketList(ticketMetadata, currentPresonalLoanedTickets)
                notifyReturnedTightentTickets(ticketMetadata, currentPresonalLoanedTickets)
                notifyFailedReturns(ticketMetadata, currentPresonalLoanedTickets)
                somethingWasUpdated = ticketStorage.updateActiveTicket(ticketMetadata)
            }

            if (somethingWasUpdated)
            {
                // On a separate thread, every lent ticket in the new metadata is expired, not only
                // the ones that changed.
                Thread(Runnable {
                    val ticketManger: TicketManager = TicketManager.getInstance()
                    for (mticket in ticketMetadata.component2()) {
                        ticketManger.expireTicket(mticket.ticketId)
                    }
                }).start()
            }

            // Completion is reported here only when the merge found nothing missing, nothing only
            // local and nothing modified.
            if (mergeResult.resourcesNotInStorage.isEmpty() && mergeResult.resourcesOnlyInStorage.isEmpty() && mergeResult.resourcesModifiedOnServer.isEmpty()) {
                Logger.verbose(TAG, "Sync done - Everything up to date")
                notifySyncDone(result, somethingWasUpdated, ticketMetadata, syncReason)
            } else {
                // Tickets found only on the phone go to requestResourceSync on a background
                // thread, while their scheduled expiry and notifications are cancelled at once on
                // this thread.
                if (mergeResult.resourcesOnlyInStorage.isNotEmpty()) {
                    // Grab list of tickets only on the phone and only send resourcesOnlyInStorage in requestResourceSync
                    val cr = mergeResult.resourcesOnlyInStorage
                    Thread(Runnable {
                        Logger.verbose(
                            TAG,
                            "Requesting removal of " + cr.size + " tickets only in storage"
                        )
                        TicketManager.getInstance().requestResourceSync(cr)
                    }).start()

                    deleteTickets(mergeResult.resourcesOnlyInStorage.map { it.first })
                    somethingWasUpdated = true
                }

                // If nothing has to be downloaded, completion is reported here. Otherwise
                // fetchTickets continues, and TicketGetCallback reports completion instead,
                // without this method's somethingWasUpdated value.
                if (mergeResult.resourcesModifiedOnServer.isEmpty() && mergeResult.resourcesNotInStorage.isEmpty()) {
                    notifySyncDone(result, somethingWasUpdated, ticketMetadata, syncReason)
                } else {
                    Logger.verbose(
                        TAG,
                        "Requesting update of " + mergeResult.resourcesModifiedOnServer.size + " tickets " +
                                "and insertion of " + mergeResult.resourcesNotInStorage.size + " tickets"
                    )
                    // Must get some tickets
                    fetchTickets(
                        mergeResult.resourcesModifiedOnServer.map { it.first },
                        mergeResult.resourcesNotInStorage.map { it.first },
                        ticketMetadata,
                        result,
                        syncReason
                    )
                }
            }
        }

        /** Notifies about locally stored lent tickets that the server reports as returned or recreated */
        private fun notifyReturnedTightentTickets(
            listInfo: TicketMetadataPair?,
            currentPersonalTickets: TicketMetadataPair?
        ) {
            // Compares lent tickets, the second element of each pair.
            val ticketList = listInfo?.component2() ?: emptyList()
            val localList = currentPersonalTickets?.component2() ?: emptyList()
            val query = mutableListOf<LoanedTicket>()

            // A local lent ticket matches when the server has the same id and either the server
            // marks it returned while the local copy does not, or the creation times differ. The
            // break stops after the first match, so each local ticket is reported at most once.
            for (lend in localList) {
                for (mLentTicket in ticketList) {
                    if (lend.ticketId == mLentTicket.ticketId &&
                        (lend.returned == null && mLentTicket.returned != null || lend.created != mLentTicket.created)
                    ) {
                        query.add(lend)
                        break
                    }
                }
            }
            for (b in query) {
                // For each match, a returned-ticket notification is shown and its overdue expiry
                // notification is cancelled.
                AppContainer.notificationHandler.showReturnedTicketNotification(b.ticketId)
                OverdueTicketManager.cancelExpiryNotification(b.ticketId)
            }
        }

        /** Notifies about locally pending returns of lent tickets that the server reports as returned */
        private fun notifyFailedReturns(
            listInfo: TicketMetadataPair?,
            currentPersonalTickets: TicketMetadataPair?
        ) {
            val listOnServer = listInfo?.component2() ?: emptyList()
            val listOnLocal = currentPersonalTickets?.component2() ?: emptyList()
            val failedReturns = mutableListOf<LoanedTicket>()

            // Only local lent tickets that are pending return and have the same id as a server
            // ticket with a returned value set produce a notification, at most one for each local
            // ticket.
            for (lend in listOnLocal) {
                for (mLentTicket in listOnServer) {
                    if (lend.ticketId == mLentTicket.ticketId) {
                        if (lend.isPendingReturned() && mLentTicket.returned != null) {
                            failedReturns.add(lend)
                            break
                        }
                    }
                }
            }
            for (b in failedReturns) {
                AppContainer.notificationHandler.showFailedReturnNotification(b.ticketId)
            }
        }

        /** Notifies about borrowed tickets that are new or recreated on the server */
        private fun notifyNewTightenTicketList(
            listInfo: TicketMetadataPair?,
            currentPersonalTickets: TicketMetadataPair?
        ) {
            // Compares borrowed tickets, the first element of each pair.
            val serverBorrowedTickets = listInfo?.component1() ?: emptyList()
            val localBorrowedTickets = currentPersonalTickets?.component1() ?: emptyList()
            val newTicketsOnServer = mutableListOf<LoanedTicket>()

            // A server borrowed ticket is skipped only when a local one has both the same id and
            // the same creation time. For example, if the server has A (created t1) and B and the
            // phone has A created t0, both A and B are notified.
            outer@ for (serverBorrowed in serverBorrowedTickets) {
                for (lend in localBorrowedTickets){
                    if (lend.ticketId == serverBorrowed.ticketId){
                        if (lend.created == serverBorrowed.created){
                            continue@outer
                        }
                    }
                }
                newTicketsOnServer.add(serverBorrowed)
            }

            for (b in newTicketsOnServer) {
                AppContainer.notificationHandler.showBorrowedTicketNotification(b.ticketId, b.dueDate)
            }
        }

        /**
         * Stores the cache tag first, then reports completion with empty ticket lists, using the
         * forceReload of the current request and the given syncReason.
         */
        private fun notifySyncDone(
            result: TicketSyncResult,
            somethingWasUpdated: Boolean,
            metaData: TicketMetadataPair?,
            syncReason: SyncType
        ) {
            setCacheTag(result)
            syncListener?.onSyncCompleted(emptyList(), emptyList(), somethingWasUpdated, forceReload, emptyList(), metaData, false, syncReason)
        }
    }

    companion object {
        /**
         * Log lines use the simple name of the TicketSyncManager class.
         */
        private val TAG = TicketSyncManager::class.java.getSimpleName()

        /** Stores the cache tag reported by the server */
        private fun setCacheTag(syncResult: TicketSyncResult) {
            // A null or empty cache tag leaves the stored tag unchanged.
            if (!syncResult.cacheTag.isNullOrEmpty()) {
                Logger.verbose(TAG, "Setting cache-tag")
                AppContainer.appDataStorageProvider.updateCacheTag(syncResult.cacheTag)
            }
        }
    }
}
