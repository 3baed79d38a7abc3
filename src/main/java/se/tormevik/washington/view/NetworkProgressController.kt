package se.tormevik.washington.view

import android.app.Activity
import android.os.Handler
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.net.ConnectivityMonitor
import se.tormevik.utilities.net.ErrorDetails
import se.tormevik.utilities.net.ErrorMessageDataModel
import se.tormevik.utilities.net.NetworkError
import se.tormevik.utilities.net.RequestStatus
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.toDataResource
import se.tormevik.washington.view.model.ErrorCode
import se.tormevik.washington.view.model.ErrorViewModel

/**
 * Shows the loading, long operation and error states of network requests on a [ProgressIndicator]
 * and forwards the user's actions on it to an interaction handler.
 *
 * @param progressIndicator the view that shows the states and forwards the user's actions
 * @param loadingText the text shown while loading
 * @param showDelayMs the delay before the loading indicator is shown
 * @param minDisplayMs the delay passed to the indicator when it is dismissed after a successful result
 * @param interactionHandler receives the user's actions on the indicator
 * @param dismissible stored together with the interaction handler
 * @param silent passed on to the error view models that are shown
 */
class NetworkProgressController @JvmOverloads constructor(
    private val progressIndicator: ProgressIndicator,
    var loadingText: String = "",

    private val showDelayMs: Long = DEFAULT_SHOW_DELAY_MS,
    private val minDisplayMs: Long = DEFAULT_MIN_DISPLAY_MS,

    private var interactionHandler: NoOpErrorCallbacks? = null,
    private var dismissible: Boolean = false,
    private var silent: Boolean = true
) {
    companion object {
        private const val DEFAULT_SHOW_DELAY_MS = 300L
        private const val DEFAULT_MIN_DISPLAY_MS = 100L

        val TAG: String = NetworkProgressController::class.java.simpleName

        /**
         * Read once when the class is first used, so it needs the application context to be
         * available by then.
         */
        private val SECOND_DELAY_MS = AppContainer.getApplicationContext().resources.getInteger(
            R.integer.secondDelayForProgressIndicatorMs
        ).toLong()
    }

    private var started = false
    private var isLoading = false
    /**
     * Both runnables are posted to and removed from this same handler, so a cancel reaches what a
     * schedule posted.
     */
    private val mainHandler = AtomicReference(
        Handler(
            AppContainer.getApplicationContext().mainLooper
        )
    )

    init {
        // Runs before the runnables below are initialised, which is fine because attaching only
        // sets a callback on the indicator.
        interactionHandler?.let { attachHandler(it) }
    }

    /** Shows the loading indicator */
    private val showLoadingRunnable = Runnable {
        progressIndicator.showLoading(loadingText)
    }

    /** Shows a hint that the operation takes longer than expected */
    private val longOperationRunnable = Runnable {
        progressIndicator.showRetryMessage(
            AppContainer.getLocalizedContext()
                .getString(R.string.progress_long_operation),
            true
        )
    }

    /** Removes any scheduled operations */
    private fun cancelScheduled() {
        mainHandler.get()?.removeCallbacks(showLoadingRunnable)
        mainHandler.get()?.removeCallbacks(longOperationRunnable)
    }

    /** Schedule the loading indicator and the long operation hint for later */
    private fun scheduleLoading() {
        // Clears earlier posts first so a repeated start never leaves two pending copies of either
        // runnable.
        cancelScheduled()
        started = true
        mainHandler.get()?.postDelayed(showLoadingRunnable, showDelayMs)
        // The long-operation hint is timed from this start call, not from when the loading
        // indicator appears.
        mainHandler.get()?.postDelayed(longOperationRunnable, SECOND_DELAY_MS)
    }

    /** Optionally dismisses the indicator, then schedules loading again */
    private fun restartLoading(manualCancelButtonShown: Boolean) {
        // With a manual cancel button showing, the indicator is dismissed before loading is
        // scheduled again.
        if (manualCancelButtonShown) {
            progressIndicator.hide()
        }
        scheduleLoading()
    }

    /** Cancels scheduled operations, dismisses the indicator and notifies the interaction handler */
    fun cancel() {
        cancelScheduled()
        progressIndicator.hide()
        // Only the handler given at construction or to a start method is notified; handlers passed
        // to attachHandler alone are not stored.
        interactionHandler?.onCancel()
    }

    fun attachHandler(handler: NoOpErrorCallbacks) {
        progressIndicator.setCallback(object : ResultCallback {
            override fun onItemSelected(code: ErrorCode) {
                handler.onItemSelected(code)
            }

            override fun onCancel() {
                // A cancel from the indicator goes through cancel(), which notifies the stored
                // interaction handler rather than the handler attached here.
                cancel()
            }

            override fun onConfirm() {
                // The indicator is dismissed and loading rescheduled before the handler is told to
                // confirm, so a retry it starts finds loading already under way.
                restartLoading(true)
                handler.onConfirm()
            }
        })
    }

    /**
     * Updates the indicator for the status of a network result.
     *
     * @param promoteShowDelay on success, whether to dismiss the indicator after [minDisplayMs]
     * @param promoteMinDisplay on errors, whether to dismiss the indicator instead of showing the error
     * @param dismissDelay whether to dismiss the indicator for errors of inline results
     * @param dismissOnRestart whether to dismiss the indicator first when loading starts again
     * @param userInteractionHandler attached to the indicator when not null
     */
    fun handleResult(
        result: DataResult<*>?,
        promoteShowDelay: Boolean = true,
        promoteMinDisplay: Boolean = false,
        dismissDelay: Boolean = false,
        dismissOnRestart: Boolean = true,
        userInteractionHandler: NoOpErrorCallbacks? = null
    ) {
        // Attaching replaces the indicator's callback for all later results, not just this one.
        userInteractionHandler?.let { attachHandler(it) }
        //Cancel scheduling
        cancelScheduled()

        // A null result is treated as an execution error.
        val status = (result?.status ?: RequestStatus.EXECUTION_ERROR).let {
            //While offline, every status but success is reported as no network
            if(it != RequestStatus.SUCCESS && !ConnectivityMonitor.latestNetworkStatusOnline) RequestStatus.NO_NETWORK_ERROR else it
        }
        val localized = AppContainer.getLocalizedContext()
        when (status) {
            RequestStatus.SUCCESS -> if (promoteShowDelay) {
                // If promoteShowDelay is false, a success leaves the indicator as it is.
                progressIndicator.hideDelayed(minDisplayMs)
            }

            RequestStatus.LOADING -> {
                isLoading = true
                // After the first start, each LOADING goes through restartLoading, which dismisses
                // first when dismissOnRestart is true.
                if (started) restartLoading(dismissOnRestart) else scheduleLoading()
            }

            // An error carrying its own view model shows that model; without one, a generic
            // execution error is shown.
            RequestStatus.ERROR ->
                result?.uiState?.let { e ->
                    if (result.isInline() && dismissDelay) {
                        progressIndicator.hide()
                    } else if (!promoteMinDisplay) {
                        progressIndicator.showError(e)
                    } else {
                        progressIndicator.hide()
                    }
                } ?: if (!promoteMinDisplay) {
                    progressIndicator.showError(
                        ErrorViewModel(
                            silent,
                            messages = listOf(
                                ErrorMessageDataModel(
                                    localized.getString(R.string.error_execution_error),
                                    localized.getString(R.string.error_unhandled_exception)
                                )
                            )
                        )
                    )
                } else {
                    progressIndicator.hide()
                }

            // For the network and certificate statuses below, promoteMinDisplay makes the
            // indicator dismiss instead of showing a built-in localized message.
            RequestStatus.EXECUTION_ERROR -> (if(!promoteMinDisplay) {
                progressIndicator.showError(
                    ErrorViewModel(
                        silent,
                        messages = listOf(
                            ErrorMessageDataModel(
                                localized.getString(R.string.error_execution_error),
                                localized.getString(R.string.error_unhandled_exception)
                            )
                        )
                    )
                )
            } else {
                progressIndicator.hide()
            })

            RequestStatus.NETWORK_ERROR -> (if(!promoteMinDisplay) {
                progressIndicator.showError(
                    ErrorViewModel(
                        silent,
                        messages = listOf(
                            ErrorMessageDataModel(
                                localized.getString(R.string.error_network_error_title),
                                localized.getString(R.string.error_network_error_details)
                            )
                        )
                    )
                )
            } else {
                progressIndicator.hide()
            })

            RequestStatus.NO_NETWORK_ERROR -> (if(!promoteMinDisplay) {
                progressIndicator.showError(
                    ErrorViewModel(
                        silent,
                        messages = listOf(
                            ErrorMessageDataModel(
                                localized.getString(R.string.error_no_network_error_title),
                                localized.getString(R.string.error_no_network_error_details)
                            )
                        )
                    )
                )
            } else {
                progressIndicator.hide()
            })
            // A logged-out result always dismisses, whatever the flags, without showing an error.
            RequestStatus.USER_LOGGED_OUT -> progressIndicator.hide()
            RequestStatus.CERTIFICATE_ERROR -> (if(!promoteMinDisplay) {
                progressIndicator.showError(
                    ErrorViewModel(
                        silent,
                        messages = listOf(
                            ErrorMessageDataModel(
                                localized.getString(R.string.error_certificate_error_title),
                                localized.getString(R.string.error_certificate_error_details)
                            )
                        )
                    )
                )
            } else {
                progressIndicator.hide()
            })
            else -> {
            }
        }
    }

    @Deprecated("Use the constructor parameters and CallbackStatus.LOADING in handleNetworkResource instead") fun startLoading(
        userInteractionHandler: NoOpErrorCallbacks
    ) {
        startLoadingFull(userInteractionHandler, false, true)
    }

    @Deprecated("Use the constructor parameters and CallbackStatus.LOADING in handleNetworkResource instead") fun startLoadingWith(userInteractionHandler: NoOpErrorCallbacks, dismissible: Boolean) {
        startLoadingFull(userInteractionHandler, dismissible, true)
    }

    /** Attaches the handler and starts, or restarts, the loading indicator */
    @Deprecated("Use the constructor parameters and CallbackStatus.LOADING in handleNetworkResource instead") fun startLoadingFull(
        userInteractionHandler: NoOpErrorCallbacks,
        dismissible: Boolean,
        silent: Boolean
    ) {
        isLoading = true
        interactionHandler = userInteractionHandler
        this.dismissible = dismissible
        this.silent = silent
        attachHandler(userInteractionHandler)
        // Unlike handleResult, a restart here always dismisses the indicator first.
        if (started) restartLoading(true) else scheduleLoading()
    }

    /**
     * Keeps weak references to its owner and controller, reports every result to the controller
     * and then passes it on to [onResult].
     */
    abstract class WeakActivityHandler<T>(
        owner: Any? = null,
        controller: NetworkProgressController?,
        activity: Activity
    ) : ResultHandler<T>(activity) {
        /**
         * Weak references let the owner and controller be collected while a request is still
         * running; results then only reach onResult.
         */
        val target = WeakReference(owner)
        private val controllerRef = WeakReference(controller)

        @Deprecated("Avoid using this constructor, as it doesn't indicate delays in the UI")
        constructor(owner: Any? = null, activity: Activity) : this(owner, null, activity)

        private fun notifyOwner(result: DataResult<T>) {
            // Uses the same flags as the handleResult defaults and attaches no new handler.
            controllerRef.get()?.handleResult(result, true, false, false, true, null)
        }

        @Deprecated("Do not access directly", replaceWith = ReplaceWith("onCallback")) override fun deliverError(
            error: NetworkError<ErrorViewModel>
        ) {
            // The controller is updated before onResult so the indicator already shows the state
            // when the subclass reacts.
            val result: DataResult<T> = error.toDataResource()
            notifyOwner(result)
            onResult(result)
        }

        @Deprecated("Do not access directly", replaceWith = ReplaceWith("onCallback")) override fun deliverResult(
            success: T
        ) {
            val result = DataResult.success(success)
            notifyOwner(result)
            onResult(result)
        }

        @Deprecated("Do not access directly", replaceWith = ReplaceWith("onCallback")) override fun deliverErrorData(
            errorData: ErrorDetails
        ) {
            // Error details are reduced to a plain error result; the details themselves are
            // dropped.
            val result = DataResult.error<T>(ErrorViewModel.createExecutionError(AppContainer.getLocalizedContext()))
            notifyOwner(result)
            onResult(result)
        }

        /**
         * @param result the result of the request, successful or not
         */
        abstract fun onResult(result: DataResult<T>)
    }

    /**
     * Keeps weak references to its fragment and controller, reports every result to the controller
     * and then passes it on to [onResult].
     */
    abstract class WeakFragmentHandler<T>(
        owner: Fragment? = null,
        controller: NetworkProgressController?,
        activity: Activity
    ) : ResultHandler<T>(activity) {
        /**
         * Fragment results go through the same path as activity results. Error details are handled
         * by the inherited ResultHandler, which reports them as logged out.
         */
        val fragment = WeakReference(owner)
        private val controllerRef = WeakReference(controller)

        @Deprecated("Avoid using this constructor, as it doesn't indicate delays in the UI")
        constructor(owner: Fragment? = null, activity: Activity) : this(owner, null, activity)

        private fun notifyOwner(result: DataResult<T>) {
            controllerRef.get()?.handleResult(result, true, false, false, true, null)
        }

        @Deprecated("Do not access directly", replaceWith = ReplaceWith("onCallback")) override fun deliverError(
            error: NetworkError<ErrorViewModel>
        ) {
            val result: DataResult<T> = error.toDataResource()
            notifyOwner(result)
            onResult(result)
        }

        @Deprecated("Do not access directly", replaceWith = ReplaceWith("onCallback")) override fun deliverResult(
            success: T
        ) {
            val result = DataResult.success(success)
            notifyOwner(result)
            onResult(result)
        }

        /**
         * @param result the result of the request, successful or not
         */
        abstract fun onResult(result: DataResult<T>)
    }
}
