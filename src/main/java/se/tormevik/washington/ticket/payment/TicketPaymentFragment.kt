/*
 * Base fragment for ticket and add-on purchase screens. It joins the buy button, payment option
 * choice, phone number registration checks and voucher coverage into one purchase flow, driven by
 * the PurchaseViewModel that the subclass supplies. onCreate builds the view models and the
 * payment session. onViewCreated registers every observer and then asks the view model to restore
 * any ongoing purchase. The subclass must call setupPurchaseButton to create the button
 * controller. Status changes move the button through updatePurchaseButtonState, and a completed
 * purchase schedules ticket expiry, may start a multi-purchase sync and returns to the
 * configurator or add-on screen.
 */
package se.tormevik.washington.ticket.payment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import java.math.BigDecimal
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.Logger
import se.tormevik.washington.RemoteFeatureFlags
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.configuration.PaymentItem
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.configuration.PaymentOption
import se.tormevik.washington.configuration.PaymentScreen
import se.tormevik.washington.configuration.PaymentTypes
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.dialog.CardNamingViewModel
import se.tormevik.washington.dialog.ProgressDialogData
import se.tormevik.washington.dialog.ProgressDialogFragment
import se.tormevik.washington.dialog.listenForDialogResult
import se.tormevik.washington.dialog.showDialogFromResIds
import se.tormevik.washington.dialog.showProgressDialog
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.navigateWhenAvailable
import se.tormevik.washington.fragment.popBackStackToSafely
import se.tormevik.washington.fragment.runOnFragmentDestination
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.numberregistration.RegisterReason
import se.tormevik.washington.numberregistration.RegistrationStatus
import se.tormevik.washington.numberregistration.RegistrationViewModel
import se.tormevik.washington.ticket.PurchaseButtonController
import se.tormevik.washington.ticket.PurchaseButtonController.ClickListener
import se.tormevik.washington.ticket.PurchaseButtonController.PurchaseState
import se.tormevik.washington.ticket.TicketExpiryScheduler
import se.tormevik.washington.ticket.sync.SyncType
import se.tormevik.washington.ticket.sync.startTicketSync
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfiguratorViewModel
import se.tormevik.washington.ticket.ticketconfigurator.TicketOffer
import se.tormevik.washington.view.ProgressIndicator
import se.tormevik.washington.view.model.ErrorCode
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.TicketViewModel
import se.tormevik.washington.vouchers.VoucherPaymentType
import se.tormevik.washington.vouchers.PurchaseViewModel as VoucherPurchaseViewModel

/**
 * purchaseType decides which destination navigateToPurchaseFragment pops back to. It is also
 * passed to the button controller, and canSkipPaymentOptions uses it to tell isFullyCovered
 * whether this is a ticket purchase.
 */
