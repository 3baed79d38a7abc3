/*
 * Returns the ViewModelStore of a lazily resolved owner, forcing the Lazy on the first invoke.
 */
package se.tormevik.washington.ticket.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class LazyViewModelStoreSupplier(private val lazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = lazy.value.viewModelStore
}
