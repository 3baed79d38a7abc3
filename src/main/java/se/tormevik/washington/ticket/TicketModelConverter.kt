/*
 * Turns a ticket data model, combined with optional locally stored ticket metadata, into the view
 * model used for display, and rebuilds the current data model from a legacy one. The conversion
 * reads almost every field of the ticket's mtb section, parses server dates through DateUtils and
 * hands nested parts to private helpers. Metadata found in ticketStore by ticket id can override
 * validity dates for borrowed tickets and can replace the last-updated time when it is newer. The
 * legacy migration copies fields one at a time and merges three separate legacy addon lists into
 * one list in which each addon carries its type.
 */
package se.tormevik.washington.ticket

import app.converter.ColorConverter
import app.converter.Converter
import app.ticket.TicketStopPoint
import se.tormevik.utilities.bigDecimalOrZero
import se.tormevik.utilities.doubleOrZero
import se.tormevik.washington.DateUtils
import se.tormevik.washington.data.model.purchase.LatLngCoordinate
import se.tormevik.washington.data.model.purchase.TicketData
import se.tormevik.washington.data.model.purchase.TicketDataModel
import se.tormevik.washington.data.model.purchase.TicketDetails
import se.tormevik.washington.data.model.purchase.LegacyTicketDetails
import se.tormevik.washington.data.model.purchase.TicketInformation
import se.tormevik.washington.data.model.purchase.TicketPatternDataModel
import se.tormevik.washington.ticket.mtb.MtbToken
import se.tormevik.washington.ticket.view.TicketPattern
import se.tormevik.washington.utils.ZoneUtils
import se.tormevik.washington.view.MultiTicketItem
import se.tormevik.washington.view.model.DurationViewModel
import se.tormevik.washington.view.model.PaperRoll
import se.tormevik.washington.view.model.TicketMetadataViewModel
import se.tormevik.washington.view.model.TicketViewModel
import java.text.ParseException
import java.util.Date

/**
 * Converts a TicketDataModel into a TicketViewModel.
 */
