package se.tormevik.washington.view

import android.os.Handler
import java.util.concurrent.atomic.AtomicReference
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.net.ConnectivityMonitor
import se.tormevik.utilities.net.RequestStatus
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.ErrorCode
import se.tormevik.washington.view.model.LoadingError
import se.tormevik.washington.view.model.LoadingState

/**
 * Controls the way that the progress is displayed sending different [LoadingState]-objects to a [Listener].
 */
class LoadingIndicator<T>(private val loadingText: String = "") {
    companion object {
        /** Simple name of this class. */
        val TAG: String = LoadingIndicator::class.java.simpleName

        /** Initial delay in milliseconds for the loading indicator to be shown. */
        private const val INITIAL_DELAY_MS = 0L

        /** Timer delay in milliseconds to hide progress indicator after successful request. */
        private const val TIMER_DELAY_MS = 100L
    }

    /**
     * Set to true if a listener has been attached to this indicator.
     */
    private var hasListener: Boolean = false

    /**
     * Interface definition for callbacks to be invoked when a state change occurred.
     */
    interface Listener {
        /**
         * Called when a new state has been emitted.
         *
         * @param state The new state.
         */
        fun onStateChanged(state: LoadingState)
    }

    /** This [Listener] is used as callback. */
    private var listener: Listener? = null
    /** Atomic handler used to control a loading timeout. */
    private val handlerRef = AtomicReference(Handler(AppContainer.applicationContext.mainLooper))
    /** Runnable used to showing if the loading takes longer time. */
    private val showLoadingRunnable = Runnable { dispatchLoading() }
    /** Runnable used if the loading takes a very long time. */
    private val showLongOperationRunnable = Runnable {
        val content = AppContainer.localizedContext.getString(R.string.progress_long_operation)
        // The long-operation message is shown as an error dialog whose title is the loading text,
        // with dismissible set and the second flag cleared.
        dispatchDialog(LoadingError(loadingText, content, true, false, ErrorCode.UNDEFINED))
    }

    /** Setting if a loading view can show errors. */
    private var isDismissible: Boolean = true

    /** Cancels any pending callbacks and hide the progress. */
    fun cancelLoading() {
        removePendingCallbacks()
        listener?.onStateChanged(LoadingState(false, null))
    }

