package se.tormevik.washington.net

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import se.tormevik.utilities.Logger
import se.tormevik.washington.data.dataprovider.NetworkResource
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Dispatcher responsible for delaying api calls until dispatcher is active.
 */
class ApiDispatcher {

    private var active = AtomicBoolean(true)
    /**
     * Keyed by scope, so a second paused call from the same scope replaces the first. Insertion
     * order sets the resume order.
     */
    private val pendingRequests = LinkedHashMap<CoroutineScope, suspend () -> NetworkResource<*>>()
    private val channel = Channel<NetworkResource<*>>()
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> dispatch(scope: CoroutineScope, function: suspend () -> NetworkResource<T>): NetworkResource<T> {

        return if (active.get()) {
            Logger.verbose(TAG, "Dispatcher is dispatching, invoking query.")
            function.invoke()
        } else {
            Logger.verbose(TAG, "Dispatcher is not dispatching, queueing instead.")
            pendingRequests[scope] = function
            // Suspends until resume or failQueued sends a result on the shared unbuffered channel.
            channel.receive() as NetworkResource<T>
        }
    }

    @Synchronized
    fun resume() {
        if (!active.get()) {
            val iterator = pendingRequests.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                // Removed before launching, so a later resume or failQueued cannot run it again.
                iterator.remove()
                entry.key.launch(Dispatchers.Default) {
                    channel.send(entry.value())
                }
            }

            // Set only after every pending call has been launched.
            active.set(true)
        }
    }

    @Synchronized
    fun failQueued() {
        val iterator = pendingRequests.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            iterator.remove()
            entry.key.launch(Dispatchers.Default) {
                // Each waiting caller gets a failed result instead of running its call.
                channel.send(NetworkResource.ApiResultFactory.failed<Any>())
            }
        }

        active.set(true)
    }

    @Synchronized
    fun isActive(): Boolean {
        return active.get()
    }

    @Synchronized
    fun pause() {
        active.set(false)
    }

    companion object {
        private val TAG = ApiDispatcher::class.java.simpleName
    }
}
