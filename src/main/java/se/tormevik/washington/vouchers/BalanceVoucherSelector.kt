package se.tormevik.washington.vouchers

import java.math.BigDecimal

/**
 * Handles automatically selecting Balance vouchers for shopping carts
 */
object BalanceVoucherSelector {

    /** Returns and loops through all Balance vouchers, subtracting their value from the purchase
     * price until it reaches zero
     */
    @JvmStatic
    fun selectBalanceVouchers(vouchers: List<Voucher>, purchaseAmount: BigDecimal): List<Voucher> {
        // Stays empty when the purchase amount is zero or negative.
        val selectedVouchers: MutableList<Voucher> = arrayListOf()

        if (purchaseAmount > BigDecimal.ZERO) {
            // Filter and sort vouchers, earliest-expiring first
            val sortedBalanceVouchers: List<Voucher> =
                vouchers
                    .filter { it.voucherTypeCategory == VoucherType.BALANCE }
                    .sortedBy { it.validToDate }

            var remaining = purchaseAmount

            // Iterate through sorted vouchers, earliest-expiring first
            for (voucher in sortedBalanceVouchers) {
                val voucherValue = voucher.amount2

                remaining = remaining.subtract(voucherValue)
                // The voucher is added before the check, so the voucher that crosses zero is
                // included. For example, for 100 with vouchers of 60 and 70, both are returned.
                selectedVouchers.add(voucher)

                if (remaining <= BigDecimal.ZERO) {
                    break
                }
            }
        }

        return selectedVouchers
    }
}