    /** Handle a response. */
    @JvmOverloads
    fun handleResponse(response: DataResult<T>, hideError: Boolean = false) {
        // Every response first cancels the pending show and long-operation callbacks, so neither
        // can fire after the request has finished.
        removePendingCallbacks()

        when (response.status) {

            RequestStatus.CERTIFICATE_ERROR -> hideOrShowError(hideError, LoadingError(
                    AppContainer.localizedContext.getString(R.string.error_certificate_error_title),
                    AppContainer.localizedContext.getString(R.string.error_certificate_error_details),
                    isDismissible,
                    false,
                    ErrorCode.UNDEFINED))

            // Success does not hide at once; the hide is posted to the main looper about 100 ms
            // later, so the listener is called on the main thread.
            RequestStatus.SUCCESS -> scheduleHideTimer()

            RequestStatus.ERROR -> {
                val errorViewModel = response.uiState
                if (errorViewModel != null) {
                    // Inline errors are left for the screen to show itself, so only the progress
                    // is hidden here.
                    if (response.isInline()) {
                        hideProgress()
                    } else {
                        // A missing title becomes an empty string; recoverability and the error
                        // code come from the server view model, not from isDismissible.
                        val loadingError = LoadingError(
                                errorViewModel.firstMessageDetails ?: "",
                                errorViewModel.firstMessageTitle,
                                errorViewModel.isRecoverable,
                                false,
                                ErrorCode.fromCode(errorViewModel.errorCode)
                        )
                        hideOrShowError(hideError, loadingError)
                    }
                } else {
                    // An ERROR without a view model falls back to the same generic texts as
                    // EXECUTION_ERROR.
                    val loadingError = LoadingError(
                            AppContainer.localizedContext.getString(R.string.error_execution_error),
                            AppContainer.localizedContext.getString(R.string.error_unhandled_exception),
                            isDismissible,
                            false,
                            ErrorCode.UNDEFINED)
                    hideOrShowError(hideError, loadingError)
                }
            }

            RequestStatus.NETWORK_ERROR -> {
                // A network error is reported as "no network" when the last known connectivity
                // status is offline, so the user sees the more likely cause.
                val loadingError: LoadingError = if (ConnectivityMonitor.latestNetworkStatusOnline) {
                    LoadingError(
                            AppContainer.localizedContext.getString(R.string.error_network_error_title),
                            AppContainer.localizedContext.getString(R.string.error_network_error_details),
                            isDismissible,
                            false,
                            ErrorCode.UNDEFINED)
                } else {
                    LoadingError(
                            AppContainer.localizedContext.getString(R.string.error_no_network_error_title),
                            AppContainer.localizedContext.getString(R.string.error_no_network_error_details),
                            isDismissible,
                            false,
                            ErrorCode.UNDEFINED)
                }
                hideOrShowError(hideError, loadingError)
            }


            RequestStatus.NO_NETWORK_ERROR -> hideOrShowError(hideError, LoadingError(
                    AppContainer.localizedContext.getString(R.string.error_no_network_error_title),
                    AppContainer.localizedContext.getString(R.string.error_no_network_error_details),
                    isDismissible,
                    false,
                    ErrorCode.UNDEFINED))

            RequestStatus.EXECUTION_ERROR -> hideOrShowError(hideError, LoadingError(
                    AppContainer.localizedContext.getString(R.string.error_execution_error),
                    AppContainer.localizedContext.getString(R.string.error_unhandled_exception),
                    isDismissible,
                    false,
                    ErrorCode.UNDEFINED))

            // A logged-out user gets no dialog; the progress is only hidden.
            RequestStatus.USER_LOGGED_OUT -> hideProgress()

            else -> {}
        }
    }

    /**
     * With hideError set, the error is dropped and only the progress is hidden, so the caller must
     * report the failure itself.
     */
    private fun hideOrShowError(hideError: Boolean, loadingError: LoadingError) {
        if (hideError) {
            hideProgress()
        } else {
            dispatchDialog(loadingError)
        }
    }

    /** Set listener for this indicator. */
    fun setListener(listener: Listener) {
        // Callbacks from an earlier listener are removed first, so setting the listener twice does
        // not queue duplicate runnables.
        removePendingCallbacks()
        this.listener = listener
        hasListener = true

        // With a zero delay the loading state is still posted, so it reaches the listener on a
        // later main-looper pass, not inside this call.
        handlerRef.get()?.postDelayed(showLoadingRunnable, INITIAL_DELAY_MS)
        // If the request has not finished after the configured delay, the long-operation dialog
        // replaces the spinner.
        handlerRef.get()?.postDelayed(showLongOperationRunnable,
                AppContainer.applicationContext.resources.getInteger(R.integer.secondDelayForProgressIndicatorMs).toLong())
    }

    // Removes the pending loading callbacks
    private fun removePendingCallbacks() {
        handlerRef.get()?.removeCallbacks(showLoadingRunnable)
        handlerRef.get()?.removeCallbacks(showLongOperationRunnable)
    }

    // Hides the progress after a short delay
    private fun scheduleHideTimer() {
        handlerRef.get()?.postDelayed({ hideProgress() }, TIMER_DELAY_MS)
    }

    /** Updates the [LoadingState] to be displayed. */
    private fun dispatchLoading(progress: String? = null, long: Boolean = false, dismissible: Boolean = false) {
        // The long and dismissible parameters are not used when building the state.
        val loadingState = LoadingState(true, loadingText = loadingText, extraText = progress)
        listener?.onStateChanged(loadingState)
    }

    /** Updates the [LoadingState] to be displayed. */
    private fun dispatchDialog(dialog: LoadingError) {
        val loadingState = LoadingState(true, loadingError = dialog)
        listener?.onStateChanged(loadingState)
    }

    /** Hide any loading ui. */
    private fun hideProgress() {
        val loadingState = LoadingState(false)
        listener?.onStateChanged(loadingState)
    }
}
