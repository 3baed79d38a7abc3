/*
 * Returns the default view-model factory of a navigation back-stack entry, resolving the entry
 * lazily on first use.
 */
package se.tormevik.washington.ticket.zonepicker

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class NavGraphFactoryProvider(
    private val lazy: Lazy<NavBackStackEntry>,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return lazy.value.defaultViewModelProviderFactory
    }
}
