package se.tormevik.utilities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Combines the current values of this and [liveData] with [block], recomputed whenever either source changes.
 */
fun <T, K, R> LiveData<T>.combine(liveData: LiveData<K>, block: (T?, K?) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    // Values are read when the block runs, not taken from the emitted argument. Assigning value
    // requires the main thread.
    val combine: () -> Unit = { result.value = block(this.value, liveData.value) }
    // Each source fires on its own. The block can therefore run before the other sources hold
    // values, and it receives null for those. The output is recomputed on every emission, even
    // when the combined result is unchanged.
    result.addSource(this) { combine() }
    result.addSource(liveData) { combine() }
    return result
}

/**
 * Combines the current values of this and the given sources with [block], recomputed whenever any source changes.
 */
fun <T, K, R, S> LiveData<T>.combine(liveData1: LiveData<K>, liveData2: LiveData<S>, block: (T?, K?, S?) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    // Same rule as the two-source form: any source emitting recomputes from all current values,
    // and sources not yet set give null.
    val combine: () -> Unit = { result.value = block(this.value, liveData1.value, liveData2.value) }
    result.addSource(this) { combine() }
    result.addSource(liveData1) { combine() }
    result.addSource(liveData2) { combine() }
    return result
}

/**
 * Combines the current values of this and the given sources with [block], recomputed whenever any source changes.
 */
fun <T, K, R, S, U> LiveData<T>.combine(liveData1: LiveData<K>, liveData2: LiveData<S>, liveData3: LiveData<U>, block: (T?, K?, S?, U?) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    // Same rule as the two-source form: any source emitting recomputes from all current values,
    // and sources not yet set give null.
    val combine: () -> Unit = { result.value = block(this.value, liveData1.value, liveData2.value, liveData3.value) }
    result.addSource(this) { combine() }
    result.addSource(liveData1) { combine() }
    result.addSource(liveData2) { combine() }
    result.addSource(liveData3) { combine() }
    return result
}

/**
 * Combines the current values of this and the given sources with [block], recomputed whenever any source changes.
 */
fun <T, K, R, S, U, V, W, Z, X> LiveData<T>.combine(liveData1: LiveData<K>,
                                                     liveData2: LiveData<S>,
                                                     liveData3: LiveData<U>,
                                                     liveData4: LiveData<V>,
                                                     liveData5: LiveData<W>,
                                                     liveData6: LiveData<Z>,
                                                     liveData7: LiveData<X>,
                                                     block: (T?, K?, S?, U?, V?, W?, Z?, X?) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    // Eight sources and eight nullable arguments. The argument order follows the parameter order,
    // with this source first.
    val combine: () -> Unit = { result.value = block(this.value, liveData1.value, liveData2.value, liveData3.value, liveData4.value, liveData5.value, liveData6.value, liveData7.value) }
    result.addSource(this) { combine() }
    result.addSource(liveData1) { combine() }
    result.addSource(liveData2) { combine() }
    result.addSource(liveData3) { combine() }
    result.addSource(liveData4) { combine() }
    result.addSource(liveData5) { combine() }
    result.addSource(liveData6) { combine() }
    result.addSource(liveData7) { combine() }
    return result
}
