/*
 * Adapts ResultHandler deliveries to a StatusCallback held only through a WeakReference, so the
 * handler never keeps the callback alive. Once the callback is collected, every delivery is
 * silently dropped. Network errors are converted to a display model first.
 */
package se.tormevik.washington.status

import se.tormevik.utilities.net.ErrorDetails
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.toDisplayModel
import se.tormevik.washington.view.ResultHandler
import se.tormevik.washington.view.model.ErrorViewModel
import java.lang.ref.WeakReference

/**
 * Helper class to provide callback reference as a weak reference.
 */
class WeakCallbackAdapter<T>(callback: StatusCallback<T>) : ResultHandler<T>() {
    private val callbackRef: WeakReference<StatusCallback<T>> = WeakReference<StatusCallback<T>>(callback)

    override fun deliverError(error: NetworkError<ErrorViewModel>) {
        val callback = callbackRef.get()
        callback?.onStatusChanged(error.toDisplayModel(AppContainer.applicationContext))
    }

    override fun deliverResult(result: T) {
        val callback = callbackRef.get()
        callback?.onResult(result)
    }

    /**
     * Error data is treated as a logout: the logged-out flag is set even if the callback is
     * already gone.
     */
    override fun deliverErrorData(errorData: ErrorDetails) {
        AppContainer.appDataStorageProvider.isLoggedOut = true
        val callback = callbackRef.get()
        callback?.onLoading()
    }
}
