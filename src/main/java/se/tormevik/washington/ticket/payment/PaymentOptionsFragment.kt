/*
 * Shows a header row, then the sellable payment options, then the pending ones as add rows, all in
 * one RecyclerView through a ConcatAdapter. Tapping a sellable row posts that option to the
 * activity-scoped view model, and tapping an add row calls acknowledgeCompletion on it. The view
 * binding is held only between onCreateView and onDestroyView.
 */
package se.tormevik.washington.ticket.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.configuration.PaymentTypes
import se.tormevik.washington.databinding.SelectPaymentOptionBottomSheetBinding
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.SingleItemAdapter

class PaymentOptionsFragment : BaseFragment() {

    /**
     * Scoped to the activity, so the posted option reaches anything else in that activity that
     * uses the same view model.
     */
    private val viewModel by activityViewModels<PaymentOptionViewModel>()

    /**
     * Non-null only while the view exists; onDestroyView clears it so the fragment does not keep
     * the destroyed view hierarchy.
     */
    private var binding : SelectPaymentOptionBottomSheetBinding? = null

    private val headerAdapter = SingleItemAdapter(R.layout.payment_options_bottom_sheet_header)

    private var paymentOptionsAdapter: PaymentOptionsAdapter? = null
    private var addOptionsAdapter: PaymentOptionsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val result = SelectPaymentOptionBottomSheetBinding.inflate(inflater, container, false).apply {
            binding = this

            val paymentOptionsAdapter = PaymentOptionsAdapter(onSelectPaymentOption = {viewModel.postPaymentOption(it)}, onAddPaymentOption = {viewModel.acknowledgeCompletion()}).apply {
                this@PaymentOptionsFragment.paymentOptionsAdapter = this
                // The sellable list is read once, when the view is created; nothing in this
                // fragment refreshes it afterwards.
                submitList(PaymentTypes.getSellableItems().map { PaymentOptionListItem(it) } )
            }

            val addOptionsAdapter = PaymentOptionsAdapter(showAddOption = true, onSelectPaymentOption = {viewModel.postPaymentOption(it)}, onAddPaymentOption = {viewModel.acknowledgeCompletion()}).apply {
                this@PaymentOptionsFragment.addOptionsAdapter = this
                // Pending items get the add layout because showAddOption is true for this adapter.
                submitList(PaymentTypes.getPendingItems().map { PaymentOptionListItem(it) } )
            }

            paymentOptionsList.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                // The argument order is the display order: header, then sellable options, then
                // pending add rows.
                adapter = ConcatAdapter(headerAdapter, paymentOptionsAdapter, addOptionsAdapter)
                itemAnimator = null
                ViewUtils.configure(this, boostClickability = true)
            }

        }.root

        return result
    }

    override fun onDestroyView() {
        // Cleared before super so the binding cannot be reached once the view is torn down.
        binding = null
        super.onDestroyView()
    }
}
