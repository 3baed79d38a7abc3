/*
 * Implements organization account payment as a payment method whose steps are the accounts loaded
 * by OrganizationPaymentDataProvider. beginPurchase stores the purchase type and callback, then
 * sends the fragment to the account payment screen. That screen's OK result arrives in
 * onActivityResult, which keeps the returned form data and sets the status to Idle.
 * calculatePaymentAmount later wraps that form data with the cost, so the form data is null if no
 * OK result came first. Account state lives in the shared provider singleton, which is refreshed
 * on reset and cleared then refreshed on completion.
 */
package se.tormevik.washington.configuration

import android.app.Activity
import android.os.Bundle
import se.tormevik.washington.data.dataprovider.OrganizationPaymentDataProvider
import se.tormevik.washington.data.model.BoBManifestResponse
import se.tormevik.washington.data.model.purchase.OrganizationPaymentPaymentChannelCustomDataModel
import se.tormevik.washington.data.model.purchase.PaymentChannel
import se.tormevik.washington.data.model.purchase.SveaPayment
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.numberregistration.NumberRegistrationCallback
import se.tormevik.washington.ticket.payment.AbstractPaymentOption
import se.tormevik.washington.ticket.payment.PaymentBaseFragment
import se.tormevik.washington.ticket.payment.PurchaseStatus
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel
import java.math.BigDecimal
import java.util.UUID

class BasePaymentType() : PaymentMethod("OrganizationPayment", true, false, PaymentMethod.PaymentCategory.Organization), NumberRegistrationCallback {

    private var formData: OrganizationPaymentPaymentChannelCustomDataModel? = null

    /**
     * Registers for storage-provider events only if the app context is ready at construction; an
     * instance created earlier is not registered here.
     */
    init {
        if (AppContainer.isAppContextReady()) {
            AppContainer.getAppDataStorageProvider().addListener(this)
        }
    }

    /**
     * Ticket purchases are charged the total VAT sum; any other purchase is charged only the
     * add-on VAT total.
     */
    override fun calculateTotal(purchaseInfo: AbstractPaymentOption, isTicketPurchase: Boolean): BigDecimal {
        return if (isTicketPurchase)
            purchaseInfo.details.priceCalculation.totalVatSum
        else
            purchaseInfo.details.priceCalculation.totalAddonVat
    }

    override fun onReset() {
        OrganizationPaymentDataProvider.instance.refreshAccounts()
    }

    override fun requiresAddonSelection(): Boolean {
        return true
    }

    override fun requiresVerification(): Boolean {
        return false
    }

    override fun performPurchase() {
        // no op
    }

    override fun isPaymentReady(): Boolean {
        return true
    }

    override fun launchPayment(resultCode: Int, paymentTypes: List<PaymentMethod>, purchaseSessionUuid: UUID?, bundlePaymentId: String?) {
        // no op
    }

    /**
     * A non-OK result leaves the earlier form data and status unchanged. A missing entry, or one
     * of another type, gives null form data because of the safe cast.
     */
    override fun onActivityResult(resultCode: Int, bundle: Bundle) {
        if (resultCode == Activity.RESULT_OK) {
            formData = (bundle.getSerializable(FORM_CUSTOM_DATA_KEY) as? OrganizationPaymentPaymentChannelCustomDataModel)

            updatePurchaseStatus(PurchaseStatus.Idle)
        }
    }

    override fun onTicketIdReceived(token: String?) {
        // N/A
    }

    override fun onStatusChanged(paymentOption: PaymentOption) {
        // N/A
    }

    /**
     * Clearing first drops the accounts held from before the purchase; refreshAccounts then
     * reloads them.
     */
    override fun onComplete() {
        with(OrganizationPaymentDataProvider.instance) {
            clearAccounts()
            refreshAccounts()
        }
    }

    /**
     * The toggle is stored in the shared provider, not in this object.
     */
    override fun onStepUpdated(paymentOption: PaymentOption, enabled: Boolean) {
        OrganizationPaymentDataProvider.instance.setPaymentOptionSelected(paymentOption, enabled)
    }

    /**
     * Navigation happens only when the request carries an OrganizationPaymentAccountViewModel. For
     * other payment data the purchase type and callback are still set, but no screen opens.
     */
    override fun beginPurchase(purchaseData: PaymentRequest, callback: PaymentCallback, fragment: PaymentBaseFragment, boBManifest: BoBManifestResponse?, paymentTypes: List<PaymentMethod>) {
        setPurchaseType(purchaseData.purchaseType)
        setCallback(callback)
        (purchaseData.paymentOptionData as? OrganizationPaymentAccountViewModel)?.let {
            fragment.navigateToAccountPayment(it, purchaseData.purchaseType)
        }
    }

    override fun onPurchaseFinished() {
        // N/A
    }

    override fun getDescription(): String = ""

    override fun getPaymentLabel(isBundlePurchase: Boolean): String {
        return "Svea"
    }

    override fun getCurrentStep(): PaymentOption? = null

    /**
     * vat and isBoBPurchase are unused; the channel carries the cost and the form data from the
     * last OK result, possibly null.
     */
    override fun calculatePaymentAmount(cost: BigDecimal, vat: BigDecimal, isBoBPurchase: Boolean): PaymentChannel? =
        SveaPayment(
            cost,
            formData
        )

    override fun getSteps(): List<PaymentOption> {
        // There is one step per loaded account, enabled per its enabled flag. The list is
        // empty when no accounts are loaded.
        return OrganizationPaymentDataProvider.instance.getPaymentAccounts().map {
            PaymentOption(
                this,
                OrganizationPaymentOption(it),
                it,
                it.enabled
            )
        }
    }

    companion object {

        const val TYPE_NAME = "OrganizationPayment"
        /**
         * Bundle key under which the account form returns its OrganizationPaymentPaymentChannelCustomDataModel.
         */
        const val FORM_CUSTOM_DATA_KEY = "keyFormCustomData"
    }
}
