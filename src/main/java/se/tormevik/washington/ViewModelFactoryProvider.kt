/*
 * Supplies the back stack entry's default ViewModel factory, resolving the lazy entry on first
 * use.
 */
package se.tormevik.washington

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

class ViewModelFactoryProvider(private val entry: Lazy<NavBackStackEntry>): Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = entry.value.defaultViewModelProviderFactory
}
