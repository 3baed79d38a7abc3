/*
 * Holds the result of a price computation as a serializable value. Article prices and per-addon
 * group discounts sit in private maps behind lookups that fall back to zero. A voucher selection
 * is attached after construction and supplies the voucher sums used for the coverage check.
 */
package se.tormevik.washington.data.dataprovider

import se.tormevik.utilities.bigDecimalOrZero
import se.tormevik.washington.data.model.vouchers.ShoppingCartVoucherData
import se.tormevik.washington.view.model.TicketAddonViewModel
import se.tormevik.washington.vouchers.VoucherSelection
import java.io.Serializable
import java.math.BigDecimal

/**
 * Value object for the price result
 */
data class PriceCalculation(
        val totalPriceInclVat: BigDecimal,
        val totalTicketPrice: BigDecimal,
        val totalVatSum: BigDecimal,
        val totalAddonPriceInclVat: BigDecimal,
        val totalAddonVat: BigDecimal,
        val totalAddonPriceInclVatExclCityZone: BigDecimal,
        val groupDiscountInclVat: BigDecimal,
        val addonGroupDiscount: BigDecimal,
        private val articlePriceMap: Map<Any?, BigDecimal>,
        private val addonGroupDiscountMap: Map<TicketAddonViewModel, BigDecimal>,
        val discountLabel: String?,
        val numberOfTickets: BigDecimal,
        val totalPriceInclVatPerTicket: BigDecimal,
        val totalVatSumPerTicket: BigDecimal
) : Serializable {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var selection = VoucherSelection.EMPTY

    fun getSelectionTotal(): BigDecimal = selection.totalDisposableVoucherSum
    fun getSelectionDiscount(): BigDecimal = selection.totalVoucherSum
    fun getSelectionVouchers(): List<ShoppingCartVoucherData> = selection.vouchersToUse

    /**
     * Compares by compareTo, so 10.0 matches 10.00; a zero total is never covered, even with no
     * vouchers.
     */
    fun isFullyCovered(ticketsOnly: Boolean): Boolean {
        val total = if (ticketsOnly) totalPriceInclVat else totalAddonPriceInclVat
        return (total.compareTo(getSelectionDiscount()) == 0 &&
                BigDecimal.ZERO.compareTo(total) < 0)
    }

    fun getArticleTotal(articleId: Any?, perTicket: Boolean = false): BigDecimal {
        // Multiplies the stored unit price by numberOfTickets unless perTicket; for example 25
        // with 3 tickets gives 75.
        return articlePriceMap[articleId].bigDecimalOrZero() *
                if (perTicket) BigDecimal.ONE else numberOfTickets
    }

    fun getGroupDiscountForAddon(addon: TicketAddonViewModel): BigDecimal {
        // Uses the addon's equals and hashCode; an unknown addon yields zero.
        return addonGroupDiscountMap[addon] ?: BigDecimal.ZERO
    }

    companion object {
        private val TAG = PriceCalculation::class.java.simpleName

        /**
         * Every total is zero, so isFullyCovered always returns false here; assigning selection on
         * it changes this one shared instance.
         */
        @JvmField
        val EMPTY = PriceCalculation(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
                BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
                BigDecimal.ZERO, BigDecimal.ZERO, hashMapOf(),
                hashMapOf(), null, BigDecimal.ZERO,
                BigDecimal.ZERO, BigDecimal.ZERO)
    }
}
