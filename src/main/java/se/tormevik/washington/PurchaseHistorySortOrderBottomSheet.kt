/*
 * Offers two sort choices for the purchase history as a bottom sheet. Each choice passes a boolean
 * to a view model shared with the purchase history navigation graph and then closes the sheet:
 * oldest-first passes true and newest-first passes false. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package se.tormevik.washington

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.navGraphViewModels
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.activity.base.TicketActivityViewModel
import se.tormevik.washington.databinding.PurchaseHistorySortOrderBottomSheetBinding
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.fragment.showFragmentMessage

@StabilityInferred(parameters = 0)
class PurchaseHistorySortOrderBottomSheet : BaseFragment() {
    /**
     * Scoped to the purchaseHistoryFragment graph, so this sheet and the other fragments in that
     * graph get the same instance, and a value set here outlives the dismissed sheet.
     */
    private val viewModel by navGraphViewModels<TicketActivityViewModel>(R.id.purchaseHistoryFragment)
    private var binding: PurchaseHistorySortOrderBottomSheetBinding? = null

    private fun onAscendingClicked(view: View) {
        viewModel.setPendingFlag(true)
        dismiss()
    }

    private fun onDescendingClicked(view: View) {
        viewModel.setPendingFlag(false)
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        showFragmentMessage(R.string.screen_map_search_filter)
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // root view itself.
        return PurchaseHistorySortOrderBottomSheetBinding.inflate(inflater, container, false).apply {
            oldestFirstSortOrder.setOnClickListener { onAscendingClicked(it) }
            newestFirstSortOrder.setOnClickListener { onDescendingClicked(it) }
        }.also { binding = it }.root
    }

    override fun onDestroyView() {
        // Dropping the binding stops the fragment instance from holding the destroyed view tree.
        binding = null
        super.onDestroyView()
    }
}
