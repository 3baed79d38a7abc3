package se.tormevik.washington.status

import app.account.model.LoginResult
import android.content.Intent
import android.text.TextUtils
import java.util.concurrent.CountDownLatch
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.washington.ForegroundTracker
import se.tormevik.washington.account.LogoutManager
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.data.model.BoBBundleResponseDataModel
import se.tormevik.washington.data.model.VerificationStatusInfo
import se.tormevik.washington.data.model.toTicketViewModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.TicketModelConverter
import se.tormevik.washington.view.model.ErrorCode
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.TicketViewModel
import verify.BaseVerifyResponse
import verify.VerifyPurchaseModel

/**
 * Helper class used to start either the normal waiting for a valid ticket or triggering a check for an add-on
 *
 * @param jobType determines which route is taken (the job might be run for different purposes)
 * @param sessionId The session UUID for the transaction we wish to verify
 * @param attemptCount Keeps track of how many times the job has been run previously
 * @param scheduledTime Time when the original job was created
 * @param parentTicketId When checking for add-ons, we have a ticket id on which the add-on is applied
 * @param ticketId When checking for add-ons, we need the id of the ticket itself to get all the info
 * @param notifyUser Should we display a notification if the status check succeeds or fails
 * @param multiPurchase Are we checking multiple purchased tickets (or single)?
 * @param showProgress Can the job show a progress indicator
 * @param completionLatch Latch used to signal that the job is complete
 */
