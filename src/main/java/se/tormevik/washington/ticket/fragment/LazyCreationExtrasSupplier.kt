/*
 * Supplies CreationExtras in priority order: the optional function's non-null result, then the
 * lazily resolved owner's defaults, then CreationExtras.Empty.
 */
package se.tormevik.washington.ticket.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class LazyCreationExtrasSupplier(
        private val function: Function0<CreationExtras>?,
        private val lazy: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extrasFun = function?.invoke()
        if (extrasFun != null) return extrasFun
        // Reading lazy.value initializes the owner here, and owners lacking
        // HasDefaultViewModelProviderFactory yield Empty.
        return (lazy.value as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
