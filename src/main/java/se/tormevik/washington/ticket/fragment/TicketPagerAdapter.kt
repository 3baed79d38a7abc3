/*
 * Supplies one page fragment per ticket id to a ViewPager2, choosing between two page fragment
 * types by a remote config flag. Each page gets its id, whether that id equals the selected id,
 * and the shared details flag.
 */
package se.tormevik.washington.ticket.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import remoteconfig.RemoteConfigManager
import se.tormevik.washington.injection.AppContainer

/**
 * Adapter for displaying ticket pages in a ViewPager2
 */
class TicketPagerAdapter(
    fragment: Fragment,
    private val ticketIds: List<String>,
    private val selectedTicketId: String?,
    private val showDetails: Boolean
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = ticketIds.size

    /**
     * Position indexes ticketIds directly. isSelected is true for every page whose id equals
     * selectedTicketId, and for none when it is null.
     */
    override fun createFragment(position: Int): Fragment {
        // The flag is read again for each page created.
        return if (RemoteConfigManager.getBoolean("new_ticket_details")) {
            return NimTicketViewPageFragment.newInstance(
                ticketId = ticketIds[position],
                isSelected = ticketIds[position] == selectedTicketId,
                showDetails = showDetails
            )
        }else {
            return TicketDetailFragment.newInstance(
                ticketId = ticketIds[position],
                isSelected = ticketIds[position] == selectedTicketId,
                showDetails = showDetails
            )
        }
    }
}
