/*
 * Uses the caller's extras producer when one is given, otherwise the back stack entry's default
 * creation extras, resolving the entry only then.
 */
package se.tormevik.washington

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class ViewModelCreationExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val entry: Lazy<NavBackStackEntry>):
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: entry.value.defaultViewModelCreationExtras
}
