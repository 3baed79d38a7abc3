/*
 * Exposes a lazily resolved back-stack entry's view-model store, so view models live as long as
 * that entry.
 */
package se.tormevik.washington.ticket.zonepicker

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class NavGraphViewModelStoreProvider(
    private val lazy: Lazy<NavBackStackEntry>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return lazy.value.viewModelStore
    }
}
