/*
 * Shows the screen for adding addons to an existing ticket and paying for them, using the
 * TicketPaymentFragment purchase flow with PurchaseType.ADDON. onCreateView inflates the layout,
 * wires up the addon list, the two sum lists, the voucher switch and the purchase button, then
 * calls observeViewModel and loadAddons. loadAddons fetches vouchers and addons on a background
 * dispatcher and applies the results on Main, where they fill the adapters and reveal sections.
 * Each new summary from the LiveData goes through handlePriceCalculation, which redraws the
 * voucher text, sum lists and totals. State is shared through ticketVm, scoped to the
 * ticketAddonFragment nav graph, and paymentVm, scoped to the activity, whose success signal
 * returns the user to navArgs.parent.
 */
package se.tormevik.washington.ticket

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.CompoundButton
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.utilities.isTouchExplorationActive
import se.tormevik.utilities.net.RequestStatus
import se.tormevik.utilities.bigDecimalOrZero
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.dataprovider.ticket.TicketAddonsData
import se.tormevik.washington.databinding.TicketAddonBinding
import se.tormevik.washington.dialog.listenForDialogResult
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.popBackStackToSafely
import se.tormevik.washington.fragment.runOnFragmentDestination
import se.tormevik.washington.fragment.runWhenDestinationOrPopFragment
import se.tormevik.washington.information.ConfigKey
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.payment.AddonPaymentViewModel
import se.tormevik.washington.ticket.payment.AbstractPaymentOption
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.ticket.payment.TicketPaymentFragment
import se.tormevik.washington.ticket.payment.toPurchaseState
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.utils.ViewUtils.hide
import se.tormevik.washington.view.HtmlInfoFragment
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.RetryItem
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.LocalizedPercentage

/**
 * Hands the addon view models to the base purchase flow and checks the ticket's validity before a
 * purchase starts and when a purchase error is handled.
 */
class TicketAddonFragment : TicketPaymentFragment(PurchaseType.ADDON) {
    /**
     * Scoped to the ticketAddonFragment navigation graph, so selection, scroll memory and loaded
     * data survive view recreation within that graph; onDestroy calls clear on it.
     */
    private val ticketVm: AddonSelectionViewModel by navGraphViewModels(R.id.ticketAddonFragment)
    /**
     * Activity-scoped, so purchase status and the success signal are held outside this fragment's
     * view lifecycle.
     */
    private val paymentVm by activityViewModels<AddonPaymentViewModel>()
    private val navArgs by navArgs<TicketAddonFragmentArgs>()

    /**
     * Total traveler count on the ticket, set in onCreateView by summing each traveler's count; it
     * is 0 when the ticket has no travelers list. Both sum adapters receive it.
     */
    private var addonCount = 0
    /**
     * Null outside onCreateView to onDestroyView. Every view access outside onCreateView checks
     * for null, so coroutine results that arrive late change nothing once it is cleared.
     */
    private var binding: TicketAddonBinding? = null

    private var addonsAdapter: AddonAdapter? = null
    /**
     * Sum list for selected addons that are not discountable, filled by handlePriceCalculation.
     */
    private var addonSumAdapter: AddonsAdapter? = null
    /**
     * Sum list for the selected discountable addons, shown in its own section.
     */
    private var discountableAddonSumAdapter: AddonsAdapter? = null
    /**
     * Records whether, at the end of the previous handlePriceCalculation call, the switch was on
     * and the remainder was shown. The next call compares against it so accessibility
     * announcements fire only on a change.
     */
    private var voucherSwitchOn: Boolean = false

    /**
     * Shows loading and error state for the addon request; its retry item calls loadAddons again.
     */
    private var loadingController: NetworkProgressController? = null

    override fun shouldTrackScreen(): Boolean {
        return false
    }

    /**
     * Checked before dialogs and navigation so they only run from this destination, and used as
     * the key when cancelling ticketVm work in onDestroyView.
     */
    override val navigationDestinationId: Int
        get() = R.id.ticketAddonFragment

