/*
 * Handles the outcome of one loan status check for a single ticket and decides what happens next.
 * A null error in onStatusChanged, or a PENDING result, schedules the next check through the
 * verify status handler with attempt + 1. A CREATED result stores ticket metadata, and a FAILED
 * result reports the failure and calls isRemoved on the ticket manager. Each callback counts down
 * the shared latch once, which releases whoever waits on it.
 */
package se.tormevik.washington.status

import android.content.Intent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import se.tormevik.utilities.Logger
import se.tormevik.washington.account.LogoutManager
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.view.model.ErrorViewModel
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import app.account.model.LoginResult
import verify.BaseVerifyResponse
import verify.VerifyLoanStatusDataModel

class LoanVerificationListener(
		ticketsProvider: TicketManager,
		private val ticketId: String,
		private val attempt: Int,
		private val startTime: Long,
		private val latch: CountDownLatch) : StatusCallback<VerifyLoanStatusDataModel> {
	/**
	 * Only a weak reference is kept, so when the manager has been collected, get() returns null
	 * and the ticket updates are skipped.
	 */
	private val ticketsProviderRef: WeakReference<TicketManager> = WeakReference(ticketsProvider)

	companion object {
		private val TAG = LoanVerificationListener::class.java.simpleName
	}


	/**
	 * An absent active order shows up as "null" in the detail text.
	 */
	private fun reportLoanFailure() {
		Logger.backendLogger.errorWithDetail(
				"Verifiering av lån misslyckades. Verifiera att lånet verkligen misslyckades.",
				"TicketId: '$ticketId', start time: .$startTime', appId: '" +
						"${AppContainer.appDataStorageProvider.getActiveOrder()?.id}'."
		)
	}

	override fun onStatusChanged(status: ErrorViewModel?) {
		Logger.verbose(TAG, "onVerificationFailed")
		if (status == null) {
			// The original startTime is passed on, so the 30-day limit in scheduleOrGiveUp still
			// counts from the first attempt, and later attempts use the last retry delay, 5.
			AppContainer.verifyStatusHandler.checkLoan(AppContainer.applicationContext, ticketId, attempt + 1, startTime)
		} else {
			FirebaseCrashlytics.getInstance().log("Something went wrong when calling verification: " +
					status.firstMessageDetails + " " + status.firstMessageTitle)
			reportLoanFailure()
		}
		latch.countDown()
	}

	override fun onLoading() {
		Logger.verbose(TAG, "onUserLoggedOut")
				latch.countDown()
				AppContainer.applicationContext.sendBroadcast(Intent().apply {
					action = "UserLoggedOut"
				})
			}

	override fun onResult(result: VerifyLoanStatusDataModel) {
		Logger.verbose(TAG, "onVerificationFinished")
		// Payment info is stored before the status is checked, so it is updated for every status.
		AppContainer.appDataStorageProvider.updatePaymentInfo(LoginResult(result.accountInformation))
				val ticketManager: TicketManager? = ticketsProviderRef.get()
				when (result.getStatus()) {
					BaseVerifyResponse.Status2.PENDING -> {
						Logger.verbose(TAG, "Status still pending, checking again later...")
						AppContainer.verifyStatusHandler.checkLoan(AppContainer.applicationContext, ticketId, attempt + 1, startTime)
					}
					BaseVerifyResponse.Status2.CREATED -> {
						Logger.verbose(TAG, "Loan successful, adding ticket metadata")
						if (result.ticketMetadataDataModel != null && LogoutManager.isLoggedIn()) {
							ticketManager?.updateMetadata(result.ticketMetadataDataModel)
						}
					}
					BaseVerifyResponse.Status2.FAILED -> {
						Logger.verbose(TAG, "Loan failed")
						reportLoanFailure()
						ticketManager?.isRemoved(ticketId)
					}
					else -> {}
				}
				latch.countDown()
			}

}
