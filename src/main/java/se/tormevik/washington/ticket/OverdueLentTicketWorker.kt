/*
 * Runs an overdue check in two stages as background work. A run flagged as first check asks
 * OverdueTicketManager to schedule another check after CHECK_DELAY_MILLIS, for the same ticket id
 * and with the flag false. A run without the flag starts OverdueTicketManager's check on the
 * application IO scope. Each run reports success.
 */
package se.tormevik.washington.ticket

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import se.tormevik.washington.injection.AppContainer
import java.util.concurrent.TimeUnit

class OverdueLentTicketWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    companion object {

        const val TAG_OVERDUE = "ticket_overdue"

        const val KEY_TICKET_ID = "ticket_id"
        const val KEY_FIRST_CHECK = "first_check"

        /**
         * Two minutes, that is 120000 ms.
         */
        private val CHECK_DELAY_MILLIS = TimeUnit.MINUTES.toMillis(2).toLong()
    }

    override fun doWork(): Result {

        // Input without the flag counts as false, so it goes straight to the check.
        val isFirstCheck = inputData.getBoolean(KEY_FIRST_CHECK, false)

        if (isFirstCheck) {
            val ticketId = inputData.getString(KEY_TICKET_ID) ?: ""
            OverdueTicketManager.scheduleOverdueCheck(CHECK_DELAY_MILLIS, ticketId, false)
        } else {
            OverdueTicketManager.startOverdueCheck(
                AppContainer.applicationContext,
                AppContainer.ApplicationScope.ioScope
            )
        }

        return Result.success()
    }
}
