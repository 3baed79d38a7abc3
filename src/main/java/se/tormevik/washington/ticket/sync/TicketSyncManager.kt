/*
 * Starts a ticket sync. It counts the local tickets by state, then launches a coroutine that asks
 * the ticket repository to sync from the server, passing the counts, the account token, storage
 * and the current callback. The callback set through setSyncCallback is the only state shared
 * between calls, and it also receives an immediate empty completion when no app id is given.
 * requestSync returns without waiting for the sync to finish.
 */
package se.tormevik.washington.ticket.sync

import kotlinx.coroutines.launch

import se.tormevik.utilities.Logger
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.TimeSource
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.TicketMetadataPair
import se.tormevik.washington.ticket.getState
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.storage.TicketStorage

class TicketSyncManager(
    private val ticketStorage: TicketStorage,
    private val timeManager: TimeSource,
    val accountTokenProvider: () -> String
) : TicketSyncHandler {

    companion object {
        private val TAG = TicketSyncManager::class.java.simpleName
    }

    private data class TicketTrackingData(
        val nbrActiveTickets: Int = 0,
        val nbrUnusedTickets: Int = 0,
        val nbrUsedTickets: Int = 0
    )

    /**
     * Groups the tickets by their state at the current time. A state with no tickets is absent
     * from the map and becomes zero, and states other than these three are not counted.
     */
    private fun countTickets(ticketsProvider: se.tormevik.washington.ticket.TicketManager): TicketTrackingData {
        val tickets = ticketsProvider.getAllTickets()
        val now = timeManager.now()
        val countMap = tickets.groupingBy { ticket ->
            ticket.getState(now)
        }.eachCount()
        return TicketTrackingData(
            nbrActiveTickets = countMap[TicketStatus.ACTIVE].intOrZero(),
            nbrUnusedTickets = countMap[TicketStatus.UNUSED].intOrZero(),
            nbrUsedTickets = countMap[TicketStatus.USED].intOrZero()
        )
    }

    private var syncCallback: TicketSyncHandler.SyncCallback? = null

    override fun setSyncCallback(listener: TicketSyncHandler.SyncCallback?) {
        syncCallback = listener
    }

    override fun requestSync(
        ticketsProvider: se.tormevik.washington.ticket.TicketManager,
        appId: String,
        forceSync: Boolean,
        syncReason: SyncType,
        testTag: String?,
        forceAsPartial: Boolean,
    ) {
        // An empty app id ends the request at once, but the callback still gets a completion with
        // empty results.
        if (appId.isEmpty()) {
            Logger.verbose(TAG, "Skipping ticket sync - no app id")
            syncCallback?.onSyncCompleted(
                emptyList(), emptyList(), true, forceSync,
                emptyList(), TicketMetadataPair(emptyList(), emptyList()), forceAsPartial, syncReason,
            )
            return
        }

        Logger.verbose(TAG, "Starting ticket sync...")
        val tickets = countTickets(ticketsProvider)

        // The counts are taken before the launch. The token, the time and syncCallback are read
        // only when the coroutine runs, so a callback replaced in between is the one that gets
        // used.
        AppContainer.defaultScope.launch {
            AppContainer.ticketRepository.syncTicketsFromServer(
                this,
                accountToken = accountTokenProvider(),
                time = timeManager.now(),
                nbrActiveTickets = tickets.nbrActiveTickets,
                nbrUnusedTickets = tickets.nbrUnusedTickets,
                nbrUsedTickets = tickets.nbrUsedTickets,
                syncReason = syncReason,
                testTag = testTag,
                forceAsPartial = forceAsPartial,
                ticketStorage = ticketStorage,
                syncCallback = syncCallback,
                forceSync = forceSync,
                ticketsProvider = { se.tormevik.washington.ticket.TicketManager.getInstance() },
            )
        }

        // Runs straight after the launch, without waiting for the sync.
        timeManager.refresh()
    }
}
