/*
 * Gson model of one voucher from the API, with each field filled from the JSON key named in its
 * SerializedName annotation.
 */
package se.tormevik.washington.data.model.vouchers

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

class VoucherApiResponse {

    /**
     * This stays BigDecimal.ZERO when the key is missing, because the no-argument constructor runs
     * the initializers.
     */
    @SerializedName("amount")
    val amount: BigDecimal = BigDecimal.ZERO

    @SerializedName("created")
    var createdDate: String? = null
        /**
         * Gson writes the fields directly, so private setters do not block parsing.
         */
        private set

    @SerializedName("status")
    var status: Int = 0
        private set

    @SerializedName("tag")
    var tag: String? = null
        private set

    @SerializedName("validFromDate")
    var validFromDate: String? = null
        private set

    @SerializedName("validToDate")
    var validToDate: String? = null
        private set

    @SerializedName("voucherCategory")
    var voucherCategory: String? = null
        private set

    @SerializedName("voucherCode")
    var voucherCode: String? = null
        private set

    @SerializedName("voucherId")
    var voucherId: String? = null
        private set

    @SerializedName("voucherType")
    var voucherType: Int = 0
        private set
}