    /**
     * Returns the existing shared view models instead of new ones, so the base flow and this
     * fragment read and write the same state.
     */
    override fun createPurchaseLifecycleViewModel(): AddonPaymentViewModel {
        return paymentVm
    }

    override fun createPurchaseInfo(): AbstractPaymentOption {
        // Builds the payment state from the current addon selection for the ticket passed in the
        // navigation arguments.
        return ticketVm.createPaymentState(navArgs.ticket)
    }

    override fun createVoucherPurchaseBehavior(): AddonSelectionViewModel {
        return ticketVm
    }

    /**
     * Validity is checked when the button is clicked rather than once on load, so a ticket that is
     * past validity by then gets the dialog instead of a purchase.
     */
    override fun onPurchaseClicked() {
        if (navArgs.ticket.isPastValidity()) {
            showTicketNoLongerValidDialog()
        } else {
            super.onPurchaseClicked()
        }
    }

    /**
     * A failed purchase on a ticket past validity is reported as the expiry dialog instead of
     * going through the base error handling.
     */
    override fun onPurchaseError() {
        if (navArgs.ticket.isPastValidity()) {
            showTicketNoLongerValidDialog()
        } else {
            super.onPurchaseError()
        }
    }

    /**
     * The payment summary is shown only for an active ticket.
     */
    override fun shouldShowPaymentSummary(): Boolean {
        return navArgs.ticket.isActive()
    }

    /**
     * resetToReady runs only when the ticket has no info text, but the base clearing always runs
     * afterwards.
     */
    override fun clearPurchaseState() {
        if (navArgs.ticket.infoText.isNullOrEmpty()) {
            resetToReady()
        }
        super.clearPurchaseState()
    }

    override fun handlePurchaseFailure(error: ErrorViewModel) {
        runWhenDestinationOrPopFragment(navigationDestinationId) {
            // Only the first message's details and title from the error are shown.
            showDetailedMessage(error.firstMessageDetails, error.firstMessageTitle)
        }
    }

    /**
     * Takes a View so it can be passed as a method reference to setOnClickListener in
     * onCreateView.
     */
    private fun onInfoButtonClick(view: View) {
        navigateToDestination(R.id.ticketAddonFragment,
            TicketAddonDirections.actionToHtmlInfo(HtmlInfoFragment.InfoType.ADDON))
    }

    /**
     * Keeps the view model flag in step with the switch, and shows the voucher sum row only while
     * the switch is on.
     */
    private fun onVoucherSwitchChanged(viewBinding: TicketAddonBinding, button: CompoundButton, isChecked: Boolean) {
        ticketVm.useVouchers.value = isChecked
        ViewUtils.setVisible(viewBinding.voucherSumContainer.root, isChecked)
    }

    /**
     * Hides the selection, summary, voucher and info sections. With the default false, used when
     * the ticket has no addon containers, the empty view and container are shown; with true, used
     * on a load error, both are hidden.
     */
    private fun updateErrorVisibility(isError: Boolean = false) {
        val viewBinding = binding ?: return
        viewBinding.validAddonTypes.hide()
        viewBinding.purchaseSummarySection.hide()
        viewBinding.voucherContainer.root.hide()
        viewBinding.addonInfoButton.button.hide()
        ViewUtils.setVisible(viewBinding.emptyView, !isError)
        ViewUtils.setVisible(viewBinding.container, !isError)
        // If the switch was on, unchecking it fires onVoucherSwitchChanged, which sets useVouchers
        // to false and hides the voucher sum row.
        viewBinding.voucherContainer.voucherSwitch.switchWidget.isChecked = false
    }

    /**
     * The current-addons section stays hidden when filterValidItems returns an empty list for the
     * ticket.
     */
    private fun showCurrentAddons() {
        val addons = ticketVm.filterValidItems(navArgs.ticket)

        if (addons.isNotEmpty()) {
            (binding ?: return).let { viewBinding ->
                ViewUtils.show(viewBinding.currentAddonsContainer)

                // For a ticket that is not active, the header changes to the inactive-ticket text;
                // otherwise the layout's header is kept.
                if (!navArgs.ticket.isActive()) {
                    viewBinding.currentAddonsHeader.setText(R.string.ticket_addon_current_addons_header_inactive_ticket)
                }

                viewBinding.currentAddonsRecyclerView.layoutManager = LinearLayoutManager(viewBinding.currentAddonsRecyclerView.context)
                viewBinding.currentAddonsRecyclerView.adapter =
                    ExistingAddonsAdapter(viewBinding.currentAddonsRecyclerView.context, addons, navArgs.ticket)
            }
        }
    }

