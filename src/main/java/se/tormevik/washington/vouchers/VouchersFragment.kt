/*
 * Builds the vouchers screen from a view binding. It first labels the views, then observes the
 * activity-scoped VoucherViewModel's ticket result. That result drives the progress indicator, the
 * sorted list, the empty state and the summed total. Each time the screen resumes, onResume
 * decides whether to look up a linked voucher or refresh the list. The binding is held only
 * between onCreateView and onDestroyView.
 */
package se.tormevik.washington.vouchers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import java.math.BigDecimal
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.FragmentVouchersBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.RetryItem

/**
 * The view-based vouchers screen (settings open it while the Compose one is switched off): the
 * vouchers kept on the device and the account, soonest expiry first, their total, and the way on
 * to adding one by code. A voucher id from a link is looked up once.
 */
class VouchersFragment : WashingtonBaseFragment() {
    /**
     * activityViewModels gives this fragment the activity's VoucherViewModel instance. Its
     * latestVoucherId therefore outlives this fragment and its view.
     */
    private val viewModel: VoucherViewModel by activityViewModels()
    private val navArgs: VouchersFragmentArgs by navArgs()
    private val adapter = VoucherListAdapter()
    /**
     * Null outside the view's lifetime. It is cleared in onDestroyView so that the destroyed view
     * hierarchy is not kept.
     */
    private var binding: FragmentVouchersBinding? = null

    override fun shouldTrackScreen() = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val newBinding = FragmentVouchersBinding.inflate(inflater, container, false)
        newBinding.nimToolbar.toolbar.title = getString(R.string.vouchers_header)
        setupToolbarNavigation(newBinding.nimToolbar.toolbar, false)
        newBinding.voucherHeader.text = getString(R.string.vouchers_valid_header)
        newBinding.voucherDescription.text = getString(R.string.vouchers_description)
        newBinding.vouchersEmpty.title.text = getString(R.string.vouchers_empty)
        newBinding.totalSumContainer.title.text = getString(R.string.vouchers_total_amount)
        newBinding.voucherList.layoutManager = LinearLayoutManager(context)
        newBinding.voucherList.adapter = adapter
        newBinding.addVoucherButton.text = getString(R.string.vouchers_add_new_vouchers)
        newBinding.addVoucherButton.setOnClickListener {
            navigateToDestination(R.id.vouchersFragment, VouchersFragmentDirections.addVoucherFragmentDirections())
        }
        ViewUtils.hide(newBinding.connectVouchers.root)

        // Retrying calls refreshVouchers(true). The refresh in onResume calls it with its default
        // argument instead.
        val progress = NetworkProgressController(newBinding.progressIndicator, getString(R.string.vouchers_loading),
            interactionHandler = RetryItem { viewModel.refreshVouchers(true) })
        viewModel.ticketsLiveData.observe(viewLifecycleOwner) { result ->
            progress.handleResult(result)
            // A result with null data becomes an empty list, which shows the empty message and
            // hides the total. Sorting by validToDate puts the soonest expiry first.
            val vouchers = result.data.orEmpty().sortedBy { it.validToDate }
            adapter.submitList(vouchers)
            ViewUtils.showIf(newBinding.vouchersEmpty.root, vouchers.isEmpty())
            ViewUtils.showIf(newBinding.totalSumContainer.root, vouchers.isNotEmpty())
            // The total folds amount2 starting from zero, so amounts of 50 and 25.50 give 75.50
            // before formatting. An empty list gives 0, but the container is hidden then.
            newBinding.totalSumContainer.sum.text =
                PriceFormatter.formatPrice(vouchers.fold(BigDecimal.ZERO) { sum, voucher -> sum + voucher.amount2 }, newBinding.root.context)
        }
        binding = newBinding
        return newBinding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        val voucherId = navArgs.voucherId
        // A voucher id is looked up only when it is non-empty and differs from the last one looked
        // up. Resuming again with the same navigation argument falls through to a plain refresh,
        // so a link's id starts only one lookup.
        if (!voucherId.isNullOrEmpty() && voucherId != viewModel.latestVoucherId) {
            // The id is recorded before the lookup, so the next onResume with the same argument
            // sees it as already handled.
            viewModel.latestVoucherId = voucherId
            viewModel.lookupById(voucherId, R.id.vouchersFragment)
        } else {
            viewModel.refreshVouchers()
        }
    }

    override fun onStart() {
        super.onStart()
        showFragmentMessage(R.string.screen_vouchers)
    }
}
