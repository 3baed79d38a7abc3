/*
 * Dialog that lists municipality ticket offers. observeState starts the loading overlay and
 * requests the status. setTicketsCallback observes the status result, keeps offers that have a
 * name or a price id and turns them into list items. Tapping an item closes the dialog and passes
 * its TicketPrepareData to the activity's fragment manager under the WALLET_TO_TICKET_CONFIGURATOR
 * result key.
 */
package se.tormevik.washington.ticket

import androidx.core.os.bundleOf
import com.google.android.gms.maps.model.LatLng
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.ticket.ticketconfigurator.TicketPrepareData
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.NoOpErrorCallbacks
import se.tormevik.washington.view.ProgressIndicator

class WalletTicketDialogFragment : NimTicketsFragment() {

    private val buyButtonLabelRes = R.string.wallet_entry_second_buy_button

    private val adapter: TicketEntryAdapter =
        TicketEntryAdapter { ticketData ->
            dismiss()
            activity?.supportFragmentManager?.setFragmentResult(
                "WALLET_TO_TICKET_CONFIGURATOR",
                bundleOf(
                    "PREPARE_DATA" to ticketData
                )
            )
        }

    /**
     * Created in bindProgress and null until then, so the ?. calls in observeState and in the
     * observer do nothing before binding.
     */
    private var loadingOverlay: NetworkProgressController? = null

    override fun bindProgress(indicator: ProgressIndicator) {
        loadingOverlay = NetworkProgressController(
            indicator,
            indicator.context.getString(R.string.ticket_configurator_loading_offers),
            shortDelayMs,
            longDelayMs
        )
    }

    override fun observeState() {
        loadingOverlay?.startLoading(object : NoOpErrorCallbacks() {
            // Confirming the error prompt fetches the same sheet again, and run { Unit } discards
            // the fetch result so the override returns Unit.
            override fun onConfirm() = ticketViewModel.fetchStatus(sheetId).run { Unit }
        })

        ticketViewModel.fetchStatus(sheetId)
    }

    override fun getTitleRes() = buyButtonLabelRes

    override val presenter: TicketEntryAdapter get() = adapter

    override fun setTicketsCallback(callback: (items: List<TicketListAdapter.TicketItem>) -> Unit) {
        ticketViewModel.statusResultLiveData.observe(viewLifecycleOwner) { r ->
            loadingOverlay?.handleResult(result = r)

            // The overlay is given every result, failed ones included, but only successful results
            // reach the list.
            if (!r.isSuccess()) return@observe

            // Keep offers that have at least a name or a price id
            val availableTickets = r.data
                ?.municipalityOffers
                ?.filter { !it.name.isNullOrEmpty() || !it.priceId.isNullOrEmpty() }

            val priceModelId = r.data?.priceModelId

            // If either the offers or the price model id is missing, the callback is not called at
            // all.
            if (availableTickets != null && priceModelId != null) {
                // mapNotNull drops any offer that lacks a name, a price id or an area id. For
                // example, an offer with a name but no price id passes the filter above and is
                // still dropped here.
                callback(
                    availableTickets.mapNotNull { muniTicket ->
                        TicketListAdapter.TicketItem(
                            name = muniTicket.name ?: return@mapNotNull null,
                            ticketData = TicketPrepareData(
                                priceModelId,
                                muniTicket.priceId ?: return@mapNotNull null,
                                muniTicket.areaId ?: return@mapNotNull null
                            ),
                            latLng = if (muniTicket.lat != null && muniTicket.lon != null) {
                                // A position is set only when both latitude and longitude are
                                // present; otherwise the item has no LatLng.
                                LatLng(muniTicket.lat!!, muniTicket.lon!!)
                            } else {
                                null
                            }
                        )
                    }
                )
            }
        }
    }
}
