/*
 * Models each outcome of a data load as one subclass of a sealed result that also exposes data,
 * status, uiState and error through Resource. Callers build results with the companion factories,
 * then branch on the status checks or pass callbacks to handleData or suspendHandleData, which
 * route success data and error states. Each map call re-types a result: success and loading
 * results convert their value, and error results are rebuilt with the same fields without calling
 * convert. Each instance reads the shared localized context from AppContainer when it is
 * constructed, and error subclasses use it to build their ErrorViewModel.
 */
package se.tormevik.washington.data.dataprovider

import android.content.Context
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.ErrorDetails
import se.tormevik.utilities.net.ErrorType
import se.tormevik.utilities.net.RequestStatus
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.ErrorViewModel

/**
 * Outcome of loading data: still loading, a successful result, or one of several error states
 * (view model error, network error, execution error, no network, certificate error, user logged out).
 */

sealed class DataResult<out T>: Resource<@UnsafeVariance T>() {
    /**
     * Initialized in this base constructor, so subclass property initializers such as
     * executionUiState can already use it.
     */
    protected val context: Context = AppContainer.localizedContext


    fun isLoading(): Boolean { return status == RequestStatus.LOADING }
    fun isSuccess(): Boolean { return status == RequestStatus.SUCCESS }
    /**
     * Checks the type rather than the status, so every ErrorResult subclass counts, including
     * USER_LOGGED_OUT, NETWORK_ERROR and the other error statuses.
     */
    fun isError(): Boolean { return this is ErrorResult }
    fun isUserLoggedOut(): Boolean { return status == RequestStatus.USER_LOGGED_OUT }

    /**
     * ErrorViewModel will determine if it should be displayed as Inline in the UI.
     */
    fun isInline(): Boolean = try {
        // If reading uiState or displayHint throws IllegalStateException, the result is treated as
        // not inline.
        uiState.displayHint == ErrorViewModel.DisplayHint.INLINE
    } catch (e: IllegalStateException) {
        false
    }

    /**
     * Both callbacks default to no-ops, so callers can pass only the one they need.
     */
    fun handleData(errorCallback : (ErrorViewModel, RequestStatus)->Unit = {_:ErrorViewModel, _:RequestStatus->Unit}, dataCallback : (T)->Unit = {_:T->Unit})
    {
        if (isSuccess()) {
            // A success whose value is null (possible when T is nullable) only logs; neither
            // callback runs.
            if (data != null)
                dataCallback(data!!)
            else
                Logger.error(DataResult::class.java.simpleName, "Successful network call, but the data was null.")
        } else if(!isLoading()) {
            errorCallback(uiState, status)
        }
    }

    /**
     * Same routing as handleData, but only dataCallback may suspend; errorCallback stays a plain
     * function.
     */
    suspend fun suspendHandleData(errorCallback : (ErrorViewModel, RequestStatus)->Unit = {_:ErrorViewModel, _:RequestStatus->Unit}, dataCallback : suspend (T)->Unit = {_:T->Unit})
    {
        if (isSuccess()) {
            if (data != null)
                dataCallback(data!!)
            else
                Logger.error(DataResult::class.java.simpleName, "Successful network call, but the data was null.")
        } else if(!isLoading()) {
            errorCallback(uiState, status)
        }
    }

    class SuccessResult<out T>(private val value: T) : DataResult<T>() {
        override fun getData(): T? = value
        override fun getUiState() = ErrorViewModel.createEmpty()
        override fun getStatus() = RequestStatus.SUCCESS

        // If we have data of type T or not
        override fun hasData(): Boolean = true

        /**
         * Runs convert eagerly, so an exception from convert propagates to the caller of map.
         */
        override fun <R> map(convert: (T) -> R): DataResult<R> {
            val result = convert(value)
            return SuccessResult(result)
        }
    }

    class LoadingResult<out T>(private val value: T? = null) : DataResult<T>() {
        override fun getData(): T? = value
        override fun getUiState() = ErrorViewModel.createEmpty()
        override fun getStatus() = RequestStatus.LOADING

        // If we have data of type T or not
        override fun hasData(): Boolean = false

        override fun <R> map(convert: (T) -> R): DataResult<R> {
            // Converts partial data only when present: loading(3).map { it * 2 } gives
            // LoadingResult(6), while loading<Int>().map { it * 2 } gives an empty LoadingResult
            // without calling convert.
            return data?.let { dataFromT -> LoadingResult(convert(dataFromT)) } ?: LoadingResult()
        }
    }

    /**
     * Base class of all error results; the status is ERROR unless a subclass overrides it.
     */
    abstract class ErrorResult<out T> : DataResult<T>() {
        override fun getStatus() = RequestStatus.ERROR

        override fun getData(): T? = null
        /**
         * Default rule for subclasses that do not override it; among the subclasses shown, only
         * ViewModelErrorResult keeps it.
         */
        override fun hasData(): Boolean = uiState.isRecoverable
    }

