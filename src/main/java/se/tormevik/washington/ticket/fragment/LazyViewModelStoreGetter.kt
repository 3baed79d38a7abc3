/*
 * Returns the owner's ViewModelStore, resolving the Lazy owner on the first call.
 */
package se.tormevik.washington.ticket.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class LazyViewModelStoreGetter(
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
