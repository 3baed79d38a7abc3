/*
 * Holds voucher constants: a two-decimal pattern for String.format, and string keys, of which only
 * the auto-navigation key is public.
 */
package se.tormevik.washington.vouchers

object VoucherConstants2 {
    const val CURRENCY_FORMAT = "%.2f"
    private const val CONFIRM_CONNECT_VOUCHERS_KEY = "VOUCHERS_CONFIRM_CONNECT_VOUCHERS"
    private const val ADD_VOUCHER_BY_ID_PROGRESS_KEY = "VOUCHERS_ADD_VOUCHER_BY_ID_PROGRESS"
    const val AUTO_NAVIGATED_TO_NUMBER_REGISTRATION_KEY = "AUTO_NAVIGATED_VOUCHERS_TO_NUMBER_REGISTRATION"
}
