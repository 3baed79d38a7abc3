/*
 * Splits a callback's work into prepare and start, so a caller can reset it and trigger it later.
 * A delivered result goes to next when one is attached, and to onResult2 only when none is.
 */
package se.tormevik.washington.net.result

import kotlin.jvm.JvmStatic
import se.tormevik.washington.data.dataprovider.DataResult

abstract class DeferredCallback<T>: ResultCallback<T>() {
    var next: ResultCallback<T>? = null
    val lock = Object()

    abstract fun prepare()

    /**
     * Calls next listener when result is delivered.
     */
    final override fun onResult(result: DataResult<T>) {
        next?.onResult(result)
            ?: onResult2(result)
    }

    open fun onResult2(result: DataResult<T>) {}

    abstract fun start()

    companion object {

        /**
         * Creates a callback that delivers [value] when started.
         */
        @JvmStatic
        fun <T> just(value: T): DeferredCallback<T> = object : DeferredCallback<T>() {

            override fun prepare() {}

            override fun start() {
                onResult(DataResult.success(value))
            }
        }
    }
}
