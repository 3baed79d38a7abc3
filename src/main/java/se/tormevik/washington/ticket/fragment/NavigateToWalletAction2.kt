/*
 * Asks the main activity to navigate with the DeepLinkHandler instance and the fragment's wallet
 * destination id, returning that call's result.
 */
package se.tormevik.washington.ticket.fragment

import androidx.navigation.NavController
import se.tormevik.washington.DeepLinkHandler
import se.tormevik.washington.MainActivity

internal class NavigateToWalletAction2(private val fragment: TicketFragment): Function1<NavController, Any?> {
    override fun invoke(it: NavController): Any? {
        val activity = fragment.activity
        // A missing activity, or one that is not a MainActivity, skips navigation and yields null.
        val mainActivity = if (activity is MainActivity) activity else null
        return mainActivity?.navigateWithDeepLink(DeepLinkHandler.getInstance(), TicketFragment.getWalletDestinationIdOf(fragment))
    }
}
