/*
 * Supplies a back stack entry's ViewModelStore, resolving the lazy entry only when first invoked.
 */
package se.tormevik.washington

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class NavGraphViewModelStoreProvider(private val entry: Lazy<NavBackStackEntry>): Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = entry.value.viewModelStore
}
