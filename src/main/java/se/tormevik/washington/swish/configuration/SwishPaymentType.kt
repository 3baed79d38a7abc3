/*
 * Runs purchases through the Swish app as a PaymentMethod. A purchase either starts with a bundle
 * manifest, where the ticket repository returns a Swish request token and the Swish intent is
 * launched at once, or goes through startPayment, which asks SwishIntents for a token that later
 * arrives in onTicketIdReceived or onViewResult. startSwishPayment turns the stored token, the
 * transaction id and the selected options into a launch intent and a pending-payment job, then
 * marks the status Finished. launchPayment handles the result from the Swish app, and reset
 * cancels the background SwishWorker. Whether the payment step is enabled is kept in the shared
 * SwishPaymentTypeStorage instance.
 */
package se.tormevik.washington.swish.configuration

import android.app.Activity
import android.content.Context
import android.os.Bundle
import java.math.BigDecimal
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.Logger
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.configuration.PaymentMethod.PaymentCallback
import se.tormevik.washington.configuration.PaymentMethod.PaymentCategory
import se.tormevik.washington.configuration.PaymentOption
import se.tormevik.washington.configuration.PaymentRequest
import se.tormevik.washington.configuration.SwishPaymentOption
import se.tormevik.washington.data.dataprovider.SwishPaymentTypeStorage
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.purchase.PaymentChannel
import se.tormevik.washington.data.model.purchase.TicketHolder
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.numberregistration.RegistrationStatus
import se.tormevik.washington.swish.ticket.SwishIntents
import se.tormevik.washington.swish.ticket.SwishWorker
import se.tormevik.washington.ticket.TicketTextIds
import se.tormevik.washington.ticket.payment.PaymentBaseFragment
import se.tormevik.washington.ticket.payment.PurchaseStatus
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.view.model.BundlePaymentChannelDataModel
import se.tormevik.washington.view.model.BundlePaymentChannelIds
import se.tormevik.washington.view.model.PurchaseTicket
import app.swish.SwishAuthorizationDetails
import app.swish.SwishPaymentDetails

