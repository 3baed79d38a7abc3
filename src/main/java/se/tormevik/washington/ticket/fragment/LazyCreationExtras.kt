/*
 * Resolves view-model creation extras: the optional provider wins when it returns non-null,
 * otherwise the owner's default extras are used, or CreationExtras.Empty when the owner has no
 * default factory.
 */
package se.tormevik.washington.ticket.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class LazyCreationExtras(
    private val extrasProvider: (() -> CreationExtras?)?,
    private val lazy: Lazy<ViewModelStoreOwner>
): Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extras: CreationExtras? = extrasProvider?.invoke()
        if (extras != null) {
            return extras
        }

        // The lazy owner is resolved only here, after the provider gave nothing.
        val owner = lazy.value
        val factoryOwner = owner as? HasDefaultViewModelProviderFactory

        return if (factoryOwner != null) {
            factoryOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
