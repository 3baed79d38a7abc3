/*
 * Builds a PurchaseRequest from the cart. One PurchaseTicket is filled with the holder, amount,
 * offer, travellers, zone, journey and add-ons, and it is repeated numberOfTickets times. Payment
 * lines come from CartLineBuilder, using the cart's price including VAT and its VAT sum. Each
 * companion helper reads the cart and sets one part of the ticket on the instance passed to it.
 */
package se.tormevik.washington.data.dataprovider

import java.math.BigDecimal
import se.tormevik.utilities.Logger
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.data.model.purchase.CityPurchaseAddon
import se.tormevik.washington.data.model.purchase.LatLngCoordinate
import se.tormevik.washington.data.model.purchase.PurchaseAddon
import se.tormevik.washington.data.model.purchase.PurchaseRequest
import se.tormevik.washington.data.model.purchase.PurchaseRequest.PurchaseTicket
import se.tormevik.washington.data.model.purchase.PurchaseRequest.PurchaseTicket.TravellerCount
import se.tormevik.washington.data.model.purchase.ClockStrategy
import se.tormevik.washington.data.model.purchase.TicketHolder
import se.tormevik.washington.data.model.purchase.TicketOrderStopPoint
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.AddonType
import se.tormevik.washington.view.model.ShoppingCartViewModel
import se.tormevik.washington.view.model.TicketAddonViewModel

