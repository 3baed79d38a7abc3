/*
 * Serializable value holder for a voucher's id, numeric type and BigDecimal total.
 */
package se.tormevik.washington.data.model.vouchers

import java.io.Serializable
import java.math.BigDecimal

data class ShoppingCartVoucherData(
	val voucherId: String,
	val voucherType: Int,
	val totalAmount: BigDecimal
) : Serializable
