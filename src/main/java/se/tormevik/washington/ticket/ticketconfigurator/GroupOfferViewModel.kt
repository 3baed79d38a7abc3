/*
 * Represents a group-trip ticket offer built around a GroupedTrips value and implements the
 * TicketOffer hooks the configurator calls. Traveler counts are keyed by traveler id and handed to
 * groupedTrips for conversion. The zone id is read from a product title inside the trips. The
 * price compares per-traveler list prices with fares looked up under the trips' groupId, and
 * manual creation is refused for every input.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import java.io.Serializable
import java.math.BigDecimal
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.bigDecimalOrZero
import se.tormevik.utilities.intOrZero
import se.tormevik.utilities.sumBigDecimals
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.dataprovider.ticket.Ticket
import se.tormevik.washington.data.model.Fare
import se.tormevik.washington.data.model.GroupedTrips
import se.tormevik.washington.data.model.sumTotals
import se.tormevik.washington.data.model.sumVatAmounts
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.DurationViewModel
import se.tormevik.washington.view.model.LocalizedPercentage
import se.tormevik.washington.view.model.PurchasedTicketModel
import se.tormevik.washington.view.model.TicketAddonViewModel
import se.tormevik.washington.view.model.TicketOffers
import se.tormevik.washington.view.model.TicketType
import se.tormevik.washington.view.model.TicketZoneViewModel
import se.tormevik.washington.view.model.buildTravelerCounts
import se.tormevik.washington.view.model.filterByTravelerType
import se.tormevik.washington.vouchers.Voucher

data class GroupOfferViewModel(
    override val offerId: String,
    override val name: String,
    override val description: String,
    override val groupDiscount: LocalizedPercentage? = null,
    override val duration: DurationViewModel,
    override val ticketsPerPurchase: Int,
    val groupedTrips: GroupedTrips
) : TicketOffer(
    offerId = offerId,
    name = name,
    groupDiscount = groupDiscount,
    duration = duration,
    ticketsPerPurchase = ticketsPerPurchase
), Serializable {

    private var available = false
    private var selected = false

    override fun isGroupTicket(): Boolean = selected

    override fun requiresTravelerData(): Boolean = available

    override fun calculateTravelerTickets(
        historyAddedTravellers: List<PurchasedTicketModel.TravelerArticle>,
        addedTravelers: Map<TicketType, Int>,
        ticketOffers: TicketOffers?,
        isMultiTraveler: Boolean,
        zone: TicketZoneViewModel?
    ): LinkedHashMap<TicketType, Int> {
        // Travelers restored from history take precedence, and addedTravelers is used only when
        // history is empty. Either way the keys become traveler ids, and a repeated id in history
        // keeps only its last count.
        val counts = if (historyAddedTravellers.isNotEmpty()) {
            historyAddedTravellers.associate { it.id to it.count }
        } else {
            addedTravelers.mapKeys { it.key.id }
        }

        val travelerCounts = groupedTrips.buildTravelerCounts(counts)
        // Copied into a LinkedHashMap so the caller gets the iteration order that
        // buildTravelerCounts produced.
        return LinkedHashMap(travelerCounts)
    }

    override fun supportsManualCreation(isManual: Boolean): Boolean = false

    /**
     * Only the first participant product set whose pid equals the config_pid integer resource is
     * used, and only its first product. Any missing link in that chain, or a title without a "^",
     * yields an empty string; a title "a^b^c" gives "b".
     */
    override fun resolveZoneId(ticket: Ticket?, id: CaseInsensitiveId?): String {
        // The zone id is the second "^"-separated part of the first product's title
        return groupedTrips.trips
            .flatMap { it.participantProductSets }
            .firstOrNull { it.pid == AppContainer.applicationContext.resources.getInteger(R.integer.config_pid) }
            ?.products
            ?.firstOrNull()
            ?.title
            ?.split("^")
            ?.getOrNull(1) ?: ""
    }

    override fun calculatePrice(
        ticket: DataResult<Ticket>?,
        travelerCounts: Map<TicketType, Int>?,
        addonCounts: Map<TicketAddonViewModel, Int>?,
        amount: BigDecimal?,
        isSubscription: Boolean,
        vouchers: DataResult<List<Voucher>>?,
        fares: DataResult<Map<String, List<Fare>>>?,
        numberOfTickets: BigDecimal,
        isStaticPrice: Boolean
    ): DataResult<PriceCalculation> {
        // The list price for each traveler type is priceForOne times that type's count, with a
        // missing count treated as zero, so priceForOne 50 and count 3 gives 150. A null
        // travelerCounts gives an empty map and a cost of zero.
        val discountTotal = travelerCounts
            ?.filterByTravelerType()
            ?.mapValues { (travelerType, _) -> BigDecimal(travelerType.priceForOne * travelerCounts[travelerType].intOrZero()) }
            ?: emptyMap()

        val cost = discountTotal.values.sumBigDecimals()

        // Fares are looked up under the grouped trips' groupId. When fares is null, the result is
        // a success holding PriceCalculation.EMPTY, not a failure.
        return fares?.map { faresMap ->
            val fareList = faresMap[groupedTrips.groupId]
            val ticketTotal = fareList?.sumTotals().bigDecimalOrZero()
            // The first argument is the fare total and the seventh is cost minus that total, so
            // list prices of 150 against fares summing to 120 give 30. The per-traveler breakdown
            // is copied into a new HashMap.
            PriceCalculation(
                ticketTotal,
                cost,
                fareList?.sumVatAmounts().bigDecimalOrZero(),
                BigDecimal(0),
                BigDecimal(0),
                BigDecimal(0),
                cost.subtract(ticketTotal),
                BigDecimal(0),
                HashMap<Any?, BigDecimal>(discountTotal),
                hashMapOf(),
                AppContainer.localizedContext.getString(R.string.group_ticket_discount),
                BigDecimal.ONE,
                BigDecimal.ZERO,
                BigDecimal.ZERO
            )
        } ?: DataResult.success(PriceCalculation.EMPTY)
    }

    override fun toString(): String =
        "BoBProductsViewModel(offerId=$offerId, name=$name, description=$description, groupDiscount=$groupDiscount" +
            ", duration=$duration, ticketsPerPurchase=$ticketsPerPurchase, groupedTrips=$groupedTrips)"
}
