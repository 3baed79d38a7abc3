package se.tormevik.washington.status

import android.content.Context
import android.content.Intent
import se.tormevik.utilities.Logger
import se.tormevik.utilities.hasItems
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.WorkScheduler
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.status.TicketStatusChecker.StatusCheckType.ADD_ON
import se.tormevik.washington.status.TicketStatusChecker.StatusCheckType.CHECK_PURCHASE
import se.tormevik.washington.status.TicketStatusChecker.StatusCheckType.LOAN
import java.util.concurrent.TimeUnit

/**
 * This class will handle things that needs to be done after a ticket purchase. The status checks
 * are done on [Worker]s.
 */
class TicketStatusChecker {

	/**
	 * Cleans up stored tags on construction by dropping those whose work has finished or is gone.
	 */
	init {
		// Drop stored tags whose work is no longer active.
		val workInfoKeys = AppContainer.appDataStorageProvider.pendingTags
		// Keeps only the tags whose work is no longer active. A null stored list means there is
		// nothing to remove.
		val workInfoKeysToRemove = workInfoKeys
				?.filter { !WorkScheduler.isWorkActive(AppContainer.applicationContext, it) }
		// Runs even when the list is empty, so the pending-update broadcast is always sent when
		// the object is created.
		removePendingTags(workInfoKeysToRemove ?: listOf())
	}

	/**
	 * Different types of checks that can be done. This is used to get correct behavior in
	 * [VerifyStatusWorker].
	 */
	enum class StatusCheckType {
		CHECK_PURCHASE,
		LOAN,
		ADD_ON
	}

	/**
	 * Adds a set of unique work identifiers that can be used to later retrieve the [WorkInfo]
	 * status of each work.
	 *
	 * @param workInfoKeys a collection of unique work identifiers.
	 */
	fun addPendingTags(workInfoKeys: List<String>) {
		// Storage is updated before the broadcast so receivers read the new tag set.
		AppContainer.appDataStorageProvider.storeTags(true, workInfoKeys)
		AppContainer.applicationContext.sendBroadcast(Intent(PENDING_TICKET_UPDATE_ACTION))
	}

	/**
	 * @return True if there are tickets that are to be updated.
	 */
	fun hasPendingTickets(): Boolean {
		// True only when the stored tag list holds at least one item.
		return AppContainer.appDataStorageProvider.pendingTags.hasItems()
	}

	/**
	 * Removes a set of unique work identifiers that can be used to later retrieve the [WorkInfo]
	 * status of each work.
	 *
	 * @param workInfoKeys a collection of unique work identifiers.
	 */
	fun removePendingTags(workInfoKeys: List<String>) {
		AppContainer.appDataStorageProvider.storeTags(false, workInfoKeys)
		AppContainer.applicationContext.sendBroadcast(Intent(PENDING_TICKET_UPDATE_ACTION))
	}

	/**
	 * Schedules work that will result in a check of the purchase data, that is a check if a
	 * purchase was successful etc.
	 *
	 * @param attempt         The number of attempts that has been made for this work, 0 if it's
	 * the first.
	 * @param startTime       The initial starting time for this request. returned by "now".
	 * @param trackingId      The tracking id.
	 * @param paymentOrderId  The payment order id.
	 * @param includeRefunds  If true will also look for refunds.
	 * @param isExtendingSession True if an already existing session is being continued.
	 * @param allowRetry      Allows certain errors to be retried.
	 */
	fun checkPurchase(
			context: Context,
			trackingId: String?,
			attempt: Int,
			startTime: Long,
			paymentOrderId: String?,
			includeRefunds: Boolean,
			allowRetry: Boolean,
			isExtendingSession: Boolean,
			connectedPaymentMethods: List<PaymentMethod>?
	) {
		val statusCheckType = CHECK_PURCHASE
		scheduleOrGiveUp(context,
				statusCheckType,
				trackingId,
				attempt,
				startTime,
				paymentOrderId,
				includeRefunds,
				allowRetry,
				isExtendingSession,
				null,
				uniqueWorkName = "$TAG:$statusCheckType:$trackingId",
				connectedPaymentMethods = connectedPaymentMethods
		)
	}

	/**
	 * Schedule work that will result in a check of the purchase data for a supplied session.
	 */
	fun checkPurchaseForSession(
			context: Context,
			sessionId: String,
			startTime: Long,
			paymentOrderId: String?,
			includeRefunds: Boolean,
			allowRetry: Boolean,
			isExtendingSession: Boolean,
			connectedPaymentMethods: List<PaymentMethod>?
	) {
		// The session id is passed as the tracking id, so the work name and logs use the session
		// id.
		checkPurchase(context,
				sessionId,
				INITIAL_ATTEMPT,
				startTime,
				paymentOrderId,
				includeRefunds,
				allowRetry,
				isExtendingSession,
				connectedPaymentMethods
		)
	}

	/**
	 * Schedules work that will result in a check of the "add-on" data.
	 *
	 * @param attempt The number of attempts that has been made for this work, 0 if it's the
	 * first.
	 * @param startTime The initial starting time for this request. returned by "now".
	 * @param ticketId The ticket id that was added as an "add-on".
	 * @param trackingId The tracking id.
	 */
	fun checkAddOn(context: Context,
						ticketId: String,
						trackingId: String?,
						paymentOrderId: String?,
						startTime: Long,
						attempt: Int,
						connectedPaymentMethods: List<PaymentMethod>?) {
		val statusCheckType = ADD_ON
		scheduleOrGiveUp(context,
				statusCheckType,
				trackingId,
				attempt,
				startTime,
				paymentOrderId,
				false,
				false,
				false,
				ticketId,
				uniqueWorkName = "$TAG:$statusCheckType:$ticketId:$trackingId",
				connectedPaymentMethods = connectedPaymentMethods
		)
	}

