/*
 * Keeps the ticket view model and the paging label in step with the ticket pager as pages scroll
 * and get selected.
 */
package se.tormevik.washington.ticket.fragment

import androidx.viewpager2.widget.ViewPager2
import se.ostgotatrafiken.washington.R

/**
 * Updates the tab paging label and the selected tab when the ticket pager changes page.
 */
class PageChangeListener internal constructor(private val fragment: TicketFragment): ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        // State 0 is ViewPager2's idle state, so loading stays set while the pager is dragged or
        // settling.
        TicketFragment.getTicketViewModelOf(fragment).setLoading(state != 0)
        super.onPageScrollStateChanged(state)
    }

    override fun onPageSelected(position: Int) {
        val binding = TicketFragment.getBindingOf(fragment)
        if (binding != null) {
            // Visibility 0 is View.VISIBLE, so the label changes only while shown; position 2 of 5
            // pages yields 3 and 5.
            if (binding.tabPager.visibility == 0) {
                val tabPager = binding.tabPager
                val context = binding.root.context
                val adapter = binding.ticketViewPager.adapter
                tabPager.text = context.getString(R.string.tab_paging, position + 1, adapter?.itemCount)
            }
        }

        // The tag is "f" plus the zero-based position, so page 0 gives "f0".
        TicketFragment.getTicketViewModelOf(fragment).setTag("f" + position)
        super.onPageSelected(position)
    }
}
