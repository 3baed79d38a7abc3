/*
 * Implements invoice payment as a payment method with a single step, whose enabled flag is kept in
 * PaymentSettingsStore. beginPurchase stores the callback and purchase type, then navigates to the
 * payment order screen with the price and VAT, marked as an invoice. That screen's OK result
 * supplies the order id and acquisition id, which onActivityResult reads before setting the status
 * to Idle. calculatePaymentAmount then packs those ids with the cost and VAT into the payment
 * request, so both ids are null if no OK result arrived.
 */
package se.tormevik.washington.configuration

import android.app.Activity
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import se.tormevik.washington.RemoteFeatureFlags
import se.tormevik.washington.data.dataprovider.PaymentSettingsStore
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.purchase.PayExPaymentRequest
import se.tormevik.washington.data.model.purchase.PaymentChannel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.numberregistration.NumberRegistrationCallback
import se.tormevik.washington.ticket.payment.AbstractPaymentOption
import se.tormevik.washington.ticket.payment.PaymentBaseFragment
import se.tormevik.washington.ticket.payment.PurchaseStatus
import se.tormevik.washington.view.model.PayExPaymentOrderModel
import java.math.BigDecimal
import java.util.UUID

class PayExInvoicePaymentType() : PaymentMethod("PayExInvoice", true, false, PaymentMethod.PaymentCategory.Invoice), NumberRegistrationCallback {

    companion object {
        const val TYPE_NAME = "PayExInvoice"
    }

    /**
     * Both ids come only from an OK result bundle and stay null until then; getDescription reports
     * the order id, or an empty string.
     */
    private var pspOrderId: String? = null
    private var acquisitionId: String? = null

    override fun requiresAddonSelection(): Boolean {
        return true
    }

    override fun getDescription(): String = pspOrderId ?: ""

    /**
     * Ticket purchases are charged the full VAT sum; other purchases are charged only the add-on
     * VAT total.
     */
    override fun calculateTotal(purchaseInfo: AbstractPaymentOption, isTicketPurchase: Boolean): BigDecimal {
        return if (isTicketPurchase)
            purchaseInfo.details.priceCalculation.totalVatSum
        else
            purchaseInfo.details.priceCalculation.totalAddonVat
    }

    override fun isPaymentReady(): Boolean {
        return true
    }

    override fun launchPayment(resultCode: Int, paymentTypes: List<PaymentMethod>, purchaseSessionUuid: UUID?, bundlePaymentId: String?) {
        // no op
    }

    override fun performPurchase() {
        // no op
    }

    /**
     * A non-OK result keeps the previous ids; a key missing from an OK bundle sets that id to
     * null.
     */
    override fun onActivityResult(resultCode: Int, bundle: Bundle) {
        if (resultCode == Activity.RESULT_OK) {
            pspOrderId = bundle.getString("pspOrderId")
            acquisitionId = bundle.getString("acquisitionId")

            updatePurchaseStatus(PurchaseStatus.Idle)
        }
    }

    override fun isDirectPayment(): Boolean {
        return true
    }

    override fun onTicketIdReceived(token: String?) {
        // N/A
    }

    override fun onStatusChanged(paymentOption: PaymentOption) {
        // N/A
    }

    override fun onComplete() {
        // N/A
    }

    /**
     * The toggle is persisted in the settings store, which getSteps reads back each time it builds
     * the step.
     */
    override fun onStepUpdated(paymentOption: PaymentOption, enabled: Boolean) {
        PaymentSettingsStore.instance.setInvoicePaymentTypeEnabled(enabled)
    }

    override fun beginPurchase(purchaseData: PaymentRequest, callback: PaymentCallback, fragment: PaymentBaseFragment, boBManifest: BoBManifestResponse?, paymentTypes: List<PaymentMethod>) {
        setCallback(callback)
        setPurchaseType(purchaseData.purchaseType)
        // Navigation is skipped when the fragment has no activity, but the callback and purchase
        // type are still stored.
        if (null != fragment.activity) {
            val direction = AppContainer.payExPaymentDirections(
                    PayExPaymentOrderModel(
                            isInvoice = true,
                            price = purchaseData.price,
                            vat = purchaseData.vat),
                    purchaseData.purchaseType
            )
            fragment.findNavController().navigate(direction)
        }
    }

    override fun onPurchaseFinished() {
        // N/A
    }

    /**
     * Bundle purchases always get the plain label; other purchases get the V3 label only while the
     * remote feature flag is on.
     */
    override fun getPaymentLabel(isBundlePurchase: Boolean): String {
        return if (!isBundlePurchase && RemoteFeatureFlags.FeatureFlagSet.isPayExCheckoutV3Enabled()) "PayExCheckoutV3" else "PayEx"
    }

    override fun getCurrentStep(): PaymentOption? = null

    override fun calculatePaymentAmount(cost: BigDecimal,
                                        vat: BigDecimal,
                                        isBoBPurchase: Boolean): PaymentChannel? {
        // isBoBPurchase is ignored; the two trailing flags are passed as true and false for every
        // request.
        return PayExPaymentRequest(pspOrderId, acquisitionId, cost, vat, true, false)
    }

    override fun getSteps(): List<PaymentOption> {
        // This is rebuilt on every call, so the single step always reflects the stored enabled
        // flag.
        return listOf(
            PaymentOption(
                this,
                PayexInvoiceConfig(),
                null,
                PaymentSettingsStore.instance.isInvoicePaymentTypeEnabled()
            )
        )
    }
}
