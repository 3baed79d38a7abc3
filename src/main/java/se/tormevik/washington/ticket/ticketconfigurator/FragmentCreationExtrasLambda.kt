package se.tormevik.washington.ticket.ticketconfigurator

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the extras from [extrasProducer], falling back to the owner's default extras,
 * or empty extras when the owner has no default factory.
 */
internal class FragmentCreationExtrasLambda(
    private val extrasProducer: kotlin.jvm.functions.Function0<androidx.lifecycle.viewmodel.CreationExtras>?,
    private val ownerLazy: kotlin.Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // The owner is resolved only when no producer was given.
        val extras = extrasProducer?.invoke() ?: run {
            val owner = ownerLazy.value
            // Owners without a default factory get empty extras, so this never returns null.
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
            else CreationExtras.Empty
        }
        return extras
    }
}
