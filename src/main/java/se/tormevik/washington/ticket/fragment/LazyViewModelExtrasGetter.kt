/*
 * Resolves creation extras in priority order: a non-null result from the explicit producer, then
 * the owner's default extras when it implements HasDefaultViewModelProviderFactory, else
 * CreationExtras.Empty.
 */
package se.tormevik.washington.ticket.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class LazyViewModelExtrasGetter(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val explicit = extrasProducer?.invoke()
        if (explicit != null) return explicit
        // The Lazy owner is read only after the producer yields null, so explicit extras skip
        // resolving it.
        val viewModelStoreOwner = owner.value
        return if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
