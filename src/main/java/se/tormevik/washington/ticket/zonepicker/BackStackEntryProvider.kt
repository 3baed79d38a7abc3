/*
 * Looks up a navigation back-stack entry by destination id through the fragment's nav controller
 * each time it is invoked.
 */
package se.tormevik.washington.ticket.zonepicker

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class BackStackEntryProvider(
    private val fragment: Fragment,
    private val backStackEntryId: Int,
) : () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry {
        // getBackStackEntry throws IllegalArgumentException when no entry with that id is on the
        // back stack.
        return fragment.findNavController().getBackStackEntry(backStackEntryId)
    }
}
