package se.tormevik.washington.net.result

import se.tormevik.washington.data.dataprovider.DataResult

@Suppress("UNCHECKED_CAST")
class PairDispatcher<T, S>(
    private val pairFetcher: PairFetcher<T, S>
) : ResettableResultListener<T, S> {
    var dispatched: Boolean = false

    override fun execute() {
        // Called after each side reports. Either side may still be null here.
        val first = pairFetcher.firstResult
        val second = pairFetcher.secondResult

        // Fail fast if one should be dispatched
        if (first?.isSuccess() == false && !dispatched) {
            dispatched = true
            // After a failure, the other fetcher is prepared again. Its data, if already present,
            // is still included in the pair.
            pairFetcher.secondFetcher.prepare()
            pairFetcher.callback.onResult(first.map { Pair(first.data as T, second?.data) })
        } else if (second?.isSuccess() == false && !dispatched) {
            dispatched = true
            pairFetcher.firstFetcher.prepare()
            pairFetcher.callback.onResult(second.map { Pair(first?.data as T, second.data) })
        } else if (first?.isSuccess() == true && second?.isSuccess() == true && !dispatched) {
            // There was no failure and all data is here. Merge.
            dispatched = true
            // Delivered once both sides have succeeded. A failure seen earlier has already set
            // dispatched, and this branch checks it.
            pairFetcher.callback.onResult(
                DataResult.success(
                    Pair(
                        first.data as T,
                        second.data
                    )
                )
            )
        }
    }

    override fun reset() {
        dispatched = false
    }
}
