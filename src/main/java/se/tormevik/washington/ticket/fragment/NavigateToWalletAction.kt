/*
 * Asks the main activity to navigate by deep link to the wallet route and the fragment's wallet
 * destination id.
 */
package se.tormevik.washington.ticket.fragment

import androidx.navigation.NavController
import se.tormevik.washington.DeepLinkHandler
import se.tormevik.washington.MainActivity

internal class NavigateToWalletAction(private val fragment: TicketFragment) : (NavController) -> Any? {
    override fun invoke(it: NavController): Any? {
        val activity = fragment.activity
        // Without an activity, or with one that is not a MainActivity, nothing navigates and the
        // result is null.
        val mainActivity = if (activity is MainActivity) activity else null
        return mainActivity?.navigateWithDeepLink(DeepLinkHandler.resolveWalletRoute(), TicketFragment.getWalletDestinationIdOf(fragment))
    }
}
