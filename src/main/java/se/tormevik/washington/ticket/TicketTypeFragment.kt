/*
 * Shows a list of campaign ticket offers in a bottom-sheet list. The offers are kept in the
 * fragment arguments as a serializable ArrayList, so onCreateView can refill the adapter when the
 * view is rebuilt. newInstance supplies the first list, and setTicketTypes updates both the
 * arguments and any live adapter. Tapping an offer dismisses the sheet and sends the chosen data
 * as a fragment result on the activity's fragment manager. A listener must be registered there
 * under the same request key to receive it.
 */
package se.tormevik.washington.ticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.ArrayList
import se.tormevik.washington.databinding.NimTicketsBottomSheetBinding
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.ticket.adapter.CampaignTicketsData
import se.tormevik.washington.utils.ViewUtils

@StabilityInferred(parameters = 0)
class TicketTypeFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the view is not held after it is
     * destroyed.
     */
    private var binding: NimTicketsBottomSheetBinding? = null
    private var adapter : OfferListAdapter? = null
    /**
     * Before onCreateView the adapter is null, so only the arguments change. Without an arguments
     * bundle, only the adapter is updated and the list is not kept.
     */
    fun setTicketTypes(ticketTypeViewModelList: List<CampaignTicketsData>) {
        arguments?.putSerializable(TICKET_TYPE_KEY, ArrayList<CampaignTicketsData>().apply { addAll(ticketTypeViewModelList) })
        adapter?.replaceItems(ticketTypeViewModelList)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentBinding = NimTicketsBottomSheetBinding.inflate(inflater, container, false)
        fragmentBinding.nimTicketsList.layoutManager = LinearLayoutManager(context)
        ViewUtils.configure(fragmentBinding.nimTicketsList)

        // The result goes through the activity's fragment manager under request key
        // WALLET_TO_TICKET_CONFIGURATOR, with the offer stored under CAMPAIGN_DATA.
        adapter = OfferListAdapter { campaignData ->
            dismiss()
            activity?.supportFragmentManager?.setFragmentResult(
                "WALLET_TO_TICKET_CONFIGURATOR",
                bundleOf(
                    "CAMPAIGN_DATA" to campaignData
                )
            )
        }

        fragmentBinding.nimTicketsList.adapter = adapter
        (arguments?.getSerializable(TICKET_TYPE_KEY) as? List<CampaignTicketsData>)?.let {
            // The adapter was assigned just above, so it is non-null here. A missing argument, or
            // one that is not a list, leaves the list empty.
            adapter !!.replaceItems(it)
        }

        binding = fragmentBinding
        return fragmentBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {

        private const val TICKET_TYPE_KEY = "TicketTypeViewModel"

        /**
         * The list is copied into an ArrayList because putSerializable needs a Serializable value,
         * which the List interface does not promise.
         */
        fun newInstance(ticketTypeViewModelList: List<CampaignTicketsData>): TicketTypeFragment {
            val instance = TicketTypeFragment()

            val args = Bundle()
            args.putSerializable(TICKET_TYPE_KEY, ArrayList<CampaignTicketsData?>().apply { addAll(ticketTypeViewModelList) })
            instance.arguments = args

            return instance
        }
    }

}
