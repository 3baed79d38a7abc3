/*
 * Process-wide list of ApiCallback observers, notified of every request's success or error.
 */
package se.tormevik.utilities.net

object GlobalNetworkCallbacks {
    private val globalNetworkCallbacks: MutableList<ApiCallback> = ArrayList()

    /**
     * Duplicates are allowed and are then notified once per entry, while removeCallback drops a
     * single entry.
     */
    @JvmStatic
    fun addCallback(callback: ApiCallback): Boolean {
        return globalNetworkCallbacks.add(callback)
    }

    /**
     * Exposes the live list itself, not a copy, so callers change the shared registry.
     */
    @JvmStatic
    val callbacks get() = globalNetworkCallbacks

    @JvmStatic
    fun removeCallback(callback: ApiCallback): Boolean {
        return globalNetworkCallbacks.remove(callback)
    }

    @JvmStatic
    fun notifyError(path: String, exception: Throwable, code: Int?) {
        for (callback in globalNetworkCallbacks) {
            callback.onError(path, exception, code)
        }
    }

    @JvmStatic
    fun notifySuccess(result: Any) {
        for (callback in globalNetworkCallbacks) {
            callback.onSuccess(result)
        }
    }
}
