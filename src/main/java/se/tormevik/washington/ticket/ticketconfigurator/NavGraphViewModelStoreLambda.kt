package se.tormevik.washington.ticket.ticketconfigurator

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

/**
 * Supplies the [ViewModelStore] of the navigation graph's back stack entry.
 */

internal class NavGraphViewModelStoreLambda(
    private val backStackEntry: kotlin.Lazy<NavBackStackEntry>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // Reading the lazy here resolves the back stack entry on first call, so the graph must
        // already be on the back stack.
        return backStackEntry.value.viewModelStore
    }
}
