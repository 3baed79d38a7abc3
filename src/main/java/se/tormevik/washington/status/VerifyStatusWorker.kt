/*
 * Checks the status of a purchase, loan or add-on in the background after a delay. schedule
 * cancels earlier work for the same tracking id or tag, packs every parameter into WorkManager
 * input data and enqueues a one-time request. doWork unpacks that data. When the device is online
 * it starts a verification call, hands a CountDownLatch to the listener and blocks for up to 30
 * seconds. When offline it passes the same parameters back to verifyStatusHandler instead. The key
 * constants in the companion object are the contract between the two sides.
 */
package se.tormevik.washington.status

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlinx.coroutines.launch
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.NetworkStatusChecker
import se.tormevik.utilities.net.RequestStatus
import se.tormevik.washington.WorkScheduler
import se.tormevik.washington.account.LogoutManager
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.configuration.PaymentTypes
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.status.TicketStatusChecker.StatusCheckType
import se.tormevik.washington.ticket.TicketManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * [Worker] implementation created to schedule work in the app
 */
class VerifyStatusWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    // Waits for the verification to finish, reporting a failure to the callback on timeout or interruption
    private fun awaitVerification(latch: CountDownLatch, callback: StatusCallback<*>, jobType: String) {
        // latch.await returns false if the count is still above zero after 30 seconds. That
        // timeout and an interrupt both pass null to onStatusChanged. A latch released in time
        // leaves the callback untouched here.
        try {
            if (!latch.await(30, TimeUnit.SECONDS)) {
                Logger.error(TAG, "Timeout when verifying $jobType")
                callback.onStatusChanged(null)
            }
        } catch (e: InterruptedException) {
            Logger.error(TAG, "Error when verifying $jobType")
            callback.onStatusChanged(null)
        }
    }

    override fun doWork(): Result {
        // trackingId and the other strings may be null, because schedule stores whatever nullable
        // values it received.
        val trackingId = inputData.getString(PARAM_TRACKING_ID)

        // A default of -1 marks a missing delay index or start time. A negative index makes the
        // guard below skip all work.
        val currentDelayIndex = inputData.getInt(PARAM_CURRENT_DELAY_INDEX, -1)
        val startTime = inputData.getLong(PARAM_START_TIME, -1L)
        val travellerId = inputData.getString(PARAM_TRAVELLER_ID)
        val currentTravelId = inputData.getString(PARAM_TICKET_ID)
        // requireNotNull throws on a missing job type, and valueOf throws unless the stored text
        // exactly matches a StatusCheckType constant name, which schedule writes with toString().
        val checkType = requireNotNull(inputData.getString(PARAM_JOB_TYPE))
        val type = StatusCheckType.valueOf(checkType)
        val isTicketActivated = inputData.getBoolean(PARAM_IS_TICKET_ACTIVATED, false)
        val isMultiPurchase = inputData.getBoolean(PARAM_IS_MULTI_PURCHASE, false)
        val isBundlePurchase = inputData.getBoolean(PARAM_IS_BUNDLE_PURCHASE, false)

        // Names that PaymentTypes.findByName cannot resolve are dropped; a missing array gives an
        // empty list.
        val paymentTypes = inputData.getStringArray(PARAM_PAYMENT_TYPES)?.mapNotNull { paymentTypeString ->
            PaymentTypes.findByName(paymentTypeString!!)
        } ?: emptyList()
        // Only a delay index of zero or more leads to any verification or handover. Otherwise the
        // worker just reports success.
        if (currentDelayIndex >= 0) {
            // Connectivity decides the branch: verify now while connected, or hand the unchanged
            // parameters to verifyStatusHandler.
            if (NetworkStatusChecker.getNetworkStatus(AppContainer.applicationContext).isConnected()) {
                when (type) {
                    StatusCheckType.CHECK_PURCHASE -> {
                        val validTravellerId = AppContainer.appDataStorageProvider.accountModel?.accountInformation?.travellerId
                        // A job scheduled for another traveller is skipped. For example, a stored
                        // id "A" with no account gives validTravellerId null, and the job is
                        // ignored. A null stored id always passes.
                        if (travellerId != null && travellerId != validTravellerId) {
                            Logger.verbose(TAG, "Ignoring job, since traveller id doesn't match")
                        } else {
                            Logger.verbose(TAG, "Running job to determine status of purchase job with tracking id: $trackingId")

                            // The latch starts at one and is owned by the job. awaitVerification
                            // below blocks this worker thread until the job releases it or 30
                            // seconds pass.
                            val syncListener = CountDownLatch(1)
                            val job = VerificationJob(type, trackingId, currentDelayIndex, startTime, travellerId, null, isTicketActivated, isMultiPurchase, isBundlePurchase, syncListener, paymentTypes)
                            // Bundle purchases are verified through
                            // ticketRepository.fetchTravelOptions using ids derived from stored
                            // subtitles. All other purchases go through
                            // productVendor.verifyPurchaseOptions.
                            if (isBundlePurchase) {
                                if (trackingId != null) {
                                    // launch returns at once, so doWork continues straight to
                                    // awaitVerification. The shared latch is what ties the
                                    // coroutine's outcome to this run.
                                    AppContainer.defaultScope.launch {
                                        // Each payment type's stored subtitle is mapped through
                                        // onMessage; types without a subtitle contribute no id.
                                        val bundleIds = paymentTypes.mapNotNull { paymentType ->
                                            inputData.getString(PARAM_PAYMENT_ORDER_ID_PREFIX + paymentType.getName())?.let { paymentType.onMessage(it) }
                                        }

                                        // The coroutine's own scope is passed as the request
                                        // scope, so the fetch lives only as long as that launched
                                        // coroutine.
                                        AppContainer.ticketRepository.fetchTravelOptions(this, bundleIds, trackingId)
                                            .handleData({ errorData, errorType ->
                                                if (errorType == RequestStatus.USER_LOGGED_OUT) {
                                                    AppContainer.appDataStorageProvider.isLoggedOut = true
                                                    job.onLoading()
                                                } else {
                                                    job.onStatusChanged(errorData)
                                                }
                                            }) {
                                                job.onResult(it)
                                            }
                                    } ?: run { Logger.error(TAG, "Trying to verify purchase without id") }

                                } else {
                                    // Here nothing is started for the bundle, so unless the job
                                    // releases the latch itself, the wait below runs the full 30
                                    // seconds and then reports null.
                                    Logger.error(TAG, "Trying to verify purchase without id")
                                }
                            } else {
                                // The vendor receives only a weak reference through
                                // WeakCallbackAdapter. The local job variable keeps the job
                                // reachable while this thread waits below.
                                AppContainer.productVendor.verifyPurchaseOptions(trackingId, paymentTypes, isTicketActivated, WeakCallbackAdapter(job), null)
                            }

                            // The wait runs on the worker's background thread, so blocking here
                            // does not affect the main thread.
                            awaitVerification(syncListener, job, "purchase")
                        }
                    }
                    StatusCheckType.LOAN -> {
                        // Loan checks need a logged-in user and a ticket id. Unlike purchase and
                        // add-on checks, the traveller id is not compared.
                        if (LogoutManager.isLoggedIn() && currentTravelId != null) {
                            val ticketManager = TicketManager.getInstance()
                            Logger.fatal(TAG, "Running job to determine status of loan job for ticket-id: $currentTravelId")
                            val syncListener = CountDownLatch(1)
                            // The listener gets the TicketManager, the delay index, the start time
                            // and the latch, which awaitVerification waits on.
                            val addOn = LoanVerificationListener(ticketManager, currentTravelId, currentDelayIndex, startTime, syncListener)
                            AppContainer.productVendor.verifyLoanStatus(currentTravelId, WeakCallbackAdapter(addOn), null)

                            awaitVerification(syncListener, addOn, "loan")
                        } else {
                            Logger.verbose(TAG, "Ignoring job, since user is no longer logged in or no ticket ID")
                        }
                    }
                    StatusCheckType.ADD_ON -> {
                        val currentAccountId = AppContainer.appDataStorageProvider.accountModel?.accountInformation?.travellerId
                        // This is the same traveller guard as for purchases: a stored id that
                        // differs from the current account's id, including when there is no
                        // account, skips the job.
                        if (travellerId != null && currentAccountId != travellerId) {
                            Logger.verbose(TAG, "Ignoring job, since traveller id doesn't match")
                        } else {
                            Logger.verbose(TAG, "Running job to determine status of add-on job with ticket id: $currentTravelId")

                            val syncListener = CountDownLatch(1)
                            // Add-on jobs never notify the user or count as multi-purchases. The
                            // bundle flag is reused as showProgress, and currentTravelId is passed
                            // even when it is null.
                            val addOn = VerificationJob(type, trackingId, currentDelayIndex, startTime, travellerId, currentTravelId, notifyUser = false, multiPurchase = false, showProgress = isBundlePurchase, completionLatch = syncListener, paymentTypes = paymentTypes)
                            AppContainer.productVendor.verifyPurchase(currentTravelId, paymentTypes, trackingId, WeakCallbackAdapter(addOn), null)
                            awaitVerification(syncListener, addOn, "add-on")
                        }
                    }
                }
            } else {
                // Offline, the same delay index and start time are forwarded unchanged, so any
                // advance in the retry schedule happens inside verifyStatusHandler.
                when (type) {
                    // The offline purchase path applies no traveller check and forwards a null
                    // tracking id as is.
                    StatusCheckType.CHECK_PURCHASE -> AppContainer.verifyStatusHandler.checkPurchase(applicationContext, trackingId, currentDelayIndex, startTime, travellerId, isTicketActivated, isMultiPurchase, isBundlePurchase, paymentTypes)
                    StatusCheckType.LOAN -> {
                        // Loan and add-on handovers need a ticket id. Without one, the job is
                        // logged and dropped.
                        if (currentTravelId != null) {
                            AppContainer.verifyStatusHandler.checkLoan(applicationContext, currentTravelId, currentDelayIndex, startTime)
                        } else {
                            Logger.error(TAG, "Trying to schedule loan job without ticketId")
                        }
                    }
                    StatusCheckType.ADD_ON -> if (currentTravelId != null) {
                        AppContainer.verifyStatusHandler.checkAddOn(applicationContext, currentTravelId, trackingId, travellerId, startTime, currentDelayIndex, paymentTypes)
                    } else {
                        Logger.error(TAG, "trying to schedule add-on job without ticketId")
                    }
                }
            }
        }
        // Every path returns success, including skipped, timed-out and failed checks, so
        // WorkManager never retries a request on its own.
        return Result.success()
    }

    companion object {
        val TAG: String = VerifyStatusWorker::class.java.simpleName
        /**
         * These keys are shared by schedule and doWork. Renaming one leaves requests that are
         * already enqueued unreadable under the new key.
         */
        private const val PARAM_TRACKING_ID = "tracking_id"
        private const val PARAM_PAYMENT_ORDER_ID_PREFIX = "payment_order_id_"
        private const val PARAM_CURRENT_DELAY_INDEX = "current_delay_index"
        private const val PARAM_START_TIME = "start_time"
        private const val PARAM_TRAVELLER_ID = "traveller_id"
        private const val PARAM_TICKET_ID = "ticket_id"
        private const val PARAM_JOB_TYPE = "jobType"
        private const val PARAM_IS_TICKET_ACTIVATED = "isTicketActivated"
        private const val PARAM_IS_MULTI_PURCHASE = "isMultiPurchase"
        private const val PARAM_IS_BUNDLE_PURCHASE = "KEY_IS_BUNDLE_PURCHASE"
        private const val PARAM_PAYMENT_TYPES = "paymentTypes"

        /**
         * trackingId selects the scheme. With an id, work is unique per id and replaces the
         * earlier request. Without one, work is grouped by tag and all of it is cancelled first.
         */
        fun schedule(context: Context, trackingId: String?, currentDelayIndex: Int, startTime: Long, travellerId: String?,
                     currentTravelId: String?, checkType: StatusCheckType, isTicketActivated: Boolean, isMultiPurchase: Boolean,
                     isBundlePurchase: Boolean, tag: String, delay: Long, paymentTypes: List<PaymentMethod>?) {
            // Cancel all previous jobs
            if (trackingId == null) {
                Logger.verbose(TAG, "Canceling work with tag: $tag")
                // This cancels every request carrying the tag, not only requests for the same
                // check.
                WorkManager.getInstance(context).cancelAllWorkByTag(tag)
            } else {
                Logger.verbose(TAG, "Canceling work with sessionId: $trackingId")

                // This cancels the unique work named by trackingId, the same name passed to
                // enqueueUnique below.
                WorkManager.getInstance(context).cancelUniqueWork(trackingId)
            }

            // Create data to pass to the work request
            val dataBuilder = Data.Builder()
                    .putString(PARAM_JOB_TYPE, checkType.toString())
                    .putString(PARAM_TRACKING_ID, trackingId)
                    .putInt(PARAM_CURRENT_DELAY_INDEX, currentDelayIndex)
                    .putString(PARAM_TRAVELLER_ID, travellerId)
                    .putString(PARAM_TICKET_ID, currentTravelId)
                    .putBoolean(PARAM_IS_TICKET_ACTIVATED, isTicketActivated)
                    .putBoolean(PARAM_IS_MULTI_PURCHASE, isMultiPurchase)
                    .putBoolean(PARAM_IS_BUNDLE_PURCHASE, isBundlePurchase)
                    .putLong(PARAM_START_TIME, startTime)

            // Each payment type's subtitle is stored under the prefix plus its name. For example,
            // a type named A is stored under payment_order_id_A, which doWork reads back for
            // bundle purchases.
            paymentTypes?.forEach { paymentType ->
                dataBuilder.putString(PARAM_PAYMENT_ORDER_ID_PREFIX + paymentType.getName(), paymentType.getSubtitle())
            }

            // An empty list still stores an empty array. A null list aborts CHECK_PURCHASE and
            // ADD_ON scheduling, after the cancellation above has already happened. LOAN
            // continues, and doWork then sees an empty list.
            paymentTypes?.map{ it.getName() }?.let {
                dataBuilder.putStringArray(PARAM_PAYMENT_TYPES, it.toTypedArray())
            } ?: run {
                if(checkType == StatusCheckType.CHECK_PURCHASE || checkType == StatusCheckType.ADD_ON) {
                    Logger.error(TAG, "Missing parameter (paymentTypes) in work. Aborting.");
                    return
                }
            }

            // Build the work request
            val requestBuilder = OneTimeWorkRequest.Builder(VerifyStatusWorker::class.java)
                    .setInputData(dataBuilder.build())
                    .addTag(tag)
                    .setInitialDelay(delay, TimeUnit.SECONDS)
            // The delay is in seconds, matching setInitialDelay above.
            Logger.verbose(TAG, String.format("Enqueuing job with %s seconds delay", delay))
            // Only purchase checks register a pending tag. listOfNotNull gives an empty list when
            // there is no tracking id.
            if (checkType == StatusCheckType.CHECK_PURCHASE) {
                AppContainer.verifyStatusHandler.addPendingTags(listOfNotNull(trackingId))
            }

            // Start the work
            if (trackingId == null) {
                // Tag-only work is enqueued plainly, while work with a tracking id is enqueued as
                // unique work named by that id.
                WorkScheduler.enqueue(context, requestBuilder.build())
            } else {
                WorkScheduler.enqueueUnique(context, trackingId, requestBuilder.build())
            }
        }
    }
}