@StabilityInferred(parameters = 0)
abstract class TicketPaymentFragment(
    private val purchaseType: PurchaseType,
) : PaymentBaseFragment() {

    /**
     * Assigned in onCreate, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var purchaseLifecycleViewModel: PurchaseViewModel
    /**
     * Supplies the voucher price data and the loading state. When it is a
     * TicketConfiguratorViewModel, it also supplies the ticket count read by voucherAmount.
     */
    private lateinit var voucherPurchaseBehavior: VoucherPurchaseViewModel
    /**
     * Taken from the activity's ViewModelProvider rather than this fragment's, so events posted by
     * other fragments in the same activity reach observePaymentOptions.
     */
    private lateinit var paymentOptionsLifecycleViewModel: PaymentOptionViewModel
    /**
     * Created in onCreate and exposed as paymentConfiguration; onDontSaveCardSelected uses it to
     * show loading.
     */
    private var paymentCardListener: PaymentScreen? = null
    /**
     * Nulled in onDestroyView; every use goes through ?., so state updates made before
     * setupPurchaseButton or after the view is gone do nothing.
     */
    private var purchaseButtonController: PurchaseButtonController? = null
    private var progressIndicator: ProgressIndicator? = null
    protected val numberRegistrationViewModel: RegistrationViewModel by activityViewModels()
    private val dialogViewModel by activityViewModels<CardNamingViewModel>()
    /**
     * Ticket id held while the card naming screen is open; onSaveClicked passes it to
     * setPendingPurchase. It stays null when the completed purchase carried no ticket.
     */
    private var pendingPurchaseId: String? = null

    /**
     * Destination id of the concrete screen, used as the navigation origin, as the voucher reload
     * target and as the return target for number registration.
     */
    @get:IdRes
    abstract val navigationDestinationId: Int

    companion object {
        const val VOUCHER_CODE_ISSUE_KEY = "VOUCHER_CODE_ISSUE"
        /**
         * Used both as the result key of the registration confirm dialog and as the key that
         * observeNumberRegistrationRequest listens on.
         */
        const val NUMBER_REGISTRATION_REQUESTED_KEY = "NUMBER_REGISTRATION_REQUESTED"
        const val GIFTED_TICKET_PURCHASE_SUCCESSFUL_KEY =
            "GIFTED_TICKET_PURCHASE_SUCCESSFUL"

        private val TAG = TicketPaymentFragment::class.java.simpleName
    }

    /**
     * Each pair holds two string resource ids. They are resolved and passed in the same order
     * validatePurchaseAllowed uses, details first and then title.
     */
    private fun observeErrorMessages() {
        purchaseLifecycleViewModel.showDialogObservable.observe(
            viewLifecycleOwner
        ) { pair ->
            showDetailedMessage(
                getString(pair.first),
                getString(pair.second)
            )
        }
    }

    /**
     * Launches with AppContainer.baseConfigInt as the request code, which is what onActivityResult
     * matches to route the result to dispatchPaymentAction.
     */
    private fun observeIntentRequests() {
        purchaseLifecycleViewModel.startActivityObservable.observe(
            viewLifecycleOwner
        ) { intent: Intent? ->
            this.startActivityForResult(
                intent!!,
                AppContainer.baseConfigInt
            )
        }
    }

    /**
     * Registered with the fragment itself as lifecycle owner, not the view lifecycle. The dialog
     * result for this key opens number registration with fromBuyButton set to false.
     */
    private fun observeNumberRegistrationRequest() {
        listenForDialogResult(NUMBER_REGISTRATION_REQUESTED_KEY,
            this
        ) { showNumberRegistrationScreen(false) }
    }

    /**
     * Guard before starting any purchase flow (ticket or add-on).
     * Shows an error dialog and returns false while the activity is busy.
     */
    private fun validatePurchaseAllowed(): Boolean {
        // While the activity is busy, the fragment shows a generic execution error and does not
        // start any purchase; with no context, it only returns false.
        if (isActivityBusy()) {
            context?.let {
                val errorViewModel = ErrorViewModel.createExecutionError(it)
                showDetailedMessage(
                    errorViewModel.firstMessageDetails, errorViewModel.firstMessageTitle
                )
            }
            return false
        }
        return true
    }

    /**
     * Closes the PaymentOptionsFragment dialog so that the option sheet is gone before the chosen
     * payment starts.
     */
    private fun openPaymentTypeSelector() {
        dismissDialogFragment(PaymentOptionsFragment::class.java)
    }

    /**
     * Read fresh from the voucher behavior on every access, so coverage checks always see the
     * current price calculation.
     */
    private val voucherPurchaseData: PriceCalculation
        get() = voucherPurchaseBehavior.getPurchaseData()

    /**
     * The listener is registered before the dialog is shown, so the dialog's result reaches
     * confirmPurchaseSuccess.
     */
    private fun observeGiftedTicketPurchase() {
        listenForDialogResult(GIFTED_TICKET_PURCHASE_SUCCESSFUL_KEY,
            viewLifecycleOwner
        ) { purchaseLifecycleViewModel.confirmPurchaseSuccess() }

        showDialogFromResIds(
            R.string.dialog_gifted_ticket_purchase_successful_title,
            R.string.dialog_gifted_ticket_purchase_successful_description,
            false,
            0,
            GIFTED_TICKET_PURCHASE_SUCCESSFUL_KEY
        )
    }

    private fun openPaymentOptionNaming() {
        navigateToDestination(navigationDestinationId,
            GlobalNavDirections.actionToPaymentOptionNaming(true)
        )
    }

    /**
     * Confirm dialog with only an OK button (negative text id 0). Its result is posted under
     * VOUCHER_CODE_ISSUE_KEY.
     */
    private fun showVoucherCodeDialog(errorViewModel: ErrorViewModel) {
        navigateWhenAvailable(navigationDestinationId,
            GlobalNavDirections.actionToConfirmDialog(
                errorViewModel.firstMessageDetails, errorViewModel.firstMessageTitle,
                AppContainer.localizedContext.getString(android.R.string.ok), 0,
                VOUCHER_CODE_ISSUE_KEY, null, 0
            )
        )
    }

    /**
     * Pops back to the configurator for tickets or to the add-on screen for add-ons; false keeps
     * that destination on the stack.
     */
    private fun navigateToPurchaseFragment() {
        val destination = when (purchaseType) {
            PurchaseType.TICKET -> R.id.ticketConfiguratorFragment
            PurchaseType.ADDON -> R.id.ticketAddonFragment
        }
        popBackStackToSafely(destination, false)
    }

    /**
     * Recomputed on every read. TICKET purchases pass true to isFullyCovered and ADDON purchases
     * pass false.
     */
    private val canSkipPaymentOptions: Boolean
        /**
         * True when the voucher covers the entire purchase amount, allowing the user to
         * buy without going through the payment options screen.
         */
        get() = voucherPurchaseData.isFullyCovered(
            purchaseType == PurchaseType.TICKET
        )

    private val isVoucherPurchaseEnabled: Boolean
        get() = voucherPurchaseBehavior.isPurchasable()

    /**
     * Reached through completionEvents. It starts the flow with AppContainer.supportConfiguration
     * as the method and no payment item.
     */
    private fun onAddNewCardSelected() {
        if (validatePurchaseAllowed()) {
            AppContainer.infoProvider.trackEventWithValue(
                R.string.category_payment, R.string.action_select_payment_type,
                R.string.label_new_payment_card
            )
            openPaymentTypeSelector()
            startPurchaseWithPayment(
                AppContainer.supportConfiguration, null
            )
        }
    }

    /**
     * After the reset, the button is set to REGISTRATION_REQUIRED. If the number is already
     * registered, updatePurchaseButtonState passes that state through unchanged; otherwise it
     * forces the same state anyway.
     */
    private fun showRegistrationRequired(errorViewModel: ErrorViewModel) {
        purchaseLifecycleViewModel.resetPurchase()
        showNumberRegistrationConfirm(errorViewModel)
        updatePurchaseButtonState(
            PurchaseState.REGISTRATION_REQUIRED
        )
    }

    private fun onSaveCardSelected(cardName: String) {
        AppContainer.infoProvider.trackEventWithValue(
            R.string.category_payment,
            R.string.action_save_after_purchase,
            R.string.label_save_card
        )
        saveCardName(cardName)
    }

    /**
     * Declining the name still completes the purchase. onSaveClicked clears
     * shouldSavePaymentOption and completes the pending purchase id.
     */
    private fun onDontSaveCardSelected() {
        AppContainer.infoProvider.trackEventWithValue(
            R.string.category_payment,
            R.string.action_save_after_purchase,
            R.string.label_dont_save_card
        )
        paymentCardListener?.showLoading()
        onSaveClicked()
    }

    /**
     * Nothing happens when createPurchaseInfo returns null. Otherwise the state is bound first.
     * Only methods that require add-on selection start the payment and reconfigure the button; any
     * other method only switches the selected payment type.
     */
    private fun startPurchaseWithPayment(
        paymentMethod: PaymentMethod,
        paymentItem: PaymentItem?
    ) {
        val purchaseInfo = createPurchaseInfo()
        if (purchaseInfo != null) {
            purchaseLifecycleViewModel.bindState(purchaseInfo)
            if (paymentMethod.requiresAddonSelection()) {
                purchaseLifecycleViewModel.selectAndStartPayment(
                    paymentMethod,
                    paymentItem,
                    this,
                    purchaseInfo.details.boBManifest
                )
                purchaseButtonController?.setConfiguration(paymentMethod)
            } else {
                purchaseLifecycleViewModel.switchPaymentType(paymentMethod)
            }
        }
    }

    /**
     * Logs the category label of the chosen method, closes the options sheet and starts payment
     * with the option's own item.
     */
    private fun onPaymentSelected(option: PaymentOption) {
        if (validatePurchaseAllowed()) {
            AppContainer.infoProvider.trackEventWithValue(
                R.string.category_payment,
                R.string.action_select_payment_type,
                getPaymentTypeLabel(option.type)
            )
            openPaymentTypeSelector()
            startPurchaseWithPayment(
                option.type, option.paymentItem
            )
        }
    }

    /**
     * Order matters here. The ticket is bound and the status refreshed, the voucher load is
     * restarted if one was running, a sync may start, and the fragment navigates back before
     * either the naming screen opens or the purchase is completed.
     */
    private fun handleTicketPurchaseResult(
        model: TicketViewModel?,
        isGifted: Boolean
    ) {
        purchaseLifecycleViewModel.bindTicket(model)
        (activity as? BaseActivity)?.refreshStatus()
        // A voucher load still in progress when the purchase finishes is restarted against this
        // destination.
        if (voucherPurchaseBehavior.loadingLiveData.value == true) {
            voucherPurchaseBehavior.restartLoad(
                navigationDestinationId
            )
        }

        // For example, ticketCount 3 gives amount 3, so the sync starts. Count 1 on an X-for-Y
        // ticket also starts it. Count 1 on a plain ticket does not.
        val amount = (voucherPurchaseBehavior as? TicketConfiguratorViewModel)?.ticketCount?.value
            ?: BigDecimal.ONE

        // Either trigger multi-purchase sync if you bought more than one ticket or if it was a buy x pay y ticket, e.g. 2 for 1
        if ((model != null && model.isXForY) || amount > BigDecimal.ONE) {
            context?.let { AppUtils.emptyStub(it, "Starting ticket sync...") }
            startTicketSync(SyncType.MULTI_PURCHASE)
        }

        navigateToPurchaseFragment()

        // When the payment option should be saved and naming is not skipped, completion is
        // deferred. The ticket id is stored and finished later by onSaveClicked through
        // setPendingPurchase.
        if (purchaseLifecycleViewModel.shouldSavePaymentOption && !RemoteFeatureFlags.FeatureFlagSet.shouldSkipNaming()) {
            openPaymentOptionNaming()
            pendingPurchaseId = model?.id
            return
        }

        // The gifted dialog appears only when no ticket model came back and the purchase was
        // gifted. With a model, expiry is scheduled and the purchase completed instead.
        var shouldShowGiftedDialog = true
        if (model != null) {
            TicketExpiryScheduler.scheduleExpiry(model)
            purchaseLifecycleViewModel.completePurchase(model.id, true)
            shouldShowGiftedDialog = false
        }
        if (shouldShowGiftedDialog && isGifted) {
            observeGiftedTicketPurchase()
        }
    }

    /**
     * Voucher code issues and an unregistered mobile number get their own flows. Every other code
     * retries and reports a failure to the subclass.
     */
    private fun handleResultAction(errorViewModel: ErrorViewModel) {
        val errorCode = ErrorCode.fromCode(errorViewModel.errorCode)
        when (errorCode) {
            ErrorCode.VOUCHER_CODE_ISSUE -> showVoucherCodeIssue(
                errorViewModel
            )
            ErrorCode.MOBILE_NUMBER_NOT_REGISTERED -> showRegistrationRequired(
                errorViewModel
            )
            else -> handleOtherResult(errorViewModel)
        }
    }

    /**
     * Retry and reset come before the button is re-enabled. The subclass failure hook runs last,
     * so it sees the reset state.
     */
    private fun handleOtherResult(errorViewModel: ErrorViewModel) {
        purchaseLifecycleViewModel.onRetry()
        purchaseLifecycleViewModel.resetPurchase()
        updatePurchaseButtonState(PurchaseState.PURCHASE_ENABLED)
        handlePurchaseFailure(errorViewModel)
    }

    private fun showVoucherCodeIssue(errorViewModel: ErrorViewModel) {
        resetToReady()
        showVoucherCodeDialog(errorViewModel)
    }

    /**
     * Maps each payment category to its analytics label resource. The when is used as an
     * expression, so it must cover every category.
     */
    private fun getPaymentTypeLabel(paymentMethod: PaymentMethod): Int {
        return when (paymentMethod.getCategory()) {
            PaymentMethod.PaymentCategory.PaymentCard -> R.string.label_new_payment_card
            PaymentMethod.PaymentCategory.Direct -> R.string.label_direct_payment
            PaymentMethod.PaymentCategory.Invoice -> R.string.label_invoice
            PaymentMethod.PaymentCategory.Voucher -> R.string.label_voucher
            PaymentMethod.PaymentCategory.Organization -> R.string.label_organization
            PaymentMethod.PaymentCategory.Test -> R.string.label_test
        }
    }

    open fun clearPurchaseState() {
        purchaseLifecycleViewModel.notifyLoggedOut()
    }

    /**
     * Retries, returns to the purchase screen, lets the subclass finish its UI when the
     * unknown-status dialog was shown, and finally marks the selected payment type Cancelled.
     */
    private fun onPurchaseReset(unknownStatusDialogVisible: Boolean) {
        purchaseLifecycleViewModel.onRetry()
        navigateToPurchaseFragment()
        if (unknownStatusDialogVisible) {
            onPurchaseFinished()
        }
        purchaseLifecycleViewModel.selectedPaymentType
            ?.updatePurchaseStatus(PurchaseStatus.Cancelled)
    }

    /**
     * Shared entry point for when the user comes back from another Activity (e.g., a payment flow).
     * It delegates to the purchase lifecycle ViewModel, then updates the purchase button.
     */
    @CallSuper
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        // Results for the baseConfigInt request code go to dispatchPaymentAction. Other codes are
        // handled only when they equal the value getTimeoutMs returns for the selected payment
        // type; anything else just reaches super.
        if (requestCode == AppContainer.baseConfigInt) {
            purchaseLifecycleViewModel.dispatchPaymentAction(resultCode)
        } else {
            val purchaseStrategy = purchaseLifecycleViewModel.selectedPaymentType
            if (purchaseStrategy != null && requestCode == purchaseStrategy.getTimeoutMs()) {
                // When the result carries no extras, an empty Bundle is passed, so
                // handlePaymentResult never gets null.
                val bundle = intent?.extras ?: Bundle()
                purchaseLifecycleViewModel.handlePaymentResult(resultCode, bundle)
                updatePurchaseButtonState(PurchaseState.PURCHASE_ENABLED)
            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * The view models are created here, before onViewCreated, whose observers read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        purchaseLifecycleViewModel = createPurchaseLifecycleViewModel()
        voucherPurchaseBehavior = createVoucherPurchaseBehavior()
        paymentOptionsLifecycleViewModel =
            ViewModelProvider(requireActivity())[PaymentOptionViewModel::class.java]
        paymentCardListener = AppContainer.paymentSessionFactory.createSession(this)
    }

    /**
     * Observers are removed while viewLifecycleOwner is still available, then the view-bound
     * controller and indicator are dropped so they are not held past the view.
     */
    override fun onDestroyView() {
        removePaymentOptionObservers()
        progressIndicator = null
        purchaseButtonController = null
        super.onDestroyView()
    }

    private fun removePaymentOptionObservers() {
        paymentOptionsLifecycleViewModel.paymentOptionEvents.removeObservers(
            viewLifecycleOwner
        )
        paymentOptionsLifecycleViewModel.completionEvents.removeObservers(
            viewLifecycleOwner
        )
    }

    /**
     * Each observe call here uses viewLifecycleOwner, so registration has to happen after
     * super.onViewCreated.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        observePurchaseStatus()
        observeIntentRequests()
        observeNumberRegistrationState()
        observePaymentOptions()
        observePaymentCardSaveStatus()
        observeErrorMessages()
        observeNumberRegistrationRequest()

        // After recreation, the selected payment type is reapplied to the button. This only takes
        // effect if setupPurchaseButton already created the controller.
        if (savedInstanceState != null) {
            val activeStrategy = purchaseLifecycleViewModel.selectedPaymentType
            if (activeStrategy != null) {
                purchaseButtonController?.setConfiguration(
                    activeStrategy
                )
            }
        }
    }

    /**
     * Updates the purchase button, requiring number registration first and disabling
     * the purchase while the voucher does not allow it.
     */
    protected fun updatePurchaseButtonState(state: PurchaseState) {
        // An unregistered number always shows REGISTRATION_REQUIRED. When registered,
        // PURCHASE_ENABLED becomes PURCHASE_DISABLED if the voucher is not purchasable, and any
        // other state passes through. Each call also passes the current coverage.
        if (!RegistrationStatus.isPhoneNumberRegistered()) {
            purchaseButtonController?.setState(
                PurchaseState.REGISTRATION_REQUIRED,
                canSkipPaymentOptions
            )
        } else if (state == PurchaseState.PURCHASE_ENABLED) {
            if (isVoucherPurchaseEnabled) {
                purchaseButtonController?.setState(
                    state,
                    canSkipPaymentOptions
                )
            } else {
                purchaseButtonController?.setState(
                    PurchaseState.PURCHASE_DISABLED,
                    canSkipPaymentOptions
                )
            }
        } else {
            purchaseButtonController?.setState(
                state,
                canSkipPaymentOptions
            )
        }
    }

    /**
     * Defaults to one when the voucher behavior is not a TicketConfiguratorViewModel or the count
     * is unset.
     */
    val voucherAmount: BigDecimal
        /**
         * The selected ticket count, or one when there is none.
         */
        get() {
            return (voucherPurchaseBehavior as? TicketConfiguratorViewModel)?.ticketCount?.value
                ?: BigDecimal.ONE
        }

    /**
     * Positive button reads the register caption and negative is cancel. The result is posted
     * under NUMBER_REGISTRATION_REQUESTED_KEY.
     */
    private fun showNumberRegistrationConfirm(errorViewModel: ErrorViewModel) {
        navigateSafely(GlobalNavDirections.actionToConfirmDialog(
                errorViewModel.firstMessageDetails, errorViewModel.firstMessageTitle,
                AppContainer.localizedContext.getString(R.string.addons_register_caption), android.R.string.cancel,
                NUMBER_REGISTRATION_REQUESTED_KEY, null, 0
            )
        )
    }

    /**
     * Both branches navigate to number registration with the same destination and
     * RegisterReason.PURCHASE.
     */
    private fun showNumberRegistrationScreen(fromBuyButton: Boolean) {
        if (fromBuyButton) {
            navigateSafely(GlobalNavDirections.actionToNumberRegistration(
                    navigationDestinationId, RegisterReason.PURCHASE
                )
            )
        } else {
            navigateSafely(GlobalNavDirections.actionToNumberRegistration(
                    navigationDestinationId, RegisterReason.PURCHASE
                )
            )
        }
    }

    /**
     * A name saves the card under that name, and a null name continues without saving.
     */
    private fun observePaymentCardSaveStatus() {
        dialogViewModel.nameEvent
            .observe(viewLifecycleOwner) { newCardName: String? ->
                if (newCardName != null) {
                    onSaveCardSelected(newCardName)
                } else {
                    onDontSaveCardSelected()
                }
            }
    }

    /**
     * Refreshes the buy button whenever the registration view model reports a validation result.
     */
    private fun observeNumberRegistrationState() {
        // Every validation result re-evaluates the button as PURCHASE_ENABLED, which
        // updatePurchaseButtonState narrows by registration and voucher state.
        numberRegistrationViewModel.getValidationResult().observe(
            viewLifecycleOwner
        ) {
            updatePurchaseButtonState(
                PurchaseState.PURCHASE_ENABLED
            )
        }
    }

    /**
     * A chosen option starts payment with that option. completionEvents carries no value and
     * always leads to the new-card flow.
     */
    private fun observePaymentOptions() {
        paymentOptionsLifecycleViewModel.paymentOptionEvents.observe(
            viewLifecycleOwner
        ) { option: PaymentOption ->
            this.onPaymentSelected(
                option
            )
        }

        paymentOptionsLifecycleViewModel.completionEvents.observe(
            viewLifecycleOwner
        ) { unused: Void? ->
            this.onAddNewCardSelected()
        }
    }

    /**
     * Observes the status of the purchase flow and handles the UI accordingly.
     * Also triggers a refresh from the sources to check the state of any ongoing purchase
     */
    private fun observePurchaseStatus() {
        // Pending resets to ready. Idle runs onPurchaseError, which starts a payment action.
        // Initiated, Finished and Dismissed all show the button as ongoing. A null error falls
        // back to a generic execution error.
        purchaseLifecycleViewModel.purchaseStatus.observe(
            viewLifecycleOwner
        ) { purchaseStatus: PurchaseStatus? ->
            when (purchaseStatus) {
                is PurchaseStatus.Pending -> {
                    resetToReady()
                }
                is PurchaseStatus.Idle -> {
                    onPurchaseError()
                }
                is PurchaseStatus.PurchaseInitiated -> {
                    // The progress hook runs only when the initiated status asks for a dialog; the
                    // button is marked ongoing either way.
                    if (purchaseStatus.showProgressDialog) {
                        onPurchaseStarted()
                    }
                    updatePurchaseButtonState(
                        PurchaseState.PURCHASE_ONGOING
                    )
                }
                is PurchaseStatus.Finished -> {
                    updatePurchaseButtonState(PurchaseState.PURCHASE_ONGOING)
                }
                is PurchaseStatus.Dismissed -> {
                    updatePurchaseButtonState(PurchaseState.PURCHASE_ONGOING)
                }
                is PurchaseStatus.PurchaseComplete -> {
                    handleTicketPurchaseResult(
                        purchaseStatus.ticket,
                        purchaseStatus.isGiven
                    )
                }
                is PurchaseStatus.Error -> {
                    handleResultAction(
                        purchaseStatus.error ?: ErrorViewModel.createExecutionError(
                            AppContainer.localizedContext
                        )
                    )
                }
                is PurchaseStatus.UnknownPurchaseStatus -> {
                    onPurchaseReset(purchaseStatus.showUnknownPurchaseStatusDialog)
                }
                is PurchaseStatus.LoggedOut -> {
                    clearPurchaseState()
                }
                is PurchaseStatus.Cancelled -> {
                    Logger.verbose(TAG, "The purchase status was set to: None")
                }
                else -> {}
            }
        }

        // Called after the observer is registered, so a status restored here is delivered to it.
        purchaseLifecycleViewModel.restorePurchase(requireContext())
    }

    /**
     * Starts the purchase for the selected ticket count once purchasing is allowed.
     */
    protected open fun onPurchaseError() {
        // Returns early when the fragment is detached, because validatePurchaseAllowed needs a
        // context to show its error.
        if (context == null) {
            return
        }
        if (validatePurchaseAllowed()) {
            // toInt drops any fractional part of the count; for example, a count of 2 sends 2.
            purchaseLifecycleViewModel.onPaymentAction(voucherAmount.toInt())
        }
    }

    /**
     * Implemented by the subclass to handle a purchase failure
     */
    abstract fun handlePurchaseFailure(errorViewModel: ErrorViewModel)

    /**
     * Implemented by the subclass to handle any purchase logic when a purchase starts
     */
    abstract fun onPurchaseStarted()

    /**
     * Implemented by the subclass to handle any purchase logic when a purchase is finished.
     */
    abstract fun onPurchaseFinished()

    /**
     * Implemented by the subclass, called when the buy button is clicked.
     */
    abstract fun onBuyButtonClick()

    /**
     * Implemented by the subclass to provide the data of the purchase, or null when there is nothing to buy.
     */
    abstract fun createPurchaseInfo(): AbstractPaymentOption?

    /**
     * Called when the buy button is clicked. Asks for number registration first when needed,
     * otherwise starts the purchase.
     */
    protected open fun onPurchaseClicked() {
        // An unregistered number goes to registration instead of starting a purchase.
        if (!RegistrationStatus.isPhoneNumberRegistered()) {
            showNumberRegistrationScreen(true)
            return
        }
        startDefaultPurchase()
    }

    /**
     * Order of choice: nothing happens when there are no sellable items and the voucher does not
     * cover the purchase. Full coverage pays by voucher. Several or pending options, or a first
     * option that is prepaid without add-on selection, open the options sheet. Otherwise the first
     * sellable option is used directly.
     */
    private fun startDefaultPurchase() {
        // Checking whether the purchase flow should go through the payment options screen or not
        val skipOptions = this.canSkipPaymentOptions
        if (!PaymentTypes.hasAnySellableItems() && !skipOptions) {
            // If purchase payment options are not enabled and the voucher cannot cover the whole purchase, do nothing
            return
        }

        val topOptions = PaymentTypes.getSellableItems()

        if (skipOptions) {
            startPurchaseWithPayment(VoucherPaymentType(), null)
        } else if (PaymentTypes.hasMultipleOrPending()
            || (!topOptions.isEmpty() && (topOptions[0].type.isPrepaid() && !topOptions[0].type.requiresAddonSelection()))
        ) {
            navigateToPaymentOptionsScreen()
        } else {
            // start purchase with the prioritized payment type
            startPurchaseWithPayment(
                topOptions[0].type,
                topOptions[0].paymentItem
            )
        }
    }

    private fun navigateToPaymentOptionsScreen() {
        showBottomSheet(PaymentOptionsFragment())
    }

    protected abstract fun createVoucherPurchaseBehavior(): VoucherPurchaseViewModel

    abstract fun shouldShowPaymentSummary(): Boolean

    protected abstract fun createPurchaseLifecycleViewModel(): PurchaseViewModel

    /**
     * Uses the fixed id PURCHASE_PROGRESS_ID, so subclasses that override this replace the whole
     * dialog.
     */
    protected open fun showPurchaseProgressDialog(
        purchaseType: PurchaseType,
        title: String? = null,
        details: String
    ) {
        showProgressDialog(
            "PURCHASE_PROGRESS_ID",
            title,
            details,
            false
        )
    }

    protected fun showOngoingPurchaseDialog(
        messageResId: Int,
        dialogLifecycleViewModelName: String
    ) {
        showDialogFromResIds(
            R.string.dialog_ongoing_purchase_title,
            messageResId,
            true,
            R.string.dialog_ongoing_ok_wait,
            dialogLifecycleViewModelName
        )
    }

    /**
     * Helper method to initialize the purchase progress indicator and the purchase button controller.
     */
    protected fun setupPurchaseButton(
        progressIndicator: ProgressIndicator,
        buyButton: View,
        buyButtonText: TextView,
        infoText: TextView,
        buyButtonProgressIndicator: ProgressBar,
        restoreState: Boolean
    ) {
        // The click runs the subclass hook onBuyButtonClick before onPurchaseClicked.
        this.progressIndicator = progressIndicator
        this.purchaseButtonController = PurchaseButtonController(
            buyButton, buyButtonText, infoText, buyButtonProgressIndicator,
            object : ClickListener {
                override fun onClick() {
                    onBuyButtonClick()
                    onPurchaseClicked()
                }
            },
            purchaseType,
            shouldShowPaymentSummary()
        )

        // With restoreState and a known status, the button starts from that status's mapped state.
        // If there is no status or it maps to null, the button starts as PURCHASE_ENABLED.
        val currentPurchaseStatus = purchaseLifecycleViewModel.purchaseStatus.value
        val initialState = if (restoreState && currentPurchaseStatus != null) {
            currentPurchaseStatus.toPurchaseState()
        } else {
            null
        }
        updatePurchaseButtonState(
            initialState ?: PurchaseState.PURCHASE_ENABLED
        )
    }

    /**
     * Sets the number of tickets shown on the purchase button
     */
    protected fun setNumberOfTickets(numberOfTickets: BigDecimal) {
        // The count is truncated to an Int for display.
        purchaseButtonController?.setTicketCount(numberOfTickets.toInt())
    }

    /**
     * Completes the purchase with the given id.
     */
    open fun setPendingPurchase(pendingId: String?) {
        purchaseLifecycleViewModel.completePurchase(pendingId, true)
    }

    override val paymentConfiguration: PaymentScreen?
        get() = this.paymentCardListener

    /**
     * Clearing shouldSavePaymentOption before completion stops a later completed purchase from
     * reopening naming.
     */
    override fun onSaveClicked() {
        super.onSaveClicked()
        purchaseLifecycleViewModel.shouldSavePaymentOption = false
        setPendingPurchase(pendingPurchaseId)
    }

    /**
     * Updates the ticket type and the purchase button state based on the ticket offer
     */
    protected fun updateTicketType(ticketOffer: TicketOffer) {
        // For example, ticketsPerPurchase 2 marks the offer X-for-Y, while 1 does not.
        val isXForY = ticketOffer.ticketsPerPurchase > 1
        purchaseButtonController?.setTicketDuration(
            ticketOffer.duration,
            isXForY
        )
        updatePurchaseButtonState(PurchaseState.PURCHASE_ENABLED)
    }

    /**
     * A null error is ignored. The progress dialog tag "cardNamingSave" matches the one
     * prepareSave shows, so the error reuses that dialog.
     */
    override fun showError(errorViewModel: ErrorViewModel?) {
        if (errorViewModel != null) {
            ProgressDialogFragment.show(
                requireActivity(),
                "cardNamingSave",
                ProgressDialogData(errorViewModel = errorViewModel)
            )
        }
    }

    /**
     * The saving progress dialog is wrapped in runOnFragmentDestination with this screen's
     * destination id and carries the CardNamingViewModel class name.
     */
    override fun prepareSave() {
        runOnFragmentDestination(navigationDestinationId) {
            showProgressDialog(
                "cardNamingSave", null,
                getString(R.string.payment_card_saving_card_progress_header), true,
                CardNamingViewModel::class.java.name
            )
        }
    }

    /**
     * Used by pending and voucher-issue paths to clear the purchase and re-enable the button,
     * subject to registration and voucher checks.
     */
    fun resetToReady() {
        purchaseLifecycleViewModel.resetPurchase()
        updatePurchaseButtonState(PurchaseState.PURCHASE_ENABLED)
    }
}
