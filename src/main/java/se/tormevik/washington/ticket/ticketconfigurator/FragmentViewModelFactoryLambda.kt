/*
 * Picks a ViewModelProvider.Factory: the lazily resolved owner's default factory if it offers one,
 * else the fragment's default factory.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the owner's default [ViewModelProvider.Factory], falling back to the fragment's one.
 */

internal class FragmentViewModelFactoryLambda(
    private val fragment: Fragment,
    private val ownerLazy: kotlin.Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Reading ownerLazy.value resolves the owner on the first invoke; an owner that isn't
        // HasDefaultViewModelProviderFactory falls through to the elvis branch.
        val factory = ownerLazy.value.let { owner ->
            owner.let { it as? HasDefaultViewModelProviderFactory }?.defaultViewModelProviderFactory
        } ?: fragment.defaultViewModelProviderFactory
        return factory
    }
}
