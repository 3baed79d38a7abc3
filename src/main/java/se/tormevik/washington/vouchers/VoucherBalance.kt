/*
 * Pairs one voucher with the amount holder it draws from, so a balance-type voucher can cover part
 * or all of that holder's amount. Voucher and callback members are delegated, so amount, amount2,
 * clearAmount and submit come from the two wrapped objects. usedAmount is the shared state:
 * applyBalance and revertBalance move value between it and the holder's amount. The LiveData views
 * for remainder, display and eligibility are all derived from it. toggleBalance is the entry point
 * that switches between the two states and then notifies the holder.
 */
package se.tormevik.washington.vouchers

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import java.math.BigDecimal
import se.tormevik.washington.SingleLiveEvent
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.PriceFormatter

class VoucherBalance(
    val voucherViewModel : Voucher,
    private val uiVouchersHolder: VoucherAmountCallback
) : Voucher by voucherViewModel, VoucherAmountCallback by uiVouchersHolder, Comparable<VoucherBalance> {

    /**
     * Uses the shared no-op holder, so every instance built this way reads and writes the same
     * stored amount.
     */
    constructor(voucher : Voucher) : this(voucher, NO_VOUCHER_HOLDER)

    var selected = false

    var useBalance : SingleLiveEvent<Boolean> = SingleLiveEvent()
    init {
        useBalance.setValue(false)
    }

    /**
     * Part of amount2 currently taken from the holder; stays zero until applyBalance moves value
     * into it.
     */
    var usedAmount : SingleLiveEvent<BigDecimal> = SingleLiveEvent()
    init {
        usedAmount.setValue(BigDecimal.ZERO)
    }

    /**
     * Each read builds a new mapped LiveData of amount2 minus usedAmount.
     */
    private val remainingAmount : LiveData<BigDecimal>
        get() = usedAmount.map { amount2.subtract(it) }

    val canUseBalance : LiveData<Boolean>
        get() = usedAmount.map {
            // True only for balance vouchers whose used part is neither zero nor all of amount2.
            voucherTypeCategory == VoucherType.BALANCE &&
                it != BigDecimal.ZERO &&
                it != amount2
        }

    val formattedBalance : String
        get() = PriceFormatter.formatPrice(amount2, AppContainer.localizedContext)

    /**
     * Balance vouchers show what is used, or zero before any value is set; other types show
     * amount2.
     */
    val displayAmount : BigDecimal
        get() = if(voucherTypeCategory == VoucherType.BALANCE) usedAmount.value?: BigDecimal.ZERO else amount2

    val formattedRemainder : LiveData<String>
        get() = remainingAmount.map {
            PriceFormatter.formatPrice(it, AppContainer.localizedContext)
        }

    fun toggleBalance(){
        if(useBalance.getValue() == false) applyBalance()
        else revertBalance()

        // Runs after either branch, so the holder is cleared and submitted on every toggle.
        clearAmount()
        submit()
    }

    fun applyBalance(){
        //no point using the balance voucher if amount is already 0
        if(amount.signum() == 0) {
            useBalance.setValue(false)
            return
        }
        // Holder 100 and amount2 30 gives used 30 and holder 70; holder 20 gives used 20 and
        // holder 0.
        if(amount2 <= amount){
            usedAmount.setValue(amount2) //balance covers the whole voucher
            amount = amount.subtract(amount2) //remaining amount = holder amount - balance amount
        }
        else {
            usedAmount.setValue(amount) //voucher covers the whole balance
            amount = BigDecimal.ZERO
        }
        useBalance.setValue(true)
    }

    fun revertBalance(){
        // Adds the used part back, so 70 plus 30 restores 100; this must run before usedAmount is
        // zeroed.
        amount = amount.add(usedAmount.value) //revert to before the balance voucher was added
        usedAmount.setValue(BigDecimal.ZERO)
        useBalance.setValue(false)
    }

    override fun compareTo(other: VoucherBalance): Int {
        return voucherViewModel.compareTo(other.voucherViewModel)
    }

    companion object {

        private val NO_VOUCHER_HOLDER: VoucherAmountCallback = object : VoucherAmountCallback {
            private var value: BigDecimal = BigDecimal.ZERO
            override fun getAmount(): BigDecimal = value
            override fun setAmount(amount: BigDecimal) {
                value = amount
            }
            override fun clearAmount() = Unit
            override fun submit() = Unit
        }

        val NULL_HOLDER : VoucherAmountCallback
            get() = NO_VOUCHER_HOLDER
    }
}
