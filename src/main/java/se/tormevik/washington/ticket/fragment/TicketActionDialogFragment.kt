/*
 * A sheet that lists actions for one ticket and reports the chosen one as a fragment result.
 * Callers may set the actions, title, description and ticket id before or after the view exists.
 * When the view is there, the setters write straight to it; otherwise they keep the values for
 * onCreateView to apply. On a tap the sheet dismisses itself and posts ACTION_SELECTED_KEY,
 * carrying the ticket id and action id, to the activity's fragment manager.
 */
package se.tormevik.washington.ticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import se.tormevik.washington.databinding.NimTicketsBottomSheetBinding
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.utils.ViewUtils

class TicketActionDialogFragment : BaseFragment() {
    companion object {
        const val ACTION_SELECTED_KEY = "ticket_action_selected"
        const val ACTION_ID_KEY = "ticket_action_id"
        const val TICKET_ID_KEY = "ticket_id"
    }

    private var _binding: NimTicketsBottomSheetBinding? = null

    private var titleText: String? = null
    private var descriptionText: String? = null
    private var actions: List<Pair<Int, Int>> = emptyList()
    private var adapter: ActionListAdapter? = null

    private var ticketId: String? = null

    /**
     * With no adapter yet, the list is kept and handed over when onCreateView builds the adapter.
     */
    fun setActions(actions: List<Pair<Int, Int>>) {
        adapter?.apply {
            setActions(actions)
        } ?: run {
            this.actions = actions
        }
    }

    fun setTitleAndDescription(title: String, description: String?) {
        _binding?.run {
            nimTicketsHeaderText.setText(title)
            // A null description leaves the description view as it is; this code only ever shows
            // it, never hides it.
            description?.let {
                nimTicketsDescriptionText.setText(it)
                ViewUtils.show(nimTicketsDescriptionText)
            }
        } ?: run {
            titleText = title
            descriptionText = description
        }
    }

    fun setTicketId(ticketId: String) {
        this.ticketId = ticketId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        adapter = ActionListAdapter { actionId ->
            dismiss()
            // The result goes to the activity's supportFragmentManager, so listeners must register
            // there; ticketId is null if setTicketId was never called.
            activity?.supportFragmentManager?.setFragmentResult(ACTION_SELECTED_KEY, bundleOf(
                TICKET_ID_KEY to ticketId,
                ACTION_ID_KEY to actionId,
            ))
        }.apply {
            setActions(actions)
        }

        val binding = NimTicketsBottomSheetBinding.inflate(inflater, container, false)
        _binding = binding
        binding.apply {
            nimTicketsList.adapter = adapter
            nimTicketsList.layoutManager = LinearLayoutManager(context)

            with(ViewUtils) {
                nimTicketsList.addDividers()
            }

            titleText?.let {
                nimTicketsHeaderText.setText(it)
            }

            // The description view is shown only when a description was stored before the view was
            // made.
            descriptionText?.let {
                nimTicketsDescriptionText.setText(it)
                ViewUtils.show(nimTicketsDescriptionText)
            }
        }

        return binding.root
    }

    /**
     * From here until the next view is made, the setters fall back to storing their values.
     */
    override fun onDestroyView() {
        _binding = null
        adapter = null
        super.onDestroyView()
    }
}
