/*
 * Returns the CreationExtras to use when a ViewModel is created, choosing between a supplied
 * producer, the owner's default extras and an empty fallback.
 */
package se.tormevik.washington.ticket.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Creation extras provider.
 */
class CreationExtrasProviderLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val lazy: kotlin.Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        extrasProducer?.let { return it() }
        val owner = lazy.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            // Owners without a default factory offer no default extras, so an empty set is
            // returned.
            CreationExtras.Empty
        }
    }
}
