/*
 * Chooses CreationExtras for ViewModel creation: a supplied producer wins when it returns
 * non-null; otherwise the lazily resolved owner's default extras are used.
 */
package se.tormevik.washington.ticket

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class LazyViewModelCreationExtrasProvider
    (private val extrasProducer: (() -> CreationExtras?)?, private val ownerLazy: Lazy<ViewModelStoreOwner?>) :
    Function0<CreationExtras?> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: run {
            val owner = ownerLazy.value
            // The owner is resolved only on this fallback path; an owner without a default
            // factory, and a null owner, both get CreationExtras.Empty.
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }
    }
}
