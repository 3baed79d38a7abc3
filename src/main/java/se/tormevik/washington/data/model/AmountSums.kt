/*
 * Extension functions that fold a list of fares into a BigDecimal total. Each sum starts from
 * zero, so an empty list gives zero. Every sum except the VAT-only one adds each fare's amount
 * plus its VAT.
 */
package se.tormevik.washington.data.model

import se.tormevik.utilities.bigDecimalOrZero
import java.math.BigDecimal

fun List<Fare>.sumPositiveAmounts(): BigDecimal {
    // Fares whose amount is exactly zero are dropped here and in the negative sum, so they count
    // only in sumVatAmounts and sumTotals.
    val filteredResponsesTheirTotalPrice = this.filter { it.amount > BigDecimal.ZERO }
    var resultingSum = BigDecimal.valueOf(0)
    filteredResponsesTheirTotalPrice.forEach {
        resultingSum = resultingSum.add(it.amount.add(it.vatAmount))
    }
    return resultingSum
}

fun List<Fare>.sumNegativeAmounts(): BigDecimal {
    val filteredResponsesTheirTotalPrice = this.filter { it.amount < BigDecimal.ZERO }
    var resultingSum = BigDecimal.valueOf(0)
    filteredResponsesTheirTotalPrice.forEach {
        // Both parts are made absolute, so the result is positive: amount -100 with VAT -25 adds
        // 125.
        resultingSum = resultingSum.add(
            it.amount.bigDecimalOrZero().abs() + it.vatAmount.abs()
        )
    }
    return resultingSum
}

fun List<Fare>.sumVatAmounts(): BigDecimal {
    var resultingSum = BigDecimal.valueOf(0)
    this.forEach {
        resultingSum = resultingSum.add(it.vatAmount)
    }
    return resultingSum
}

fun List<Fare>.sumTotals(): BigDecimal {
    var resultingSum = BigDecimal.valueOf(0)
    this.forEach {
        resultingSum = resultingSum.add(it.amount.add(it.vatAmount))
    }
    return resultingSum
}