    class NetworkErrorResult<out T>(val networkError: ErrorType?, private val throwable: Throwable?) : ErrorResult<T>() {
        override fun getStatus() = RequestStatus.NETWORK_ERROR
        override fun getUiState() = ErrorViewModel.createNetworkError(context)
        override fun getError() = throwable
        /**
         * Returns true even though getData stays null for every error result.
         */
        override fun hasData(): Boolean = true
        /**
         * Passes the stored throwable through getError and never calls convert, only changing the
         * type parameter.
         */
        override fun <R> map(convert: (T) -> R): DataResult<R> = NetworkErrorResult(networkError, error)
    }

    class ViewModelErrorResult<out T>(val code:Int, private val errorUiState: ErrorViewModel, val payload: Any?) : ErrorResult<T>() {
        override fun getUiState() = errorUiState
        override fun getStatus() = RequestStatus.ERROR
        override fun <R> map(convert: (T) -> R): DataResult<R> = ViewModelErrorResult(code, errorUiState, payload)
    }

    class ExecutionErrorResult<out T>(private val throwable: Throwable?) : ErrorResult<T>() {
        override fun getStatus() = RequestStatus.EXECUTION_ERROR

        /**
         * Built once per instance, unlike the other error subclasses, which create a new
         * ErrorViewModel on each getUiState call.
         */
        private val executionUiState = ErrorViewModel.createExecutionError(context)
        override fun getUiState() = executionUiState
        override fun getError() = throwable
        override fun hasData(): Boolean = false
        override fun <R> map(convert: (T) -> R): DataResult<R> = ExecutionErrorResult(error)

    }

    class NoNetworkErrorResult<out T>(val networkError: ErrorType?, private val throwable: Throwable?) : ErrorResult<T>() {
        override fun getStatus() = RequestStatus.NO_NETWORK_ERROR
        override fun getUiState() = ErrorViewModel.createNetworkFailure(context)
        override fun getError() = throwable
        override fun hasData(): Boolean = true
        override fun <R> map(convert: (T) -> R): DataResult<R> = NoNetworkErrorResult(networkError, error)

    }

    class CertificateErrorResult<out T>(val networkError: ErrorType?, private val throwable: Throwable?) : ErrorResult<T>() {
        override fun getStatus() = RequestStatus.CERTIFICATE_ERROR

        override fun getUiState() = ErrorViewModel.createCertificateError(context)
        override fun getError() = throwable
        override fun hasData(): Boolean = false
        override fun <R> map(convert: (T) -> R): DataResult<R> = CertificateErrorResult(networkError, error)

    }

    class UserLoggedOutResult<out T>(val token: ErrorDetails?) : ErrorResult<T>() {
        override fun getStatus() = RequestStatus.USER_LOGGED_OUT

        override fun getUiState() = ErrorViewModel.createLoggedOut(context)
        override fun hasData(): Boolean = false
        override fun <R> map(convert: (T) -> R): DataResult<R> = UserLoggedOutResult(token)
    }

    abstract fun hasData(): Boolean
    abstract fun <R> map(convert: (T)->R): DataResult<R>

    companion object {

        @JvmStatic
        fun <T> loading(data: T? = null): DataResult<T> {
            return LoadingResult(data)
        }

        @JvmStatic
        fun <T> success(data: T): DataResult<T> {
            return SuccessResult(data)
        }

        @JvmStatic
        fun <T> error(errorViewModel: ErrorViewModel): DataResult<T> {
            // Uses code 0 and no payload.
            return errorWithCode(0, errorViewModel, null)
        }

        @JvmStatic
        fun <T> errorWithCode(code: Int, error: ErrorViewModel, payload: Any?): DataResult<T> {
            return ViewModelErrorResult(code, error, payload)
        }

        @JvmStatic
        fun <T> executionError(): DataResult<T> {
            return ExecutionErrorResult(null)
        }

        @JvmStatic
        fun <T> executionErrorFrom(throwable: Throwable?): DataResult<T> {
            return ExecutionErrorResult(throwable)
        }

        @JvmStatic
        fun <T> networkError(throwable: Throwable?): DataResult<T> {
            // Leaves the ErrorType cause null; use networkErrorCaused to supply one.
            return NetworkErrorResult(null, throwable)
        }

        @JvmStatic
        fun <T> networkErrorCaused(causeOfError: ErrorType?, throwable: Throwable?): DataResult<T> {
            return NetworkErrorResult(causeOfError, throwable)
        }

        @JvmStatic
        fun <T> noNetworkError(throwable: Throwable?): DataResult<T> {
            return NoNetworkErrorResult(null, throwable)
        }

        @JvmStatic
        fun <T> certificateError(throwable: Throwable?): DataResult<T> {
            return CertificateErrorResult(null, throwable)
        }

        @JvmStatic
        fun <T> userLoggedOut(): DataResult<T> {
            // The ErrorDetails token is always null when built through this factory.
            return UserLoggedOutResult(null)
        }

    }

}
