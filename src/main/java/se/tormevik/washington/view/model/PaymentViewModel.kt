/*
 * Drives a payment screen by starting a payment in one of two ways: a bundle purchase through the
 * ticket repository when a BoB manifest is given, or a PayEx session through PaymentDataProvider.
 * The resulting payment link is turned into an HTML page that loads a hosted payment script and
 * wires its JavaScript callbacks to a bridge object. The UI receives that page and any errors
 * through single-shot observables. Order, acquisition, link and flag values are written to the
 * SavedStateHandle by every setter and read back in init, while the payment order ID and purchase
 * ID live only in memory.
 */
package se.tormevik.washington.view.model

import android.widget.Toast
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.tormevik.utilities.Logger
import se.tormevik.utilities.currentStackTraceString
import se.tormevik.washington.RemoteFeatureFlags
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.data.dataprovider.PaymentDataProvider
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.InitiateBundlePurchaseResponseDataModel
import se.tormevik.washington.data.model.Link
import se.tormevik.washington.data.model.PayExSessionModel
import se.tormevik.washington.data.model.purchase.PayExAuthorizationDetails
import se.tormevik.washington.data.model.purchase.PaymentChannel
import se.tormevik.washington.data.model.purchase.TicketHolder
import se.tormevik.washington.injection.AppContainer
import remoteconfig.RemoteConfigManager

class PaymentViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    private val sessionCallbackIds = listOf(
        "onConsumerIdentified",
        "onShippingDetailsAvailable",
        "onError"
    )

    /**
     * Each name becomes a JavaScript function on the hosted view that forwards its
     * JSON-stringified data to the method of the same name on the ANDROID_CALLBACK_ID object.
     */
    private val paymentCallbackIds = listOf(
        "onPaymentCompleted", "onPaymentFailed", "onPaymentTransactionFailed", "onPaymentCreated", "onPaymentToS",
        "onPaymentMenuInstrumentSelected",
        "onPaymentCanceled", "onError", "onTermsOfServiceRequested"
    )

    private var acquisitionId: String?
    private var paymentOrderId: String? = null
    /**
     * Set only by the bundle purchase path or setPurchaseId, and never persisted.
     */
    private var purchaseId: String? = null

    private val sessionLinkObservable = SingleLiveEvent<String>()
    /**
     * Carries the full HTML page built by postPaymentHtml, and clear resets it to null.
     */
    private val paymentHtmlObservable = SingleLiveEvent<String>()
    /**
     * Receives errors from the bundle purchase path.
     */
    private val errorObservable = SingleLiveEvent<ErrorViewModel>()

    private var linkIsLoaded: Boolean
    private var orderId: String?
    private var paymentLink: String?
    private var isPaymentDataSent: Boolean

    /**
     * Restores persisted state after process recreation; the string fields stay null when nothing
     * was saved.
     */
    init {
        orderId = savedStateHandle.get(SavedStateKey.ORDER_ID.name)
        acquisitionId = savedStateHandle.get(SavedStateKey.ACQUISITION_ID.name)
        paymentLink = savedStateHandle.get(SavedStateKey.PAYMENT_LINK.name)
        // Both booleans fall back to false when the handle holds no value.
        linkIsLoaded = savedStateHandle.get(SavedStateKey.LOADED_LINK.name) ?: false
        isPaymentDataSent = savedStateHandle.get(SavedStateKey.IS_PAYMENT_DATA_SENT.name) ?: false
    }

    /**
     * With a BoB manifest, this launches a bundle purchase and, on success, stores the PayEx link
     * and IDs before posting the HTML. Without one, it creates a PayEx session tagged with
     * PAYMENT_REQUEST_OBJECT and hands the answer to PayExCallback.
     */
    private fun sendPaymentRequest(
        priceToPay: BigDecimal,
        totalVat: BigDecimal,
        userAgentString: String,
        token: String?,
        paymentChannels: List<PaymentChannel>,
        bundlePaymentChannels: List<BundlePaymentChannelDataModel>,
        isInvoice: Boolean,
        languageString: String,
        paymentUrl: String,
        completeUrl: String,
        boBManifestResponse : BoBManifestResponse?
    ) {
        val purchaseDataProvider = PaymentDataProvider.getInstance()
        // Email and phone are looked up only for invoice payments; card payments send null for
        // both.
        val email: String? =
            if (isInvoice) {
                val accountInformation = AppContainer.getAppDataStorageProvider().getPaymentInfo()?.accountInformation
                accountInformation?.username
            } else {
                null
            }

        val phone: String? =
            if (isInvoice) {
                AppContainer.getProductVendor().getCurrentPurchase()?.normalizedNumber
            } else {
                null
            }

        if(boBManifestResponse != null) {
            // This only shows a warning toast when the V3 flag is off; the purchase still goes
            // ahead.
            if(!RemoteFeatureFlags.isSwedbankPayV3Enabled()) {
                Toast.makeText(AppContainer.getContext(), "SwedBank Pay V3 måste vara på", Toast.LENGTH_SHORT).show()
            }

            // The coroutine runs on Dispatchers.Default, off the main thread, which is why results
            // reach the observables through postValue.
            viewModelScope.launch(Dispatchers.Default) {
                // Missing active order or payment info yields empty-string IDs in the TicketHolder
                // rather than aborting.
                AppContainer.getTicketRepository()
                    .purchaseTickets(
                        scope = this,
                        boBManifest = boBManifestResponse,
                        bundlePaymentChannels = bundlePaymentChannels,
                        ticketHolder = TicketHolder(
                            appUserId = AppContainer.getAppDataStorageProvider().getActiveOrder()?.guid ?: "",
                            travellerId = AppContainer.getAppDataStorageProvider().getPaymentInfo()?.accountInformation?.travellerId ?: ""
                        )
                    ).handleData({ error, _ ->
                        errorObservable.postValue(error)

                    }, { data: InitiateBundlePurchaseResponseDataModel ->

                        val capturePaymentById = data.getPaymentById("PayEx", PayExAuthorizationDetails::class.java)
                        // The link is the href of the PayEx payment's menu operation, and it is
                        // null when the payment or operation is absent.
                        val paymentLink = capturePaymentById?.paymentMenuOperation?.href

                        // The link must be stored before postPaymentHtml runs, because that method
                        // reads the field and posts nothing while it is null.
                        setPaymentLink(paymentLink)
                        setPurchaseId(data.purchaseId)
                        setPaymentOrderId(capturePaymentById?.paymentOrderId)

                        // The caller's isInvoice is passed through, so the container and view ID
                        // follow the same choice as the session path.
                        postPaymentHtml(languageString, isInvoice)
                    })
            }
        } else {
            purchaseDataProvider.createPaymentSession(
                PayExSessionModel(
                    price = priceToPay,
                    vatAmount = totalVat,
                    userAgent = userAgentString,
                    operation = PaymentDataProvider.PURCHASE_TYPE,
                    token = token,
                    paymentChannels = paymentChannels,
                    isInvoice = isInvoice,
                    languageString = languageString,
                    email = email,
                    phoneNumber = phone,
                    paymentUrl = paymentUrl,
                    completeUrl = completeUrl,
                    payerReference = AppContainer.getAppDataStorageProvider().getActiveOrder()?.guid
                ),
                PayExCallback(
                    this,
                    languageString,
                    isInvoice
                ),
                PAYMENT_REQUEST_OBJECT
            )
        }
    }

    /**
     * Starts a fresh session under the same PAYMENT_REQUEST_OBJECT tag; its callback is always
     * built with isInvoice false.
     */
    private fun requestPaymentSession(
        userAgentString: String,
        paymentChannels: List<PaymentChannel>,
        languageString: String,
        paymentUrl: String,
        completeUrl: String
    ) {
        PaymentDataProvider.getInstance().startPaymentSession(
            userAgent = userAgentString,
            paymentChannels = paymentChannels,
            paymentUrl = paymentUrl,
            completeUrl = completeUrl,
            callback = PayExCallback(
                this,
                languageString,
                false
            ),
            request = PAYMENT_REQUEST_OBJECT
        )
    }

    /**
     * For the list [onError, onPaymentCompleted], this yields "onError: function(data)
     * {Android.onError(JSON.stringify(data));},\nonPaymentCompleted: function(data) {...}". An
     * empty list yields an empty string.
     */
    private fun buildCallbackScript(callbackIds: List<String>): String {
        val callbackScriptBuilder = StringBuilder()
        val callbackIdIterator = callbackIds.iterator()
        while (callbackIdIterator.hasNext()) {
            val callbackId = callbackIdIterator.next()
            callbackScriptBuilder.run {
                append("$callbackId: function(data) {$ANDROID_CALLBACK_ID.$callbackId(JSON.stringify(data));}")
                // The separator goes only between entries, so the last member has no trailing
                // comma inside the object literal.
                if (callbackIdIterator.hasNext()) {
                    append(",\n")
                }
            }
        }

        return callbackScriptBuilder.toString()
    }

    /**
     * The page holds a div with the given container id, loads the script at url, then calls
     * payex.hostedView.<viewId> with the container, culture and callback members and opens the
     * view. trimMargin strips each line up to its '|'.
     */
    private fun buildPaymentHtml(
        url: String,
        callbackIds: List<String>,
        containerId: String,
        viewId: String,
        culture: String
    ): String =
        """
                  |<!DOCTYPE html>
                  |<html>
                  |    <head>
                  |        <title>PayEx</title>
                  |    </head>
                  |    <body>
                  |        <div id="$containerId"></div>
                  |        <script src="$url"></script>
                  |        <script language="javascript">
                  |            payex.hostedView.$viewId({
                  |                container: "$containerId",
                  |                culture: "$culture",
                  |                ${buildCallbackScript(callbackIds)}
                  |            }).open();
                  |        </script>
                  |    </body>
                  |</html>
                  """.trimMargin()

    /**
     * Stays null until a bundle purchase succeeds or setPurchaseId is called.
     */
    fun getPurchaseId(): String? {
        return purchaseId
    }

    /**
     * If both the order ID and acquisition ID are already stored, no request is made: the HTML is
     * rebuilt from the stored link, always as non-invoice. Otherwise a new session is started.
     */
    fun requestPayment(
        userAgentString: String,
        paymentChannels: List<PaymentChannel>,
        languageString: String,
        paymentUrl: String,
        completeUrl: String
    ) {
        if (!hasOrderIds()) {
            requestPaymentSession(
                userAgentString = userAgentString,
                paymentChannels = paymentChannels,
                languageString = languageString,
                paymentUrl = paymentUrl,
                completeUrl = completeUrl
            )
        } else {
            postPaymentHtml(languageString, false)
        }
    }

    fun isPaymentDataSent() =
        isPaymentDataSent

    /**
     * Posts nothing when paymentLink is null.
     */
    fun postPaymentHtml(
        languageString: String,
        isInvoice: Boolean
    ) {
        // Invoice pages use the "checkin" container and all others use "payex-paymentpage".
        val containerId = if (isInvoice) INVOICE_OPERATION else PAGES_OPERATION
        // The V3 flag takes priority over the payment type. With the flag on, every payment uses
        // "checkout". With it off, an invoice gets "paymentMenu" and a card payment gets
        // "creditCard".
        val viewId = when {
            RemoteFeatureFlags.isSwedbankPayV3Enabled() -> SEAMLESS_VIEW_ID
            isInvoice -> INVOICE_VIEW_ID
            else -> PAGES_VIEW_ID
        }

        (paymentLink?.let {
            buildPaymentHtml(
                url = it,
                callbackIds = paymentCallbackIds,
                containerId = containerId,
                viewId = viewId,
                culture = languageString
            )
        })?.let {
            paymentHtmlObservable.postValue(it)
        }
    }

    /**
     * An empty string counts as missing, so both IDs must be non-null and non-empty.
     */
    fun hasOrderIds(): Boolean =
        orderId.isNullOrEmpty().not() && acquisitionId.isNullOrEmpty().not()

    /**
     * The value is persisted before the field is updated, and logging happens only when the remote
     * config switch "extra_payment_logs" is on.
     */
    fun setAcquisitionId(acquisitionId: String?) {
        savedStateHandle[SavedStateKey.ACQUISITION_ID.name] = acquisitionId
        if (RemoteConfigManager.getBoolean("extra_payment_logs")) {
            Logger.backendLogger.logInfo("Set acquisitionId to $acquisitionId ", currentStackTraceString())
        }

        this.acquisitionId = acquisitionId
    }

    fun setLinkIsLoaded(linkIsLoaded: Boolean) {
        savedStateHandle[SavedStateKey.LOADED_LINK.name] = linkIsLoaded
        this.linkIsLoaded = linkIsLoaded
    }

    /**
     * Mirrored into the saved state so that hasOrderIds still holds after recreation.
     */
    fun setOrderId(orderId: String?) {
        savedStateHandle[SavedStateKey.ORDER_ID.name] = orderId
        this.orderId = orderId
    }

    fun setPaymentDataSent(isPaymentDataSent: Boolean) {
        savedStateHandle[SavedStateKey.IS_PAYMENT_DATA_SENT.name] = isPaymentDataSent
        this.isPaymentDataSent = isPaymentDataSent
    }

    fun setPaymentLink(paymentLink: String?) {
        savedStateHandle[SavedStateKey.PAYMENT_LINK.name] = paymentLink
        this.paymentLink = paymentLink
    }

    /**
     * Unlike the other setters, this one and setPurchaseId do not write to the SavedStateHandle,
     * so these values are lost if the process is recreated.
     */
    fun setPaymentOrderId(paymentOrderId: String?) {
        this.paymentOrderId = paymentOrderId
    }

    fun setPurchaseId(purchaseId: String?) {
        this.purchaseId = purchaseId
    }

    /**
     * Nulls the observables and, through the setters, clears the persisted strings and resets both
     * flags to false. paymentOrderId and purchaseId are left untouched.
     */
    fun clear() {
        clearRequestObjects()

        sessionLinkObservable.value = null
        paymentHtmlObservable.value = null
        errorObservable.value = null

        setOrderId(null)
        setAcquisitionId(null)
        setPaymentLink(null)
        setPaymentDataSent(false)
        setLinkIsLoaded(false)
    }

    /**
     * Passes both request tags, the same ones used when sessions and payments are started, to
     * PaymentDataProvider.sendRequest.
     */
    fun clearRequestObjects() {
        PaymentDataProvider
            .getInstance()
            .also {
                it.sendRequest(SESSION_REQUEST_OBJECT)
                it.sendRequest(PAYMENT_REQUEST_OBJECT)
            }
    }

    /**
     * Wipes the saved state too, so a discarded ViewModel leaves no IDs or link behind for the
     * next one.
     */
    override fun onCleared() {
        clear()

        super.onCleared()
    }

    companion object {
        private val TAG = PaymentViewModel::class.java.simpleName

        /**
         * These tags identify this class's requests to PaymentDataProvider, and the getters below
         * expose them to other classes.
         */
        private val SESSION_REQUEST_OBJECT = "SESSION_REQUEST_OBJECT"
        private val PAYMENT_REQUEST_OBJECT = "PAYMENT_REQUEST_OBJECT"

        /**
         * Every generated callback calls a method on a JavaScript global with this name.
         */
        const val ANDROID_CALLBACK_ID = "Android"

        /**
         * Container ids chosen by postPaymentHtml.
         */
        private const val PAGES_OPERATION = "payex-paymentpage"
        private const val INVOICE_OPERATION = "checkin"

        /**
         * Hosted view function names chosen by postPaymentHtml.
         */
        private const val SEAMLESS_VIEW_ID = "checkout"
        private const val PAGES_VIEW_ID = "creditCard"
        private const val INVOICE_VIEW_ID = "paymentMenu"

        fun getSessionRequestObject(): String {
            return SESSION_REQUEST_OBJECT
        }

        fun getPaymentRequestObject(): String {
            return PAYMENT_REQUEST_OBJECT
        }

        fun getTag() = TAG
    }

    /**
     * Returns the first link whose id equals operationId, or null if none matches.
     */
    fun findOperation(operations: List<Link>, operationId: String): Link? =
        operations.firstOrNull { operationId == it.id }

    fun getAcquisitionId(): String? {
        return acquisitionId
    }

    fun getErrorObservable(): SingleLiveEvent<ErrorViewModel> {
        return errorObservable
    }

    fun isLinkIsLoaded(): Boolean {
        return linkIsLoaded
    }

    fun getOrderId(): String? {
        return orderId
    }

    fun getPaymentHtmlObservable(): SingleLiveEvent<String> {
        return paymentHtmlObservable
    }

    /**
     * Public entry point to sendPaymentRequest; guid is sent as the session token.
     */
    fun startPaymentFlow(
        priceToPay: BigDecimal,
        totalVat: BigDecimal,
        userAgentString: String,
        guid: String?,
        paymentChannels: List<PaymentChannel>,
        bundlePaymentChannels: List<BundlePaymentChannelDataModel>,
        isInvoice: Boolean,
        languageString: String,
        paymentUrl: String,
        completeUrl: String,
        boBManifestResponse : BoBManifestResponse?
    ) {
        sendPaymentRequest(
            priceToPay = priceToPay,
            totalVat = totalVat,
            userAgentString = userAgentString,
            bundlePaymentChannels = bundlePaymentChannels,
            token = guid,
            paymentChannels = paymentChannels,
            isInvoice = isInvoice,
            languageString = languageString,
            paymentUrl = paymentUrl,
            completeUrl = completeUrl,
            boBManifestResponse = boBManifestResponse
        )
    }

    fun getPaymentLink() = paymentLink

    fun getPaymentOrderId() = paymentOrderId
    /**
     * The enum names serve as the SavedStateHandle keys, so renaming a constant loses any value
     * saved under the old name.
     */
    private enum class SavedStateKey {
        PAYEX_PAYMENT_ORDER_MODEL,
        PURCHASE_TYPE,
        ORDER_ID,
        ACQUISITION_ID,
        PAYMENT_LINK,
        IS_PAYMENT_DATA_SENT,
        LOADED_LINK
    }
}
