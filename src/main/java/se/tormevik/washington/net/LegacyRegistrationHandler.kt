/*
 * Parks API requests per executor and then either submits every one or reports an error to every
 * one. Each executor's list is copy-on-write, so removing items inside forEach is allowed and the
 * loop still visits what was there when it began.
 */
package se.tormevik.washington.net

import androidx.annotation.VisibleForTesting
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.ApiRequest
import se.tormevik.utilities.net.CancellableCallable
import se.tormevik.utilities.net.NetworkError
import se.tormevik.utilities.net.RequestExecutor
import se.tormevik.washington.data.model.ErrorData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds requests per executor until executePending submits them or failPending reports an error to each.
 * Nothing is sent while queued.
 */
class LegacyRegistrationHandler(private val registrationInitializer: (ApiRequest<*, ErrorData>) -> Unit) {
    private val TAG = LegacyRegistrationHandler::class.java.simpleName

    @VisibleForTesting
    var queue: ConcurrentMap<RequestExecutor, CopyOnWriteArrayList<Pair<ApiRequest<*, ErrorData>?, Any?>>> =
        ConcurrentHashMap()
    val registrationPending = AtomicBoolean(false)

    fun enqueue(executor: RequestExecutor, callable: ApiRequest<*, ErrorData>, obj: Any? = null) {
        Logger.verbose(TAG, "Adding item to pending api call handler")
        // On a ConcurrentMap, getOrPut uses putIfAbsent, so concurrent first calls for one
        // executor add to the same list.
        queue.getOrPut(executor) { CopyOnWriteArrayList() }.add(Pair(callable, obj))
    }

    fun cancel(obj: Any) {
        Logger.verbose(TAG, "Cancelling queued item $obj")
        // The executor is told to cancel obj as well. Queued pairs whose tag equals obj are then
        // cancelled and dropped.
        queue.forEach { entry ->
            entry.key.cancel(obj)

            val remove = mutableListOf<Pair<ApiRequest<*, ErrorData>?, Any?>>()
            entry.value.forEach {
                if (it.second == obj) {
                    remove.add(it)
                }
            }

            remove.forEach {
                it.first?.cancel()
                entry.value.remove(it)
            }
        }
    }

    fun executePending() {
        // queue.size counts executors, not requests, and emptied lists stay in the map.
        Logger.verbose(TAG, "Executing a queue of ${queue.size} items")
        registrationPending.set(false)
        queue.forEach {
            it.value.forEach { item ->
                item.first?.let { it1 -> registrationInitializer(it1) }
                it.key.submit(item.first as CancellableCallable?, item.second)
                it.value.remove(item)
            }
        }
        // Each item is removed after it is submitted, so each queued item is submitted once.
    }

    /**
     * Clears registrationPending only after each queued callback has received the error.
     */
    fun failPending(error: NetworkError<ErrorData>) {
        queue.forEach {
            it.value.forEach { pair ->
                pair.first?.callback?.onError(error)
                it.value.remove(pair)
            }
        }
        Logger.verbose(TAG, "Queue is reset")
        registrationPending.set(false)
    }
}
