/*
 * Resolves ViewModel creation extras. The given producer wins; otherwise the owner's default
 * extras are used if the owner offers them, else CreationExtras.Empty. The owner is only resolved
 * when the producer is absent or returns null.
 */
package se.tormevik.washington.ticket.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class CreationExtrasProvider(private val extrasProducer : Function0<CreationExtras>?, private val ownerLazy : Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?:
        (ownerLazy.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
