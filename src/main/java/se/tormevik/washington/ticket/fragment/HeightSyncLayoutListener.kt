/*
 * After the view it listens to lays out, sets heightTarget's height to the first ticketContainer
 * child's height times the multiplier.
 */
package se.tormevik.washington.ticket.fragment

import android.view.View
import android.widget.RelativeLayout
import se.tormevik.washington.databinding.FragmentTicketBinding

class HeightSyncLayoutListener(private val binding: FragmentTicketBinding, private val multiplier: Int): View.OnLayoutChangeListener
{
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Unregisters first, so the resize runs only on the first layout change.
        view.removeOnLayoutChangeListener(this)
        val firstChild = binding.ticketContainer.getChildAt(0)
        firstChild?.let {
            val params = binding.heightTarget.layoutParams as RelativeLayout.LayoutParams
            // A 120 px child with multiplier 3 gives 360 px.
            params.height = it.height * multiplier
            binding.heightTarget.layoutParams = params
        }
    }
}
