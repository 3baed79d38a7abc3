/*
 * Runs a network request as a Callable that can be cancelled and turns each kind of failure into
 * one of three subclass callbacks. call runs execute unless the flag is already set. It maps
 * thrown exceptions to network, certificate or execution errors and drops some of them once
 * cancelled. cancel only sets the flag and does not stop an execute that is already running.
 */
package se.tormevik.utilities.net

import java.io.IOException
import java.io.InterruptedIOException
import java.lang.ref.WeakReference
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import javax.net.ssl.SSLHandshakeException
import se.tormevik.utilities.Logger

abstract class CancellableCallable(requestObject: Any?) : Callable<Any?> {
    private val _isCancelled: AtomicBoolean = AtomicBoolean(false)

    /**
     * Weak reference, so the request object's lifecycle is not tied
     * to the lifecycle of this request.
     */
    private val requestObjectRef: WeakReference<Any?> = WeakReference(requestObject)

    open fun cancel() {
        Logger.verbose(TAG, "Cancelling callable: $this")
        _isCancelled.set(true)
    }

    /**
     * Returns execute's result, or false when the task was cancelled before it started or when any
     * exception was handled.
     */
    override fun call(): Any? {
        var t: Throwable? = null

        try {
            if (!_isCancelled.get()) {
                return execute()
            }
        } catch (e: SocketTimeoutException) {
            // Catch order matters: SocketTimeoutException is an InterruptedIOException, and the
            // other IOException subtypes must come before IOException. Timeouts are reported even
            // after cancellation.
            val cancelled = _isCancelled.get()
            Logger.fatal(TAG, "The attempt to read from the server failed due to timeout on callable: $this mIsCancelled: $cancelled")
            onNetworkError(ErrorType.TIMEOUT, e)
        } catch (e: SSLHandshakeException) {
            Logger.debugWithError(TAG,
                "SSLHandshakeException thrown when executing CancellableCallable - this is wrong",
                e)
            onCertificateError(ErrorType.GENERIC, e)
        } catch (e: InterruptedIOException) {
            // Interruptions are expected once the task is cancelled, so they count as execution
            // errors only for a live task.
            if (!_isCancelled.get()) {
                Logger.debugWithError(TAG,
                    "InterruptedIoException thrown when executing CancellableCallable and the callable wasn't cancelled - this is wrong",
                    e)
                t = e
            }
        } catch (e: InterruptedException) {
            if (!_isCancelled.get()) {
                Logger.debugWithError(TAG,
                    "InterruptedException thrown when executing CancellableCallable and the callable wasn't cancelled - this is wrong",
                    e)
                t = e
            }
        } catch (e: SocketException) {
            // Socket exceptions are ignored after cancellation in the same way.
            if (!_isCancelled.get()) {
                Logger.debugWithError(TAG,
                    "Socket exception caught for non cancelled task - not ok",
                    e)
                onNetworkError(ErrorType.GENERIC, e)
            }
        } catch (e: UnknownHostException) {
            // A host lookup failure maps to CANT_ACCESS_SERVER, and any other IOException becomes
            // a GENERIC network error.
            onNetworkError(ErrorType.CANT_ACCESS_SERVER, e)
        } catch (e: IOException) {
            onNetworkError(ErrorType.GENERIC, e)
        } catch (e: Throwable) {
            // Anything else, including RuntimeExceptions and Errors, is reported as an execution
            // error.
            Logger.debugWithError(TAG, "Unhandled error when executing #internalCall", e)
            t = e
        }
        // Execution errors are reported after the try, so onExecutionError runs at most once and
        // outside the catch blocks.
        if (t != null) {
            Logger.verbose(TAG, "Reporting execution error " + t.javaClass.simpleName)
            onExecutionError(t)
        }
        return false
    }

    /**
     * Null when nothing was given or the object has been garbage collected.
     */
    fun getRequestObject(): Any? {
        return requestObjectRef.get()
    }

    val isCancelled: Boolean get() = _isCancelled.get()

    @Throws(Exception::class)
    abstract fun execute(): Any?
    abstract fun onNetworkError(errorType: ErrorType, throwable: Throwable)
    abstract fun onCertificateError(errorType: ErrorType, throwable: Throwable)
    abstract fun onExecutionError(throwable: Throwable)

    companion object {
        private val TAG = CancellableCallable::class.java.simpleName
    }
}
