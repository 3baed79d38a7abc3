/*
 * Turns voucher API responses into Voucher objects. convert builds a VoucherViewModel2 from one
 * response. convertAll maps a whole list and sets the account-connection flag only on vouchers
 * that have not yet expired. convertMarked sets that flag regardless of expiry. A missing or
 * unparsable valid-to date always surfaces as IllegalArgumentException.
 */
package app.converter

import java.text.ParseException
import java.util.Date
import se.tormevik.washington.DateUtils
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.data.model.vouchers.VoucherApiResponse
import se.tormevik.washington.data.model.vouchers.VoucherListResponse
import se.tormevik.washington.vouchers.Voucher
import se.tormevik.washington.vouchers.VoucherType
import se.tormevik.washington.vouchers.VoucherViewModel2

class VoucherMapper : Converter<VoucherApiResponse, Voucher> {

    /**
     * The comparison is strict, so a voucher whose validToDate equals or precedes compareDate
     * keeps whatever flag convert gave it.
     */
    private fun applyValidState(voucher: Voucher, compareDate: Date, connectedToCurrentAccount: Boolean) {
        if (voucher.validToDate.after(compareDate)) {
            voucher.isConnectedToAccount = connectedToCurrentAccount
        }
    }

    @Throws(IllegalArgumentException::class)
    fun convertAll(
        dataModel: VoucherListResponse,
        connectedToCurrentAccount: Boolean,
    ): List<Voucher> {
        // The time is read once, so every voucher in the list is checked against the same instant.
        val now = NtpTimeManager.getInstance().now()
        // An IllegalArgumentException from any element aborts the whole mapping, and no partial
        // list is returned.
        return dataModel.vouchers.map { voucherAPI ->
            val voucher = convert(voucherAPI)
            applyValidState(voucher, now, connectedToCurrentAccount)
            voucher
        }
    }

    @Throws(IllegalArgumentException::class)
    override fun convert(dataModel: VoucherApiResponse): Voucher {
        val validToDateString = dataModel.validToDate ?: throw IllegalArgumentException("Voucher valid to date is null")
        return try {
            VoucherViewModel2(
                dataModel.voucherId,
                dataModel.voucherCode,
                dataModel.amount,
                DateUtils.parseDate(validToDateString),
                VoucherType.from(dataModel.voucherCategory),
                dataModel.voucherType
            )
        } catch (e: ParseException) {
            // Wrapping the parse error means callers catch one exception type for both a null date
            // and a malformed one.
            throw IllegalArgumentException(e)
        }
    }

    @Throws(IllegalArgumentException::class)
    fun convertMarked(dataModel: VoucherApiResponse, connectedToCurrentAccount: Boolean): Voucher {
        // Unlike convertAll, this sets the flag without comparing validToDate to the current time.
        return convert(dataModel).also { voucher ->
            voucher.isConnectedToAccount = connectedToCurrentAccount
        }
    }
}
