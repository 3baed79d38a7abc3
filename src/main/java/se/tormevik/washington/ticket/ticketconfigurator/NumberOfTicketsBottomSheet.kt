/*
 * Shows a list of ticket counts from 1 to 10 and writes the tapped count into the shared
 * TicketConfiguratorViewModel, then dismisses itself. While building the view, it reads the
 * current product from that view model to decide whether to show a description with the ticket's
 * minimum duration. The view binding lives from onCreateView until onDestroyView clears it.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import java.math.BigDecimal
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.hasText
import se.tormevik.washington.data.model.purchase.TicketPriceType
import se.tormevik.washington.databinding.NimConfiguratorListBottomSheetBinding
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.utils.TicketMessages
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.model.Iso8601TimeInterval
import se.tormevik.washington.view.model.TicketTypeViewModel

class NumberOfTicketsBottomSheet : BaseFragment() {

    /**
     * Scoped to the ticketConfiguratorFragment navigation graph, so this sheet reads and writes
     * the same instance as the other destinations in that graph.
     */
    private val viewModel by navGraphViewModels<TicketConfiguratorViewModel>(R.id.ticketConfiguratorFragment)

    private var binding: NimConfiguratorListBottomSheetBinding? = null


    //region Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        showFragmentMessage(R.string.screen_ticket_number_of_tickets)

        binding = NimConfiguratorListBottomSheetBinding.inflate(inflater, container, false).apply {
            //Title
            bottomSheetTitle.setText(getString(R.string.ticket_configurator_select_number_of_tickets_header))

            //Description
            val tickeType = viewModel.currentProduct.value as? TicketTypeViewModel
            var descriptionText: String? = null
            // Only flexible or relative durations get a description. Any other duration type, or a
            // product that is not a TicketTypeViewModel, leaves the text null and the description
            // hidden.
            if (tickeType != null && (tickeType.duration.durationType == TicketPriceType.FLEXIBLE
                       || tickeType.duration.durationType == TicketPriceType.RELATIVE))
                descriptionText = getString(R.string.ticket_configurator_select_number_of_tickets_description, TicketMessages.periodText(root.context, 0, tickeType.duration.minDuration))

            bottomSheetDescription.setText(descriptionText)
            with(ViewUtils) { bottomSheetDescription.setVisible(descriptionText.hasText()) }

            //List
            val clickAdapter = TicketCountAdapter { quantity ->
                viewModel.setTicketCount(quantity)

                dismiss()
            }
            // Maps 0..9 to 1..10, so index 0 becomes 1 and 9 becomes 10, and zero is never
            // offered.
            clickAdapter.submitList((0..9).map { v -> BigDecimal(v).plus(BigDecimal.ONE) })

            bottomSheetList.apply {
                setHasFixedSize(true)
                with(ViewUtils) { addDividers() }

                layoutManager = LinearLayoutManager(context)
                adapter = clickAdapter
            }
        }

        return binding?.root
    }

    override fun onDestroyView() {
        // Drops the binding so the destroyed view hierarchy is not held after the view goes away.
        binding = null
        super.onDestroyView()
    }
    //endregion
}
