/*
 * On each call, looks up the back stack entry for destination entryId through the fragment's
 * NavController, which throws if that destination is not stacked.
 */
package se.tormevik.washington

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class BackStackEntryProvider(private val fragment: Fragment, private val entryId: Int): Function0<NavBackStackEntry> {
    override fun invoke(): NavBackStackEntry = fragment.findNavController().getBackStackEntry(entryId)
}
