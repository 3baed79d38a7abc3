/*
 * Connects a cancellable network task to a ResponseCallback. CancellableCallable.call sends
 * failures into the overrides here, and subclasses report outcomes through notifySuccess,
 * notifyError and getDomainError. Every path checks the shared cancelled flag first and stays
 * silent once it is set, and cancel also clears the stored callback. Each failure is wrapped in a
 * NetworkError whose RequestStatus names its source.
 */
package se.tormevik.utilities.net

import java.util.concurrent.atomic.AtomicReference
import se.tormevik.utilities.Logger

abstract class CallbackCallable<ResultType, ErrorType> : CancellableCallable {
    /**
     * Atomic so that cancel, possibly on another thread, can clear the callback while the worker
     * reads it. Each method reads it once into a local, so a concurrent clear cannot null it
     * between the check and the call.
     */
    private val callbackReference: AtomicReference<ResponseCallback<ResultType, ErrorType>?>

    constructor(callback: ResponseCallback<ResultType, ErrorType>?, requestObject: Any?) : super(requestObject) {
        callbackReference = AtomicReference(callback)
    }

    override fun cancel() {
        Logger.verbose(TAG, "Cancelling CallbackCallable $this")
        super.cancel()
        // The flag is set first, so any later notification sees cancellation, and the callback is
        // released.
        callbackReference.set(null)
    }

    /**
     * The class's generic ErrorType shadows the package's ErrorType, so these overrides use the
     * fully qualified name.
     */
    override fun onCertificateError(errorType: se.tormevik.utilities.net.ErrorType, throwable: Throwable) {
        if (isCancelled) {
            Logger.verbose(TAG, "Not calling onCertificateError on callback since I'm cancelled")
            return
        }
        Logger.debugWithError(TAG, "onCertificateError, type: $errorType", throwable)
        val callback = callbackReference.get()
        callback?.onError(
            NetworkError(
                RequestStatus.CERTIFICATE_ERROR,
                null,
                null,
                throwable,
                errorType,
                null))
    }

    override fun onExecutionError(throwable: Throwable) {
        // Logs even when cancelled, unlike the other handlers.
        Logger.debugWithError(TAG, "onExecutionError", throwable)
        if (isCancelled) {
            Logger.verbose(TAG, "Not calling onExecutionError on callback since I'm cancelled")
            return
        }
        val callback = callbackReference.get()
        callback?.onError(NetworkError(RequestStatus.EXECUTION_ERROR, null, null, throwable, null, null))
    }

    override fun onNetworkError(type: se.tormevik.utilities.net.ErrorType, throwable: Throwable) {
        if (isCancelled) {
            Logger.verbose(TAG, "Not calling onNetworkError on callback since I'm cancelled")
            return
        }
        Logger.debugWithError(TAG, "onNetworkError, type: $type", throwable)
        val callback = callbackReference.get()
        if (callback != null) {
            // The status comes from the last known connectivity: online gives NETWORK_ERROR and
            // offline gives NO_NETWORK_ERROR. A timeout while offline is therefore reported as
            // having no network.
            if (ConnectivityMonitor.latestNetworkStatusOnline) {
                callback.onError(
                    NetworkError(
                        RequestStatus.NETWORK_ERROR,
                        null,
                        null,
                        throwable,
                        type,
                        null))
            } else {
                callback.onError(
                    NetworkError(
                        RequestStatus.NO_NETWORK_ERROR,
                        null,
                        null,
                        throwable,
                        type,
                        null))
            }
        }
    }

    val callback: ResponseCallback<ResultType, ErrorType>?
        get() = callbackReference.get()

    /**
     * Lets the callback treat a successful response as a domain error. Returns null when
     * cancelled, when no callback is set, or under ResponseHandler's default.
     */
    protected fun getDomainError(result: ResultType): ErrorType? {
        if (isCancelled) {
            Logger.verbose(TAG, "Not calling getDomainError on callback since I'm cancelled")
            return null
        }
        val responseHandler = callbackReference.get()
        return responseHandler?.getDomainError(result)
    }

    protected open fun notifyError(code: Int, type: ErrorType, extra: Any?) {
        if (isCancelled) {
            // Don't continue execution if the request has been cancelled
            Logger.verbose(TAG, "Not calling onError on callback since I'm cancelled")
            return
        }
        Logger.warn(TAG, "onError - code: $code type: $type")
        val callback = callbackReference.get()
        // The given code and type fill the code and type fields, and no throwable is attached.
        callback?.onError(NetworkError(RequestStatus.ERROR, code, type, null, null, null))
    }

    protected fun notifySuccess(result: ResultType) {
        if (isCancelled) {
            // Don't continue execution if the request has been cancelled
            Logger.verbose(TAG, "Not calling onSuccess on callback since I'm cancelled")
            return
        }
        // Global observers hear about the result before the request's own callback, and the result
        // must be non-null here because !! throws otherwise.
        for (apiCallback in GlobalNetworkCallbacks.callbacks) {
            apiCallback.onSuccess(result!!)
        }
        val callback = callbackReference.get()
        callback?.onSuccess(result)
    }

    companion object {
        private val TAG = CallbackCallable::class.java.simpleName
    }
}
