/*
 * Uses the caller's creation extras producer when given, otherwise the default extras of a lazily
 * resolved navigation back-stack entry.
 */
package se.tormevik.washington.ticket.zonepicker

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class NavGraphCreationExtrasProvider(
    private val function: (() -> CreationExtras)?,
    private val lazy: Lazy<NavBackStackEntry>,
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // The entry is resolved only when no producer is given.
        return function?.invoke()
            ?: lazy.value.defaultViewModelCreationExtras
    }
}