	/**
	 * Initial call to check addOn.
	 *
	 * @param ticketId The ticket id to monitor the add'on with.
	 * @param trackingId The tracking id.
	 * @param startTime The initial starting time for this request. returned by "now".
	 */
	fun checkAddOnFirstAttempt(
			context: Context,
			ticketId: String,
			trackingId: String?,
			paymentOrderId: String?,
			startTime: Long,
			connectedPaymentMethods: List<PaymentMethod>?
	) {
		// Starts with INITIAL_ATTEMPT, so the first check waits RETRY_DELAYS[0], which is 5
		// seconds.
		checkAddOn(context = context,
				ticketId = ticketId,
				trackingId = trackingId,
				paymentOrderId = paymentOrderId,
				startTime = startTime,
				attempt = INITIAL_ATTEMPT,
				connectedPaymentMethods = connectedPaymentMethods
		)
	}

	/**
	 * Adds a job that will result in a check of the loan status.
	 *
	 * @param attempt The number of attempts that has been made for this work, 0 if it's the
	 * first.
	 * @param startTime The initial starting time for this request. returned by "now".
	 **/
	fun checkLoan(context: Context, ticketId: String, attempt: Int, startTime: Long) {
		val statusCheckType = LOAN
		scheduleOrGiveUp(context,
				statusCheckType,
				null,
				attempt,
				startTime,
				null,
				false,
				false,
				false,
				ticketId,
				uniqueWorkName = "$TAG:$statusCheckType:$ticketId",
				connectedPaymentMethods = null
		)
	}

	/**
	 * Initial call to check loan.
	 *
	 * @param ticketId The ticket id to monitor the loan with.
	 * @param startTime The initial starting time for this request. returned by "now".
	 */
	fun checkLoanFirstAttempt(context: Context, ticketId: String, startTime: Long) {
		checkLoan(context, ticketId, INITIAL_ATTEMPT, startTime)
	}

	/**
	 * Based on the attempt count this function will decide what delay to use. It takes all the
	 * [RETRY_DELAYS] into account. If the status is older than [MAX_STATUS_AGE_MS], it will give up.
	 *
	 * @param attempt The attempt to be scheduled, 0 if it's the first.
	 * @param startTime This is used to check against [MAX_STATUS_AGE_MS] to decide if the
	 * application should give up.
	 */
	private fun scheduleOrGiveUp(
			context: Context,
			statusCheckType: StatusCheckType,
			trackingId: String?,
			attempt: Int,
			startTime: Long,
			paymentOrderId: String?,
			includeRefunds: Boolean,
			allowRetry: Boolean,
			isExtendingSession: Boolean,
			ticketId: String?,
			uniqueWorkName: String,
			connectedPaymentMethods: List<PaymentMethod>?
	) {
		// Age is measured from the first attempt's startTime, which is carried through every
		// retry, so all retries together stop once 30 days have passed. The NTP-based clock is
		// used so the cut-off does not depend on the device clock.
		if (NtpTimeManager.getInstance().now().time - startTime > MAX_STATUS_AGE_MS) {
			when (statusCheckType) {
				CHECK_PURCHASE -> {
					Logger.verbose(TAG, String.format("Could not get tracking id: %s status for %s days. Giving up.",
							trackingId, TimeUnit.MILLISECONDS.toDays(MAX_STATUS_AGE_MS)))
				}
				LOAN -> {
					Logger.verbose(TAG, String.format(
							"Could not get loan status for %s days for ticket id: %s. Giving up.",
							TimeUnit.MILLISECONDS.toDays(MAX_STATUS_AGE_MS), ticketId))
				}
				ADD_ON -> {
					Logger.verbose(TAG, String.format(
							"Could not get add-on status for %s days for ticket id: %s Giving up.",
							TimeUnit.MILLISECONDS.toDays(MAX_STATUS_AGE_MS), ticketId))
				}
			}

			// Giving up schedules no further work and does not remove any pending tag.
			return
		}

		VerifyStatusWorker.schedule(context,
				trackingId,
				attempt,
				startTime,
				paymentOrderId,
				ticketId,
				statusCheckType,
				includeRefunds,
				allowRetry,
				isExtendingSession,
				uniqueWorkName,
				RETRY_DELAYS[attempt.coerceAtMost(RETRY_DELAYS.size - 1)],
				connectedPaymentMethods
		)
	}

	companion object {
		private val TAG = TicketStatusChecker::class.java.simpleName
		const val INITIAL_ATTEMPT = 0
		/**
		 * 30 days is 2,592,000,000 ms. The give-up log messages report this as 30 days.
		 */
		private val MAX_STATUS_AGE_MS = TimeUnit.DAYS.toMillis(30)

		const val PENDING_TICKET_UPDATE_ACTION = "se.tormevik.washington.data.dataprovider.PENDING_TICKET_UPDATE"

		/**
		 * Delays are in seconds, since every entry is converted with toSeconds. Indexed by
		 * attempt: 5s, then 15s four times, then 2 min twice, then 5 min for attempt 7 and every
		 * later attempt.
		 */
		private val RETRY_DELAYS = longArrayOf(
				TimeUnit.SECONDS.toSeconds(5),
				TimeUnit.SECONDS.toSeconds(15),
				TimeUnit.SECONDS.toSeconds(15),
				TimeUnit.SECONDS.toSeconds(15),
				TimeUnit.SECONDS.toSeconds(15),
				TimeUnit.MINUTES.toSeconds(2),
				TimeUnit.MINUTES.toSeconds(2),
				TimeUnit.MINUTES.toSeconds(5))
	}

}
