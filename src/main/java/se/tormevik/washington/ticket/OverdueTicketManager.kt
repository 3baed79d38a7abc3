/*
 * Finds lent tickets whose elapsed time has passed the five- or sixty-minute thresholds, records a
 * sync stage for each one, and enqueues a NOT_RETURNED ticket sync no more than once every five
 * minutes. startOverdueCheck moves each ticket's stage to a STARTED value and saves the map only
 * after the sync intent is accepted. syncOverdueTickets later turns those STARTED stages into
 * COMPLETED ones and logs a warning for each. Stage records are written as a JSON list through the
 * app data storage provider and are keyed by ticket id in memory. Per-ticket WorkManager jobs
 * share an overdue tag, so they can be scheduled and cancelled together.
 */
package se.tormevik.washington.ticket

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.tormevik.utilities.Logger
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.storage.TicketFrontService
import se.tormevik.washington.ticket.sync.SyncType
import java.util.concurrent.TimeUnit

/**
 * Tracks overdue lent tickets, schedules overdue checks and triggers ticket syncs for them.
 */
object OverdueTicketManager {

    private val TAG = OverdueTicketManager::class.java.simpleName

    /**
     * Thresholds compared with a ticket's elapsed lent time; the first one also offsets first
     * checks and sets the minimum gap between syncs.
     */
    private val firstCheckDelayMillis = TimeUnit.MINUTES.toMillis(5)
    private val secondCheckDelayMillis = TimeUnit.MINUTES.toMillis(60)

    private val gson = Gson()

    /**
     * Held only in memory, so after a process start the first isSyncDue call finds a sync due.
     */
    private var lastSyncTime = 0L

    /**
     * For lent tickets whose sync was started, marks the sync as completed
     * and logs that the expected returned ticket did not come back.
     */
    @JvmStatic
    fun syncOverdueTickets() {
        val allTickets = TicketManager.getInstance().getAllTickets()

        // Ids of tickets that are currently lent; stored stages for any other ticket are dropped
        // below.
        val borrowedTicketsMap = allTickets
            .filter { it.isLent() }
            .associateBy { it.id }

        // Statuses for tickets that are no longer lent are dropped here. Because the filtered
        // map is written back, they also disappear from storage.
        val syncStatuses = loadSyncStatuses()
            .filterKeys { borrowedTicketsMap.containsKey(it) }

        // Stages are changed in place, so the changes reach storage through the filtered map. A
        // FIRST_SYNC_STARTED stage becomes FIRST_SYNC_COMPLETED and then fails the second check,
        // so each entry moves forward by one stage at most.
        syncStatuses.forEach { (ticketId, status) ->
            if (status.status == SyncStatus.STATUS_FIRST_SYNC_STARTED) {
                status.status = SyncStatus.STATUS_FIRST_SYNC_COMPLETED
                Logger.backendLogger.logWarning(
                    "Förväntad återlämnad biljett kom inte tillbaka efter en NOT_RETURNED synk.",
                    ticketId
                )
            }

            if (status.status == SyncStatus.STATUS_SECOND_SYNC_STARTED) {
                status.status = SyncStatus.STATUS_SECOND_SYNC_COMPLETED
                Logger.backendLogger.logWarning(
                    "Förväntad återlämnad biljett kom inte tillbaka efter en NOT_RETURNED synk.",
                    ticketId
                )
            }
        }

        storeSyncStatuses(syncStatuses)
    }

    /**
     * Cancels every pending overdue request for the ticket, first or later check, because they all
     * share one tag.
     */
    @JvmStatic
    fun cancelExpiryNotification(ticketId: String) {
        Logger.verbose(TAG,"Removing existing expiry notification for ticket: $ticketId ")

        WorkManager.getInstance(AppContainer.applicationContext).cancelAllWorkByTag(
            OverdueTicketKeys.overdueKey(ticketId))
    }

    /**
     * scheduledTime is used as the initial delay in milliseconds, not as an absolute time.
     */
    fun scheduleOverdueCheck(scheduledTime: Long, ticketId: String, isFirstCheck: Boolean) {

        val data = Data.Builder()
        data.putString(
            OverdueLentTicketWorker.KEY_TICKET_ID,
            ticketId
        )
        data.putBoolean("first_check", isFirstCheck)


        // Offset if this is supposed to be the first check
        val delay = scheduledTime + if (isFirstCheck) firstCheckDelayMillis else 0

        // Example: scheduledTime 600000 with isFirstCheck true gives a delay of 900000 ms; with
        // false it stays 600000 ms.
        val setOverdueWorkRequest: OneTimeWorkRequest = OneTimeWorkRequestBuilder<OverdueLentTicketWorker>()
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .setInputData(data.build())
            .addTag(OverdueTicketKeys.overdueKey(ticketId)).build()

        WorkManager
            .getInstance(AppContainer.applicationContext)
            .enqueue(setOverdueWorkRequest)
    }

