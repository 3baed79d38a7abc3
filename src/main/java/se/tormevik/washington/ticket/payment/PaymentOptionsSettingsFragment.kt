/*
 * Shows the payment settings screen as one RecyclerView list: non-card payment options, saved
 * cards, a spacer, pending add-card entries and an accepted-cards footer. onCreateView builds the
 * adapters, fills the lists, creates the payment session that paymentConfiguration returns, and
 * starts observing two activity-scoped view models. An Idle status from PaymentOptionViewModel
 * either saves an empty card name, when the feature flag says to skip naming, or opens the naming
 * dialog. The dialog's name event then saves the name, or on cancel shows loading and runs the
 * save path. Save, completion events, view creation and resume all re-split the two card lists
 * from PaymentTypes.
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
import se.tormevik.washington.RemoteFeatureFlags.FeatureFlagSet
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.configuration.PaymentOption
import se.tormevik.washington.configuration.PaymentScreen
import se.tormevik.washington.configuration.PaymentTypes
import se.tormevik.washington.databinding.FragmentPaymentOptionsSettingsBinding
import se.tormevik.washington.dialog.CardNamingViewModel
import se.tormevik.washington.dialog.ProgressDialogData
import se.tormevik.washington.dialog.ProgressDialogFragment
import se.tormevik.washington.dialog.showProgressDialog
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.runOnFragmentDestination
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.SingleItemAdapter
import se.tormevik.washington.view.model.ErrorViewModel

class PaymentOptionsSettingsFragment : PaymentBaseFragment() {

    /**
     * Returns the session created in onCreateView, so it is null for any call made before that.
     */
    override val paymentConfiguration: PaymentScreen? get() = paymentCardCallback

    override fun shouldTrackScreen(): Boolean = false

    private val optionsAdapter = PaymentOptionAdapter()
    /**
     * Built in onCreateView because their click handlers use the fragment; refreshCardLists uses a
     * safe call, so it tolerates this being null.
     */
    private var cardsAdapter: PaymentOptionAdapter? = null
    private var addCardAdapter: PaymentOptionAdapter? = null

    private var paymentCardCallback: PaymentScreen? = null

    /**
     * Re-reads PaymentTypes after the base save logic so both lists match its current items.
     */
    override fun onSaveClicked() {
        super.onSaveClicked()

        refreshCardLists()
    }

    /**
     * A null error is ignored; a non-null one is shown under the same "cardNamingSave" tag as the
     * progress dialog from prepareSave.
     */
    override fun showError(error: ErrorViewModel?) {
        if (error != null) {
            ProgressDialogFragment.show(requireActivity(), "cardNamingSave",
                ProgressDialogData(
                    errorViewModel = error
                )
            )
        }
    }

    override fun prepareSave() {
        // The progress dialog is only shown while this fragment is still the current navigation
        // destination.
        runOnFragmentDestination(R.id.paymentOptionsSettingsFragment) {
            showProgressDialog("cardNamingSave", null,
                getString(R.string.payment_card_saving_card_progress_header),
                true,
                secondaryButtonText = CardNamingViewModel::class.java.name)
        }
    }

    private val viewModel : PaymentOptionViewModel by activityViewModels()

    private var selectedPaymentOption: PaymentOption? = null

    private val dialogViewModel : CardNamingViewModel by activityViewModels()

    private fun observeViewModel() {
        viewModel.statusEvents.observe(viewLifecycleOwner) { status ->
            when (status) {
                is PurchaseStatus.Idle -> {
                    // With the flag set, the naming dialog is skipped and the card is saved with
                    // an empty name.
                    if (FeatureFlagSet.shouldSkipNaming()) {
                        // Save with empty name.
                        saveCardName("")
                    } else {
                        this@PaymentOptionsSettingsFragment.navigateToDestination(
                            R.id.paymentOptionsSettingsFragment,
                            PaymentOptionsFragmentDirections.toNamingDialog(false)
                        )
                    }
                }
                is PurchaseStatus.Error -> showErrorDialog(status.error)
                else -> {
                    //do nothing
                }
            }
        }

        // Any completion event refreshes the lists, whatever its payload.
        viewModel.completionEvents.observe(viewLifecycleOwner) {
            refreshCardLists()
        }

        // A null name means the naming dialog was cancelled.
        dialogViewModel.nameEvent.observe(viewLifecycleOwner) { cardName ->
            if (cardName != null) {
                onCardNamed(cardName)
            } else {
                onNamingCancelled()
            }
        }
    }

    private fun onCardNamed(cardName: String) {
        saveCardName(cardName)
    }

    private fun onNamingCancelled() {
        // Cancelling still saves: loading is shown first, then the normal save path runs.
        paymentCardCallback?.showLoading()
        onSaveClicked()
    }

    private fun refreshCardLists() {
        // For items [A card, B other, C card], optionsAdapter gets [B] and cardsAdapter gets [A,
        // C], keeping their order.
        val otherOptions = PaymentTypes.getAllItems().filterNot { it.type.getCategory() == PaymentMethod.PaymentCategory.PaymentCard }
        optionsAdapter.submitList(otherOptions)

        val cardList = PaymentTypes.getAllItems().filter { it.type.getCategory() == PaymentMethod.PaymentCategory.PaymentCard }
        cardsAdapter?.submitList(cardList)
    }

    private var binding : FragmentPaymentOptionsSettingsBinding? = null

    /**
     * Static rows: the spacer sits between saved cards and add-card entries, the accepted-cards
     * row at the end.
     */
    private val itemSpacingAdapter = SingleItemAdapter(R.layout.item_spacing)
    private val acceptedCardsAdapter = SingleItemAdapter(R.layout.payment_options_settings_accepted_cards)

    private fun showErrorDialog(error: ErrorViewModel?) {
        // A null error shows nothing; otherwise a confirm dialog appears with the error's title,
        // its details and an OK button.
        error?.let {
            this.navigateSafely(
                GlobalNavDirections.actionToConfirmDialog(
                    error.firstMessageDetails, error.firstMessageTitle,
                    AppContainer.localizedContext.getString(android.R.string.ok),
                    0, null, null, 0
                ))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentPaymentOptionsSettingsBinding.inflate(inflater, container, false)

        // Clicking a saved card tracks a remove-card event, remembers the option and navigates
        // only if it has navDirections.
        cardsAdapter = PaymentOptionAdapter (
            onEditPaymentOption = { paymentOption ->
                // Handle the item click
                AppContainer.infoProvider.trackEventWithValue(
                    R.string.category_payment,
                    R.string.action_payment_settings,
                    R.string.label_remove_card
                )
                selectedPaymentOption = paymentOption

                paymentOption.navDirections?.also {
                    this@PaymentOptionsSettingsFragment.navigateSafely(it)
                }
            })

        addCardAdapter = PaymentOptionAdapter(compactLayout = true, onAddPaymentOption = {
            // Handle the item click
            if (isActivityBusy()) {
                showErrorDialog(ErrorViewModel.createExecutionError(AppContainer.localizedContext))
            } else {
                AppContainer.infoProvider.trackEventWithValue(
                    R.string.category_payment,
                    R.string.action_payment_settings,
                    R.string.label_save_card
                )
                paymentCardCallback?.onBack()
            }
        })
        // Filled once here; refreshCardLists does not update this list.
        addCardAdapter?.submitList(PaymentTypes.getPendingItems())

        val toolbar = binding!!.toolbar.toolbar
        toolbar.title = binding!!.root.context.getString(R.string.settings_payment_options_title)
        setupToolbarNavigation(toolbar, false)

        refreshCardLists()

        binding!!.paymentOptionsList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ConcatAdapter(listOf(optionsAdapter, cardsAdapter!!, itemSpacingAdapter, addCardAdapter!!, acceptedCardsAdapter))
            // Disables item animations when the lists are resubmitted.
            itemAnimator = null
        }

        // From here paymentConfiguration is non-null; the add-card handler relies on it through a
        // safe call.
        paymentCardCallback = AppContainer.paymentSessionFactory.createSession(this)
        paymentCardCallback?.hideLoading()

        PaymentTypes.refresh()

        observeViewModel()

        return binding?.root
    }

    override fun onDestroyView() {
        // Releases the binding so the fragment does not keep the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Resubmits the lists when the screen comes back, for example after returning from a
        // card's edit destination.
        refreshCardLists()
    }
}
