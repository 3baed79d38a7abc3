/*
 * Resolves the owner lazily and returns its ViewModelStore; a null owner makes invoke throw
 * NullPointerException.
 */
package se.tormevik.washington.ticket

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class LazyViewModelStoreProvider
    (private val ownerLazy: Lazy<ViewModelStoreOwner?>) :
    Function0<ViewModelStore?> {
    override fun invoke(): ViewModelStore {
        val owner = ownerLazy.value
        return owner!!.viewModelStore
    }
}
