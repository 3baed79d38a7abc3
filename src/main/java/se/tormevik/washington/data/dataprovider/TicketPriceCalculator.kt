/*
 * Computes the price breakdown for a ticket purchase from the chosen article, traveller counts per
 * type, addons and an optional base-price override. calculatePrices guards buildPriceBreakdown,
 * which prices each traveller type with calculateTicketPrice and each addon with
 * calculateAddonPrice, then merges the PriceItems through TicketPriceUtils. When enough travellers
 * are booked, it applies the offer's group discount with applyDiscount and derives VAT per rate
 * group. Addon lines are also kept in a second list, so their share, VAT and discount can be
 * reported apart from the whole. Per-item amounts are returned in the sum and itemPrices maps
 * alongside the totals.
 */
package se.tormevik.washington.data.dataprovider

import se.tormevik.utilities.Logger
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.data.dataprovider.ticket.OfferInfo
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel.GroupDiscount
import se.tormevik.washington.ticket.AddonType
import se.tormevik.washington.view.model.TicketAddonViewModel
import se.tormevik.washington.view.model.TicketOfferTravelerTypeViewModel
import se.tormevik.washington.view.model.TicketTypeViewModel
import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode

class TicketPriceCalculator : Serializable {
    companion object {
        private val logTag = TicketPriceCalculator::class.java.simpleName
    }

    fun calculatePrices(
        ticketArticle: TicketTypeViewModel?,
        ticketPassengers: Map<TicketOfferTravelerTypeViewModel, Int>?,
        ticketAddons: Map<TicketAddonViewModel, Int>?,
        discount: BigDecimal?,
        numberOfTickets : BigDecimal,
        isCityZoneGroupTicket: Boolean
    ): PriceCalculation =
        try {
            buildPriceBreakdown(ticketArticle = ticketArticle, ticketPassengers = ticketPassengers, ticketAddons = ticketAddons, discountViewModel = discount, numberOfTickets = numberOfTickets, isCityZonegroupTicket = isCityZoneGroupTicket)
        }
        catch (ex: Exception) {
            // Any exception from the breakdown is logged and turned into PriceCalculation.EMPTY,
            // so callers never see it thrown from here.
            Logger.error(logTag, "Unable to calculate prices", ex)
            PriceCalculation.EMPTY
        }

