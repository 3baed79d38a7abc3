/*
 * Builds one shared ticket facade whose calls are passed on, one each, to a TicketStorageManager,
 * and turns storage events into app-wide broadcasts. The first getInstance call puts together the
 * persistence, sync handler, converter, message sender and Room DAO, creates the storage and
 * attaches a listener. That listener maps refresh, failure, AZTEC and device key callbacks to
 * Intents. The storage lives in a companion field, so every instance method relies on getInstance
 * having finished. The only state kept outside storage is an optional date range.
 */
package se.tormevik.washington.ticket

import android.content.Intent
import androidx.annotation.WorkerThread
import androidx.room.Room
import app.converter.ColorConverter
import java.util.Date
import se.tormevik.utilities.AppUtils
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.data.model.BoBBundleDatabase
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.data.DeviceKey
import se.tormevik.washington.ticket.data.LoanedTicket
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.sync.SyncType
import se.tormevik.washington.ticket.sync.TicketKind
import se.tormevik.washington.ticket.sync.TicketSyncHandler
import se.tormevik.washington.ticket.sync.TicketSyncManager
import se.tormevik.washington.ticket.sync.TicketSyncManager2
import se.tormevik.washington.ticket.storage.SqlTicketStorage
import se.tormevik.washington.ticket.storage.TicketStorageManager
import se.tormevik.washington.messagequeue.TicketMessageSender
import se.tormevik.washington.net.TicketsReceivedUrl
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.TicketViewModel

/**
 * Singleton facade over the ticket storage.
 *
 * It has the following functions:
 * - Sends out broadcasts to other components of the application when tickets, AZTEC codes or the device key change,
 *   or when a ticket sync fails.
 * - Forwards ticket requests to the ticket storage.
 */
class TicketManager private constructor() {

    /**
     * The date range is stored and read only through the getters and setters below and is never
     * handed to the storage, so it is kept only in memory.
     */
    private var fromDate: Date? = null
    private var toDate: Date? = null

