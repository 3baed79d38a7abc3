/*
 * Lists city offers from the ticket view model's purchase result, and when one is picked, closes
 * itself and hands that offer's TicketPrepareData to the activity's fragment manager under
 * WALLET_TO_TICKET_CONFIGURATOR. The loading controller is created in bindProgress, so if
 * observeState or the result observer runs before it, the loading display is skipped through the
 * null-safe calls. observeState starts the loading display and requests the purchase for sheetId,
 * and setTicketsCallback observes that result, passes it to the controller and turns each complete
 * offer into a list item.
 */
package se.tormevik.washington.ticket

import androidx.core.os.bundleOf

import com.google.android.gms.maps.model.LatLng

import se.ostgotatrafiken.washington.R

import se.tormevik.washington.ticket.ticketconfigurator.TicketPrepareData
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.NoOpErrorCallbacks
import se.tormevik.washington.view.ProgressIndicator

/**
 * A ticket dialog that shows the list of available tickets to buy to wallet.
 */
class WalletTicketDialog() : NimTicketsFragment() {

    private var loadingDialog: NetworkProgressController? = null

    /*
    Custom listener to send current ticket data to the ticket configurator, when selected in this dialog
     */
    private val ticketResultListener = CityAdapter {
        // The dialog is dismissed before the result is posted, and nothing is sent when the
        // activity is null.
        dismiss()

        activity?.supportFragmentManager?.setFragmentResult(
            "WALLET_TO_TICKET_CONFIGURATOR",
            bundleOf("PREPARE_DATA" to it))
    }

    override fun getTitleRes(): Int = R.string.wallet_entry_first_buy_button

    override val presenter: CityAdapter
        get() = ticketResultListener

    override fun bindProgress(
        indicator: ProgressIndicator
    ) {
        // Bind the progress indicator.
        loadingDialog = NetworkProgressController(
            indicator,
            indicator.context.getString(R.string.ticket_configurator_loading_offers),
            shortDelayMs,
            longDelayMs,
        )
    }

    override fun observeState() {
        // Show loading progress; confirming restarts the load.
        loadingDialog?.startLoadingFull(object : NoOpErrorCallbacks() {
            override fun onConfirm() {
                ticketViewModel.fetchPurchase(sheetId)
            }
        }, false, true)

        // This is the initial request; its result arrives through the LiveData observed in
        // setTicketsCallback.
        ticketViewModel.fetchPurchase(sheetId)
    }

    override fun setTicketsCallback(callback: (List<TicketListAdapter.TicketItem>) -> Unit) {
        val liveData = ticketViewModel.purchaseResultLiveData
        // The observer is tied to the view lifecycle, and every result, successful or not, goes to
        // the loading controller before any mapping.
        liveData.observe(viewLifecycleOwner) { result ->
            loadingDialog?.handleResult(result)

            if(result.isSuccess()) {
                // The filter keeps offers that have a name or a priceId, but mapNotNull below
                // still drops any offer missing its name, priceId or areaId, so only complete
                // offers reach the callback.
                result.data?.cityOffers?.filter { !it.name.isNullOrEmpty() || !it.priceId.isNullOrEmpty() }?.apply {
                    val priceModelId = result.data?.priceModelId
                    // Without a priceModelId, the callback is not invoked for this result.
                    if(priceModelId != null) {
                        callback.invoke(this.mapNotNull {
                            val name = it.name
                            val priceId = it.priceId
                            if(name != null && priceId != null) {
                                // We may get coordinates.
                                val lat = it.lat
                                val lon = it.lon
                                // Coordinates exist only when both lat and lon are present, e.g.
                                // lat 58.4 and lon 15.6 give LatLng(58.4, 15.6), while a missing
                                // lon gives null.
                                val coordinates = if(lat != null && lon != null) {
                                    LatLng(lat.toDouble(), lon.toDouble())
                                } else null
                                val areaId = it.areaId
                                if(areaId != null) {
                                    TicketListAdapter.TicketItem(
                                        name,
                                        TicketPrepareData(
                                            priceModelId,
                                            priceId,
                                            areaId,
                                        ),
                                        coordinates
                                    )
                                } else null
                            } else null
                        }
                        )
                    }
                }
            }
        }
    }
}
