/*
 * Shows the remaining periods passed in as navigation arguments, and returns the index the user
 * picks. Tapping a row publishes that index on the activity's fragment manager under
 * "LEND_TICKET_PERIOD_CHOSEN" and then dismisses the sheet. The caller must listen on that manager
 * with the same key.
 */
package se.tormevik.washington.ticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.LendTicketPeriodBottomSheetBinding
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.utils.ViewUtils

class LendTicketPeriodBottomSheet : BaseFragment() {

    private val args by navArgs<LendTicketPeriodBottomSheetArgs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        showFragmentMessage(R.string.screen_ticket_number_of_tickets)

        val binding = LendTicketPeriodBottomSheetBinding.inflate(inflater, container, false)
        binding.bottomSheetTitle.text = binding.root.context.getString(R.string.lend_ticket_select_period)

        // The result goes to the activity's fragment manager, not a parent or child one. If the
        // fragment has no activity, nothing is sent, but dismiss() still runs.
        val listAdapter = RemainingPeriodAdapter { periodIndex: Int ->
            activity?.supportFragmentManager?.setFragmentResult(
                "LEND_TICKET_PERIOD_CHOSEN", bundleOf().apply { putInt("LEND_TICKET_PERIOD_CHOSEN", periodIndex) }
            )
            dismiss()
        }

        // The period array from the arguments is copied into a List, since submitList takes a
        // list.
        listAdapter.submitList(args.periodArray.toList())

        binding.bottomSheetList.run {
            setHasFixedSize(true)
            // addDividers is an extension defined inside ViewUtils, so it is only callable with
            // ViewUtils in scope.
            with(ViewUtils) { addDividers() }
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
        }

        return binding.root
    }
}
