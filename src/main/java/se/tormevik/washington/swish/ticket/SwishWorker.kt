/*
 * Polls for the outcome of a Swish purchase by running itself as one-time WorkManager jobs, and it
 * keeps rescheduling until a final status arrives or five minutes have passed since the first
 * scheduling. schedule packs the session details into input Data and enqueues a request that needs
 * a network connection, with a delay chosen by PurchaseState. doWork reads that Data back, skips
 * cancelled sessions and other travellers, starts a verify call, and blocks on a latch until
 * VerificationCallback reports. The callback stores the ticket, broadcasts status, or cancels or
 * reschedules. The companion maps pendingStates and cancelledIds are shared by all runs, so stale
 * or finished sessions are dropped.
 */
package se.tormevik.washington.swish.ticket

import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.account.model.LoginResult
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.washington.ForegroundTracker
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.account.LogoutManager
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.configuration.PaymentTypes
import se.tormevik.washington.data.model.VerificationStatusInfo
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.status.StatusCallback
import se.tormevik.washington.status.syncTickets
import se.tormevik.washington.status.WeakCallbackAdapter
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.TicketModelConverter
import se.tormevik.washington.view.model.ErrorViewModel
import verify.BaseVerifyResponse
import verify.VerifyPurchaseModel
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * WorkManager worker that checks status for a swish ticket
 */
class SwishWorker(context: Context, workerParams: WorkerParameters): Worker(context, workerParams) {


    /**
     * Runs on WorkManager's background thread and blocks it while the verify call is in flight. It
     * returns failure only for a missing action, a timeout or an interrupt; skipped runs return
     * success so that WorkManager does not retry them.
     */
    override fun doWork(): Result {
        val inputData = inputData
        val sessionId = inputData.getString(KEY_SESSION_ID)
        val action = inputData.getString(KEY_ACTION)
        // schedule always writes one of the two actions, so a missing action means this Data came
        // from elsewhere and there is nothing to verify.
        if (action.isNullOrEmpty()) {
            return Result.failure()
        }

        // A session marked by cancel has already been settled by an earlier run, so this run ends
        // as a success.
        if(isCancelled(sessionId)) {
            Logger.verbose(TAG, "Work no longer requested. Aborting work.")
            return Result.success()
        }

        val travellerId = inputData.getString(KEY_TRAVELLER_ID)
        val currentTravellerId = AppContainer.appDataStorageProvider.getPaymentInfo()?.accountInformation?.travellerId
        // Protects against acting for an account that changed since scheduling; when both ids are
        // null they still count as a match and the work continues.
        if(travellerId != currentTravellerId) {
            Logger.fatal(TAG, "Ignoring work, since traveller id doesn't match")
            return Result.success()
        }

        val shouldActivate = inputData.getBoolean(KEY_SHOULD_ACTIVATE, false)
        val isMultiPurchase = inputData.getBoolean(KEY_IS_MULTI_PURCHASE, false)

        val token = inputData.getString(KEY_TOKEN)
        val startTime = inputData.getLong(KEY_START_TIME, 0)
        // Enum valueOf throws for an unknown name, but schedule only enqueues when the state is
        // non-null, and it writes that state's name.
        val purchaseState = PurchaseState.valueOf(inputData.getString(KEY_STATE) ?: "")
        val ticketId = inputData.getString(KEY_TICKET_ID)

        val paymentTypes = readPaymentTypes(inputData)

        // Count of one. Every branch of VerificationCallback, and reportError, counts it down
        // once, which releases the await below.
        val workDoneSignal = CountDownLatch(1)

        //This is a callback for verification results. It will reschedule work for itself if appropriate
        val verificationCallback = VerificationCallback(sessionId, purchaseState, token, startTime, travellerId, ticketId, shouldActivate, isMultiPurchase, workDoneSignal, paymentTypes, action == ACTION_GET_ADDON)

        Logger.fatal(TAG, "Running work to determine status of purchase work with tracking id: $sessionId")

        //Fire off verification
        if (action == ACTION_GET_TICKET)
           // The work tag passed here is the one cancel() later hands to cancelRequest, so a
           // cancelled session can abort this in-flight call.
           AppContainer.productVendor.verifyPurchaseOptions(sessionId, paymentTypes, shouldActivate, WeakCallbackAdapter(verificationCallback), getWorkTag(sessionId))
        else if (action == ACTION_GET_ADDON)
            AppContainer.productVendor.verifyPurchase(ticketId, paymentTypes, sessionId, WeakCallbackAdapter(verificationCallback), getWorkTag(sessionId))

        //Wait for verification to finish or time out
        try {
            // After 30 seconds without a callback, reportError takes the same path as a failed
            // call. It reschedules the session and releases the latch before failure is returned.
            if(!workDoneSignal.await(30, TimeUnit.SECONDS)) {
                reportError(verificationCallback,"Timeout")
                return Result.failure()
            }
        } catch (e: InterruptedException)  {
            reportError(verificationCallback, "Error")
            return Result.failure()
        }

        return Result.success()
    }

