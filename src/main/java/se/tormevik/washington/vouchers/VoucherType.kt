/*
 * Only the exact, case-sensitive label "Balance" maps to BALANCE; any other label, or null, gives
 * UNKNOWN.
 */
package se.tormevik.washington.vouchers

enum class VoucherType {
    BALANCE,
    UNKNOWN,
    ;

    companion object {
        @JvmStatic
        fun from(label: String?): VoucherType =
            when (label) {
                "Balance" -> BALANCE
                else -> UNKNOWN
            }
    }
}
