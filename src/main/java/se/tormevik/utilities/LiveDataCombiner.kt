/*
 * Each combine function puts its sources in a list, together with a lambda that reads their
 * current values, and passes both to combineAll. combineAll registers one MediatorLiveData
 * listener per source, and each listener recomputes the whole result. The result holds no value
 * until some source emits while it is observed.
 */
package se.tormevik.utilities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Combines several LiveData sources into one: the result is recomputed from the latest value of
 * every source whenever one of them changes. A source that has not emitted yet gives null.
 */
object LiveDataCombiner {

    fun <A, B, R> combine2(
        a: LiveData<A>,
        b: LiveData<B>,
        combine: (A?, B?) -> R
    ): LiveData<R> = combineAll(listOf(a, b)) { combine(a.value, b.value) }

    fun <A, B, C, R> combine3(
        a: LiveData<A>,
        b: LiveData<B>,
        c: LiveData<C>,
        combine: (A?, B?, C?) -> R
    ): LiveData<R> = combineAll(listOf(a, b, c)) { combine(a.value, b.value, c.value) }

    fun <A, B, C, D, R> combine4(
        a: LiveData<A>,
        b: LiveData<B>,
        c: LiveData<C>,
        d: LiveData<D>,
        combine: (A?, B?, C?, D?) -> R
    ): LiveData<R> = combineAll(listOf(a, b, c, d)) { combine(a.value, b.value, c.value, d.value) }

    fun <A, B, C, D, E, F, G, H, R> combine8(
        a: LiveData<A>,
        b: LiveData<B>,
        c: LiveData<C>,
        d: LiveData<D>,
        e: LiveData<E>,
        f: LiveData<F>,
        g: LiveData<G>,
        h: LiveData<H>,
        combine: (A?, B?, C?, D?, E?, F?, G?, H?) -> R
    ): LiveData<R> = combineAll(listOf(a, b, c, d, e, f, g, h)) {
        combine(a.value, b.value, c.value, d.value, e.value, f.value, g.value, h.value)
    }

    private fun <R> combineAll(sources: List<LiveData<*>>, compute: () -> R): LiveData<R> {
        val result = MediatorLiveData<R>()
        // All the sources share one compute, so any change reruns the combine with every current
        // value. For example, if a holds 3 and b has not emitted, combine2 gets (3, null). Passing
        // the same LiveData twice makes addSource throw, because each lambda is a different
        // observer.
        sources.forEach { source -> result.addSource(source) { result.value = compute() } }
        return result
    }
}