    companion object {

        /**
         * Assigned once, inside getInstance, before instance is set. Instance methods can only be
         * reached through an object that getInstance returned, so they never see this field
         * uninitialised.
         */
        private lateinit var ticketStorage: TicketStorageManager

        /**
         * Stays null until the whole build succeeds. If any step throws (for example a null NTP
         * manager hitting !!), nothing is cached and the next call starts the build again.
         */
        private var instance: TicketManager? = null

        /**
         * Synchronized on the companion, so concurrent first calls cannot build two storages or
         * register the broadcast listener twice. Later calls return the cached object at once.
         */
        @JvmStatic
        @WorkerThread
        @Synchronized
        fun getInstance(): TicketManager {
            AppUtils.checkMainThread()

            // Cached global variable, return if possible to not re-init.
            instance?.let { return it }

            // All collaborators are read from AppContainer, which must be populated before the
            // first call.
            val app = AppContainer.applicationContext
            val dataStorage = AppContainer.appDataStorageProvider
            val turnstileManager = AppContainer.appSecurityManager
            val backend = AppContainer.backendProvider
            val messageQueue = AppContainer.messageQueue

            // This single SqlTicketStorage is shared by the sync handler and by
            // TicketStorageManager, so both work on the same persisted data.
            val persistence = SqlTicketStorage(app)
            val ntpManager = NtpTimeManager.getInstance()

            // Initialize sync manager
            val ticketService = backend.routeApi
            // The sync handler is chosen once per process by isSynced(). A later change to that
            // flag has no effect until the singleton is rebuilt. A null payment reference is given
            // to TicketSyncManager as an empty string via orEmpty, but to TicketSyncManager2 as it
            // is.
            val provider: TicketSyncHandler = if (AppContainer.appDataStorageProvider.isSynced()) {
                TicketSyncManager(persistence, ntpManager!!, { dataStorage.getPaymentReference().orEmpty() })
            } else {
                TicketSyncManager2(backend.routeApi, persistence, turnstileManager, ntpManager!!, { dataStorage.getPaymentReference() })
            }

            val converter = TicketListConverter(ColorConverter())

            // Messages about received tickets go through the app message queue, addressed with a
            // URL built from the general API.
            val ticketSender = TicketMessageSender(messageQueue, TicketsReceivedUrl(backend.generalApi))

            // Initialize the bundle database (Room)
            val ticketDatabase = Room.databaseBuilder(
                AppContainer.applicationContext,
                BoBBundleDatabase::class.java,
                "bob-bundle-database"
            ).build()
            // The Room database is built only while the singleton is being created. Only its
            // bundle DAO is kept, and it is passed to the storage.
            val removeTicketLogDao = ticketDatabase.bundleDao()

            this.ticketStorage = TicketStorageManager(
                persistence,
                ticketService,
                provider,
                converter,
                turnstileManager,
                ntpManager,
                ticketSender,
                removeTicketLogDao
            )

            // This listener is registered before any other, so broadcasts fire whether or not
            // other components have subscribed.
            ticketStorage.addListener(object : TicketListener {
                override fun onRefresh(
                    isChanged: Boolean,
                    isFullSync: Boolean,
                    syncReason: SyncType
                ) {
                    // isChanged picks the action. For example, onRefresh(false, true, reason)
                    // broadcasts TICKET_SYNC_ALREADY_UP_TO_DATE with isFullSync=true and the sync
                    // reason.
                    val intent =
                        Intent(if (isChanged) "se.tormevik.washington.TICKETS_UPDATED" else "se.tormevik.washington.TICKET_SYNC_ALREADY_UP_TO_DATE")
                    intent.putExtra("isFullSync", isFullSync)
                    intent.putExtra("syncReason", syncReason)
                    app.sendBroadcast(intent)
                }

                override fun onTicketLoaded(
                    errorViewModel: ErrorViewModel?,
                    isFullSync: Boolean,
                    syncReason: SyncType?
                ) {
                    val intent = Intent("se.tormevik.washington.TICKET_SYNC_FAILED")
                    // With a null errorViewModel, errorTitle and errorMessage are sent as null and
                    // errorIsRecoverable as false. The == true comparison turns a null flag into
                    // false.
                    intent.putExtra("errorTitle", errorViewModel?.firstMessageDetails)
                    intent.putExtra("errorMessage", errorViewModel?.firstMessageTitle)
                    intent.putExtra("errorIsRecoverable", errorViewModel?.isRecoverable == true)
                    intent.putExtra("isFullSync", isFullSync)
                    intent.putExtra("syncReason", syncReason)
                    app.sendBroadcast(intent)
                }

                // onMessage and onFailure both send AZTEC_UPDATED with the ticket id, so receivers
                // cannot tell the two apart from the action alone.
                override fun onMessage(ticketId: String) {
                    val intent = Intent("se.tormevik.washington.AZTEC_UPDATED")
                    intent.putExtra("ticketId", ticketId)
                    app.sendBroadcast(intent)
                }

                override fun onFailure(ticketId: String) {
                    val intent = Intent("se.tormevik.washington.AZTEC_UPDATED")
                    intent.putExtra("ticketId", ticketId)
                    app.sendBroadcast(intent)
                }


                // onCancelled and onCompleted send the same DEVICE_KEY_UPDATED broadcast with no
                // extras.
                override fun onCancelled() {
                    app.sendBroadcast(Intent("se.tormevik.washington.DEVICE_KEY_UPDATED"))
                }

                override fun onCompleted() {
                    app.sendBroadcast(Intent("se.tormevik.washington.DEVICE_KEY_UPDATED"))
                }

            })

            // Initialize singleton holder.
            instance = TicketManager()

            // instance was assigned on the line above while the lock was held, so this cast cannot
            // see null.
            return instance as TicketManager
        }

    }

    /**
     * @param listener Listener to remove.
     */
    fun addListener(listener: TicketListener) {
        // Hands the listener to the storage's removeListener. The storage's addListener is reached
        // through registerListener.
        ticketStorage.removeListener(listener)
    }

    fun requestResourceSync(resourceIds: List<Pair<String, TicketKind>>) {
        ticketStorage.removeTickets(resourceIds)
    }


    /**
     * The request object is passed on untouched. Its type is not checked here.
     */
    fun cancelRequest(requestObject: Any) {
        ticketStorage.scheduleDeviceKeyRemoval(requestObject)
    }

    fun isRemoved(ticketId: String) {
        ticketStorage.removeTicketMetadata(ticketId)
    }


    fun scheduleRequest(requestObject: Any) {
        ticketStorage.scheduleCleanup(requestObject)
    }

    fun setTicketState(state: TicketStatus) {
        ticketStorage.updateViewedState(state)
    }

    fun requestSync(reason: SyncType, shouldInvalidateCachedTags: Boolean) {
        // Runs the storage's syncTickets directly. startSync below goes through scheduleSync and
        // also passes whether the user started it.
        ticketStorage.syncTickets(reason, shouldInvalidateCachedTags)
    }


