package se.tormevik.washington.data.model.vouchers

import java.io.Serializable

/**
 * Used in the voucher v1 database
 * @see VoucherDatabase
 */
@Deprecated("Used in the voucher v1 database", ReplaceWith("VoucherDaoEntry"))
internal class LegacyVoucherIds : Serializable {

    /**
     * Never returns null: a missing list, as Gson may leave it, reads as empty.
     */
    var ids: List<String>
        get() = _ids ?: arrayListOf()
        set(value) {
            _ids = value
        }

    private var _ids: List<String>? = null
}
