/*
 * Abstract base for one way of paying for a ticket or add-on. It holds the state of one purchase:
 * the transaction and purchase ids, the selected payment options, the confirmation flag, the
 * purchase type, the status and the callback. beginPurchase stores the purchase type and the
 * callback. startPurchase or startAddonPurchase then send the request through AppContainer, and
 * the inner PurchaseObserver turns each result or error into a PurchaseStatus sent to the
 * callback. When the outcome is unknown, startPayment schedules a status check through
 * verifyStatusHandler. reset cancels requests tagged with the two lock objects and clears the
 * per-purchase state.
 */
package se.tormevik.washington.configuration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.io.Serializable
import java.math.BigDecimal
import java.util.Objects
import java.util.UUID
import kotlinx.coroutines.launch
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.ErrorDetails
import se.tormevik.utilities.net.NetworkError
import se.tormevik.utilities.net.RequestStatus
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.data.dataprovider.syncPaymentCards
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.purchase.PaymentChannel
import se.tormevik.washington.data.model.toTicketViewModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.TicketTextIds
import se.tormevik.washington.ticket.payment.AbstractPaymentOption
import se.tormevik.washington.ticket.payment.PaymentBaseFragment
import se.tormevik.washington.ticket.payment.PurchaseStatus
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.utils.TicketButtonUtils
import se.tormevik.washington.view.ResultHandler
import se.tormevik.washington.view.model.BundlePaymentChannelDataModel
import se.tormevik.washington.view.model.BundlePaymentChannelIds
import se.tormevik.washington.view.model.ErrorCode
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.PurchaseTicket
import se.tormevik.washington.view.model.ShoppingCartViewModel

/**
 * The name alone decides equals and hashCode. The other constructor values are only read back
 * through getters.
 */
