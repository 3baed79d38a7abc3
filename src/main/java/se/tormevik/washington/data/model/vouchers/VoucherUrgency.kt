/*
 * Treats a voucher as urgent when its valid-to date is at most 30 whole days from the NTP-based
 * current time, before or after.
 */
package se.tormevik.washington.data.model.vouchers

import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.vouchers.Voucher
import java.util.concurrent.TimeUnit
import kotlin.math.abs

private const val NBR_OF_DAYS_LEFT_TO_URGENT_LIMIT = 30

fun Voucher.isUrgent(): Boolean =
    TimeUnit.MILLISECONDS.toDays(abs(NtpTimeManager.getInstance().now().time - validToDate.time)) <= NBR_OF_DAYS_LEFT_TO_URGENT_LIMIT