class TicketModelConverter @JvmOverloads constructor(
    private val colorConverter: Converter<String, Int> = ColorConverter(),
    private val ticketStore: TicketMetadataPair? = TicketMetadataPair(emptyList(), emptyList()),
) :
    Converter<TicketDataModel, TicketViewModel> {
    /**
     * Any NullPointerException or ParseException thrown while the view model is built is rethrown
     * as IllegalArgumentException with a fixed message. The helpers throw IllegalArgumentException
     * themselves, and those exceptions pass through these catches unchanged.
     */
    @Throws(IllegalArgumentException::class)
    override fun convert(dataModel: TicketDataModel): TicketViewModel {
        try {


            // A ticket with no id is looked up under an empty string. A null ticketStore leaves
            // state null, so every branch below that depends on metadata falls back to the server
            // fields.
            val state = ticketStore?.buildTicketViewState(dataModel.mtb?.ticketId ?: "", false)
            // A borrowed ticket takes its end date from the local metadata, preferring the return
            // date and falling back to the due date. Any other ticket uses the exclusive end of the
            // server's travel validity interval.
            val validFromDate = if (state?.ticketType == TicketMetadataViewModel.TicketType.BORROWED) {
                // If the borrowed metadata has neither a return date nor a due date, the end date
                // is null.
                state.returnDate ?: state.dueDate
            } else {
                // The end date is null when the server interval has no exclusive end.
                dataModel.mtb?.travelValidityInterval?.toExcluding?.let { DateUtils.parseServerDate(it) }
            }
            // The same empty-string fallback is used as in the metadata lookup, so the view id and
            // the lookup key always match.
            val viewId = dataModel.mtb?.ticketId ?: ""

            // Most fields are copied through null-safe chains. A missing mtb section gives null
            // values here instead of an exception.
            return TicketViewModel(
                id = viewId,
                names = dataModel.mtb?.ticketDetails?.name,
                ticketTypeTexts = dataModel.mtb?.ticketDetails?.nameParts?.ticketTypeText,
                zoneTypeTexts = dataModel.mtb?.ticketDetails?.nameParts?.zoneTypeText,
                ticketTypeString = dataModel.mtb?.ticketDetails?.ticketType,
                descriptions = dataModel.mtb?.ticketDetails?.travelDescription,
                priceModelId = dataModel.mtb?.priceListInfo?.priceModelId,
                priceId = dataModel.mtb?.priceListInfo?.priceId,
                offerId = dataModel.mtb?.priceListInfo?.offerId,
                travelers = dataModel.mtb?.ticketDetails?.travellers,
                price = dataModel.mtb?.ticketDetails?.amount?.amountInclVat,
                timeOfActivation = dataModel.mtb?.activated?.let { DateUtils.parseServerDate(it) },
                timeOfBlock = dataModel.mtb?.blocked?.let { DateUtils.parseServerDate(it) },
                stopAreas = buildStopPoints(dataModel.mtb),
                patterns = convertPatterns(dataModel.patterns),
                activationFrom = DateUtils.parseServerDate(dataModel.mtb?.activationInterval?.from),

                activationTo = DateUtils.parseServerDate(dataModel.mtb?.activationInterval?.toExcluding),
                validFrom = if (state?.ticketType == TicketMetadataViewModel.TicketType.BORROWED) {
                    // A borrowed ticket takes its start date from the metadata, just as its end
                    // date comes from the metadata above.
                    state.validFromDate
                } else {
                    // For every other ticket, the start is the inclusive start of the server
                    // travel validity interval.
                    dataModel.mtb?.travelValidityInterval?.from?.let { DateUtils.parseServerDate(it) }
                },
                validTo = validFromDate,
                duration = getTicketDuration(dataModel),
                addons = buildAddons(dataModel, validFromDate),
                circleZone = buildTravelArea(dataModel),
                infoTexts = dataModel.infoText,
                mtb = getSignedMtb(dataModel),
                originStatus = getTicketStatus(dataModel),
                hasBeenViewed = dataModel.viewed,
                travellerId = dataModel.mtb?.ticketHolder?.travellerId,
                dataModel = dataModel,
                transportMode = getPriceType(dataModel),
                direction = getPassageDirection(dataModel),
                ticketMetadata = state,
                lastUpdated = dataModel.mtb?.lastUpdated?.let {
                    // The later of the server timestamp and the local timestamp wins. For example,
                    // server 10:00 and local 10:05 gives 10:05. Equal times keep the server date
                    // because after() is strict. If the server has no lastUpdated value, the
                    // result is null even when local metadata exists.
                    DateUtils.parseServerDate(it).let { date ->
                        if (state?.lastUpdatedDate?.after(date) == true) {
                            state.lastUpdatedDate
                        } else {
                            date
                        }
                    }
                },
                isUserCreated = dataModel.mtb?.journey?.manuallyCreated == true,
                isXForY = dataModel.mtb?.properties?.xForY == true,
                created = dataModel.mtb?.created?.let {
                    DateUtils.parseServerDate(it)
                },
                hasMandatoryCityAddon = dataModel.mtb?.properties?.mandatoryCityAddon == true,
                validityPattern = TicketSyncPolicy.INSTANCE.getSyncPolicy(dataModel.mtb?.properties?.temporalMacros)
            )
        } catch (e: NullPointerException) {
            // This catch also covers exceptions from nested calls such as buildStopPoints and
            // DurationViewModel parsing.
            throw IllegalArgumentException("Unable to convert ticket")
        } catch (e: ParseException) {
            throw IllegalArgumentException("Unable to convert ticket")
        }
    }

    /**
     * Each addon becomes one item, and every item gets the ticket's end date as its expiry. City
     * zone addons report a count of -1 instead of their stored count. A missing type becomes
     * ADDON_TYPE_UNDEFINED. Addon intervals are parsed with DateUtils.parseDate, not with
     * parseServerDate.
     */
    private fun buildAddons(dataModel: TicketDataModel, validFromDate: Date?): List<MultiTicketItem> {
        return (dataModel.mtb?.ticketDetails?.addons ?: emptyList()).map {
            // A missing addon list gives an empty list, and getAddonDuration may throw
            // IllegalArgumentException for any single addon.
            MultiTicketItem(
                names = it.name,
                ticketCount = if (it.addonType == AddonType.ADDON_TYPE_CITY_ZONE) -1 else it.count,
                type = it.addonType ?: AddonType.ADDON_TYPE_UNDEFINED,
                details = getAddonDuration(it),
                startDate = it.validInterval?.let { interval -> DateUtils.parseDate(interval.from) },
                endDate = it.validInterval?.let { interval -> DateUtils.parseDate(interval.toExcluding) },
                expiryDate = validFromDate
            )
        }
    }

    /**
     * Missing center coordinates or diameter become 0 rather than dropping the area, so a circle
     * with no center sits at 0,0. The diameterKm value is passed as the diameter unchanged.
     */
    private fun buildTravelArea(dataModel: TicketDataModel): PaperRoll? {
        // A ticket without a circle travel area gets no PaperRoll, so circleZone is null.
        val maybeArea = dataModel.mtb?.ticketDetails?.travelArea?.circle?.let { circle ->
            PaperRoll(
                origo = LatLngCoordinate(circle.center?.lat.doubleOrZero(), circle.center?.lon.doubleOrZero()),
                diameter = circle.diameterKm.bigDecimalOrZero(),
                isCuttable = dataModel.mtb?.properties?.isCuttable == true
            )
        }

        return maybeArea
    }

    /**
     * The structured duration is preferred. When it is absent, the legacy oldDuration string is
     * parsed instead. Parsing failures become IllegalArgumentException with a duration-specific
     * message.
     */
    private fun getTicketDuration(dataModel: TicketDataModel): DurationViewModel {
        try {
            return dataModel.mtb?.ticketDetails?.duration?.let { DurationViewModel.fromDataModel(it) } ?: DurationViewModel.fromString(dataModel.mtb?.ticketDetails?.oldDuration)
        } catch (e: NullPointerException) {
            throw IllegalArgumentException("Unable to get ticket duration")
        } catch (e: ParseException) {
            throw IllegalArgumentException("Unable to get ticket duration")
        }
    }

    private fun getAddonDuration(addon: TicketDetails.TicketAddon): DurationViewModel? {
        try {
            // The addon duration is passed to fromDataModel even when it is null, so any null
            // failure there is reported as IllegalArgumentException.
            return DurationViewModel.fromDataModel(addon.duration)
        } catch (e: NullPointerException) {
            throw IllegalArgumentException("Unable to get addon duration")
        } catch (e: ParseException) {
            throw IllegalArgumentException("Unable to get addon duration")
        }
    }

    private fun getSignedMtb(dataModel: TicketDataModel): MtbToken? {
        // A token is created only when a signed mtb string exists. Otherwise mtb is null.
        return dataModel.signedMtb?.let { MtbToken(it) }
    }

    private fun getTicketStatus(dataModel: TicketDataModel): TicketViewModel.OriginStatus {
        // GIVEN is checked first, so a ticket flagged both given and goodwill reports GIVEN.
        if (dataModel.mtb?.properties?.isGiven == true) {
            return TicketViewModel.OriginStatus.GIVEN
        }

        if (dataModel.mtb?.properties?.goodwillTicket == true) {
            return TicketViewModel.OriginStatus.GOODWILL
        }

        return TicketViewModel.OriginStatus.DEFAULT
    }

    private fun buildStopPoints(ticketInformation: TicketInformation?): List<TicketStopPoint> {
        // Stop points are sorted by ascending index before mapping, so the list order follows the
        // journey index and not the server order. For example, indexes 2, 0, 1 come out as 0, 1,
        // 2.
        return (ticketInformation?.journey?.stopPoints ?: emptyList())
            .sortedWith { first, second -> first.index - second.index }
            .map {
                // A missing name becomes an empty string, and missing coordinates become 0.0.
                TicketStopPoint(
                    it.name ?: "",
                    it.coordinate?.lat.doubleOrZero(),
                    it.coordinate?.lon.doubleOrZero(),
                )
            }
    }

    /**
     * A null pattern list yields an empty list without creating a TicketListConverter.
     */
    private fun convertPatterns(list: List<TicketPatternDataModel>?): List<TicketPattern> {
        return list?.let {
            // A new TicketListConverter is built on each call and shares this converter's color
            // converter.
            TicketListConverter(colorConverter).convert(it)
        } ?: emptyList()
    }

    companion object {
        /**
         * A direction is derived only when the passageDirection property is true and a priceId
         * exists. Both conditions are needed; otherwise the result is NONE.
         */
        private fun getPassageDirection(dataModel: TicketDataModel): ZoneUtils.DirectionType =
            if (dataModel.mtb?.properties?.passageDirection == true) {
                dataModel.mtb?.priceListInfo?.priceId?.let { ZoneUtils.getZoneDirection(it) } ?: ZoneUtils.DirectionType.NONE
            } else {
                ZoneUtils.DirectionType.NONE
            }

        /**
         * The transport mode is derived from the priceId alone, and UNDEFINED is used when there
         * is no priceId.
         */
        private fun getPriceType(dataModel: TicketDataModel): ZoneUtils.TransportMode =
            dataModel.mtb?.priceListInfo?.priceId?.let { ZoneUtils.getTransportMode(it) } ?: ZoneUtils.TransportMode.UNDEFINED

        @JvmStatic
        fun migrateOldModel(oldModel: TicketData): TicketDataModel = TicketDataModel().also {
            it.api = oldModel.api
            it.error = oldModel.error
            it.infoText = oldModel.infoText
            it.patterns = oldModel.patterns
            it.signedMtb = oldModel.signedMtb
            it.viewed = oldModel.viewed

            // All copied field values come from the legacy model as they are, so both models end
            // up pointing at the same nested values.
            it.mtb = TicketInformation().apply {
                ticketId = oldModel.mtb?.ticketId
                ticketHolder = oldModel.mtb?.ticketHolder
                properties = oldModel.mtb?.properties
                priceListInfo = oldModel.mtb?.priceListInfo
                journey = oldModel.mtb?.journey
                activationInterval = oldModel.mtb?.activationInterval
                travelValidityInterval = oldModel.mtb?.travelValidityInterval
                activated = oldModel.mtb?.activated
                blocked = oldModel.mtb?.blocked
                created = oldModel.mtb?.created
                lastUpdated = oldModel.mtb?.lastUpdated
                ticketDetails = TicketDetails().let {
                    // The name map, the description map and the traveller list are never left null
                    // in the migrated details, even when the legacy values are missing.
                    it.name = oldModel.mtb?.ticketDetails?.name ?: emptyMap()
                    it.nameParts = oldModel.mtb?.ticketDetails?.nameParts
                    it.travelDescription = oldModel.mtb?.ticketDetails?.travelDescription ?: emptyMap()
                    it.duration = oldModel.mtb?.ticketDetails?.duration
                    it.oldDuration = oldModel.mtb?.ticketDetails?.oldDuration
                    it.travelArea = oldModel.mtb?.ticketDetails?.travelArea
                    it.travellers = oldModel.mtb?.ticketDetails?.travellers ?: emptyList()
                    it.amount = oldModel.mtb?.ticketDetails?.amount
                    it.ticketType = oldModel.mtb?.ticketDetails?.ticketType
                    // To prevent having to handle three different types of addons (old-skool cityzones, bikes and first class), we will
                    // map old addons to a lowest common denominator of an addon.
                    val oldBikeAddons = oldModel.mtb?.ticketDetails?.addons?.bikeAddons ?: emptyList()
                    val oldBikeAddonsMapped = oldBikeAddons.map { toAddon(it, AddonType.ADDON_TYPE_BIKE) }

                    val oldCityZones = oldModel.mtb?.ticketDetails?.addons?.cityZoneAddons ?: emptyList()
                    val oldCityZonesMapped = oldCityZones.map { toAddon(it, AddonType.ADDON_TYPE_CITY_ZONE) }

                    val oldFirstClass = oldModel.mtb?.ticketDetails?.addons?.firstClassAddons ?: emptyList()
                    val oldFirstClassMapped = oldFirstClass.map { toAddon(it, AddonType.ADDON_TYPE_FIRST_CLASS) }

                    // The merged list keeps a fixed order: bike addons, then city zones, then
                    // first class. A legacy model with no addons gives an empty list.
                    it.addons = oldBikeAddonsMapped + oldCityZonesMapped + oldFirstClassMapped
                    // The configured details object is returned from let, so it becomes
                    // ticketDetails.
                    it
                }
            }
        }

        /**
         * The result copies the legacy addon's fields one by one and stamps the given type, which
         * the legacy addon does not hold itself.
         */
        private fun toAddon(old: LegacyTicketDetails.TicketAddon, addonType: AddonType): TicketDetails.TicketAddon = TicketDetails.TicketAddon()
            .also { addon ->
                addon.name = old.name
                addon.count = old.count
                addon.validInterval = old.validInterval
                addon.duration = old.duration
                addon.addonType = addonType
                addon.zones = old.zones
            }
    }
}
