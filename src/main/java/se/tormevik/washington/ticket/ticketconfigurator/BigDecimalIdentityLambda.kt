/*
 * Function object that returns its nullable BigDecimal argument unchanged, null included.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import java.math.BigDecimal

internal object BigDecimalIdentityLambda : (BigDecimal?) -> BigDecimal? {

    override operator fun invoke(decimal: BigDecimal?): BigDecimal? = decimal
}