    private fun buildPriceBreakdown(
        ticketArticle: TicketTypeViewModel?,
        ticketPassengers: Map<TicketOfferTravelerTypeViewModel, Int>?,
        ticketAddons: Map<TicketAddonViewModel, Int>?,
        discountViewModel: BigDecimal?,
        numberOfTickets: BigDecimal,
        isCityZonegroupTicket: Boolean,
    ): PriceCalculation
    {
        // Keyed by traveller type or addon, each holding its priced total including VAT; on a
        // city-zone group ticket, city-zone addon amounts are folded into the traveller's entry.
        val sum = mutableMapOf<Any?, BigDecimal>()
        // Filled only when a group discount applies: for each discountable addon, the group
        // discount's share of its summed price.
        val itemPrices = mutableMapOf<TicketAddonViewModel, BigDecimal>()

        // Total travellers across all types, compared later against the group discount's minimum.
        val nrOfTicketsToPurchase = ticketPassengers?.let { TicketPriceUtils.countTickets(it) }.intOrZero()

        // Without an article nothing is priced and the all-zero result at the end is returned.
        ticketArticle?.let { article ->
            val prices = mutableListOf<PriceItem>()
            // Holds the addon lines only, priced the same as in prices, so the addon share can be
            // discounted and totalled on its own.
            val itemPrice = mutableListOf<PriceItem>()

            ticketPassengers?.let { ticketPassengerMap ->
                ticketPassengerMap.forEach { (passengerType, amount) ->
                    val calculatedPrice = calculateTicketPrice(passengerType, amount, discountViewModel)
                    prices.add(calculatedPrice)
                    // Seeds the traveller's entry, which city-zone addons may increase below.
                    sum[passengerType] = calculatedPrice.priceIncludingVat
                }
            }

            // Running totals of addon lines not folded into a traveller entry, split by whether
            // the addon is discountable; both are later summed into totalDiscount.
            var nonCityZoneDiscount = BigDecimal(0)
            var cityZoneDiscount = BigDecimal(0)
            // Addons are priced only when travellers are known, since per-traveller addons take
            // their counts from the traveller map.
            if (ticketPassengers != null && ticketAddons != null) {
                ticketAddons.forEach { (addon, amount) ->
                    if (amount >= 1 && (discountViewModel == null || !addon.isCityZoneAddon || !isCityZonegroupTicket)) {
                        if (addon.isPurchasePerTraveller) {
                            var addonSum = BigDecimal.ZERO
                            // A per-traveller addon is priced once per traveller type, using that
                            // type's ticket count and discount percentage rather than the addon's
                            // own amount.
                            ticketPassengers.forEach { (passenger, passengerTicketAmount) ->
                                val priceItem = calculateAddonPrice(addon, passengerTicketAmount, passenger.originatingTravelerType.discountPercentageValue, isCityZonegroupTicket)
                                prices.add(priceItem)
                                itemPrice.add(priceItem.copy())
                                addonSum += priceItem.priceIncludingVat
                                // Take care of sum
                                if (addon.type == AddonType.ADDON_TYPE_CITY_ZONE && isCityZonegroupTicket) {
                                    // Only adds to an entry the ticket loop already created.
                                    sum[passenger]?.let {
                                        sum[passenger] = it.add(priceItem.priceIncludingVat)
                                    }
                                }
                                else if (addon.isDiscountable) {
                                    nonCityZoneDiscount = nonCityZoneDiscount.add(priceItem.priceIncludingVat)
                                }
                                else {
                                    cityZoneDiscount = cityZoneDiscount.add(priceItem.priceIncludingVat)
                                }
                            }
                            // The addon's entry holds its total over all traveller types.
                            sum[addon] = addonSum
                        }
                        else {
                            // A per-purchase addon uses its own amount and no traveller discount.
                            val priceItem = calculateAddonPrice(addon, amount, BigDecimal.ZERO, isCityZonegroupTicket)
                            prices.add(priceItem)
                            itemPrice.add(priceItem.copy())
                            sum[addon] = priceItem.priceIncludingVat
                            if (addon.isDiscountable) {
                                nonCityZoneDiscount = nonCityZoneDiscount.add(priceItem.priceIncludingVat)
                            }
                            else {
                                cityZoneDiscount = cityZoneDiscount.add(priceItem.priceIncludingVat)
                            }
                        }
                    }
                }
            }

            // Merge same VAT group
            val mergedPrices = TicketPriceUtils.mergeByDiscountFlag(prices)
            var returnPrices: MutableList<PriceItem> = mutableListOf()
            // Lines are merged by VAT rate and discountable flag, for the full list and for the
            // addon-only list.
            val mergedPrices2 = TicketPriceUtils.mergeByDiscountFlag(itemPrice)
            var return2Prices2: MutableList<PriceItem> = mutableListOf()

            var discountAmount = BigDecimal(0)
            var discountAmount2 = BigDecimal(0)

            // Null when the article has no offer info or that info has no offer.
            val discount = getDiscount(ticketArticle.offerInfo)
            //Check if ticket should apply group discount or not
            if (discount != null && nrOfTicketsToPurchase >= discount.minimumTravellersValue) {
                // The discount applies only when the traveller count reaches its minimum; it is
                // applied to the full list and separately to the addon list.
                applyDiscount(mergedPrices, discount).let {
                    returnPrices = it.first.toMutableList()
                    discountAmount = it.second
                }
                applyDiscount(mergedPrices2, discount).let {
                    return2Prices2 = it.first.toMutableList()
                    discountAmount2 = it.second
                    //when not a city-ticket we need the discount on top
                    if (!isCityZonegroupTicket) {
                        // Leaves roughly the discount on non-addon lines in discountAmount; the
                        // addon part is added back separately at the end.
                        discountAmount = discountAmount.subtract(discountAmount2)
                    }
                }

                //Get the matching discount percent
                val percent = discount.percentageValue.movePointLeft(2)
                // Example: a discountable addon summing 50.00 with a 10 percent group discount
                // gets 5.00 in itemPrices.
                sum.forEach { (obj, price) ->
                    if (obj is TicketAddonViewModel && obj.isDiscountable) {
                        itemPrices[obj] = price.times(percent).setScale(2, RoundingMode.HALF_UP)
                    }
                }
            }
            else {
                // Without a qualifying discount the merged lists pass through unchanged and both
                // discount amounts stay zero.
                returnPrices = mergedPrices.toMutableList()
                return2Prices2 = mergedPrices2.toMutableList()
            }

            // Only positive amounts are rounded to two decimals; zero keeps its scale.
            if (discountAmount > BigDecimal.ZERO) {
                discountAmount = discountAmount.setScale(2, RoundingMode.HALF_UP)
            }

            if (discountAmount2 > BigDecimal.ZERO) {
                discountAmount2 = discountAmount2.setScale(2, RoundingMode.HALF_UP)
            }

            //Prepare merge for the aggregated object
            val priceListMerged = TicketPriceUtils.mergeByPrice(returnPrices)
            // priceListMerged groups the discounted full list by VAT rate alone; productValue is
            // its total and productValueVat the VAT contained in it.
            var productValue = BigDecimal(0)
            var productValueVat = BigDecimal(0)

            //Same as above for the addon items
            returnPrices = TicketPriceUtils.mergeByPrice(return2Prices2).toMutableList()
            // returnPrices now holds the addon lines grouped by VAT, and the same two totals are
            // computed for them below.
            var productValue2 = BigDecimal(0)
            var productValueVat2 = BigDecimal(0)

            priceListMerged.forEach {
                val priceBigDecimal = it.priceIncludingVat
                productValue = productValue.add(priceBigDecimal)

                val vatBigDecimal = it.vatPercentage.movePointLeft(2)
                // VAT is extracted from a VAT-inclusive price as price × rate / (1 + rate),
                // rounded per group: 112.00 at 12 percent gives 13.44 / 1.12 = 12.00.
                productValueVat = productValueVat.add((priceBigDecimal.times(vatBigDecimal)).divide(vatBigDecimal.add(BigDecimal.ONE), 2, RoundingMode.HALF_UP))
            }

            returnPrices.forEach {
                val priceBigDecimal = it.priceIncludingVat
                productValue2 = productValue2.add(priceBigDecimal)

                val vatBigDecimal = it.vatPercentage.movePointLeft(2)
                productValueVat2 = productValueVat2.add((priceBigDecimal.times(vatBigDecimal)).divide(vatBigDecimal.add(BigDecimal.ONE), 2, RoundingMode.HALF_UP))
            }

            //Total of all addon prices
            var totalDiscount = cityZoneDiscount.add(nonCityZoneDiscount)

            // totalDiscount is the sum of every priced addon line not folded into a traveller
            // entry.
            if (totalDiscount > BigDecimal.ZERO) {
                totalDiscount = totalDiscount.setScale(2, RoundingMode.HALF_UP)
            }

            // Adds the group discount amounts back onto the already discounted productValue and
            // subtracts the addon totals; on a city-zone group ticket discountAmount2 is left out,
            // because discountAmount was not reduced by it.
            val productValueAfterDiscount = productValue.add(discountAmount).subtract(totalDiscount).add(if (isCityZonegroupTicket) BigDecimal.ZERO else discountAmount2)

            // Totals are per ticket and scaled by numberOfTickets; the last two arguments pass
            // productValue and productValueVat unscaled.
            return PriceCalculation(
                productValue.multiply(numberOfTickets), //price of product before discount
                productValueAfterDiscount.multiply(numberOfTickets), //price of product after discount
                productValueVat.multiply(numberOfTickets), //vat of product
                productValue2.multiply(numberOfTickets), //price of addons
                productValueVat2.multiply(numberOfTickets), //vat of addons
                totalDiscount.multiply(numberOfTickets), //discountable svt amount
                discountAmount.multiply(numberOfTickets), //disountable value
                discountAmount2.multiply(numberOfTickets), //disountable value
                sum,
                itemPrices,
                ticketArticle.getGroupDiscountLabel,
                numberOfTickets = numberOfTickets,
                productValue,
                productValueVat
            )
        }
        // Reached only when ticketArticle is null.
        return PriceCalculation(
            BigDecimal.ZERO,
            BigDecimal.ZERO,
            BigDecimal.ZERO,
            BigDecimal.ZERO,
            BigDecimal.ZERO,
            BigDecimal.ZERO,
            BigDecimal.ZERO,
            BigDecimal.ZERO,
            sum,
            itemPrices,
            null,
            BigDecimal.ZERO,
            totalPriceInclVatPerTicket = BigDecimal.ZERO,
            totalVatSumPerTicket = BigDecimal.ZERO
        )
    }

