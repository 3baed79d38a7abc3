/*
 * Navigation callback that responds by popping the configurator fragment's back stack through
 * popBackStackSafely.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.navigation.NavController
import se.tormevik.washington.fragment.popBackStackSafely

class FragmentNavigationAction(
    private val fragment: TicketConfiguratorFragment
) : (NavController) -> Unit {
    override fun invoke(navController: NavController) {
        fragment.popBackStackSafely()
    }
}
