/*
 * Base view model for ticket and addon purchases. Subclasses supply the price data and decide
 * whether a purchase is possible. This class picks vouchers for a price, checks whether the
 * relevant total is above zero, and posts the loading state.
 */
package se.tormevik.washington.vouchers

import java.math.BigDecimal

import se.tormevik.utilities.Logger
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.ticket.TicketsViewModel
import se.tormevik.washington.ticket.payment.PurchaseType

abstract class PurchaseViewModel(private val purchaseType: PurchaseType) : TicketsViewModel() {

    var scrollMemory: Int = 0
        get() {
            Logger.verbose(TAG, "Get scroll memory: ${field}")
            return field
        }
        set(value) {
            Logger.verbose(TAG, "Set scroll memory to: ${value}")
            field = value
        }

    protected fun selectVouchers(price : BigDecimal, voucherList : List<Voucher>) : VoucherSelection {
        return VoucherSelection.select(price, voucherList)
    }

    abstract fun getPurchaseData() : PriceCalculation

    abstract fun isPurchasable() : Boolean

    fun isAddonPurchase() = purchaseType == PurchaseType.ADDON

    /**
     * Uses the ticket total for TICKET and the addon total for ADDON. A null total counts as not
     * positive, and compareTo ignores BigDecimal scale, so 0.00 is not positive.
     */
    fun hasPositiveBalance() : Boolean {
        val totalSum = when(purchaseType) {
            PurchaseType.TICKET -> getPurchaseData().totalPriceInclVat
            PurchaseType.ADDON -> getPurchaseData().totalAddonPriceInclVat
        }
        return totalSum != null && totalSum.compareTo(BigDecimal.ZERO) > 0
    }

    open fun publishValue(value: Boolean) {
        loadingLiveData.postValue(value)
    }

    companion object {
        private val TAG: String = PurchaseViewModel::class.java.simpleName
        val tag: String
        get() {
            return TAG
        }
    }
}