    private fun calculateAddonPrice(addon: TicketAddonViewModel, ticketAmount: Int, discountAmount: BigDecimal, isCityZoneGroupTicket: Boolean): PriceItem {
        // Only discountable addons take the traveller discount; the unit price is rounded to two
        // decimals before multiplying by the count, e.g. 30.00 at 25 percent gives 22.50, times 2
        // = 45.00.
        val discountMultiplier = if (addon.isDiscountable) BigDecimal.ONE.subtract(discountAmount.movePointLeft(2)) else BigDecimal.ONE
        // The trailing flag is set only for a city-zone addon on a city-zone group ticket.
        return PriceItem(addon.amountIncludingVat.multiply(discountMultiplier).setScale(2, RoundingMode.HALF_UP).multiply(ticketAmount.toBigDecimal()), addon.vatPercentage, addon.isDiscountable, isCityZoneGroupTicket && addon.isCityZoneAddon)
    }

    private fun calculateTicketPrice(
        passengerType: TicketOfferTravelerTypeViewModel,
        ticketsAmount: Int,
        overrideDiscount: BigDecimal?
    ): PriceItem {
        val passenger = passengerType.originatingTravelerType
        val discountPercentage = passenger.discountPercentageValue
        val multiplier = BigDecimal.ONE.subtract(discountPercentage.movePointLeft(2))
        // A non-null overrideDiscount replaces the offer's price as the base before the traveller
        // discount is applied; e.g. base 40.00 with a 25 percent discount gives 30.00 per ticket,
        // 90.00 for three.
        val basePrice = overrideDiscount ?: passengerType.originatingOffer.priceForSpecificPriceIdInOffer.amountIncludingVatValue

        // The VAT rate always comes from the offer, and every ticket line is discountable.
        return PriceItem(
            basePrice.multiply(multiplier).setScale(2, RoundingMode.HALF_UP).multiply(ticketsAmount.toBigDecimal()),
            passengerType.originatingOffer.priceForSpecificPriceIdInOffer.vatPercentageValue,
            discountable = true
        )
    }

