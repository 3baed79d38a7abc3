/*
 * Combines a nullable price and flag into one Pair without checking or replacing either null.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import java.math.BigDecimal

object PriceFlagPairFunction : (BigDecimal?, Boolean?) -> Pair<BigDecimal?, Boolean?> {
    override fun invoke(price: BigDecimal?, flag: Boolean?): Pair<BigDecimal?, Boolean?> {
        return price to flag
    }
}