class SwishPaymentType : PaymentMethod(
    NAME,
    true,
    true,
    PaymentCategory.Direct
) {

    /**
     * Swish payment request token, set only in onTicketIdReceived while a purchase is initiated
     * and cleared by reset; beginPurchase reuses it to relaunch Swish when the status is already
     * Finished.
     */
    private var token: String? = null

    override fun launchPayment(
            resultCode: Int,
            paymentTypes: List<PaymentMethod>,
            purchaseSessionUuid: UUID?,
            bundlePaymentId: String?

    ) {
        // Options and transaction id are stored before branching so that startPendingTicket and
        // cancelSwishWorker read the values that belong to this result.
        setSelectedOptions(paymentTypes)
        setTransactionId(purchaseSessionUuid)
        // There are three outcomes. RESULT_OK with a bundle payment id returns to Idle. RESULT_OK
        // without one marks Dismissed and starts tracking the pending ticket. Any other code, such
        // as RESULT_CANCELED, is treated as an abort.
        if (resultCode == Activity.RESULT_OK && bundlePaymentId != null) {
            updatePurchaseStatus(PurchaseStatus.Idle)

        } else if (resultCode == Activity.RESULT_OK) {
            Logger.verbose(TAG, "Swish payment successful")
            updatePurchaseStatus(PurchaseStatus.Dismissed)
            // Only add-on purchases pass the current purchase id; a TICKET purchase passes null.
            val purchaseId = if (getPurchaseType() == PurchaseType.ADDON) getCurrentPurchaseId() else null
            SwishIntents.startPendingTicket(purchaseId, getTransactionId(), getAutoSelected(), isConfirmed(), paymentTypes)
        } else {
            Logger.verbose(TAG, "Swish payment canceled")
            getCallback()?.onProgress(
                R.string.ticket_configurator_swish_aborted_header,
                R.string.ticket_configurator_swish_aborted_description
            )
            // Must run before the status becomes Pending, because the worker is cancelled only
            // while the status is still Finished.
            cancelSwishWorker()
            updatePurchaseStatus(PurchaseStatus.Pending)
        }
    }

    override fun onActivityResult(resultCode: Int, bundle: Bundle) {
    }

    override fun getSteps(): List<PaymentOption> {
        // If the Swish app is not installed, the stored enabled flag is forced to true before it
        // is read below.
        updateSwishAvailability()
        return listOf(PaymentOption(this, SwishPaymentOption(), null, SwishPaymentTypeStorage.instance.isSwishPaymentEnabled()))
    }

    override fun getPaymentOption(): BundlePaymentChannelIds = BundlePaymentChannelIds(NAME, null, null)

    override fun getTicketOption(isAddonPurchase: Boolean): TicketTextIds = TicketTextIds(
        if (isAddonPurchase) R.string.ticket_buy_addon else R.string.ticket_configurator_buy_button,
        if (isAddonPurchase) R.string.ticket_buy_addon else R.string.ticket_configurator_buy_and_activate_button,
        if (getTicketPurchaseIdentifier() != null) 0 else if (isAddonPurchase) R.string.ticket_configurator_buying_ticket_with_swish else R.string.ticket_configurator_buying_ticket_with_swish,
    )

    override fun getPaymentLabel(isBundlePurchase: Boolean): String = "swish"

    /**
     * Only cost reaches the Swish details; vat and the BoB flag have no effect.
     */
    override fun calculatePaymentAmount(cost: BigDecimal, vat: BigDecimal, isBoBPurchase: Boolean): PaymentChannel =
        SwishPaymentDetails(cost)

    override fun getBundlePaymentChannel(totalAmountIncVat: BigDecimal, extraData: Bundle): BundlePaymentChannelDataModel {
        return BundlePaymentChannelDataModel(NAME, totalAmountIncVat, Any())
    }

    override fun onViewResult(result: PurchaseTicket) {
        // With a ticket purchase identifier the base handling applies; otherwise the result's
        // payment token is treated as the incoming Swish token.
        if (getTicketPurchaseIdentifier() != null) {
            super.onViewResult(result)
            return
        }

        onTicketIdReceived(result.paymentToken)
    }

    override fun onTicketIdReceived(token: String?) {
        // Tokens arriving in any other status are dropped, so a late token cannot launch Swish
        // after the purchase has moved on.
        if (getPurchaseStatus() is PurchaseStatus.PurchaseInitiated) {
            this.token = token
            startSwishPayment()
        }
    }

    override fun onStatusChanged(paymentOption: PaymentOption) {
    }

    override fun onPurchaseFinished() {
        // Opens the Play Store page for Swish when either the app is missing or no phone number is
        // registered.
        if (!requiresAddonSelection()) {
            AppUtils.openPlayStorePage(AppContainer.applicationContext, SwishIntents.swishPackage)
        }
    }

    override fun requiresAddonSelection(): Boolean {
        return isSwishInstalled() && RegistrationStatus.isPhoneNumberRegistered()
    }

    override fun getCurrentStep(): PaymentOption? {
        return null
    }

    override fun isPaymentReady(): Boolean {
        return isSwishInstalled()
    }

    override val isPending: Boolean
        get() = getTicketPurchaseIdentifier() != null

    override fun onStepUpdated(paymentOption: PaymentOption, enabled: Boolean) {
        setSwishEnabled(enabled)
    }

    override fun startPayment(context: Context, isBundlePurchase: Boolean) {
        // The flag tells whether a ticket purchase identifier already exists; the status is set
        // before the token request is dispatched.
        updatePurchaseStatus(PurchaseStatus.UnknownPurchaseStatus(getTicketPurchaseIdentifier() != null))
        dispatchSwishRequest()
    }

    override fun reset() {
        // Runs before super.reset so that the worker check sees this object's current transaction
        // and status.
        cancelSwishWorker()
        token = null
        super.reset()
    }

    override fun getDescription(): String? = null

    override fun performPurchase() {

    }

    override fun beginPurchase(
        purchaseData: PaymentRequest,
        callback: PaymentCallback,
        fragment: PaymentBaseFragment,
        boBManifest: BoBManifestResponse?,
        paymentTypes: List<PaymentMethod>
    ) {
        setPurchaseType(purchaseData.purchaseType)
        setCallback(callback)

        // There are three paths. With a BoB manifest the purchase goes through the repository.
        // With status Finished and a saved non-empty token, Swish is launched again with that
        // token. Otherwise the method returns to Idle and waits for startPayment.
        if (boBManifest != null) {
            callback.onPurchaseStatus(PurchaseStatus.PurchaseInitiated(false))
            launchPurchase(purchaseData, boBManifest, paymentTypes)
        } else if (getPurchaseStatus() == PurchaseStatus.Finished && !AppUtils.isEmptyString(
                token
            )
        ) {
            startSwishPayment()
        } else {
            updatePurchaseStatus(PurchaseStatus.Idle)
        }
    }


    private fun cancelSwishWorker() {
        // Needs both a transaction UUID and the Finished status, which startSwishPayment sets;
        // otherwise nothing is cancelled.
        if (getTransactionUUID() != null && getPurchaseStatus() == PurchaseStatus.Finished) {
            SwishWorker.cancel(getTransactionId())
        }
    }

    private fun startSwishPayment() {
        // Without a callback nothing happens, not even the status change. Without a token no
        // intent is built, but the add-on pending payment and the Finished status still follow.
        getCallback()?.let { callback ->
            token?.let { token ->
                if (getPurchaseType() == PurchaseType.TICKET) {
                    // For a TICKET purchase the pending payment starts only if an intent was built
                    // and handed to the callback.
                    getTransactionId()?.let { transactionId ->
                        SwishIntents.buildPurchaseIntent(
                            token, transactionId, null, getAutoSelected(), isConfirmed(), getSelectedOptions() ?: emptyList()
                        )?.also { intent ->
                            getCallback()?.onLaunchIntent(intent)
                            SwishIntents.startPendingPayment(
                                null, transactionId, token, getAutoSelected(), isConfirmed(), getSelectedOptions() ?: emptyList()
                            )
                        }
                    }
                } else if (getPurchaseType() == PurchaseType.ADDON) {
                    // Add-on intents carry the current purchase id and always pass false for the
                    // auto-selected and confirmed flags.
                    getTransactionId()?.let { transactionId ->
                        SwishIntents.buildPurchaseIntent(
                            token, transactionId, getCurrentPurchaseId(), false, false, getSelectedOptions() ?: emptyList()
                        )?.also { intent ->
                            callback.onLaunchIntent(intent)
                        }
                    }
                }
            }

            // This sits outside the token block, so for add-ons the pending payment starts even
            // when no intent was built, and with a null token if none was stored.
            if (getPurchaseType() == PurchaseType.ADDON) {
                SwishIntents.startPendingPayment(
                    getCurrentPurchaseId(), getTransactionId(), token, false, false, getSelectedOptions() ?: emptyList()
                )
            }

            // Set for every purchase type once a callback exists; cancelSwishWorker and
            // beginPurchase both depend on this state.
            updatePurchaseStatus(PurchaseStatus.Finished)
        }
    }

    private fun isSwishInstalled(): Boolean {
        val packageManager = AppContainer.applicationContext.packageManager
        return AppUtils.isPackageEnabled(packageManager, SwishIntents.swishPackage)
    }

    private fun updateSwishAvailability() {
        if (!isSwishInstalled()) {
            setSwishEnabled(true)
        }
    }

    private fun setSwishEnabled(enabled: Boolean) {
        SwishPaymentTypeStorage.instance.setSwishPaymentEnabled(enabled)
    }

    private fun dispatchSwishRequest() {
        // Purchase types other than TICKET and ADDON dispatch no token request, leaving the status
        // that startPayment set.
        if (getPurchaseType() == PurchaseType.TICKET) {
            SwishIntents.startPendingSwishToken(
                null, getTransactionId(), getAutoSelected(), isConfirmed(), getSelectedOptions() ?: emptyList()
            )
        } else if (getPurchaseType() == PurchaseType.ADDON) {
            SwishIntents.startPendingSwishToken(
                getCurrentPurchaseId(), getTransactionId(), false, false, getSelectedOptions() ?: emptyList()
            )
        }
    }

    private fun launchPurchase(
        purchaseData: PaymentRequest,
        boBManifest: BoBManifestResponse,
        paymentTypes: List<PaymentMethod>
    ) {
        // Runs the repository purchase on Dispatchers.Default inside the app-wide scope, so
        // beginPurchase returns before the response arrives.
        AppContainer.defaultScope.launch(Dispatchers.Default) {
            val result = AppContainer.ticketRepository.purchaseTickets(
                this, boBManifest,
                paymentTypes.mapNotNull { it.getBundlePaymentChannel(purchaseData.price) },
                TicketHolder(
                    AppContainer.appDataStorageProvider.getActiveOrder()?.guid ?: "",
                    AppContainer.appDataStorageProvider.getPaymentInfo()?.accountInformation?.travellerId
                        ?: ""
                )
            )

            // On error, the status is only reported through the callback; neither path touches
            // this object's token field.
            result.handleData(errorCallback = { error, _ ->
                getCallback()?.onPurchaseStatus(PurchaseStatus.Error(error))
            }) { purchaseResponse ->
                purchaseResponse.getPaymentById(NAME, SwishAuthorizationDetails::class.java)?.let { details ->
                    details.paymentrequesttoken.let {
                        // Here the response's purchaseId serves as the transaction id, and the
                        // token goes straight into the intent instead of being kept in the token
                        // field.
                        SwishIntents.buildPurchaseIntent(
                            it, purchaseResponse.purchaseId, null, getAutoSelected(),
                            isConfirmed(), getSelectedOptions() ?: emptyList()
                        )?.also { intent ->
                            getCallback()?.onMessage(purchaseResponse.purchaseId)
                            // The purchase id is sent as a message before Swish is launched; if
                            // the response holds no Swish details, nothing is launched.
                            getCallback()?.onLaunchIntent(intent)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Identifies this method to the base class and in the bundle channel ids, and is the key
         * used to find the Swish authorization details in the purchase response.
         */
        const val NAME = "Swish"
        private val TAG = SwishPaymentType::class.java.simpleName
    }
}
