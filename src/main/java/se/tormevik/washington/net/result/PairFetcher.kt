/*
 * Runs two deferred callbacks and hands their outcomes to one callback as a pair. The init block
 * points each fetcher's next at a listener that stores the result and asks PairDispatcher whether
 * to deliver. A failure on either side is delivered at once, and a success is delivered only after
 * both sides succeed.
 */
package se.tormevik.washington.net.result

import se.tormevik.washington.data.dataprovider.DataResult

/**
 * Create this with two deferreds and call restart() to fetch both.
 * Fails as soon as one of the nested deferreds fails.
 */
class PairFetcher<T, S>(
    val firstFetcher: DeferredCallback<T>,
    val secondFetcher: DeferredCallback<S>,
    val callback: ResultCallback<Pair<T, S?>>
) {
    /**
     * A null value means no result has arrived yet in the current run.
     */
    var firstResult: DataResult<T>? = null
    var secondResult: DataResult<S>? = null

    private val firstListener = object : ResultCallback<T>() {
        override fun onResult(result: DataResult<T>) {
            firstResult = result
            dispatchPair()
        }
    }

    private val secondListener = object : ResultCallback<S>() {
        override fun onResult(result: DataResult<S>) {
            secondResult = result
            dispatchPair()
        }
    }

    private val dispatcher = PairDispatcher(this)

    init {
        firstFetcher.next = firstListener
        secondFetcher.next = secondListener
    }

    fun prepare() {
        firstFetcher.prepare()
        secondFetcher.prepare()
        firstResult = null
        secondResult = null
    }

    /**
     * Results and the dispatched flag must be cleared before the fetchers start. Otherwise a stale
     * result could be paired, or delivery could be blocked.
     */
    fun restart() {
        prepare()
        dispatcher.reset()
        firstFetcher.start()
        secondFetcher.start()
    }

    private fun dispatchPair() {
        dispatcher.execute()
    }
}