    /**
     * Runs on the IO dispatcher inside the caller's scope, so cancelling that scope stops the
     * check.
     */
    fun startOverdueCheck(context: Context, scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            val lentTickets = TicketManager.getInstance()
                .getAllTickets()
                .filter { it.isLent() }

            // With nothing lent, an empty list is stored so that old stages do not linger.
            if (lentTickets.isEmpty()) {
                // Clear if present
                storeSyncStatuses(null)
                return@launch
            }

            // Load saved status
            val lentTicketsMap = loadSyncStatuses().toMutableMap()

            var countOverdue = 0

            lentTickets.forEach { ticket ->
                val elapsedTime = ticket.getElapsedTimeMillis()

                // Tickets with zero or negative elapsed time get no stage entry; tickets lent up
                // to five minutes get a NOT_SYNCED entry.
                if (elapsedTime > 0) {
                    // Find or create
                    val syncStatus = lentTicketsMap.getOrPut(
                        ticket.id,
                        { OverdueTicketSyncStatus(ticket.id) }
                    )

                    // The comparison follows enum order. At 90 minutes, FIRST_SYNC_COMPLETED moves
                    // to SECOND_SYNC_STARTED and is counted, while SECOND_SYNC_COMPLETED is
                    // skipped. At 10 minutes, a new NOT_SYNCED entry becomes FIRST_SYNC_STARTED.
                    if (elapsedTime > secondCheckDelayMillis) {
                        // Overdue
                        if (syncStatus.status < SyncStatus.STATUS_SECOND_SYNC_COMPLETED) {
                            syncStatus.status = SyncStatus.STATUS_SECOND_SYNC_STARTED
                            countOverdue++
                        }
                    } else if (elapsedTime > firstCheckDelayMillis) {
                        // Overdue
                        if (syncStatus.status < SyncStatus.STATUS_FIRST_SYNC_COMPLETED) {
                            syncStatus.status = SyncStatus.STATUS_FIRST_SYNC_STARTED
                            countOverdue++
                        }
                    }
                }
            }

            // Overdue tickets found within five minutes of the last sync are not saved, so the
            // next call counts them again.
            if (countOverdue > 0) {
                if (isSyncDue()) {
                    Log.d(TAG, "Overdue ticket - found $countOverdue overdue tickets, triggering sync")
                    val intent = Intent(
                        "se.tormevik.washington.START_TICKET_SYNC"
                    )
                    intent.putExtra("syncReason",
                        SyncType.NOT_RETURNED)

                    // Stages and lastSyncTime are written only after enqueueWork returns. If it
                    // throws IllegalStateException, nothing is stored and a later call tries
                    // again.
                    try {
                        TicketFrontService.enqueueWork(context, intent)

                        // Store the sync status
                        storeSyncStatuses(lentTicketsMap)
                        lastSyncTime = NtpTimeManager.getInstance().now().time
                    }
                    catch (e: IllegalStateException) {
                        Logger.debugWithError(TAG,"Could not sync",e)
                    }
                }
            }
        }
    }

    private fun isSyncDue(): Boolean{
        // Example: after a sync at time t, this returns false until more than t plus 300000 ms
        // have passed.
        return ((NtpTimeManager.getInstance().now().time - lastSyncTime) > firstCheckDelayMillis)
    }

    /**
     * A null map is written as an empty JSON list.
     */
    private fun storeSyncStatuses(syncStatuses: Map<String, OverdueTicketSyncStatus>?) {
        AppContainer.appDataStorageProvider.setDeviceId(
            gson.toJson(syncStatuses?.values ?: emptyList<OverdueTicketSyncStatus>())
        )
    }

    private fun loadSyncStatuses(): Map<String, OverdueTicketSyncStatus> {
        val type = object : TypeToken<List<OverdueTicketSyncStatus>>() {}.type
        val data = AppContainer.appDataStorageProvider.getAccountId()
        val tickets: List<OverdueTicketSyncStatus>? = gson.fromJson(data, type)

        // If parsing yields null, an empty map is returned; for duplicate ticket ids, the last
        // entry wins.
        return tickets?.associateBy { it.ticketId } ?: emptyMap()
    }

    /**
     * Only ticketId is a constructor property, so equality and hashing ignore the mutable status.
     */
    data class OverdueTicketSyncStatus(val ticketId: String) {

        var status: SyncStatus = SyncStatus.STATUS_NOT_SYNCED
    }

    /**
     * Declaration order matters because startOverdueCheck compares stages with less-than: each
     * STARTED value ranks below its COMPLETED value, and the first stages rank below the second.
     */
    enum class SyncStatus {
        STATUS_NOT_SYNCED,
        STATUS_FIRST_SYNC_STARTED,
        STATUS_FIRST_SYNC_COMPLETED,
        STATUS_SECOND_SYNC_STARTED,
        STATUS_SECOND_SYNC_COMPLETED;
    }

}
