/*
 * Shows a list of directions and reports the chosen one back as a fragment result. A tap dismisses
 * the bottom sheet and posts the direction's enum ordinal under "ON_DIRECTION_CHOSEN".
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.NimDirectionBottomSheetBinding
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.utils.ViewUtils.addDividers

class TicketDirectionFragment : BaseFragment() {

    private var binding: NimDirectionBottomSheetBinding? =
        null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        showFragmentMessage(R.string.screen_ticket_direction)
        return NimDirectionBottomSheetBinding.inflate(inflater, container, false)
            .also { binding = it }.apply {

                directionsList.apply {
                    setHasFixedSize(true)
                    addDividers()
                    layoutManager = LinearLayoutManager(context)
                    adapter = DirectionAdapter { direction ->
                        dismiss()
                        // The result is posted on the activity's fragment manager, so a listener
                        // must be registered there with the same key. The receiver has to turn
                        // directionOrdinal back into a direction, and reordering the enum
                        // constants changes which one it gets. With no activity attached, nothing
                        // is sent.
                        activity?.supportFragmentManager?.setFragmentResult(
                            "ON_DIRECTION_CHOSEN",
                            bundleOf("directionOrdinal" to direction.ordinal)
                        )
                    }
                }
            }.root
    }
}
