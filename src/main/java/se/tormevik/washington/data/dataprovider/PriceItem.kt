/*
 * Value holder for one price line: its VAT-inclusive amount, its VAT rate and two discount flags,
 * all defaulting to zero or false.
 */
package se.tormevik.washington.data.dataprovider

import java.math.BigDecimal

data class PriceItem(val priceIncludingVat: BigDecimal = BigDecimal.ZERO,  val vatPercentage: BigDecimal = BigDecimal.ZERO, val discountable: Boolean = false, val excludeFromDiscountSum: Boolean = false)
