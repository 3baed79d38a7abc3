/*
 * Wraps an OfferInfo as a configurator ticket offer, covering pricing, traveler counts, labels and
 * description. Instances come only from fromOfferInfo, which parses the duration and maps the
 * category text. calculatePrice hands off to TicketPriceCalculator and may attach a voucher
 * selection. calculateTravelerTickets builds ordered traveler counts from purchase history or from
 * the current selections. The group-discount label is read from AppContainer contexts during
 * construction, so AppContainer must be ready before an instance is built.
 */
package se.tormevik.washington.view.model

import java.io.Serializable
import java.math.BigDecimal
import java.text.ParseException
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.dataprovider.TicketPriceCalculator
import se.tormevik.washington.data.dataprovider.ticket.OfferInfo
import se.tormevik.washington.data.dataprovider.ticket.Ticket
import se.tormevik.washington.data.model.Fare
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel
import se.tormevik.washington.information.ConfigKey
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.language.LanguageHelper
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.ticket.ticketconfigurator.TicketOffer
import se.tormevik.washington.utils.TicketMessages
import se.tormevik.washington.vouchers.Voucher
import se.tormevik.washington.vouchers.VoucherSelection

/**
 * The private constructor forces creation through fromOfferInfo. The type is Serializable.
 */
data class TicketTypeViewModel private constructor(
    val offerInfo: OfferInfo,
    override val duration: DurationViewModel,
    val categoryType: CategoryType,
) : TicketOffer(
    offerId = offerInfo.offer.id,
    name = offerInfo.offer.name[LanguageHelper.getLanguageKey()].orEmpty(),
    groupDiscount = offerInfo.groupDiscount?.run { LocalizedPercentage(nameValue, percentageValue) },
    duration = duration,
    ticketsPerPurchase = offerInfo.offer.ticketsPerPurchaseValue
), Serializable {

    val type = TicketViewModel.TicketType.fromValue(offerInfo.offer.ticketOfferTypeValue)
    // This is evaluated once, at construction. With the flag on, it formats the name and
    // percentage into the localized string. With the flag off, it is just the name. It is null
    // when the offer has no group discount.
    val getGroupDiscountLabel =
        groupDiscount?.let {
            val showDiscountPercentage = AppContainer.applicationContext.resources.getBoolean(
                R.bool.config_show_discount_percentage
            )
            if (showDiscountPercentage) {
                AppContainer.localizedContext.getString(
                    R.string.ticket_configurator_group_discount,
                    it.name,
                    PriceFormatter.formatGroupDiscount(
                        it.percentage,
                        AppContainer.localizedContext
                    )
                )
            } else {
                it.name
            }
        }



    private val hasDirectionality = offerInfo.hasDirectionality

    /** The most travellers the offer's price model takes in one purchase. */
    val maxTravelers: Int
        get() = offerInfo.offer.priceModels.values
            .firstOrNull { it.id == offerInfo.priceModelType }
            ?.availableTravellerTypes
            ?.sumOf { it.max } ?: 0

    /** Set by the configurator for a single ticket chosen from a journey. */
    var isFromJourney: Boolean = false

    enum class CategoryType(private val text: String) {
        STANDARD("Standard"),
        CAMPAIGN("Campaign"),

        UNDEFINED("Undefined");

        override fun toString(): String {
            return text
        }
        companion object {
            /**
             * Matching is exact and case-sensitive, so "campaign" or null both give UNDEFINED.
             */
            fun fromText(text: String?): CategoryType {
                return values().find { it.toString() == text }
                    ?: UNDEFINED // Default
            }
        }
    }

    // The group-ticket answer is simply the offer's directionality flag.
    override fun isGroupTicket(): Boolean = hasDirectionality

    override fun calculatePrice(
        ticketResult: DataResult<Ticket>?,
        validTravelerCounts: Map<TicketType, Int>?,
        validMaxAdditionCounts: Map<TicketAddonViewModel, Int>?,
        discount: BigDecimal?,
        insertVouchers: Boolean,
        vouchersResult: DataResult<List<Voucher>>?,
        fareResults: DataResult<Map<String, List<Fare>>>?,
        numberOfTickets: BigDecimal,
        applyDiscount: Boolean
    ): DataResult<PriceCalculation> {
        val calculator = TicketPriceCalculator()

        // A failed, missing or data-less ticket result yields a successful EMPTY calculation, not
        // a failure.
        if (ticketResult?.isSuccess() != true) {
            return DataResult.success(PriceCalculation.EMPTY)
        }
        val ticket = ticketResult.data
            ?: return DataResult.success(PriceCalculation.EMPTY)

        // Every key must be a TicketOfferTravelerTypeViewModel, or the cast throws
        // ClassCastException.
        val validTravelerCountsCasted = validTravelerCounts?.mapKeys { (key, _) ->
            key as TicketOfferTravelerTypeViewModel
        }

        val priceCalculation = calculator.calculatePrices(this, validTravelerCountsCasted, validMaxAdditionCounts, discount, numberOfTickets, applyDiscount)

        // Vouchers are chosen against the total price including VAT, and only when both asked for
        // and successfully loaded. Null voucher data counts as an empty list.
        if (insertVouchers && vouchersResult?.isSuccess() == true) {
            priceCalculation.selection = VoucherSelection.select(priceCalculation.totalPriceInclVat, vouchersResult.data.orEmpty())
        }

        return DataResult.success(priceCalculation)
    }

    override fun calculateTravelerTickets(
        historyAddedTravellers: List<PurchasedTicketModel.TravelerArticle>,
        addedTravelers: Map<TicketType, Int>,
        ticketOffers: TicketOffers?,
        onlyAdded: Boolean,
        ticketZone: TicketZoneViewModel?
    ): LinkedHashMap<TicketType, Int> {
        // A LinkedHashMap keeps the order in which getTravelerTypesFor returned the traveler
        // types.
        val travellers = linkedMapOf<TicketType, Int>()
        ticketOffers?.getTravelerTypesFor(this)?.forEach { traveller ->
            if (traveller == null) {
                return@forEach
            }
            // A null traveler priceId makes this null rather than false, so such types are kept. A
            // type with a priceId is skipped when the zone is null or its priceId differs.
            if (traveller.priceId?.equals(ticketZone?.priceId) == false){
                return@forEach
            }

            // Campaign offers whose min equals max keep minCount. In every other case minCount is
            // only the default.
            var adult = traveller.minCount
            if(!requiresTravelerData() || traveller.minCount != traveller.maxCount) {
                // History takes precedence over addedTravelers. When onlyAdded is true but history
                // is empty, the count stays at minCount.
                if ((onlyAdded) || historyAddedTravellers.isNotEmpty()) {
                    if (historyAddedTravellers.isNotEmpty()) {
                        // Every history article is checked, so the last match wins.
                        historyAddedTravellers.forEach {
                            if (traveller.originatingTravelerType matches it) {
                                adult = it.count
                            }
                        }
                    }
                } else {
                    // Selections are matched by the originating traveller type. The last matching
                    // value in map order wins.
                    addedTravelers.filterKeys { (it as? TicketOfferTravelerTypeViewModel)?.originatingTravelerType?.travellerType == traveller.originatingTravelerType.travellerType
                    }.values.lastOrNull()?.let { lastValue ->
                        adult = lastValue
                    }
                }
            }
            travellers.put(traveller, adult)
        }
        return travellers
    }

    // Same traveller type by id, or by names when the article carries no id
    private infix fun TicketOffersDataModel.TravellerType.matches(article: PurchasedTicketModel.TravelerArticle): Boolean =
        id == article.id || (article.id.isEmpty() && name.hasSameEntries(article.names))

    // The maps must have the same size and every key must map to an equal value. For example,
    // {a=1} against {a=1, b=2} is false.
    private fun Map<String, String>.hasSameEntries(other: Map<String, String>): Boolean =
        size == other.size && all { (key, value) -> other[key] == value }

    // Manual creation is offered only when biometry is not supported.
    override fun supportsManualCreation(isBiometrySupported: Boolean): Boolean {
        return !isBiometrySupported
    }

    // Gives the zone name in the current language, or null if the ticket, zone or language entry
    // is missing.
    override fun resolveZoneId(ticket: Ticket?, id: CaseInsensitiveId?): String? {
        return ticket?.zoneNames?.get(id)?.get(LanguageHelper.getLanguageKey())
    }

    override fun requiresTravelerData(): Boolean = CategoryType.CAMPAIGN == categoryType

    override val description: String
        get(){
            // Campaign offers always use the offer name, which becomes "" rather than null when
            // the language key is missing.
            var descriptionLabel: String? = offerInfo.offer.name[LanguageHelper.getLanguageKey()] ?: ""
            if(categoryType != CategoryType.CAMPAIGN) {
                // A non-campaign offer keeps its name only if its id appears in the
                // comma-separated config value. Otherwise it falls back to text built from
                // duration and tickets per purchase.
                if (!AppContainer.informationProvider.getConfigValue(ConfigKey.SHOW_DESCRIPTION_FOR_OFFERS).orEmpty().split(",")
                        .contains(offerInfo.offer.id))
                    descriptionLabel = null
            }

            return descriptionLabel ?: TicketMessages.ticketTypeText(
                AppContainer.localizedContext,
                duration,
                offerInfo.offer.ticketsPerPurchaseValue
            )
        }

    companion object {
        /**
         * The duration comes from the price for the specific price id. Unknown category text maps
         * to UNDEFINED.
         */
        @Throws(ParseException::class)
        fun fromOfferInfo(offerInfo: OfferInfo) : TicketTypeViewModel{
            return TicketTypeViewModel(offerInfo, DurationViewModel.fromDataModel(offerInfo.priceForSpecificPriceIdInOffer.ticketDurationValue), CategoryType.fromText(offerInfo.offer.categoryType))
        }
    }
}