abstract class PaymentMethod(
    private val name: String,
    private val refundable: Boolean,
    private val isPrepaid: Boolean,
    private val category: PaymentCategory
) {
    enum class PaymentCategory {
        PaymentCard, Invoice, Direct, Voucher, Organization, Test
    }

    /**
     * This is always true here, so isPending returns true unless a subclass overrides it. That
     * value is put into every PurchaseInitiated status.
     */
    private val isPendingAllowed: Boolean = true
    private var displayName: String? = null
    private var isConfirmed: Boolean = false
    /**
     * This is set only by beginPurchase or setPurchaseType. It picks the branch in startPayment,
     * and reset does not clear it.
     */
    private var purchaseKey: PurchaseType? = null

    /**
     * These plain objects tag the requests given to productVendor, so releaseLocks can cancel both
     * kinds of request by tag.
     */
    private val ticketLock = Any()
    private val addonLock = Any()

    /**
     * Of these members, this class only calls onPurchaseStatus, through updatePurchaseStatus.
     */
    interface PaymentCallback : Serializable {
        fun onProgress(current: Int, total: Int)
        fun onMessage(message: String)
        fun onLaunchIntent(intent: Intent)
        fun onPurchaseStatus(status: PurchaseStatus)
    }

    private var callback: PaymentCallback? = null
    /**
     * For a ticket purchase this holds the voucher code passed to startPurchase. The ADDON branch
     * of startPayment reads it as the add-on identifier.
     */
    private var currentPurchaseId: String? = null
    private var selectedPaymentOptions: List<PaymentMethod>? = null
    private var transactionId: UUID? = null
    private var isAutoSelected: Boolean = false
    /**
     * This is set from the ticketId of startAddonPurchase or from the savedPurchaseId of
     * initializePayment. The TICKET branch of startPayment uses it when isAddon is true.
     */
    private var ticketPurchaseIdentifier: String? = null
    /**
     * The status starts as Idle, and reset puts it back to Idle without telling the callback.
     */
    private var currentStatus: PurchaseStatus = PurchaseStatus.Idle

    /**
     * One observer serves every request this instance starts. As an inner class it writes straight
     * into this instance's status and callback.
     */
    private val purchaseObserver = PurchaseObserver()
    /**
     * This is a fixed 500 ms, exposed only through getTimeoutMs.
     */
    private val pollTimeoutMs = 500

    open fun requiresAddonSelection() = false
    open fun isDirectPayment() = false

    abstract fun isPaymentReady(): Boolean

    open fun requiresVerification(): Boolean = false
    abstract fun getPaymentLabel(displayAmount: Boolean): String

    abstract fun getCurrentStep(): PaymentOption?
    abstract fun performPurchase()
    abstract fun getSteps(): List<PaymentOption>
    abstract fun launchPayment(requestCode: Int, prepaidPaymentOptions: List<PaymentMethod>, savedTransactionId: UUID?, savedPurchaseId: String?)
    abstract fun onActivityResult(resultCode: Int, data: Bundle)

    abstract fun onStatusChanged(messageId: PaymentOption)
    abstract fun onStepUpdated(currentSelected: PaymentOption, isConfirmed: Boolean)
    abstract fun getDescription(): String?
    open fun getSubtitle(): String? = null
    open fun onMessage(paymentOrder: String): BundlePaymentChannelIds? = null
    open fun getPaymentOption(): BundlePaymentChannelIds? = null
    open fun getBundlePaymentChannel(totalAmountIncVat: BigDecimal, extraData: Bundle = Bundle()): BundlePaymentChannelDataModel? = null

    open fun calculateTotal(purchaseInfo: AbstractPaymentOption, applySubsidy: Boolean): BigDecimal? = null

    open fun getDisplayName(): String? = displayName
    open fun onEnter() { }
    open fun onReset() { }
    open fun onComplete() { }
    /**
     * By default the ticket button texts come from TicketButtonUtils for the given party mode.
     */
    open fun getTicketOption(isPartyMode: Boolean): TicketTextIds? = TicketButtonUtils.getTicketButtons(isPartyMode)
    abstract fun onTicketIdReceived(purchaseId: String?)
    abstract fun onPurchaseFinished()

    abstract fun calculatePaymentAmount(default: BigDecimal, buyableAmount: BigDecimal, addonOption: Boolean): PaymentChannel?

    // True when any of the payment steps reports itself as selected.
    fun hasSelectedStep(): Boolean = getSteps().any { it.enabled }

    fun isRefundable(): Boolean = refundable

    open val isPending: Boolean
        get() = isPendingAllowed

    fun getName(): String = name
    fun isPrepaid(): Boolean = isPrepaid
    fun getCategory(): PaymentCategory = category
    protected fun isConfirmed(): Boolean = isConfirmed
    protected fun getPurchaseType(): PurchaseType? = purchaseKey
    fun getTimeoutMs(): Int = pollTimeoutMs

    protected fun setSelectedOptions(options: List<PaymentMethod>?) { this.selectedPaymentOptions = options }
    protected fun getSelectedOptions(): List<PaymentMethod>? = selectedPaymentOptions

    protected fun getCurrentPurchaseId(): String? = currentPurchaseId
    protected fun setCurrentPurchaseId(purchaseId: String?) { this.currentPurchaseId = purchaseId }

    /**
     * The UUID is returned as a string, or null when there is none. This string is the default
     * verification identifier in startPayment.
     */
    protected fun getTransactionId(): String? = transactionId?.toString()
    protected fun getTransactionUUID(): UUID? = transactionId
    protected fun setTransactionId(transactionId: UUID?) { this.transactionId = transactionId }

    protected fun setAutoSelected(autoSelected: Boolean) { this.isAutoSelected = autoSelected }
    protected fun getAutoSelected(): Boolean = isAutoSelected

    protected fun getTicketPurchaseIdentifier(): String? = ticketPurchaseIdentifier
    protected fun setTicketPurchaseIdentifier(ticketPurchaseIdentifier: String?) { this.ticketPurchaseIdentifier = ticketPurchaseIdentifier }

    protected fun setConfirmed(confirmed: Boolean) { this.isConfirmed = confirmed }

    fun getCallback(): PaymentCallback? = callback
    fun setCallback(callback: PaymentCallback?) { this.callback = callback }

    /**
     * Outstanding requests are cancelled before the fields are cleared. This keeps a late result
     * from landing on half-reset state. purchaseKey, isAutoSelected and displayName survive a
     * reset.
     */
    open fun reset() {
        releaseLocks()
        transactionId = null
        isConfirmed = false
        selectedPaymentOptions = null
        currentStatus = PurchaseStatus.Idle
        callback = null
        currentPurchaseId = null
        ticketPurchaseIdentifier = null
    }

    /**
     * Use this when the UI must learn of the change. setPurchaseStatus changes the same field
     * without notifying.
     */
    fun updatePurchaseStatus(purchaseStatus: PurchaseStatus) {
        currentStatus = purchaseStatus
        callback?.onPurchaseStatus(purchaseStatus)
    }

    protected fun setPurchaseStatus(newStatus: PurchaseStatus) {
        currentStatus = newStatus
    }

    protected fun getPurchaseStatus(): PurchaseStatus = currentStatus

    /**
     * The status is reported after the request is handed to the vendor. A result delivered through
     * purchaseObserver can come later and replace it.
     */
    fun startPurchase(product: ShoppingCartViewModel?, voucherCode: String?, ticketIds: List<String>?, transactionId: UUID?, paymentOptions: List<PaymentMethod>?) {
        this.currentPurchaseId = voucherCode
        this.transactionId = transactionId
        this.selectedPaymentOptions = paymentOptions

        AppContainer.productVendor.purchaseTicket(product, purchaseObserver, currentPurchaseId, ticketIds, addonLock, this.transactionId, this)
        updatePurchaseStatus(PurchaseStatus.PurchaseInitiated(isPending))
    }

    fun startAddonPurchase(
        product: ShoppingCartViewModel?, addonIds: List<String>, isConfirmed: Boolean,
        originTicketId: String?, byAutoSelection: Boolean, transactionId: UUID?,
        ticketId: String?, paymentTypes: List<PaymentMethod>?
    ) {
        this.transactionId = transactionId
        this.ticketPurchaseIdentifier = ticketId
        this.isAutoSelected = byAutoSelection
        this.isConfirmed = isConfirmed
        this.selectedPaymentOptions = paymentTypes

        // With a ticketId, the add-on options are fetched from the repository in the application
        // scope. Without one, the purchase goes through the vendor's token flow.
        if (ticketId != null) {
            AppContainer.ApplicationScope.defaultScope.launch {
                // Methods whose getPaymentOption returns null add no id. An empty list is still
                // sent.
                val externalIds = paymentTypes?.mapNotNull { it.getPaymentOption() } ?: emptyList()
                // An error response goes to handleError with isAddon set to true, so a network
                // failure retries verification through the add-on identifier. A success is made
                // into a PurchaseTicket from the latest stored ticket. It is then stored, handed
                // to the observer, and its token info, if any, triggers a card sync.
                AppContainer.ticketRepository.fetchPurchaseOptions(AppContainer.ApplicationScope.defaultScope, externalIds, ticketId).collect { response ->
                    if (response.isError()) purchaseObserver.handleError(
                        NetworkError(response.status, exception = response.error),
                        true
                    )
                    else if (response.isSuccess()) response.handleData(dataCallback = { payload ->
                        val manager = TicketManager.getInstance()
                        val domainTicket = payload.toTicketViewModel(manager.getLatestTicket())
                        val purchaseTicket = PurchaseTicket(
                            domainTicket,
                            null,
                            false
                        )
                        manager.storeTicketViewModel(domainTicket)
                        purchaseObserver.onSuccess(purchaseTicket)
                        payload.tokenInfo?.let { token -> token.syncPaymentCards() }
                    })
                }
            }
        } else {
            AppContainer.productVendor.startPurchaseWithToken(product, purchaseObserver, this.isConfirmed, originTicketId, ticketLock, this.transactionId, this)
        }
        // launch returns at once, so PurchaseInitiated is reported before any repository response
        // arrives.
        updatePurchaseStatus(PurchaseStatus.PurchaseInitiated(isPending))
    }

    /**
     * This restores ids saved from an earlier session before verifying. savedPurchaseId becomes
     * ticketPurchaseIdentifier, so an add-on check can resume with it.
     */
    fun initializePayment(context: Context, paymentTypes: List<PaymentMethod>, savedTransactionId: UUID?, savedPurchaseId: String?, isAddon: Boolean) {
        this.selectedPaymentOptions = paymentTypes
        this.ticketPurchaseIdentifier = savedPurchaseId
        this.transactionId = savedTransactionId
        startPayment(context, isAddon)
    }

    /**
     * Reports UnknownPurchaseStatus before any verification is scheduled, so the callback sees an
     * unresolved state even when nothing gets scheduled. Nothing is scheduled when purchaseKey is
     * null, which is the case until beginPurchase or setPurchaseType has run.
     */
    open fun startPayment(context: Context, isAddon: Boolean) {
        updatePurchaseStatus(PurchaseStatus.UnknownPurchaseStatus(true))
        purchaseKey?.let { type ->
            val profileId = AppContainer.appDataStorageProvider.getPaymentInfo()?.accountInformation?.travellerId
            when (type) {
                PurchaseType.TICKET -> {
                    // For an add-on, the saved ticket purchase identifier is used. Otherwise the
                    // transaction UUID string is used. When the chosen value is null, nothing is
                    // scheduled.
                    val identifier = if (isAddon) ticketPurchaseIdentifier else getTransactionId()
                    identifier?.let {
                        // The timestamp comes from NtpTimeManager rather than the device clock.
                        AppContainer.verifyStatusHandler.checkPurchaseForSession(
                            context,
                            it,
                            NtpTimeManager.getInstance().now().time,
                            profileId,
                            isConfirmed,
                            isAutoSelected,
                            isAddon,
                            selectedPaymentOptions
                        )
                    }
                }
                PurchaseType.ADDON -> {
                    // The ADDON branch ignores isAddon and needs currentPurchaseId. Without it, an
                    // error is logged and nothing is scheduled.
                    currentPurchaseId?.let {
                        AppContainer.verifyStatusHandler.checkAddOnFirstAttempt(context, it, getTransactionId(), profileId, NtpTimeManager.getInstance().now().time, selectedPaymentOptions)
                    } ?: Logger.error(ConfigurationLog.getTag(), "Trying to schedule add-on verification without a ticketId")
                }
                else -> { }
            }
        }
    }

    /**
     * The vendor cancels requests by the same tag objects given at start.
     */
    private fun releaseLocks() {
        val vendor = AppContainer.productVendor
        vendor.cancelRequest(ticketLock)
        vendor.cancelRequest(addonLock)
    }

    open fun beginPurchase(
        purchaseData: PaymentRequest,
        callback: PaymentCallback,
        fragment: PaymentBaseFragment,
        manifest: BoBManifestResponse?,
        paymentTypes: List<PaymentMethod>
    ) {
        this.purchaseKey = purchaseData.purchaseType
        this.callback = callback
        // Nothing more to pay first (a voucher purchase): Idle makes the payment screen start the
        // purchase, as the other methods do once their payment step is done.
        updatePurchaseStatus(PurchaseStatus.Idle)
    }

    protected fun setPurchaseType(purchaseType: PurchaseType?) { this.purchaseKey = purchaseType }
    /**
     * Subclasses can override this to act on the ticket. By default it reports PurchaseComplete
     * with the ticket and its isGiven flag.
     */
    open fun onViewResult(result: PurchaseTicket) { updatePurchaseStatus(PurchaseStatus.PurchaseComplete(result.ticket, result.isGiven)) }

    /**
     * This observer links ResultHandler deliveries to this method's status updates.
     */
    inner class PurchaseObserver : ResultHandler<PurchaseTicket>() {
        override fun deliverResult(result: PurchaseTicket) { onViewResult(result) }
        override fun deliverError(error: NetworkError<ErrorViewModel>) { handleError(error, false) }
        /**
         * Any error-details delivery is treated as logged out, whatever the details say.
         */
        override fun deliverErrorData(errorData: ErrorDetails) { updatePurchaseStatus(PurchaseStatus.LoggedOut) }

        /**
         * If the network failed or the server reports one of the two unknown-outcome codes, the
         * purchase may still have gone through. So the status is checked through startPayment
         * instead of reported as an error. For example, NO_NETWORK_ERROR during an add-on fetch
         * calls startPayment(applicationContext, true). Any other error becomes
         * PurchaseStatus.Error with the error data.
         */
        fun handleError(error: NetworkError<ErrorViewModel>, isAddon: Boolean) {
            when {
                error.status == RequestStatus.NETWORK_ERROR || error.status == RequestStatus.NO_NETWORK_ERROR ||
                        ErrorCode.fromCode(error.errorData?.code) in listOf(ErrorCode.PURCHASE_STATUS_UNKNOWN, ErrorCode.TICKET_COULD_NOT_BE_FETCHED_AFTER_PURCHASE) ->
                    startPayment(AppContainer.applicationContext, isAddon)
                else -> updatePurchaseStatus(PurchaseStatus.Error(error.errorData))
            }
        }
    }

    /**
     * Both objects must be of the same runtime class and have the same name. Two instances of one
     * subclass with equal names count as equal, and hashCode hashes only the name to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        return name == (other as PaymentMethod).name
    }

    override fun hashCode(): Int = Objects.hash(name)

    companion object {
        // These are key names, and nothing in this class reads them.
        const val TOKEN_RECEIVED_KEY = "tokenReceived"
        const val TOKEN_DATA_KEY = "tokenData"
    }
}
