/*
 * Flags a voucher whose validToDate lies 30 or fewer whole days from the current NTP time, before
 * or after it, because abs drops the sign.
 */
package se.tormevik.washington.vouchers

import java.util.concurrent.TimeUnit
import kotlin.math.abs

import se.tormevik.washington.NtpTimeManager

private const val EXPIRY_DAYS = 30 // 30-days

fun Voucher.isAboutToExpire(): Boolean {
    val expiryInDays =
        TimeUnit.MILLISECONDS.toDays(
            abs(NtpTimeManager.getInstance().now().time - validToDate.time),
        )
    return expiryInDays <= EXPIRY_DAYS
}
