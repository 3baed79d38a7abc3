/*
 * Looks up, on each call rather than at construction, the back stack entry for the stored
 * destination id.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class BackStackEntryProvider(
    private val fragment: Fragment,
    private val backStackEntryId: Int
) : () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry {
        // Navigation throws if no entry with this id is on the back stack.
        return fragment.findNavController().getBackStackEntry(backStackEntryId)
    }
}
