package se.tormevik.washington.ticket

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import se.tormevik.utilities.Logger
import se.tormevik.washington.DateUtils
import se.tormevik.washington.data.model.purchase.TicketDataModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.injection.ServiceFactory
import se.tormevik.washington.view.model.TicketViewModel
import java.util.concurrent.TimeUnit

/**
 * Schedules and cancels "validity expired" notifications for tickets that are pass-days.
 *
 * Responsibilities:
 * - Enqueue a one-time expiry notification worker based on ticket `validTo`.
 * - Cancel any previously scheduled expiry notification for a given ticket.
 *
 * Implementation notes:
 * - Uses WorkManager with a tag derived from the ticket id.
 * - Enforces a minimum delay of five minutes.
 */
object TicketExpiryScheduler {

    private val TAG: String = TicketExpiryScheduler::class.java.simpleName
    private const val MIN_DELAY_MINUTES = 5L

    private val converter = TicketModelConverter()

    @JvmStatic
    private fun enqueueExpiryNotification(delayMs: Long, ticketId: String) {
        val workManager = WorkManager.getInstance(AppContainer.getApplicationContext())
        val inputData = androidx.work.Data.Builder()
            .putString("ticket_id", ticketId)
            .build()

        // The per-ticket tag is what cancelExpiry uses to find this request.
        val work = OneTimeWorkRequest.Builder(TicketExpiryNotificationWorker::class.java)
            .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
            .setInputData(inputData)
            .addTag(expiryTag(ticketId))
            .build()

        workManager.enqueue(work)
    }

    /**
     * Schedules an "expired" notification for [ticket] if:
     * - the ticket has been activated ([TicketViewModel.hasTimeOfActivation]),
     * - the ticket has not already expired ([TicketViewModel.isPastValidity] == false), and
     * - the ticket is a pass-days ticket ([TicketViewModel.isTravelPassDays] == true).
     *
     * Any previously scheduled expiry for the same ticket is cancelled first.
     */
    @JvmStatic
    fun scheduleExpiry(ticket: TicketDataModel) {
        val viewModel = converter.convert(ticket)
        scheduleExpiry(viewModel)
    }

    @JvmStatic
    fun scheduleExpiry(ticket: TicketViewModel) {
        // Remove any existing expiry worker.
        cancelExpiry(ticket.id)

        // Nothing is enqueued unless the ticket is activated, still valid and a pass-days ticket,
        // but the old worker is cancelled in every case.
        if (ticket.hasTimeOfActivation() && !ticket.isPastValidity()) {
            if (ticket.isTravelPassDays()) {

                // The zero duration from ServiceFactory is taken off the time left, so the
                // notification can fire before validTo.
                val timeLeftToDeactivate =
                    DateUtils.millisUntil(ticket.validTo) - ServiceFactory.zeroDuration

                // Short or negative remaining times are raised to five minutes, so an
                // almost-expired ticket still gets a notification.
                val isLessThan5Min = timeLeftToDeactivate < TimeUnit.MINUTES.toMillis(MIN_DELAY_MINUTES)
                val calculateDelay = if (isLessThan5Min) TimeUnit.MINUTES.toMillis(MIN_DELAY_MINUTES) else timeLeftToDeactivate

                Logger.verbose(TAG, "Adding ticket expiry notification for ticketId: ${ticket.id}")
                enqueueExpiryNotification(calculateDelay, ticket.id)
            }
        }
    }

    /**
     * Returns the WorkManager tag used for expiry notifications for a specific ticket.
     *
     * @param ticketId Unique id of the ticket.
     */
    private fun expiryTag(ticketId: String): String {
        // Prefixing keeps the tag apart from tags made of the bare ticket id.
        return "ticket_expiry_$ticketId"
    }

    /**
     * Cancels any scheduled or running expiry notification worker for [ticketId].
     * No-ops if [ticketId] is null.
     */
    fun cancelExpiry(ticketId: String?) {
        if (ticketId == null) {
            return
        }
        Logger.verbose(TAG, "Removing existing expiry notification for ticket: $ticketId ")
        val workManager = WorkManager.getInstance(AppContainer.getApplicationContext())
        workManager.cancelAllWorkByTag(expiryTag(ticketId))

        // Also cancel work tagged with only the ticket id.
        workManager.cancelAllWorkByTag(ticketId)
    }
}