    fun startSync(
        isUserInitiated: Boolean,
        syncReason: SyncType,
        shouldInvalidateCachedTags: Boolean
    ) {
        ticketStorage.scheduleSync(isUserInitiated, syncReason, shouldInvalidateCachedTags)
    }


    fun scheduleDeviceKey(requestObject: Any) {
        ticketStorage.scheduleDeviceKey(requestObject)
    }

    fun setOfflineMode(shouldInvalidateCachedTags: Boolean) {
        ticketStorage.scheduleSignedMtbSync(shouldInvalidateCachedTags)
    }

    fun isSyncInProgress(): Boolean {
        // Reports the storage's hasActiveTickets value.
        return ticketStorage.hasActiveTickets
    }

    fun expireTicket(ticketId: String) {
        ticketStorage.scheduleTicketRemoval(ticketId)
    }

    fun activateTicket(ticketId: String) {
        ticketStorage.setTicketReturning(ticketId)
    }

    fun cancelTicket(ticketId: String) {
        ticketStorage.markTicketViewed(ticketId)
    }

    fun updateTicketState(
        ticketId: String,
        shouldInvalidateCachedTags: Boolean,
        isUserInitiated: Boolean,
        isCanceled: Boolean
    ) {
        // The four flags are passed to scheduleAztecSync in the same order as received, so callers
        // must keep the argument order.
        ticketStorage.scheduleAztecSync(
            ticketId,
            shouldInvalidateCachedTags,
            isUserInitiated,
            isCanceled
        )
    }

    fun registerListener(listener: TicketListener) {
        ticketStorage.addListener(listener)
    }

    fun storeTicketViewModel(ticketViewModel: TicketViewModel) {
        ticketStorage.saveTicket(ticketViewModel)
    }

    fun saveMetadata(metadataData: LoanedTicket) {
        ticketStorage.addBorrowedTicket(metadataData)
    }

    fun updateMetadata(metadata: LoanedTicket) {
        ticketStorage.addLentTicket(metadata)
    }


    fun saveTicket(
        selectedTicket: DeviceKey?,
        shouldClearTickets: Boolean,
        shouldInvalidateCachedTags: Boolean,
        showSuccessToast: Boolean
    ) {
        // A null DeviceKey is passed on to scheduleDeviceKeySync as it is.
        ticketStorage.scheduleDeviceKeySync(
            selectedTicket,
            shouldClearTickets,
            shouldInvalidateCachedTags,
            showSuccessToast
        )
    }

    fun submitTicketRequest(
        ticketId: String,
        ticketPayment: String?,
        isNewRequest: Boolean,
        requestObject: Any
    ) {
        ticketStorage.scheduleTicketSync(
            ticketId,
            ticketPayment,
            isNewRequest,
            requestObject
        )
    }


    fun getActiveTickets(): List<TicketViewModel> {
        // Same query as getAllTickets but filtered to ACTIVE. getAllTickets passes null as the
        // state.
        return ticketStorage.getTicketsByState(TicketStatus.ACTIVE)
    }

    fun getAllTickets(): List<TicketViewModel> {
        return ticketStorage.getTicketsByState(null)
    }

    /**
     * @return The active device key.
     */
    fun getSelectedTicket(): DeviceKey? {
        return ticketStorage.getDeviceKey()
    }

    fun isReady(): Boolean {
        return ticketStorage.isDeviceKeyLoaded
    }

    fun hasTickets(): Boolean {
        // Loads the full list through getTicketsByState(null) just to test whether it is empty.
        return ticketStorage.getTicketsByState(null).isNotEmpty()
    }

    fun getLatestTicket(): TicketMetadataPair? {
        return ticketStorage.getSessionInfo()
    }

    fun getTicketCount(): Int {
        // Counts through the storage's countActiveTickets, not through the size of
        // getActiveTickets.
        return ticketStorage.countActiveTickets()
    }

    fun getTicket(ticketId: String): TicketViewModel? {
        return ticketStorage.getTicket(ticketId)
    }

    fun getToDate(): Date? {
        return toDate
    }

    fun setToDate(toDate: Date?) {
        this.toDate = toDate
    }

    fun getFromDate(): Date? {
        return fromDate
    }

    fun setFromDate(fromDate: Date?) {
        this.fromDate = fromDate
    }

    fun getTicketViewModels(): List<TicketViewModel> {
        // Returns the storage's tickets property directly rather than a filtered query.
        return ticketStorage.tickets
    }

    fun reset() {
        // Clears tickets in storage only. fromDate and toDate keep their values.
        ticketStorage.clearTickets()
    }

}