class VerificationJob(
    private val jobType: TicketStatusChecker.StatusCheckType,
    private val sessionId: String?,
    private val attemptCount: Int,
    private val scheduledTime: Long,
    private val parentTicketId: String?,
    private val ticketId: String?,
    private val notifyUser: Boolean,
    private val multiPurchase: Boolean,
    private val showProgress: Boolean,
    private val completionLatch: CountDownLatch,
    private val paymentTypes: List<PaymentMethod>
) : StatusCallback<VerifyPurchaseModel> {

    companion object {
        private val TAG = VerificationJob::class.java.simpleName

        // Notification values
        const val VERIFY_PURCHASE_NOTIFICATION_NAME = "verify_purchase_name"
        const val NOTIFICATION_ID = 3

        // Intent values
        const val VERIFICATION_STATUS_ACTION = "se.tormevik.washington.status.VERIFICATION_STATUS"
    }

    private fun showPurchaseFailedError() {
        // sessionId may be null; string concatenation then writes "null" into the message.
        Logger.backendLogger.errorWithDetail(
            "Verifiering av köp misslyckades, användaren ombeds köpa ny biljett. Verifiera att köpet verkligen misslyckades.",
            "Session-UUDI: '" + sessionId + " ', appId: '" + AppContainer.dataProvider.getItemId() + "'."
        )
    }

    private fun rescheduleJob() {
        when (jobType) {
            TicketStatusChecker.StatusCheckType.ADD_ON -> {
                // An add-on job without a ticket id cannot be queued again. It is only logged, so
                // the retry chain for it ends here.
                if (ticketId != null) {
                    AppContainer.verifyStatusHandler.checkAddOn(
                        context = AppContainer.applicationContext,
                        ticketId = ticketId,
                        trackingId = sessionId,
                        paymentOrderId = parentTicketId,
                        startTime = scheduledTime,
                        attempt = attemptCount + 1,
                        connectedPaymentMethods = paymentTypes
                    )
                } else {
                    Logger.error(TAG, "Trying to reschedule add-on job without a ticket id")
                }
            }
            TicketStatusChecker.StatusCheckType.CHECK_PURCHASE -> {
                // For purchase checks, parentTicketId is passed on as the payment order id. The notify,
                // multi-purchase and progress flags are carried over unchanged to the next
                // attempt.
                AppContainer.verifyStatusHandler.checkPurchase(
                    context = AppContainer.applicationContext,
                    trackingId = sessionId,
                    attempt = attemptCount + 1,
                    startTime = scheduledTime,
                    paymentOrderId = parentTicketId,
                    includeRefunds = notifyUser,
                    allowRetry = multiPurchase,
                    isExtendingSession = showProgress,
                    connectedPaymentMethods = paymentTypes
                )
            }
            else -> {
                // Any job type other than ADD_ON or CHECK_PURCHASE ends the retry chain with only
                // a log entry.
                Logger.error(TAG, "Could not reschedule job, incorrect job type")
            }
        }
    }

    // Verification request failed
    override fun onStatusChanged(errorViewModel: ErrorViewModel?) {
        Logger.verbose(TAG, "onVerificationFailed: " +
                (errorViewModel?.let { "${it.firstMessageDetails} : ${it.firstMessageTitle}" } ?: "null"))
        // A null errorViewModel and PURCHASE_STATUS_UNKNOWN are both treated as a network problem
        // and only logged locally. Any other error code is also reported to the backend logger.
        // Either way the job is rescheduled.
        if (errorViewModel != null && ErrorCode.fromCode(errorViewModel.code) !=
            ErrorCode.PURCHASE_STATUS_UNKNOWN) {
            Logger.error(TAG, "Something went wrong when calling verification for job type: $jobType." +
                    " Error: ${errorViewModel.firstMessageDetails} - ${errorViewModel.firstMessageTitle}")
            Logger.backendLogger.error(
                "Något gick fel med verifieringen av: '$jobType'. Error: ${errorViewModel.firstMessageDetails}" +
                        " - ${errorViewModel.firstMessageTitle}"
            )
        } else {
            Logger.error(TAG, "Network error, retrying at the next interval.")
        }
        rescheduleJob()
        // The latch is counted down only after rescheduleJob has run, so a thread waiting on it is
        // released after the next attempt is queued. Both error paths above end up here, so every
        // failed request is retried with attemptCount + 1, and this class sets no upper limit on
        // attempts.
        completionLatch.countDown()
    }

    override fun onLoading() {
        Logger.verbose(TAG, "onUserLoggedOut")
        // The latch is released before the broadcast is sent. The broadcast carries only the bare
        // action "UserLoggedOut" and no extras. No reschedule happens on this path.
        completionLatch.countDown()
        val intent = Intent()
        intent.action = "UserLoggedOut"
        AppContainer.applicationContext.sendBroadcast(intent)
    }

    /**
     * Account payment info is updated from result.accountInformation for every status, including
     * FAILED and unknown ones, before the status is inspected.
     */
    override fun onResult(result: VerifyPurchaseModel) {
        Logger.verbose(TAG, "onVerificationFinished")
        // We have verified the purchase, update account info status
        AppContainer.appDataStorageProvider.updatePaymentInfo(LoginResult(result.accountInformation))

        Logger.verbose(TAG, "Newer or expected result, acting on it")
        when (result.getStatus()) {
            BaseVerifyResponse.Status2.CREATED -> {
                Logger.verbose(TAG, "Purchase successful for job type: $jobType, creating/updating ticket")
                result.ticketDataModel?.let {
                    val ticketViewModel = TicketModelConverter().convert(it)
                    // Check so that user is still loggedIn & same as the checked ticket
                    val isLoggedIn = LogoutManager.isLoggedIn()
                    // && binds tighter than ||, so this reads as (logged in and same traveller) or
                    // (logged out and the ticket has no traveller id). When neither holds, the
                    // ticket is dropped. Pending tags stay, nothing is broadcast, the job is not
                    // rescheduled, and the latch is still counted down at the end of onResult.
                    val isUserAndTicketCompatible = isLoggedIn && ticketViewModel.isCurrentUser() ||
                    (!isLoggedIn && TextUtils.isEmpty(ticketViewModel.travellerId))
                    if(isUserAndTicketCompatible) {
                        TicketManager.getInstance().storeTicketViewModel(ticketViewModel)

                        // Give user a local notification when notifications are enabled
                        if (AppContainer.notificationHandler.arePurchasedNotificationsEnabled() &&
                            ForegroundTracker.isForeground()
                        ) {
                            // The local notification is shown only when notifications are enabled
                            // and the app is in the foreground. The verification status below is
                            // stored and broadcast regardless.
                            AppContainer.notificationHandler.showPurchasedTicketNotification(
                                ticketViewModel.id,
                                AppContainer.localizedContext.getString(
                                    R.string.verified_purchase_status_header_success
                                ),
                                AppContainer.localizedContext.getString(
                                    if (!multiPurchase && !ticketViewModel.isXForY) {
                                        R.string.verified_purchase_status_description_success
                                    } else {
                                        R.string.verified_purchase_status_description_success_multi_purchase
                                    }
                                ),
                                VERIFY_PURCHASE_NOTIFICATION_NAME,
                                NOTIFICATION_ID
                            )
                        }

                        // Store the verification status
                        AppContainer.appDataStorageProvider.setCustomer(
                            VerificationStatusInfo(
                                AppContainer.localizedContext.getString(
                                    R.string.verified_purchase_status_header_success
                                ),
                                AppContainer.localizedContext.getString(
                                    if (!multiPurchase && !ticketViewModel.isXForY) {
                                        R.string.verified_purchase_status_description_success
                                    } else {
                                        R.string.verified_purchase_status_description_success_multi_purchase
                                    }
                                ),
                                ticketViewModel.id,
                                multiPurchase,
                                jobType == TicketStatusChecker.StatusCheckType.ADD_ON
                            )
                        )

                        // listOfNotNull turns a null sessionId into an empty list, so no tag is
                        // removed in that case. A non-null id becomes a single-element list.
                        AppContainer.verifyStatusHandler.removePendingTags(listOfNotNull(sessionId))

                        // Broadcast the new verification status
                        AppContainer.applicationContext.sendBroadcast(Intent(VERIFICATION_STATUS_ACTION))

                        // Only the CREATED branch syncs tickets. The SUCCESS branch below stores
                        // the bundle ticket without calling TicketSyncHelper.
                        ticketViewModel.syncTickets(multiPurchase)
                    }
                }
            }
            BaseVerifyResponse.Status2.SUCCESS -> {
                result.bundle?.let {
                    Logger.verbose(TAG, "Purchase successful for job type: $jobType, creating/updating ticket")
                    // A missing bundle date is replaced with an empty string, so the data model
                    // always gets a non-null date.
                    val boBBundleResponseDataModel = BoBBundleResponseDataModel(it.mtb, it.date ?: "", it.signedMtb, it.patterns)
                    // The bundle is converted together with the currently cached latest ticket.
                    // Because of this, the result depends on what is cached when the job runs.
                    val ticketViewModel: TicketViewModel = boBBundleResponseDataModel.toTicketViewModel(TicketManager.getInstance().getLatestTicket())
                    TicketManager.getInstance().storeTicketViewModel(ticketViewModel)

                    // Give user a local notification when notifications are enabled
                    if (AppContainer.notificationHandler.arePurchasedNotificationsEnabled() &&
                        ForegroundTracker.isForeground()
                    ) {
                        AppContainer.notificationHandler.showPurchasedTicketNotification(
                            ticketViewModel.id,
                            AppContainer.localizedContext.getString(
                                R.string.verified_purchase_status_header_success
                            ),
                            AppContainer.localizedContext.getString(
                                if (!multiPurchase && !ticketViewModel.isXForY) {
                                    R.string.verified_purchase_status_description_success
                                } else {
                                    R.string.verified_purchase_status_description_success_multi_purchase
                                }
                            ),
                            VERIFY_PURCHASE_NOTIFICATION_NAME,
                            NOTIFICATION_ID
                        )
                    }

                    // Store the verification status
                    AppContainer.appDataStorageProvider.setCustomer(
                        VerificationStatusInfo(
                            AppContainer.localizedContext.getString(
                                R.string.verified_purchase_status_header_success
                            ),
                            AppContainer.localizedContext.getString(
                                if (!multiPurchase && !ticketViewModel.isXForY) {
                                    R.string.verified_purchase_status_description_success
                                } else {
                                    R.string.verified_purchase_status_description_success_multi_purchase
                                }
                            ),
                            ticketViewModel.id,
                            multiPurchase,
                            jobType == TicketStatusChecker.StatusCheckType.ADD_ON
                        )
                    )

                    AppContainer.verifyStatusHandler.removePendingTags(listOfNotNull(sessionId))

                    // Broadcast the new verification status
                    AppContainer.applicationContext.sendBroadcast(Intent(VERIFICATION_STATUS_ACTION))
                }
            }
            // The pending tags for this session are removed before reporting, so the failed
            // purchase is not checked again. The stored status comes from result.purchaseError,
            // not from localized strings as in the success branches.
            BaseVerifyResponse.Status2.FAILED -> {
                Logger.verbose(TAG, "Purchase failed for job type: $jobType, triggering error for user")

                AppContainer.verifyStatusHandler.removePendingTags(listOfNotNull(sessionId))

                // Report the failed purchase verification
                showPurchaseFailedError()

                // Update status
                AppContainer.appDataStorageProvider.setCustomer(result.purchaseError)

                // Broadcast the new verification status
                AppContainer.applicationContext.sendBroadcast(Intent(VERIFICATION_STATUS_ACTION))
            }
            // All three in-flight statuses are handled the same way: retry later. Unlike the error
            // path, the latch is released by the countDown at the end of onResult, not here.
            BaseVerifyResponse.Status2.PENDING, BaseVerifyResponse.Status2.IN_PROGRESS, BaseVerifyResponse.Status2.INITIATED -> {
                Logger.verbose(TAG, "Status still pending for job type: $jobType, checking again later...")
                rescheduleJob()
            }
            else -> {
                // Unknown status, do nothing
            }
        }
        // Signal that we are done with the work, unblock
        completionLatch.countDown()
    }
}
