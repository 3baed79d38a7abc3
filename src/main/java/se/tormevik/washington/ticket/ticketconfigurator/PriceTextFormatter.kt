/*
 * Builds the price label shown to travelers, either as a list of per-traveler-type prices or as a
 * single per-person price, each formatted through PriceFormatter and a string resource.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.content.Context
import java.math.BigDecimal
import java.math.RoundingMode
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.view.model.TicketOfferTravelerTypeViewModel
import se.tormevik.washington.view.model.TicketType

fun formatTravelerPrice(
    context: Context,
    showPerTraveler: Boolean,
    amountIncludingVat: BigDecimal,
    travelerTypes: List<TicketType>,
): String {
    return if (showPerTraveler && travelerTypes.isNotEmpty()) {
        // Each type's price is the amount reduced by its discount percentage moved two places
        // left, so 25 becomes 0.25 and 100 becomes 75.00 after HALF_UP rounding to two decimals.
        // Types that are not TicketOfferTravelerTypeViewModel, or that have no discount, get the
        // full amount. Entries are joined with the default ", " separator.
        travelerTypes.joinToString { travelerType ->
            val amount =
                amountIncludingVat.multiply(
                    BigDecimal.ONE.subtract(
                        (travelerType as? TicketOfferTravelerTypeViewModel)?.originatingTravelerType?.discountPercentageValue?.movePointLeft(
                            2
                        ) ?: BigDecimal.ZERO
                    )
                ).setScale(2, RoundingMode.HALF_UP)
            context.resources.getString(
                R.string.price_per_traveler_type,
                PriceFormatter.formatPrice(amount, context),
                travelerType.name.lowercase()
            )
        }
    } else {
        context.resources.getString(
            R.string.price_per_person,
            PriceFormatter.formatPrice(amountIncludingVat, context)
        )
    }
}