class MultiTicketPurchaseBuilder(
    shoppingCart: ShoppingCartViewModel
) : CartLineBuilder(shoppingCart) {
    companion object {
        private val TAG = MultiTicketPurchaseBuilder::class.java.simpleName

        /**
         * An add-on without an originatingAddon is skipped silently, while an unknown type is only
         * logged. Only the city zone add-on carries the zone ids.
         */
        private fun addAddon(ticket: PurchaseTicket, addon: TicketAddonViewModel, count: Int, cityZoneAddonIds: List<String>) {
            when (addon.type) {
                AddonType.ADDON_TYPE_BIKE ->
                    addon.originatingAddon?.let { ticket.setBikeAddon(PurchaseAddon(it.id, count)) }
                AddonType.ADDON_TYPE_FIRST_CLASS ->
                    addon.originatingAddon?.let { ticket.setFirstClassAddon(PurchaseAddon(it.id, count)) }
                AddonType.ADDON_TYPE_CITY_ZONE ->
                    addon.originatingAddon?.let { ticket.setCityAddon(CityPurchaseAddon(it.id, count, cityZoneAddonIds)) }
                else -> {
                    Logger.audit(TAG, "Addon found in shopping cart that is not supported")
                }
            }
        }

        private fun addAddons(shoppingCart: ShoppingCartViewModel, ticket: PurchaseTicket) {
            val zone = shoppingCart.zone
            val mandatoryCityZoneAddons = zone?.mandatoryCityZones.orEmpty()
            val optionalCityZoneAddons = zone?.optionalCityZones.orEmpty()
            // The mandatory ids come before the optional ones, and duplicates are kept.
            val cityZoneAddonIds = mandatoryCityZoneAddons + optionalCityZoneAddons

            for ((key, value) in shoppingCart.addonArticles) {
                // A per-traveller add-on with a positive count is bought once for each traveller.
                // For example, a bike count of 1 with 3 travellers gives 3. Counts of zero or
                // below fall through and are skipped.
                val numItems = if (value > 0 && key.isPurchasePerTraveller)
                    shoppingCart.getTotalTravelerArticles()
                else
                    value

                if (numItems > 0) {
                    addAddon(ticket, key, numItems, cityZoneAddonIds)
                }
            }
        }

        private fun addJourney(shoppingCart: ShoppingCartViewModel, ticket: PurchaseTicket) {
            // Every stop starts with index 0, because addJourney renumbers the list after the
            // border points are inserted. With no stops the list starts empty but can still get
            // border points.
            val stopPoints = shoppingCart.stops?.map {
                val coordinate = LatLngCoordinate(it.latitude, it.longitude)
                TicketOrderStopPoint(0, it.name, coordinate)
            }?.toMutableList() ?: mutableListOf<TicketOrderStopPoint>()

            addBorderPoints(shoppingCart, stopPoints)

            // A journey is set only when there is at least one stop or border point.
            if (stopPoints.isNotEmpty()) {
                // The stop points are renumbered by position. For example, [A, X, B] get the
                // indices 0, 1 and 2.
                val sequentialStopPoints = stopPoints
                    .mapIndexed { index, s -> s.copy(index = index) }

                ticket.setJourney(PurchaseTicket.TicketJourney(
                    sequentialStopPoints,
                    shoppingCart.isManuallyCreated
                ))
            }
        }

        private fun addBorderPoints(
            shoppingCart: ShoppingCartViewModel,
            stopPoints: MutableList<TicketOrderStopPoint>
        ) {
            val borderPoints = shoppingCart.borderPoints

            // Border points without a coordinate are skipped. Each point is inserted at its
            // stopIndex, clamped to the current size, and a null index appends it. With stops [A,
            // B], an index of 1 gives [A, X, B], and an index of 5 appends. Every insert shifts
            // later positions, so later indices count the points already inserted.
            borderPoints?.forEachIndexed { index, point ->
                point.coordinate?.let { coordinate ->
                    val borderStopPoint = TicketOrderStopPoint(
                        stopPoints.size,
                        "UNUSED BORDER POINT$index", coordinate
                    )
                    stopPoints.add(
                        (point.stopIndex ?: stopPoints.size).coerceAtMost(stopPoints.size),
                        borderStopPoint
                    )
                }
            }
        }

        /**
         * Without a zone, the ticket keeps no price model, price, origin or travel areas. The ids
         * are sent as strings, and travel areas only when there are any.
         */
        private fun addTicketZone(shoppingCart: ShoppingCartViewModel, ticket: PurchaseTicket) {
            shoppingCart.zone?.let { zone ->
                ticket.apply {
                    setPriceModelId(zone.priceModelId.toString())
                    setPriceId(zone.priceId.toString())

                    zone.circleOrigo?.let {
                        setCircleOrigo(it)
                    }

                    if (zone.travelAreaIds.isNotEmpty()) {
                        setTravelAreas(zone.travelAreaIds)
                    }
                }
            }
        }

        private fun addTravellers(shoppingCart: ShoppingCartViewModel, ticket: PurchaseTicket) {
            // Only traveller types with a positive count are listed. If none are left, null is
            // passed instead of an empty list.
            val listTravellers = shoppingCart.travelerArticles
                .filterValues { it > 0 }
                .map {
                    TravellerCount(it.key.originatingTravelerType.id, it.value)
                }.takeUnless { it.isEmpty() }
            ticket.setTravellers(listTravellers)
        }

        private fun createTickets(shoppingCart: ShoppingCartViewModel, appGuid: String): List<PurchaseTicket> {
            val ticket = PurchaseTicket()
            ticket.apply {
                setTicketHolder(createUserInfo(appGuid))

                val amount = ClockStrategy(
                    shoppingCart.priceCalculation.totalPriceInclVat,
                    shoppingCart.priceCalculation.totalVatSum
                )
                setAmount(amount)
                val offerId = shoppingCart.offerId

                setOfferId(offerId)

                addTravellers(shoppingCart, this)
                addTicketZone(shoppingCart, this)
                addJourney(shoppingCart, this)
                addAddons(shoppingCart, this)
            }

            // A null count means one ticket. toInt drops any fraction, so 2.7 gives 2, and zero or
            // a negative count gives an empty range and no tickets.
            val numTickets = shoppingCart.numberOfTickets ?: BigDecimal.ONE

            // The same ticket is repeated once per ordered ticket.
            val ticketList = (1..numTickets.toInt()).map { ticket }

            return ticketList
        }

        private fun createUserInfo(appGuid: String): TicketHolder {
            val appDataStorageProvider = AppContainer.appDataStorageProvider
            // The travellerId falls back to an empty string when there is no payment info or
            // account.
            val skaneTrafikAccountId = appDataStorageProvider.getPaymentInfo()?.accountInformation?.travellerId.orEmpty()

            return TicketHolder(
                appUserId = appGuid,
                travellerId = skaneTrafikAccountId,
            )
        }
    }

    override fun getTotalAmount(): BigDecimal {
        return cart.priceCalculation.totalPriceInclVat
    }

    override fun getDiscountableAmount(): BigDecimal {
        // This VAT sum is what buildLines passes to the payment method as the discountable amount.
        return cart.priceCalculation.totalVatSum
    }

    /**
     * The tickets are built from cart before the payment lines. When email is null, the recipient
     * list holds a single null element.
     */
    @Throws(IllegalArgumentException::class)
    fun createPurchaseRequest(
        paymentMethod: PaymentMethod?,
        appGuid: String,
        email: String?,
    ): PurchaseRequest {
        val purchaseRequest = PurchaseRequest()
        purchaseRequest.apply {
            setTickets(createTickets(cart, appGuid))
            val price = cart.priceCalculation
            // Only the vouchers selected in the cart's price calculation are drawn against the
            // total.
            paymentChannels = buildLines(paymentMethod, price.getSelectionVouchers())

            setTicketOffersIssued(cart.offersIssued)

            setEmailRecipients(listOf(email))
        }

        return purchaseRequest
    }
}