    private fun getDiscount(offer: OfferInfo?) : GroupDiscount? =
        if (offer?.let { it.offer } != null) offer?.groupDiscount else null

    private fun applyDiscount(priceList: List<PriceItem>, groupDiscount: GroupDiscount): Pair<List<PriceItem>, BigDecimal> {
        var totalDiscountPrice = BigDecimal(0)
        // The group discount percentage as a fraction, e.g. 15 becomes 0.15.
        val vatValue = groupDiscount.percentageValue.movePointLeft(2)

        val modifiedList = ArrayList<PriceItem>(priceList.size)
        for (item in priceList) {
            var currentItem = item
            // Each discountable item loses its rounded share, e.g. 200.00 at 15 percent loses
            // 30.00 and becomes 170.00; other items pass through unchanged, in their original
            // order.
            if (item.discountable) {
                val discountPrice = item.priceIncludingVat.multiply(vatValue).setScale(2, RoundingMode.HALF_UP)
                // Items marked excludeFromDiscountSum are still reduced but do not count toward
                // the returned total.
                if (!item.excludeFromDiscountSum) {
                    totalDiscountPrice = totalDiscountPrice.add(discountPrice)
                }
                currentItem = item.copy(priceIncludingVat = item.priceIncludingVat.subtract(discountPrice))
            }
            modifiedList.add(currentItem)
        }

        return Pair(modifiedList, totalDiscountPrice)
    }
}
