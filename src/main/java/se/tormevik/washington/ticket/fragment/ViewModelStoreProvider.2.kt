/*
 * Returns the lazily resolved owner's ViewModelStore; the Lazy creates the owner on the first call
 * and reuses it afterwards.
 */
package se.tormevik.washington.ticket.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class ViewModelStoreProvider(private val ownerLazy : Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val owner by ownerLazy
        return owner.viewModelStore
    }
}
