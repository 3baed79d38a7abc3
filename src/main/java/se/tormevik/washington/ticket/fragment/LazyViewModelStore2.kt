/*
 * Returns the view-model store of the lazily held owner, resolving the owner when first read.
 */
package se.tormevik.washington.ticket.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class LazyViewModelStore2(private val lazy: Lazy<ViewModelStoreOwner>): Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return lazy.value.viewModelStore
    }
}
