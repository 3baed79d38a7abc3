/*
 * Defines the voucher payment method, passed to PaymentMethod under the name Voucher in the
 * Voucher category. Most lifecycle callbacks do nothing, and payment is always reported as ready.
 * Step queries throw. Whether add-on selection is needed depends on phone-number registration.
 */
package se.tormevik.washington.vouchers

import android.os.Bundle
import java.math.BigDecimal
import java.util.UUID
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.configuration.PaymentOption
import se.tormevik.washington.data.model.purchase.PaymentChannel
import se.tormevik.washington.numberregistration.RegistrationStatus

class VoucherPaymentType : PaymentMethod(
    NAME,
    false,
    false,
    PaymentMethod.PaymentCategory.Voucher,
) {

    companion object {
        const val NAME = "Voucher"
    }

    override fun performPurchase() {
    }

    /**
     * Reads the registration status again on each call, so the answer can change between calls.
     */
    override fun requiresAddonSelection(): Boolean {
        return RegistrationStatus.isPhoneNumberRegistered()
    }

    override fun isPaymentReady(): Boolean {
        return true
    }

    override fun launchPayment(
        resultCode: Int, paymentTypes: List<PaymentMethod>,
        purchaseSessionUuid: UUID?, bundlePaymentId: String?
    ) {
    }

    override fun onActivityResult(resultCode: Int, bundle: Bundle) {
    }

    override fun onTicketIdReceived(token: String?) {
    }

    override fun onStatusChanged(paymentOption: PaymentOption) {
    }

    override fun onStepUpdated(paymentOption: PaymentOption, enabled: Boolean) {
    }

    /**
     * Callers must not ask this method for steps, because both step getters throw
     * IllegalStateException.
     */
    override fun getCurrentStep(): PaymentOption {
        throw IllegalStateException("Not applicable on Vouchers")
    }

    override fun getSteps(): List<PaymentOption> {
        throw IllegalStateException("Not applicable on Vouchers")
    }

    override fun onPurchaseFinished() {
    }

    override fun getPaymentLabel(isBundlePurchase: Boolean): String {
        return "voucher"
    }

    /**
     * Returns null instead of a PaymentChannel for any cost, VAT or bundle flag, so callers must
     * handle a null result.
     */
    override fun calculatePaymentAmount(cost: BigDecimal, vat: BigDecimal, isBoBPurchase: Boolean): PaymentChannel? {
        return null
    }

    override fun getDescription(): String? {
        return null
    }
}
