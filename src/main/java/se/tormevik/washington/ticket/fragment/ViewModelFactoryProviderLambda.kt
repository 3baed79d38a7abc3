/*
 * Supplies the ViewModelProvider.Factory for a lazily resolved owner, using the owner's default
 * factory if it has one.
 */
package se.tormevik.washington.ticket.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModel factory provider.
 */
class ViewModelFactoryProviderLambda(
    private val fragment: Fragment,
    private val lazy: kotlin.Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = lazy.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            // Owners lacking a default factory fall back to the fragment's own default factory.
            fragment.defaultViewModelProviderFactory
        }
    }
}