    private fun loadAddons() {
        // Reports loading first so the progress indicator shows before any background work starts.
        loadingController?.handleResult(DataResult.loading<TicketAddonsData>())

        // The voucher fetch and the addon request run on a background dispatcher. The results
        // (the voucher section too) are applied in nested Main launches, because loadingController
        // and the views may only be touched on the main thread.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            // Vouchers are fetched only on the view model's initial load; later loads reuse what
            // it already holds and only use hasTicketsValue to decide the section's visibility.
            if (ticketVm.initialLoad) {
                ticketVm.fetchTickets(this).handleData(
                    { _, status ->
                        if (status == RequestStatus.USER_LOGGED_OUT) {
                            // A logged-out status clears the purchase state; other voucher errors
                            // are passed over and the addon request still runs.
                            clearPurchaseState()
                        }
                    },
                    { voucherList ->
                        ticketVm.publishValue(false)
                        // Adds the voucher amounts starting from zero. For example, vouchers of
                        // 100 and 50 give 150; an empty list gives 0, which hides the voucher
                        // section.
                        val voucherSum = voucherList.fold(BigDecimal.ZERO) { sum, voucher -> sum.add(voucher.amount2) }
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { setVoucherSectionVisible(voucherSum > BigDecimal.ZERO) }
                        // Uses postValue because this runs on a background dispatcher. The switch
                        // is preset to on only when the current summary already has a selection
                        // discount above zero; a missing summary counts as zero.
                        ticketVm.useVouchers.postValue(
                            ticketVm.getSummaryLiveData().value?.getSelectionDiscount().bigDecimalOrZero() > BigDecimal.ZERO)
                    })
            } else {
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { setVoucherSectionVisible(ticketVm.hasTicketsValue()) }
            }

            // Comes after the voucher step in the same coroutine, so the addon request starts only
            // once the voucher fetch has returned.
            val result = ticketVm.loadTickets(this, navArgs.ticket)
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                // The controller gets the result before it is handled here, for both success and
                // error.
                loadingController?.handleResult(result)
                result.handleData(
                    { error, _ ->
                        Logger.error(TicketAddonFragment::class.simpleName.toString(),
                            "Received an error when fetching addons: $error")
                        // On error, all selection sections are hidden, including the empty view
                        // and container.
                        updateErrorVisibility(true)
                    },
                    { validAddons ->
                        showCurrentAddons()
                        // Passes both the container and the individual addon view models, plus
                        // only the keys of the travelers.
                        addonsAdapter?.setAddons(
                            validAddons.addonContainerViewModels,
                            validAddons.addonViewModels,
                            validAddons.travelers.map { it.key })
                        // With at least one addon container, the full selection layout is
                        // revealed; with none, the empty state from updateErrorVisibility is
                        // shown.
                        if (validAddons.addonContainerViewModels.isNotEmpty()) {
                            showGroupDiscount(validAddons.ticketType?.groupDiscount)
                        } else {
                            updateErrorVisibility()
                        }
                    })
            }
        }
    }

    private fun observeViewModel() {
        // Observers are bound to viewLifecycleOwner, so each new view registers them again and
        // they stop when the view is destroyed.
        ticketVm.getSummaryLiveData().observe(viewLifecycleOwner) { summary ->
            handlePriceCalculation(summary)
            // Vouchers cannot be toggled while the addon total is zero. compareTo is used so that
            // 0.00 counts as zero, which BigDecimal equals would not do because it also compares
            // scale.
            binding?.voucherContainer?.voucherSwitch?.switchWidget?.isEnabled =
                summary.totalAddonPriceInclVat.compareTo(BigDecimal.ZERO) != 0
            // Until a purchase status exists, the button defaults to enabled.
            updatePurchaseButtonState(
                paymentVm.purchaseStatus.value?.toPurchaseState()
                    ?: PurchaseButtonController.PurchaseState.PURCHASE_ENABLED)
            addonsAdapter?.setCalculation(summary)
            // The switch follows the calculation: it is checked exactly when the selection
            // discount is above zero. This runs after handlePriceCalculation, so that call saw the
            // switch state from before this update.
            binding?.voucherContainer?.voucherSwitch?.switchWidget?.isChecked =
                summary.getSelectionDiscount() > BigDecimal.ZERO
        }

        // Confirming the expired-ticket dialog returns to the parent destination; the key matches
        // the one passed in showTicketNoLongerValidDialog.
        listenForDialogResult("TICKET_NOT_VALID_FOR_ADDON", this) {
            popBackStackToSafely(navArgs.parent, false)
        }

        // After a voucher code issue dialog, publishValue(true) is called and the addons are
        // loaded again.
        listenForDialogResult("VOUCHER_CODE_ISSUE", this) {
            ticketVm.publishValue(true)
            loadAddons()
        }

        paymentVm.purchaseSuccessfulObservable.observe(viewLifecycleOwner) {
            // Only a success whose first value is non-null counts. The toast shows the addon total
            // read from ticketVm, then the screen returns to the parent.
            if (it.first != null) {
                val totalAddonSum = ticketVm.getPurchaseData().totalAddonPriceInclVat
                // The toast is skipped when the fragment has no context, but the navigation below
                // still runs.
                context?.also { context ->
                    Toast.makeText(context,
                        getString(R.string.ticket_addon_confirmation_toast, PriceFormatter.formatPrice(totalAddonSum, context)),
                        Toast.LENGTH_LONG)
                        .show()
                }

                popBackStackToSafely(navArgs.parent, false)
            }
        }
    }

    /**
     * Opens the shared confirm dialog; its result key ties it to the listener registered in
     * observeViewModel.
     */
    private fun showTicketNoLongerValidDialog() = navigateToDestination(navigationDestinationId,
        GlobalNavDirections.actionToConfirmDialog(
            getString(R.string.addons_dialog_ticket_no_longer_valid_header),
            getString(R.string.addons_dialog_ticket_no_longer_valid),
            getString(android.R.string.ok),
            0,
            "TICKET_NOT_VALID_FOR_ADDON",
            null,
            0
        ))

    /**
     * Redraws every price view from one calculation. A null calculation or a cleared binding
     * leaves the views as they were.
     */
    private fun handlePriceCalculation(priceCalculation: PriceCalculation?) {
        if (priceCalculation == null) return
        val viewBinding = binding ?: return
        val ticketPrice = ticketVm.getTotalAmount()

        val selectionSum = priceCalculation.getSelectionTotal()
        val ctx = viewBinding.root.context

        val voucherRemainderString = ctx.getString(R.string.ticket_configurator_voucher_available_funds_title)
        // The remainder is the vouchers' total minus the selection total. For example, 200 minus 50
        // gives 150.
        val voucherRemainderAmountString = ctx.getString(R.string.ticket_configurator_voucher_available_funds_amount,
            PriceFormatter.formatPrice(ticketPrice.subtract(selectionSum), ctx))
        val voucherUsedAmountString = ctx.getString(R.string.ticket_configurator_voucher_used_funds,
            PriceFormatter.formatPrice(selectionSum, ctx))

        // The remaining value is highlighted only when something is selected and ticketVm reports
        // the selection as purchasable.
        val displayRemainingVoucherValue = selectionSum > BigDecimal.ZERO && ticketVm.isPurchasable()
        val voucherSection = viewBinding.voucherContainer
        // Reads the switch as it is now. This may be one update behind the calculation, because
        // the observer sets the switch after this method returns.
        val voucherSwitchChecked = voucherSection.voucherSwitch.switchWidget.isChecked

        // Joins the title, the remaining amount and, when the switch is on and the remainder is
        // shown, the used amount. The span offsets below depend on this order; for example, with a
        // 10-character title and an 8-character amount, the highlight covers offsets 10 to 18.
        val combinedText = voucherRemainderString + voucherRemainderAmountString + (if (voucherSwitchChecked && displayRemainingVoucherValue) {
            voucherUsedAmountString
        } else {
            ""
        })

        val priceText = SpannableString(combinedText)

        if (displayRemainingVoucherValue) {
            priceText.setSpan(
                BackgroundColorSpan(ContextCompat.getColor(ctx, R.color.voucherRemainderBackground)),
                voucherRemainderString.length, voucherRemainderString.length + voucherRemainderAmountString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            priceText.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.voucherRemainderText)),
                voucherRemainderString.length, voucherRemainderString.length + voucherRemainderAmountString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if (voucherSwitchChecked && displayRemainingVoucherValue) {
            // Strikes through from one character after the end of the remaining amount to the end
            // of the used amount. With lengths 10, 8 and 12, that is offsets 19 to 30.
            priceText.setSpan(StrikethroughSpan(),
                voucherRemainderString.length + voucherRemainderAmountString.length + 1, voucherRemainderString.length + voucherRemainderAmountString.length + voucherUsedAmountString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        voucherSection.voucherFunds.setText(priceText)
        voucherSection.voucherSwitch.switchWidget.apply {
            // The checked description also reads out the used amount; the unchecked one leaves it
            // out.
            contentDescription = when (isChecked) {
                true -> ctx.getString(
                    R.string.content_description_ticket_configurator_vouchers_switch_checked,
                    voucherSection.voucherTitle.text,
                    voucherRemainderString,
                    voucherRemainderAmountString,
                    voucherUsedAmountString)

                false -> ctx.getString(
                    R.string.content_description_ticket_configurator_vouchers_switch_unchecked,
                    voucherSection.voucherTitle.text,
                    voucherRemainderString,
                    voucherRemainderAmountString)
            }
        }

        // Only addons with a count above zero are listed, each mapped to its count and that
        // article's total from the calculation.
        val selectedAddons = ticketVm.getAddedAddons()
            .filter { it.value > 0 }
            .mapValues { (k, v) -> AddonCountAndPriceSum(v, priceCalculation.getArticleTotal(k)) }

        // Only show addon sums that are NOT discountable
        val nonDiscountableAddons = selectedAddons
            .filter { !it.key.isDiscountable }
            .toList()
        addonSumAdapter?.submitList(nonDiscountableAddons)
        ViewUtils.setVisible(viewBinding.addonSumList, nonDiscountableAddons.isNotEmpty())

        // Show discountable addon sums
        val discountableAddons = selectedAddons
            .filter { it.key.isDiscountable }
            .toList()
        discountableAddonSumAdapter?.submitList(discountableAddons)
        ViewUtils.setVisible(viewBinding.discountableAddonSumList, discountableAddons.isNotEmpty())

        // Spacing above the total sum is shown whenever any addon is selected
        ViewUtils.setVisible(viewBinding.totalSumTopSpace, selectedAddons.isNotEmpty())

        // Addon discount should only be visible when actual product/addon discounts exist
        viewBinding.groupDiscountContainer.apply {
            // A zero or negative discount hides the row; the content description below is rebuilt
            // either way from the current title and sum text.
            priceCalculation.addonGroupDiscount.let { addonDiscount ->
                if (addonDiscount > BigDecimal.ZERO) {
                    ViewUtils.show(root)
                    sum.text = PriceFormatter.describePriceOrDiscount(addonDiscount, true, root.context)
                } else {
                    root.hide()
                }
            }

            root.contentDescription = ctx.getString(R.string.content_description_ticket_configurator_sub_sum,
                title.text,
                sum.text)
        }

        // Here, purchasable means the addon total including VAT is above zero. When it is not, the
        // voucher sum shows zero and the total applies no discount.
        val purchasable = priceCalculation.totalAddonPriceInclVat > BigDecimal.ZERO
        viewBinding.voucherSumContainer.apply {
            sum.text = PriceFormatter.describePriceOrDiscount(if (purchasable) priceCalculation.getSelectionTotal() else BigDecimal.ZERO, true, root.context)

            root.contentDescription = ctx.getString(R.string.content_description_ticket_configurator_sub_sum,
                title.text,
                sum.text)
        }

        viewBinding.totalSumContainer.apply {
            // The total is the addon price minus the selection discount. For example, 120 with a
            // discount of 30 shows 90, while a total of zero shows 0 with no discount taken.
            sum.text = PriceFormatter.formatPrice(
                priceCalculation.totalAddonPriceInclVat.subtract(if (purchasable) { priceCalculation.getSelectionDiscount() } else { BigDecimal.ZERO }),
                root.context)

            root.contentDescription = ctx.getString(R.string.content_description_ticket_configurator_sub_sum,
                title.text,
                sum.text)
        }

        // Announcements happen only while touch exploration is on, and only when the switch state
        // differs from voucherSwitchOn recorded by the previous call.
        if (ctx.isTouchExplorationActive()) {
            val switchButton = viewBinding.voucherContainer.voucherSwitch.switchWidget
            if (!voucherSwitchOn && switchButton.isChecked) {
                switchButton.announceForAccessibility(ctx.getString(R.string.content_description_ticket_configurator_vouchers_switch_feedback_toggle_on,
                    voucherUsedAmountString))
            } else if (voucherSwitchOn && !switchButton.isChecked) {
                switchButton.announceForAccessibility(ctx.getString(R.string.content_description_ticket_configurator_vouchers_switch_feedback_toggle_off))
            }
        }

        // Stored as on only when the remainder was also shown, so the on announcement can fire
        // again once the remainder appears with the switch checked.
        voucherSwitchOn = viewBinding.voucherContainer.voucherSwitch.switchWidget.isChecked && displayRemainingVoucherValue
    }

    /**
     * Reveals the selection and summary sections and scrolls back to the offset saved in
     * ticketVm.scrollMemory.
     */
    private fun showGroupDiscount(groupDiscount: LocalizedPercentage?) {
        (binding ?: return).also { viewBinding ->
            ViewUtils.show(viewBinding.validAddonTypes)
            ViewUtils.show(viewBinding.purchaseSummarySection)
            val addonInfo = AppContainer.informationProvider.getConfigValue(ConfigKey.ADDON_INFO)
            // The info button shows only when the ADDON_INFO config value is non-empty; a null
            // value counts as empty.
            ViewUtils.setVisible(viewBinding.addonInfoButton.button, (addonInfo ?: "").isNotEmpty())
            // Without a group discount, the row keeps the title it was inflated with.
            groupDiscount?.also {
                viewBinding.groupDiscountContainer.title.setText(viewBinding.root.context.getString(R.string.addons_group_discount,
                    groupDiscount.name, formatGroupDiscount(groupDiscount.percentage, viewBinding.root.context)))
            }
            ViewUtils.show(viewBinding.container)
            ViewUtils.scrollToOffset(viewBinding.nestedScrollView, viewBinding.nestedScrollView, ticketVm.scrollMemory)
        }
    }

    /**
     * Hiding also hides the voucher sum row and unchecks the switch, so a hidden section does not
     * leave the switch checked.
     */
    private fun setVoucherSectionVisible(isVisible: Boolean) {
        val viewBinding = binding ?: return
        if (isVisible) {
            ViewUtils.show(viewBinding.voucherContainerCard)
        } else {
            viewBinding.voucherContainerCard.hide()
            viewBinding.voucherSumContainer.root.hide()
            viewBinding.voucherContainer.voucherSwitch.switchWidget.isChecked = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Counted before the adapters are built, because both sum adapters take it.
        addonCount = navArgs.ticket.travelers?.sumOf { it.count } ?: 0

        binding = TicketAddonBinding.inflate(inflater, container, false).apply {
            // Created inside apply so that its retry item can call loadAddons.
            loadingController = NetworkProgressController(
                progressIndicator,
                progressIndicator.context.getString(R.string.addons_loading_addons),
                interactionHandler = RetryItem { loadAddons() }
            )

            validAddonTypes.apply {
                layoutManager = LinearLayoutManager(context)
                // Count changes from the adapter go to ticketVm.setAddonCount. Starting counts
                // come from the ticket's existing addons by type and from the view model's added
                // addons by name.
                addonsAdapter = AddonAdapter(
                    { modelId, count ->
                        ticketVm.setAddonCount(modelId, count)
                    },
                    navArgs.ticket,
                    ticketVm.countAddonsByType(navArgs.ticket),
                    ticketVm.getAddedAddonsByName()
                ).also { adapter = it }
            }

            addonInfoButton.button.also { infoButton ->
                infoButton.text = root.context.getString(R.string.ticket_addon_info_button)
                infoButton.setOnClickListener(this@TicketAddonFragment::onInfoButtonClick)
            }

            // Passes this binding explicitly, so the handler does not need the nullable binding
            // field.
            voucherContainer.voucherSwitch.switchWidget.setOnCheckedChangeListener { button, isChecked ->
                this@TicketAddonFragment.onVoucherSwitchChanged(this, button, isChecked)
            }

            val sumAdapter = AddonsAdapter(addonCount)

            addonSumList.apply {
                layoutManager = LinearLayoutManager(root.context)

                addonSumAdapter = sumAdapter
                adapter = sumAdapter

                // Item animations are turned off, so sum rows change in place on each
                // recalculation.
                itemAnimator = null
            }

            val discountableSumAdapter = AddonsAdapter(addonCount)
            discountableAddonSumList.apply {
                layoutManager = LinearLayoutManager(root.context)

                discountableAddonSumAdapter = discountableSumAdapter
                adapter = discountableSumAdapter

                itemAnimator = null
            }

            voucherSumContainer.title.text = root.context.getString(R.string.addons_voucher_amount_sum_header)

            // The last argument tells the setup whether the fragment is being restored from saved
            // state.
            setupPurchaseButton(
                progressIndicator,
                buyButtonContainer.buyButton,
                buyButtonContainer.buyText,
                buyButtonContainer.buyInfo,
                buyButtonContainer.progressBar,
                savedInstanceState != null)

            setupToolbarNavigation(
                toolbar,
                true)
        }

        // Observers are registered before loading starts, and loading runs again on every view
        // creation.
        observeViewModel()
        loadAddons()

        return binding?.root
    }

    override fun onBuyButtonClick() {
    }

    override fun onPurchaseStarted() {
        // The progress dialog opens only while this destination is current.
        runOnFragmentDestination(navigationDestinationId) {
            showPurchaseProgressDialog(PurchaseType.ADDON,
                getString(R.string.addons_purchase_dialog_title),
                getString(R.string.addons_purchasing_addons))
        }
    }

    override fun onPurchaseFinished() {
        // Shows the ongoing-purchase dialog with the addon timeout text and the payment view
        // model's class name.
        showOngoingPurchaseDialog(
            R.string.verified_purchase_addon_timeout_description,
            AddonPaymentViewModel::class.java.name)
    }

    override fun onDestroy() {
        // onDestroyView runs before this, so the view teardown has already happened when ticketVm
        // is cleared here.
        ticketVm.clear()

        addonsAdapter = null
        addonSumAdapter = null
        discountableAddonSumAdapter = null
        binding = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Cancels the ticketVm work registered under this destination id so it stops along with
        // the view.
        ticketVm.cancelJob(navigationDestinationId)
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        showFragmentMessage(R.string.screen_addon_purchase)
    }

    override fun handleAccessibilityFocus(toolbarTitle: View?) {
        // When vouchers are in use, focus goes to the voucher switch through a hover event;
        // otherwise it goes to the toolbar title.
        if (ticketVm.useVouchers.value == true) {
            binding?.voucherContainer?.voucherSwitch?.switchWidget?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
        } else {
            ViewUtils.requestAccessibilityFocus(ViewUtils.findTitleView(binding?.toolbar))
        }
    }
}
