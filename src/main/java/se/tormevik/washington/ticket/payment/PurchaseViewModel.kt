/*
 * Holds the shared state and flow of a payment, and leaves the payment option, the channel list
 * and the result actions to subclasses. The selected PaymentMethod gets the private
 * paymentCallback, which turns progress dialogs, intents, the bundle payment id and status changes
 * into LiveData that the UI observes. Most purchase fields write through to the SavedStateHandle,
 * so after the process is recreated restorePurchase can resume an in-flight purchase with the
 * saved method name, session UUID, bundle payment id and bob flag. A purchase starts with
 * startPayment or selectAndStartPayment and ends with completePurchase or confirmPurchaseSuccess,
 * and resetPurchase clears the status, the events and the method's state.
 */
package se.tormevik.washington.ticket.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import java.math.BigDecimal
import java.util.UUID
import se.tormevik.utilities.Logger
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.configuration.PaymentItem
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.configuration.PaymentMethod.PaymentCallback
import se.tormevik.washington.configuration.PaymentRequest
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.purchase.PaymentChannel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.TicketViewModel
import se.tormevik.washington.vouchers.VoucherPaymentType

abstract class PurchaseViewModel(
    protected val savedStateHandle: SavedStateHandle,
    var purchaseType: PurchaseType,
) : ViewModel() {
    companion object {
        private val TAG = PurchaseViewModel::class.java.simpleName
        /**
         * Key under which handlePaymentResult reads the bundle payment id from a result Bundle.
         */
        const val BUNDLE_PURCHASE_ID = "BUNDLE_PURCHASE_PAYMENT_ID"
        const val PURCHASE_PROGRESS_ID = "PURCHASE_PROGRESS_ID"
    }

    /**
     * The enum constant names are used as SavedStateHandle keys, so renaming one loses the value
     * saved under the old name.
     */
    private enum class SavedStateKey {
        SELECTED_PAYMENT_TYPE,
        PURCHASE_INITIATED,
        PURCHASE_SESSION_UUID,
        PURCHASE_STATUS_OBSERVABLE,
        LAST_PURCHASE_WAS_BOB,
        BUNDLE_PAYMENT_ID,
    }

    /**
     * Read from saved state at construction; the setter writes to the handle first, so a recreated
     * process sees the latest id.
     */
    protected var bundlePaymentId: String? = savedStateHandle[SavedStateKey.BUNDLE_PAYMENT_ID.name]
        set(value) {
            savedStateHandle[SavedStateKey.BUNDLE_PAYMENT_ID.name] = value
            field = value
        }

    abstract fun getAvailablePaymentTypes(): List<PaymentChannel>

    abstract fun getViewState(): AbstractPaymentOption

    /**
     * Cleared by the callback on terminal statuses and by resetPurchase; nothing in this class
     * sets it to true.
     */
    var isPurchaseTriggered = false
    open var shouldSavePaymentOption = false

    abstract fun onPaymentAction(resultCode: Int)

    abstract fun onRetry()

    abstract fun bindState(paymentOption: AbstractPaymentOption)
    abstract fun bindTicket(ticketViewModel: TicketViewModel?)


    val purchaseLoggedOutObservable = SingleLiveEvent<Any>()

    @Deprecated(
        message = "Weird observable pattern",
        replaceWith = ReplaceWith("Suspend functions?")
    )
    val purchaseSuccessfulObservable: LiveData<Pair<String?, Boolean>>
        get() = _onPurchaseSuccessfulObservable
    /**
     * The first value is the ticket UUID and the second is whether the ticket was given.
     */
    private val _onPurchaseSuccessfulObservable = SingleLiveEvent<Pair<String?, Boolean>>()

    fun dispatchPaymentAction(actionCode: Int) {
        // Does nothing when no method is selected; paymentTypes is rebuilt for this call.
        selectedPaymentType?.launchPayment(actionCode, paymentTypes, purchaseSessionUuid, bundlePaymentId)
    }

    fun confirmPurchaseSuccess() {
        // Set synchronously, so it must run on the main thread; the (null, false) that
        // resetPurchase posts then arrives after this (null, true).
        _onPurchaseSuccessfulObservable.value =
            Pair<String?, Boolean>(null, true)

        resetPurchase()
    }

    val purchaseStatus: LiveData<PurchaseStatus>
        get() = _purchaseStatusObservable

    /**
     * Backed by the saved-state handle, so the last status survives recreation and every posted
     * value is stored there.
     */
    private val _purchaseStatusObservable: MutableLiveData<PurchaseStatus> =
        savedStateHandle.getLiveData(SavedStateKey.PURCHASE_STATUS_OBSERVABLE.name)

    private val _startActivityObservable = SingleLiveEvent<Intent>()
    private val _onPaymentFailedObservable = SingleLiveEvent<Pair<String, String?>>()
    val paymentFailedObservable: LiveData<Pair<String, String?>>
        get() = _onPaymentFailedObservable

    fun notifyPaymentFailed(info: Pair<String, String?>) {
        _onPaymentFailedObservable.postValue(info)
    }

    val startActivityObservable: LiveData<Intent>
        get() = _startActivityObservable
    private val _showDialogObservable = SingleLiveEvent<Pair<Int, Int>>()
    val showDialogObservable: LiveData<Pair<Int, Int>>
        get() = _showDialogObservable

    val paymentCallbackProperty: PaymentCallback
        get() = paymentCallback

    /**
     * One instance is shared: it is attached to a restored method and passed to beginPurchase on
     * every start.
     */
    private val paymentCallback: PaymentCallback = object : PaymentCallback {
        override fun onProgress(messageResId: Int, titleResId: Int) {
            _showDialogObservable.postValue(Pair<Int, Int>(messageResId, titleResId))
        }

        override fun onMessage(bundlePaymentId: String) {
            // Goes through the outer property so the setter also saves the id.
            this@PurchaseViewModel.bundlePaymentId = bundlePaymentId
        }

        override fun onPurchaseStatus(status: PurchaseStatus) {
            // Only PurchaseComplete, Error, UnknownPurchaseStatus and LoggedOut clear the trigger
            // flag; Pending, Prepared, Cancelled and the others leave it as it is.
            if (status is PurchaseStatus.PurchaseComplete) {
                isPurchaseTriggered = false
            } else if (status is PurchaseStatus.Error) {
                isPurchaseTriggered = false
            } else if (status is PurchaseStatus.UnknownPurchaseStatus) {
                isPurchaseTriggered = false
            } else if (status is PurchaseStatus.LoggedOut) {
                isPurchaseTriggered = false
            }

            _purchaseStatusObservable.postValue(status)
            // True only for PurchaseInitiated, Dismissed and Finished; this flag is read back into
            // restartedDuringPurchase when the view model is recreated.
            savedStateHandle[SavedStateKey.PURCHASE_INITIATED.name] =
                status is PurchaseStatus.PurchaseInitiated || status is PurchaseStatus.Dismissed || status is PurchaseStatus.Finished
        }

        override fun onLaunchIntent(intent: Intent) {
            _startActivityObservable.postValue(intent)
        }
    }

    // Rebuilt on every access from the current price calculation and the selected payment type
    val paymentTypes: List<PaymentMethod>
        get() = buildPaymentTypes(getViewState().provider, getViewState().isEnabled, purchaseType == PurchaseType.TICKET)

    private fun buildPaymentTypes(
        paymentOption: PriceCalculation?,
        canUseVoucher: Boolean,
        canUseInvoice: Boolean,
    ): MutableList<PaymentMethod> {
        // Example: with vouchers enabled and a discount of 50 that does not cover the price, the
        // list holds the voucher and the selected method. If the price is fully covered, it holds
        // only the voucher. With vouchers disabled, it holds only the selected method. A null
        // provider gives an empty list.
        val paymentTypes: MutableList<PaymentMethod> = ArrayList<PaymentMethod>()
        if (paymentOption != null) {
            val isFullyCovered = paymentOption.isFullyCovered(canUseInvoice)
            if (canUseVoucher && (isFullyCovered || paymentOption.getSelectionDiscount().compareTo(
                    BigDecimal.ZERO
                )
                > 0)
            ) {
                paymentTypes.add(VoucherPaymentType())
            }
            if (!canUseVoucher || !isFullyCovered) {
                selectedPaymentType?.let { paymentTypes.add(it) }
            }
        }
        return paymentTypes
    }

    private fun initialSelectedPaymentType(): PaymentMethod? {
        // Matches by the name saved under SELECTED_PAYMENT_TYPE; gives null when no name is saved
        // or no configured method has that name.
        val paymentType = AppContainer.paymentMethods.firstOrNull {
            it.getName() == savedStateHandle.get<String>(SavedStateKey.SELECTED_PAYMENT_TYPE.name)
        }
        // Attaches the callback so a method restored after recreation reports back to this
        // instance.
        paymentType?.setCallback(paymentCallback)
        return paymentType
    }

    /**
     * Set when the process was recreated after an initiated, dismissed or finished status;
     * restorePurchase clears it so the restore happens once.
     */
    private var restartedDuringPurchase: Boolean =
        savedStateHandle.get<Boolean>(SavedStateKey.PURCHASE_INITIATED.name) ?: false
    protected var purchaseSessionUuid: UUID? = savedStateHandle[SavedStateKey.PURCHASE_SESSION_UUID.name]
        set(value) {
            savedStateHandle[SavedStateKey.PURCHASE_SESSION_UUID.name] = value
            field = value
        }
    protected var lastPurchaseWasBob: Boolean =
        savedStateHandle.get<Boolean>(SavedStateKey.LAST_PURCHASE_WAS_BOB.name) ?: false
        set(value) {
            savedStateHandle[SavedStateKey.LAST_PURCHASE_WAS_BOB.name] = value
            field = value
        }

    /**
     * The setter saves only the name (null removes the choice) and does not attach
     * paymentCallback; startPayment passes the callback to beginPurchase instead.
     */
    open var selectedPaymentType: PaymentMethod? = initialSelectedPaymentType()
        set(value) {
            savedStateHandle[SavedStateKey.SELECTED_PAYMENT_TYPE.name] = value?.getName()
            Logger.verbose(TAG, "selectedPaymentType changed: $field -> $value")
            field = value
        }

    protected open fun isPurchaseBlocked(): Boolean = false

    open fun startPayment(
        settings: PaymentItem?,
        fragment: PaymentBaseFragment,
        bobManifestResponse: BoBManifestResponse?,
    ) {
        // Does nothing when no method is selected; both amounts and paymentTypes are computed at
        // this moment from the current view state.
        selectedPaymentType?.beginPurchase(
            PaymentRequest(
                purchaseType,
                purchaseAmount,
                selectedPaymentAmount,
                settings,
            ),
            paymentCallback,
            fragment,
            bobManifestResponse,
            paymentTypes,
        )
    }

    fun switchPaymentType(paymentType: PaymentMethod) {
        selectedPaymentType = paymentType
        // Called on the newly selected method, not on the previous one.
        selectedPaymentType?.onPurchaseFinished()
    }

    fun selectAndStartPayment(
        paymentType: PaymentMethod,
        settings: PaymentItem?,
        fragment: PaymentBaseFragment,
        bobManifestResponse: BoBManifestResponse?,
    ) {
        selectedPaymentType = paymentType
        // Cleared before starting, so this path never keeps the save-option choice from earlier.
        shouldSavePaymentOption = false
        startPayment(settings, fragment, bobManifestResponse)
    }

    private val selectedPaymentAmount: BigDecimal
        get() {
            // Falls back to zero when no method is selected or calculateTotal gives null.
            val itemPrice = selectedPaymentType?.calculateTotal(getViewState(),  purchaseType == PurchaseType.TICKET)
            return if(itemPrice != null) {
                itemPrice
            }
            else {
                BigDecimal.ZERO
            }
        }

    private val purchaseAmount: BigDecimal
        get() {
            val calculation = getViewState().details.priceCalculation
            // Ticket purchases charge totalPriceInclVat; any other purchase type charges
            // totalAddonPriceInclVat.
            return if (purchaseType == PurchaseType.TICKET) calculation.totalPriceInclVat else calculation.totalAddonPriceInclVat
        }

    fun restorePurchase(context: Context) {
        if (restartedDuringPurchase) {
            selectedPaymentType?.initializePayment(
                context,
                paymentTypes,
                purchaseSessionUuid,
                bundlePaymentId,
                lastPurchaseWasBob
            )
            restartedDuringPurchase = false
        }
    }


    fun completePurchase(ticketUuid: String?, isGiven: Boolean) {
        _onPurchaseSuccessfulObservable.value = Pair<String?, Boolean>(ticketUuid, isGiven)

        // A null ticket UUID still publishes the result but keeps the purchase state unchanged.
        if (ticketUuid != null) {
            resetPurchase()
        }
    }

    fun notifyLoggedOut() {
        purchaseLoggedOutObservable.clear()
    }

    fun handlePaymentResult(resultCode: Int, bundle: Bundle) {
        // getString gives null when the key is absent, which clears the saved id before the method
        // handles the result.
        bundlePaymentId = bundle.getString(BUNDLE_PURCHASE_ID)
        selectedPaymentType?.onActivityResult(resultCode, bundle)
    }

    fun resetPurchase() {
        // Posted, so these values arrive after any value set synchronously in the same main-thread
        // pass.
        _onPurchaseSuccessfulObservable.postValue(Pair<String?, Boolean>(null, false))
        // Null is also written to the saved-state handle, so a restored instance starts without a
        // status.
        _purchaseStatusObservable.postValue(null)

        selectedPaymentType?.reset()

        bundlePaymentId = null
        isPurchaseTriggered = false
    }

    fun resetPurchaseIfDone() {
        // Only Finished and Dismissed count as done; other statuses keep the purchase.
        if( _purchaseStatusObservable.value == PurchaseStatus.Finished
            || _purchaseStatusObservable.value == PurchaseStatus.Dismissed) {
                resetPurchase()
        }
    }

    override fun onCleared() {
        // Clears the method's state and the saved purchase fields when the view model is
        // destroyed.
        resetPurchase()
        super.onCleared()
    }

    protected fun generateSessionUuid() {
        // Subclasses call this for a new session; the setter saves the random UUID for
        // restorePurchase.
        purchaseSessionUuid = UUID.randomUUID()
    }
}
