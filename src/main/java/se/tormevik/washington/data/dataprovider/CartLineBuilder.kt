/*
 * Builds the payment lines for a cart. Each voucher becomes one line, and then one line from the
 * payment method covers whatever the vouchers leave unpaid. Subclasses supply the total and
 * discountable amounts, which buildLines reads only after the voucher amounts are summed.
 */
package se.tormevik.washington.data.dataprovider

import java.math.BigDecimal
import se.tormevik.utilities.sumBigDecimals
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.data.model.purchase.PaymentChannel
import se.tormevik.washington.data.model.purchase.VoucherPayment
import se.tormevik.washington.data.model.vouchers.ShoppingCartVoucherData
import se.tormevik.washington.view.model.ShoppingCartViewModel

abstract class CartLineBuilder(shoppingCart: ShoppingCartViewModel) {
    val cart: ShoppingCartViewModel = shoppingCart

    protected abstract fun getTotalAmount(): BigDecimal
    protected abstract fun getDiscountableAmount(): BigDecimal

    /**
     * Voucher lines come first, in the given order, and a null voucher list counts as empty. For
     * example, a total of 100 with vouchers of 30 and 20 leaves 50 for the payment method. If the
     * vouchers reach or exceed the total, there is no payment line at all.
     */
    fun buildLines(payment: PaymentMethod?, vouchers: List<ShoppingCartVoucherData>?): List<PaymentChannel> {
        val lines = mutableListOf<PaymentChannel>()
        // The map adds each voucher line and also collects its amount for the sum below.
        val voucherAmounts = vouchers.orEmpty().map {
            val amount = it.totalAmount
            lines.add(VoucherPayment(it.voucherId, it.voucherType, amount))
            amount
        }

        val remainingAmount = getTotalAmount() - voucherAmounts.sumBigDecimals()
        if (remainingAmount > BigDecimal.ZERO && payment != null) {
            // The third argument is true only when the cart has a boBManifest. The payment method
            // may return null, and then no line is added.
            val paymentChannel = payment.calculatePaymentAmount(
                remainingAmount,
                getDiscountableAmount(),
                cart.boBManifest != null
            )

            if (paymentChannel != null) {
                lines.add(paymentChannel)
            }
        }
        return lines
    }
}