    /**
     * Converts the saved payment types to PaymentMethods
     */
    private fun readPaymentTypes(inputData: Data): List<PaymentMethod> {
        // A missing array yields an empty list, and names that getPaymentType maps to null are
        // dropped. The names are the ones schedule wrote with getName().
        return inputData.getStringArray(KEY_PAYMENT_TYPES)?.mapNotNull { PaymentTypes.getPaymentType(it!!) } ?: emptyList()
    }

    /**
     * Routing through onStatusChanged(null) means timeouts and interrupts reschedule exactly like
     * a call error.
     */
    private fun reportError(verificationCallback: VerificationCallback, errorType: String) {
        Logger.error(TAG, "$errorType when verifying purchase")
        verificationCallback.onStatusChanged(null)
    }


    /**
     * Verification callback
     * Verifies purchase and depending on the status, stores the ticket or reschedules it self
     */
    class VerificationCallback(
        private val workId: String?,
        private val state: PurchaseState?,
        private val token: String?,
        private val startTime: Long,
        private val travellerId: String?,
        private val ticketId: String?,
        private val shouldActivate: Boolean,
        private val isMultiPurchase: Boolean,
        private val latch: CountDownLatch,
        private val paymentTypes: List<PaymentMethod>,
        private val isAddon: Boolean) : StatusCallback<VerifyPurchaseModel> {

        /**
         * Passes isRescheduling = true, so schedule skips its ordering check even though the state
         * is unchanged. The original startTime is reused, so the five-minute window still counts
         * from the first scheduling.
         */
        private fun reschedule() {
            schedule(AppContainer.applicationContext, ticketId, workId, startTime, state, travellerId, token,shouldActivate, true, isMultiPurchase, paymentTypes)
        }

        /**
         * Any error, including a null model, is treated as "try again later": the session is
         * rescheduled and the worker is released.
         */
        override fun onStatusChanged(errorViewModel: ErrorViewModel?) {
            Logger.verbose(TAG, "onVerificationFailed: $errorViewModel")

            if (errorViewModel != null) {
                Logger.error(TAG, "Something went wrong when calling verification for work id: $workId. Error: $errorViewModel")
            }

            reschedule()
            latch.countDown()
        }

        /**
         * Releases the worker before broadcasting "UserLoggedOut". No rescheduling happens, so
         * polling for this session stops here.
         */
        override fun onLoading() {
            Logger.verbose(TAG, "onUserLoggedOut")
            latch.countDown()
            val logOutIntent = Intent()
            logOutIntent.action = "UserLoggedOut"
            AppContainer.applicationContext.sendBroadcast(logOutIntent)
        }

        /**
         * The account info is refreshed before the staleness check, so even an ignored result
         * updates it.
         */
        override fun onResult(result: VerifyPurchaseModel) {
            Logger.verbose(TAG, "onVerificationFinished")

            //Updates account info
            AppContainer.appDataStorageProvider.updatePaymentInfo(LoginResult(result.accountInformation))

            //If we're running old work, we don't care about the result
            val existingState = getState(workId)
            Logger.fatal(TAG, "Existing state for current work is: " + existingState)
            // A result is stale if the session is cancelled or a later state has already been
            // recorded. Example: this run was scheduled as PENDING_SWISH_TOKEN (ordinal 0), but a
            // PAYMENT_PENDING reply already stored PENDING_PAYMENT (ordinal 1); since 1 > 0, the
            // result is dropped.
            if(isCancelled(workId) || (existingState != null && state != null && existingState.ordinal > state.ordinal)) {
                Logger.verbose(TAG, "Obsolete result, ignoring")
                latch.countDown()
                return
            }

            Logger.verbose(TAG, "Newer or expected result, acting on it")


            when(result.getStatus()) {
                // Cancelling first marks the session, so any other queued run for it exits at the
                // isCancelled check in doWork.
                BaseVerifyResponse.Status2.CREATED -> {
                    cancel(workId)
                    Logger.verbose(TAG, "Purchase successful for creating/updating ticket")
                    // If the response carries no ticket model, nothing is stored and only the
                    // latch is released.
                    result.ticketDataModel?.let { ticketDataModel ->
                        //Creating ticket model
                        val ticketViewModel = TicketModelConverter().convert(ticketDataModel)
                        ticketViewModel.syncTickets(isMultiPurchase)

                        //If we're currently not logged in, we're not allowed to show a receipt for the wrong traveler id
                        val currLoginStatus = LogoutManager.isLoggedIn()
                        // Only a logged-in user whose id matches the ticket counts as correct.
                        val isCorrectTraveler = currLoginStatus && ticketViewModel.isCurrentUser()
                        val cantBeDiscoveredLater = !ticketViewModel.travellerId.isNullOrEmpty()

                        // Stops when logged in as someone else, or when the ticket already names a
                        // traveller. Example: logged out with an empty travellerId gives false &&
                        // (false || false), so the ticket is stored; logged out with travellerId
                        // "42" gives true && (false || true), so it stops.
                        if(!isCorrectTraveler && (currLoginStatus || cantBeDiscoveredLater)) {
                            latch.countDown()
                            return
                        }

                        //Show notification
                        val appContext = AppContainer.applicationContext
                        val ticketManager = TicketManager.getInstance()
                        // The ticket is stored whether or not the notification below is shown.
                        ticketManager.storeTicketViewModel(ticketViewModel)
                        // The notification requires both the purchased-notifications setting and
                        // the app being in the foreground.
                        if(AppContainer.notificationHandler.arePurchasedNotificationsEnabled() && ForegroundTracker.isForeground()) {
                            AppContainer.notificationHandler.showPurchasedTicketNotification(ticketViewModel.id, AppContainer.localizedContext.getString(R.string.verified_purchase_status_header_success), AppContainer.localizedContext.getString(if (isMultiPurchase || ticketViewModel.isXForY) R.string.verified_purchase_status_description_success_multi_purchase else R.string.verified_purchase_status_description_success), TAG_VERIFY_PURCHASE, PRIORITY)
                        }

                        // The same header and description strings as the notification are saved as
                        // VerificationStatusInfo, along with the ticket id and the multi-purchase
                        // and add-on flags. The broadcast follows the save.
                        AppContainer.appDataStorageProvider.setCustomer(VerificationStatusInfo(AppContainer.localizedContext.getString(R.string.verified_purchase_status_header_success), AppContainer.localizedContext.getString(if (isMultiPurchase || ticketViewModel.isXForY) R.string.verified_purchase_status_description_success_multi_purchase else R.string.verified_purchase_status_description_success), ticketViewModel.id, isMultiPurchase, isAddon))
                        appContext.sendBroadcast(Intent("se.tormevik.washington.status.VERIFICATION_STATUS"))
                    }
                    latch.countDown()
                }
                // A failure is reported once per session. The isCancelled check stops a second run
                // from overwriting the stored error or broadcasting again.
                BaseVerifyResponse.Status2.FAILED -> {
                    Logger.verbose(TAG, "Purchase failed, triggering error for user")

                    //If we've already cancelled this, it's handled
                    if(isCancelled(workId)) {
                        latch.countDown()
                        return
                    }

                    //Cancel work and show error
                    cancel(workId)
                    // Saves the response's purchaseError, and then sends the same
                    // VERIFICATION_STATUS broadcast used on success.
                    AppContainer.appDataStorageProvider.setCustomer(result.purchaseError)
                    AppContainer.applicationContext.sendBroadcast(Intent("se.tormevik.washington.status.VERIFICATION_STATUS"))
                    latch.countDown()
                }
                BaseVerifyResponse.Status2.SUCCESS -> throw NotImplementedError()
                BaseVerifyResponse.Status2.IN_PROGRESS -> throw NotImplementedError()
                BaseVerifyResponse.Status2.INITIATED -> throw NotImplementedError()
                // Keeps the state this run had and polls again after that state's delay.
                BaseVerifyResponse.Status2.PENDING -> {
                    Logger.verbose(TAG, "Status still pending for work id $workId, checking again later...")
                    reschedule()
                    latch.countDown()
                }
                // Moves the session to PENDING_PAYMENT. The payment reference is broadcast as
                // "tokenData" in a "tokenReceived" intent, and it also becomes the token of the
                // next run.
                BaseVerifyResponse.Status2.PAYMENT_PENDING -> {
                    Logger.verbose(TAG, "Pending swish payment pending")

                    //If already handled, do nothing
                    if(isCancelled(workId)) {
                        latch.countDown()
                        return
                    }

                    //Broadcast message
                    val intent = Intent("tokenReceived")
                    intent.putExtra("tokenData", result.getPaymentReference())
                    AppContainer.applicationContext.sendBroadcast(intent)

                    //Reschedule work with payment pending state
                    schedule(AppContainer.applicationContext, ticketId, workId, startTime, PurchaseState.PENDING_PAYMENT, travellerId, result.getPaymentReference(), shouldActivate, true, isMultiPurchase, paymentTypes)
                    latch.countDown()
                }
                else -> latch.countDown()
            }
        }

        companion object {
            /**
             * Passed as the tag and priority of the purchased-ticket notification in the CREATED
             * branch.
             */
            const val TAG_VERIFY_PURCHASE = "verify_purchase_name"
            const val PRIORITY = 3
        }
    }



