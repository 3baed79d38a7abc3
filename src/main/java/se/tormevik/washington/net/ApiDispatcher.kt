package se.tormevik.washington.net

import android.os.SystemClock
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.tormevik.utilities.Logger
import se.tormevik.washington.data.dataprovider.DataResult
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Dispatcher responsible for delaying api calls until dispatcher is active.
 */
class ApiDispatcher {

    private var active = AtomicBoolean(true)
    /**
     * Keyed by scope, so a second paused call from the same scope replaces the first, whose caller
     * gets a failed result. Insertion order sets the resume order.
     */
    private val pendingRequests = LinkedHashMap<CoroutineScope, Pair<suspend () -> DataResult<*>, CompletableDeferred<DataResult<*>>>>()
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> dispatch(scope: CoroutineScope, block: suspend () -> DataResult<T>): DataResult<T> {

        val result = CompletableDeferred<DataResult<*>>()
        val queued = synchronized(this) {
            val hold = !active.get()
            if (hold) pendingRequests.put(scope, block to result)?.second?.complete(DataResult.executionError<Any>())
            hold
        }
        return if (!queued) {
            Logger.verbose(TAG, "Dispatcher is dispatching, invoking query.")
            block.invoke()
        } else {
            Logger.verbose(TAG, "Dispatcher is not dispatching, queueing instead.")
            // Suspends until startDispatching or resetQueue completes this call's own result.
            result.await() as DataResult<T>
        }
    }

    @Synchronized
    fun startDispatching() {
        if (!active.get()) {
            val iterator = pendingRequests.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                // Removed before launching, so a later startDispatching or resetQueue cannot run it again.
                iterator.remove()
                entry.key.launch(Dispatchers.Default) {
                    entry.value.second.complete(entry.value.first())
                }
            }

            // Set only after every pending call has been launched.
            active.set(true)
        }
    }

    @Synchronized
    fun resetQueue() {
        val iterator = pendingRequests.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            iterator.remove()
            entry.key.launch(Dispatchers.Default) {
                // Each waiting caller gets a failed result instead of running its call.
                entry.value.second.complete(DataResult.executionError<Any>())
            }
        }

        active.set(true)
    }

    @Synchronized
    fun isDispatching(): Boolean {
        return active.get()
    }

    @Synchronized
    fun holdQueue() {
        active.set(false)
    }

    /**
     * Time before which no new app registration may start; 0 when none is waited for.
     */
    private val cooldownUntil = AtomicLong(0)

    fun canRegister(): Boolean {
        return SystemClock.elapsedRealtime() >= cooldownUntil.get()
    }

    fun startCooldown() {
        cooldownUntil.set(SystemClock.elapsedRealtime() + REGISTRATION_COOLDOWN_MS)
    }

    fun clearCooldown() {
        cooldownUntil.set(0)
    }

    companion object {
        private val TAG = ApiDispatcher::class.java.simpleName
        private const val REGISTRATION_COOLDOWN_MS = 30_000L
    }
}
