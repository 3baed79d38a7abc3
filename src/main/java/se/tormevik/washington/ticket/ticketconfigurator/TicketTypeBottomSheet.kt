/*
 * Lists the ticket offers that the shared configurator view model reports as available. Picking
 * one stores it as the selected product and dismisses the screen. The list is filled once, when
 * the view is created, and only if offers have already been loaded.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.NimConfiguratorListBottomSheetBinding
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.utils.ViewUtils.addDividers

class TicketTypeBottomSheet : BaseFragment() {

	private var binding : NimConfiguratorListBottomSheetBinding? = null
	/**
	 * Scoped to the ticketConfiguratorFragment navigation graph, so other destinations in that
	 * graph see the same selection.
	 */
	private val viewModel: TicketConfiguratorViewModel by navGraphViewModels(R.id.ticketConfiguratorFragment)

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		showFragmentMessage(R.string.screen_ticket_type)
		val binding = NimConfiguratorListBottomSheetBinding.inflate(inflater, container, false)
		binding.bottomSheetTitle.text = getString(R.string.bottom_sheet_ticket_type_title)

		val adapter = TicketTypeAdapter { ticket ->
			viewModel.setSelectedProduct(ticket)
			dismiss()
		}

		// When no offers are loaded, the adapter keeps an empty list.
		if (viewModel.allTicketOffers != null) {
			adapter.submitList(viewModel.getAvailableProducts())
		}

		binding.bottomSheetList.apply {
			setHasFixedSize(true)
			addDividers()
			layoutManager = LinearLayoutManager(context)
			this.adapter = adapter
		}

		this.binding = binding

		return binding.root
	}

	override fun onDestroyView() {
		// Dropping the binding here stops the fragment from holding on to the destroyed view.
		binding = null
		super.onDestroyView()
	}
}
