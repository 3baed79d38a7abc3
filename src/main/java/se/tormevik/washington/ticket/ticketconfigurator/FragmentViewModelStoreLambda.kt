/*
 * Returns the ViewModelStore of the owner held by the lazy, so the owner is resolved only when a
 * store is first requested.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the [ViewModelStore] of the lazily resolved owner.
 */

internal class FragmentViewModelStoreLambda(
    private val ownerLazy: kotlin.Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerLazy.value.viewModelStore
    }
}
