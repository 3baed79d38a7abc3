/*
 * Shows a two-row menu in a RecyclerView: one row for the receipt email address and one for
 * purchase history. Tapping the email row opens email registration when no address is stored, and
 * otherwise opens the email receipt screen. Tapping the purchase history row opens the purchase
 * history. onCreateView creates the binding and adapter, and onDestroyView clears them. onStart
 * rebuilds the rows on every start, so the summary shows the current stored email after the user
 * returns from registration.
 */
package se.tormevik.washington

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.ReceiptMenuBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.numberregistration.RegisterReason
import se.tormevik.washington.settings.SettingsItem
import se.tormevik.washington.settings.SettingsLinkAdapter

@StabilityInferred(parameters = 0)
class ReceiptMenuFragment : WashingtonBaseFragment() {
    /**
     * Automatic screen tracking is turned off here, and onStart reports the screen through
     * trackScreenWithSuffix instead.
     */
    override fun shouldTrackScreen() = false

    var binding: ReceiptMenuBinding? = null
    private var adapter: SettingsLinkAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = ReceiptMenuBinding.inflate(inflater, container, false)
        this.binding = binding

        // The click callback branches on the row's keyResId, and any key other than the two listed
        // falls into the empty else and does nothing.
        adapter = SettingsLinkAdapter {
            when (it.keyResId) {
                R.string.preference_key_email_receipt -> {
                    val token = AppContainer.appDataStorageProvider.getEmail()
                    // A null or empty stored email sends the user to registration with this
                    // screen's id and NO_REASON as arguments; any other value goes straight to the
                    // email receipt screen.
                    val directions = if (token.isNullOrEmpty()) {
                        ReceiptMenuDirections.actionReceiptMenuToReceiptRegEmail(R.id.receiptMenuFragment,
                            RegisterReason.NO_REASON
                        )
                    } else {
                        ReceiptMenuDirections.actionToReceiptEmail()
                    }
                    navigateToDestination(
                        R.id.receiptMenuFragment,
                        directions
                    )
                }

                R.string.preference_key_purchase_history -> {
                    val directions = ReceiptMenuDirections.actionToPurchaseHistory()
                    navigateToDestination(R.id.receiptMenuFragment, directions)
                }

                else ->  {
                }
            }

        }

        binding.nimToolbar.toolbar.title = getString(R.string.address_for_receipt_menu_title)
        setupToolbarNavigation(binding.nimToolbar.toolbar, false)
        binding.receiptMenuList.adapter = adapter
        binding.receiptMenuList.layoutManager = LinearLayoutManager(context)
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Uses a safe call because the adapter is null whenever the view is not created. With no
        // stored email, the row shows defaultSummary and is flagged incomplete, because
        // isIncomplete checks isNullOrBlank.
        adapter?.submitList(
            listOf(
                SettingsItem(
                    keyResId = R.string.preference_key_email_receipt,
                    titleResId = R.string.address_for_receipt_header,
                    summary = AppContainer.appDataStorageProvider.getEmail(),
                    defaultSummary = R.string.receipt_no_email_entered,
                    isIncomplete = AppContainer.appDataStorageProvider.getEmail().isNullOrBlank()
                ),
                SettingsItem(keyResId = R.string.preference_key_purchase_history, titleResId = R.string.purchase_history_title)
            ))
        // Tracking is skipped when the fragment has no activity.
        activity?.let { AppContainer.screenTracker.trackScreenWithSuffix(it, R.string.screen_receipt_menu) }
    }
}
