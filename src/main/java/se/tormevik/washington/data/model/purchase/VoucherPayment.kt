package se.tormevik.washington.data.model.purchase

import java.math.BigDecimal

/**
 * The part of a purchase paid with a voucher: the voucher, its type and the amount drawn from it.
 */
class VoucherPayment(
    private val voucherId: String,
    private val voucherType: Int,
    amount: BigDecimal
) : PaymentChannel(amount, BigDecimal.ZERO) {

    private val id = ID

    companion object {
        const val ID = "Voucher"
    }
}
