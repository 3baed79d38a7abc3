package se.tormevik.washington.ticket.ticketconfigurator

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

/**
 * Supplies the default [ViewModelProvider.Factory] of the navigation graph's back stack entry.
 */

internal class NavGraphViewModelFactoryLambda(
    private val backStackEntry: kotlin.Lazy<NavBackStackEntry>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // The back stack entry is resolved only when the factory is first requested, not at
        // construction.
        return backStackEntry.value.defaultViewModelProviderFactory
    }
}
