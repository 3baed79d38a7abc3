/*
 * Chooses the view-model factory by resolving the lazy owner and using its default factory,
 * falling back to the fragment's default factory otherwise.
 */
package se.tormevik.washington.ticket.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class LazyOwnerFactory2(private val fragment: Fragment, private val lazy: Lazy<ViewModelStoreOwner>): Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = lazy.value
        val factoryOwner = owner as? HasDefaultViewModelProviderFactory

        // Owners without a default factory, or with a null one, end at the fragment's factory.
        if (factoryOwner != null) {
            val factory: ViewModelProvider.Factory? = factoryOwner.defaultViewModelProviderFactory
            if (factory != null) {
                return factory
            }
        }

        return fragment.defaultViewModelProviderFactory
    }
}
