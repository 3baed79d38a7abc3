/*
 * Holds the vouchers chosen for a shopping cart, how much of each is spent, and two totals. select
 * builds one from a price by taking balance vouchers earliest-expiring first. fromVoucherData
 * builds one from the user's choices held in live data.
 */
package se.tormevik.washington.vouchers

import java.io.Serializable
import java.math.BigDecimal

import se.tormevik.utilities.AppUtils
import se.tormevik.washington.data.model.vouchers.ShoppingCartVoucherData

class VoucherSelection(
    val vouchersToUse: List<ShoppingCartVoucherData>,
    val totalVoucherSum: BigDecimal,
    val totalDisposableVoucherSum: BigDecimal,
) : Serializable {

    override fun toString(): String =
        "VoucherSelection(vouchersToUse=$vouchersToUse, totalVoucherSum=$totalVoucherSum, " +
            "totalDisposableVoucherSum=$totalDisposableVoucherSum)"

    companion object {
        /**
         * Shared instance with no vouchers and zero totals, returned by select when the list is
         * null.
         */
        @JvmField val EMPTY = VoucherSelection(ArrayList(), BigDecimal.ZERO, BigDecimal.ZERO)

        /**
         * Spreads the price over the balance vouchers; the last voucher used may cover only part
         * of its amount
         */
        @JvmStatic fun select(price: BigDecimal, voucherList: List<Voucher>?): VoucherSelection {
            if (voucherList == null) {
                return EMPTY
            }

            val vouchersToUse = ArrayList<ShoppingCartVoucherData>()
            var totalVoucherSum = BigDecimal.ZERO
            var totalDisposableVoucherSum = BigDecimal.ZERO
            var remainingAmount = price
            val vouchers = with(AppUtils) { voucherList.orEmptyList() }
            // Gets balance vouchers sorted by validToDate and cut off at the first one whose
            // amount brings the running total to or past the price. A price of zero or less gives
            // an empty list and so an empty selection.
            val balanceVouchers = BalanceVoucherSelector.selectBalanceVouchers(vouchers, price)

            for (voucher in balanceVouchers) {
                // Ends the loop once earlier vouchers have used up the price exactly.
                if (remainingAmount.signum() == 0) {
                    break
                }
                val available = voucher.amount2

                // Example: for a price of 100 and vouchers of 60 then 70, the 60 fits and is used
                // fully, leaving 40. The 70 exceeds 40, so only 40 is taken from it, and both
                // totals come to 100.
                if (voucher.amount2 <= remainingAmount) {
                    vouchersToUse.add(
                        ShoppingCartVoucherData(
                            voucher.voucherId,
                            voucher.voucherTypeIndex,
                            voucher.amount2,
                        ),
                    )
                    remainingAmount = remainingAmount.subtract(available)
                    totalVoucherSum = totalVoucherSum.add(available)
                    totalDisposableVoucherSum = totalDisposableVoucherSum.add(available)
                } else {
                    vouchersToUse.add(
                        ShoppingCartVoucherData(
                            voucher.voucherId,
                            voucher.voucherTypeIndex,
                            remainingAmount,
                        ),
                    )
                    totalVoucherSum = totalVoucherSum.add(remainingAmount)
                    // For a balance voucher, only the spent part is added; a voucher of any other
                    // category adds its whole amount.
                    totalDisposableVoucherSum = totalDisposableVoucherSum.add(
                        if (voucher.voucherTypeCategory == VoucherType.BALANCE) {
                            remainingAmount
                        } else {
                            available
                        },
                    )
                    // A partly used voucher always covers the rest of the price, so no later
                    // voucher is needed.
                    break
                }
            }

            return VoucherSelection(vouchersToUse, totalVoucherSum, totalDisposableVoucherSum)
        }

        @JvmStatic fun fromVoucherData(voucherData: List<VoucherBalance>): VoucherSelection {
            // Keep the vouchers whose live data holds the user's current selection
            val selectedVouchers =
                voucherData.filter {
                    (it.useBalance.value ?: return@filter false)
                }

            val vouchersToUse = ArrayList<ShoppingCartVoucherData>(selectedVouchers.size)
            for (voucher in selectedVouchers) {
                val item = toVoucherItem(voucher)
                vouchersToUse.add(item)
            }

            // A null usedAmount counts as zero, the same as in toVoucherItem, so the total matches
            // the cart lines.
            val totalVoucherSum =
                selectedVouchers.fold(BigDecimal.ZERO) { acc, avb ->
                    acc + (avb.usedAmount.value ?: BigDecimal.ZERO)
                }

            // Adds each selected voucher's displayAmount, not its used amount, so this total can
            // differ from totalVoucherSum.
            val totalDisposableVoucherSum =
                selectedVouchers.fold(BigDecimal.ZERO) { acc, avb ->
                    acc + avb.displayAmount
                }

            return VoucherSelection(vouchersToUse, totalVoucherSum, totalDisposableVoucherSum)
        }

        private fun toVoucherItem(voucher: VoucherBalance) = ShoppingCartVoucherData(
            voucher.voucherId,
            voucher.voucherTypeIndex,
            voucher.usedAmount.value ?: BigDecimal.ZERO,
        )
    }
}