    /**
     * Declaration order is meaningful: schedule and onResult compare ordinals, and a higher
     * ordinal means a later stage. Reordering these constants changes which results and requests
     * are treated as stale.
     */
    enum class PurchaseState {
        PENDING_SWISH_TOKEN,
        PENDING_PAYMENT,
        PENDING_TICKET
    }

    companion object {

        /**
         * Records the latest scheduled state per session id; a null session id is a valid key. It
         * is shared by every run and by callers of schedule.
         */
        val pendingStates: MutableMap<String?, PurchaseState?> = HashMap()
        /**
         * Sessions whose outcome has been settled. cancel adds to it, cancelAndReschedule removes
         * from it, and doWork and the callback check it.
         */
        val cancelledIds: MutableList<String?> = ArrayList()

        /**
         * Keys shared by schedule, which writes the Data, and doWork, which reads it; the names
         * must match on both sides.
         */
        private const val KEY_ACTION = "action"
        private const val KEY_TRAVELLER_ID = "travellerId"
        private const val KEY_SESSION_ID = "sessionId"
        private const val KEY_START_TIME = "startTime"
        private const val KEY_STATE = "state"
        private const val KEY_TOKEN = "token"
        private const val KEY_SHOULD_ACTIVATE = "shouldActivate"
        private const val KEY_TICKET_ID = "ticketId"
        private const val KEY_WORK_TAG = "workTag"
        private const val KEY_IS_MULTI_PURCHASE = "isMultiPurchase"
        private const val KEY_PAYMENT_TYPES = "paymentTypes"

        private const val ACTION_GET_TICKET = "get_ticket"
        private const val ACTION_GET_ADDON = "get_addon"

        /**
         * Five minutes
         */
        private val windowMillis = TimeUnit.MINUTES.toMillis(5)

        /**
         * The simple class name, which also prefixes every work tag built by getWorkTag.
         */
        val TAG = SwishWorker::class.java.simpleName

        /**
         * Cancels the current purchase information calling operation, marks work as done
         */
        fun cancel(sessionId: String?) {
            Logger.fatal(TAG, "Cancelling work for sessionId: $sessionId")
            // Aborts any in-flight verify request carrying this session's tag, then marks the
            // session so that later runs and callbacks ignore it.
            AppContainer.productVendor.cancelRequest(getWorkTag(sessionId))
            cancelledIds.add(sessionId)
        }

        /**
         * Clears the cancelled mark so the next doWork does not exit early. It passes
         * isRescheduling = false, so a request for a state older than the recorded one is still
         * ignored.
         */
        fun cancelAndReschedule(
            context: Context,
            ticketId: String?,
            sessionId: String?,
            startTime: Long,
            purchaseState: PurchaseState?,
            travellerId: String?,
            token: String?,
            shouldActivate: Boolean,
            isMultiPurchase: Boolean,
            paymentTypes: List<PaymentMethod>) {
            cancelledIds.remove(sessionId)
            schedule(context, ticketId, sessionId, startTime, purchaseState, travellerId, token, shouldActivate, false,isMultiPurchase, paymentTypes)
        }

        /**
         * Gives up quietly once the window is exceeded; no status is stored or broadcast in that
         * case. Example: a session started 4 minutes ago is scheduled, but one started 5 minutes
         * and 1 second ago is not.
         */
        fun schedule(
            context: Context,
            ticketId: String?,
            sessionId: String?,
            startTime: Long,
            purchaseState: PurchaseState?,
            travellerId: String?,
            token: String?,
            shouldActivate: Boolean,
            isRescheduling: Boolean,
            isMultiPurchase: Boolean,
            paymentTypes: List<PaymentMethod>) {

            // If work has expired, forget about it
            if (NtpTimeManager.getInstance().now().time - startTime > windowMillis) {
                Logger.error(TAG, "Could not get swish purchase for tracking id: $sessionId status for five minutes. Giving up.")
                return
            }

            Logger.verbose(TAG, "Swish purchase work, calculating trigger for state: $purchaseState")

            // The delay is in seconds and is used as WorkManager's initial delay; the network
            // constraint can hold the run longer. Example for PENDING_TICKET: 12 s after start
            // gives 1, and 20 s after start gives 10.
            val delay: Int = when (purchaseState) {
                PurchaseState.PENDING_SWISH_TOKEN -> {
                    Logger.fatal(TAG, "Scheduling standard ticket status call")
                    3
                }

                PurchaseState.PENDING_PAYMENT -> {
                    Logger.fatal(TAG, "Setting delay to five seconds")
                    5
                }

                PurchaseState.PENDING_TICKET -> {
                    if (NtpTimeManager.getInstance().now().time - startTime < TimeUnit.SECONDS.toMillis(15)) {
                        Logger.fatal(TAG, "Requesting swish purchase within initial aggressive period - running once per second")
                        1
                    } else {
                        Logger.fatal(TAG, "Setting execution window every ten seconds")
                        10
                    }
                }
                else -> {
                    Logger.error(TAG, "Trying to schedule a swish purchase work without state")
                    -1
                }
            }

            //Without a valid state there is nothing to schedule
            if(delay < 0) {
                return
            }

            // If the current state carries a later/closer state, ignore
            val currentState = pendingStates[sessionId]
            // requireNotNull cannot fail here because a null state already returned with delay -1.
            // Example: with PENDING_PAYMENT (1) recorded, a fresh PENDING_SWISH_TOKEN (0) request
            // is ignored since 1 >= 0; an equal state is ignored too.
            if (currentState != null && currentState.ordinal >= requireNotNull(purchaseState).ordinal && !isRescheduling) {
                Logger.verbose(TAG, "Asking for scheduling of an older state for id $sessionId, ignoring")
                return
            }

            //Save the requested work
            pendingStates[sessionId] = purchaseState

            Logger.verbose(TAG, (if (isRescheduling) "Rescheduling:" else "Scheduling:") + " work: " + sessionId)

            val inputData = Data.Builder()
            // A ticket id means verifying an add-on to an existing ticket; without one, doWork
            // uses verifyPurchaseOptions.
            inputData.putString(KEY_ACTION, if(ticketId == null) ACTION_GET_TICKET else ACTION_GET_ADDON)
            inputData.putString(KEY_TRAVELLER_ID, travellerId)
            inputData.putString(KEY_SESSION_ID, sessionId)
            inputData.putLong(KEY_START_TIME, startTime)
            // Stored as the enum name so doWork can rebuild it with valueOf.
            inputData.putString(KEY_STATE, purchaseState.toString())
            inputData.putString(KEY_TOKEN, token)
            inputData.putBoolean(KEY_SHOULD_ACTIVATE, shouldActivate)
            inputData.putString(KEY_TICKET_ID, ticketId)
            inputData.putString(KEY_WORK_TAG, getWorkTag(sessionId))
            inputData.putBoolean(KEY_IS_MULTI_PURCHASE, isMultiPurchase)
            inputData.putStringArray(KEY_PAYMENT_TYPES, paymentTypes.map { it.getName() }.toTypedArray())

            // The job only runs while a network connection is available, since each run makes a
            // verify call.
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

            val builder = OneTimeWorkRequest.Builder(SwishWorker::class.java)
            builder.setInputData(inputData.build())
            // The tag identifies the session's work; it is the same string cancel passes to
            // cancelRequest.
            builder.addTag(getWorkTag(sessionId))
            builder.setInitialDelay(delay.toLong(), TimeUnit.SECONDS)
            builder.setConstraints(constraints)
            Logger.verbose(TAG, "Enqueuing work with $delay seconds delay")

            //Enqueue in WorkManager
            val workRequest = builder.build()
            se.tormevik.washington.WorkScheduler.enqueue(context, workRequest)
        }

        /**
         * With TAG being "SwishWorker", session "abc" gives "SwishWorker:abc", and a null session
         * gives "SwishWorker:null".
         */
        fun getWorkTag(sessionId: String?): String {
            return "$TAG:$sessionId"
        }

        fun isCancelled(sessionId: String?):Boolean {
            return cancelledIds.contains(sessionId)
        }

        /**
         * Returns null for a session that was never scheduled with a state, which makes onResult
         * skip the ordinal comparison.
         */
        fun getState(sessionId: String?):PurchaseState? {
            return pendingStates[sessionId]
        }
    }

}
