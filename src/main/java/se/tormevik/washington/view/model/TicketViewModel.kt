/*
 * Holds one ticket's display data and derives what screens need from it: texts for the current
 * language, a stop-range description, state checks, map markers and a scannable Aztec code built
 * from the attached token. Most checks read the current time from NtpTimeManager, so their results
 * can change while the object stays the same. The ownership value from getSubType decides how
 * isExpired, isOverdue and isValidOn behave. The mutable state is patterns, mtb, hasBeenViewed,
 * lastMtbSyncTime and the Aztec layer count, which createAztecBitmap raises across calls.
 */
package se.tormevik.washington.view.model

import android.content.Context
import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import java.io.Serializable
import java.math.BigDecimal
import java.util.Date
import kotlin.jvm.JvmStatic
import kotlin.jvm.Transient
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.utilities.equalsNullSafe
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.DateUtils
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.data.model.BoBBundleResponseDataModel
import se.tormevik.washington.data.model.TravelerInTicketDataModel
import se.tormevik.washington.data.model.createMarkers
import se.tormevik.washington.data.model.purchase.TicketDataModel
import se.tormevik.washington.data.model.purchase.TicketDetails.TicketAddon
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.language.LanguageHelper
import se.tormevik.washington.location.MapHelper
import se.tormevik.washington.ticket.AddonType
import se.tormevik.washington.ticket.data.DeviceKey
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.ticket.getState
import se.tormevik.washington.ticket.mtb.AztecBitmapUtils
import se.tormevik.washington.ticket.mtb.AztecEncoder
import se.tormevik.washington.ticket.mtb.MtbToken
import se.tormevik.washington.ticket.view.TicketPattern
import se.tormevik.washington.ticket.view.isValidAt
import se.tormevik.washington.ticket.withoutUnusedBorderPoints
import se.tormevik.washington.utils.ZoneUtils.DirectionType
import se.tormevik.washington.utils.ZoneUtils.TransportMode
import se.tormevik.washington.view.MultiTicketItem
import app.ticket.TicketStopPoint

class TicketViewModel(
    val id: String,
    private val names: Map<String, String>? = null,
    val ticketTypeTexts: Map<String, String>? = null,
    val zoneTypeTexts: Map<String, String>? = null,
    private val ticketTypeString: String? = null,
    private val descriptions: Map<String, String>? = null,
    val priceModelId: CaseInsensitiveId? = null,
    val priceId: CaseInsensitiveId? = null,
    val offerId: String? = null,
    val travelers: List<TravelerInTicketDataModel>? = null,
    val price: BigDecimal? = null,
    val timeOfActivation: Date? = null,
    private val timeOfBlock: Date? = null,
    val stopAreas: List<TicketStopPoint>? = null,
    var patterns: List<TicketPattern>? = null,
    val activationFrom: Date? = null,
    val activationTo: Date? = null,
    val validFrom: Date? = null,
    val validTo: Date? = null,
    val duration: DurationViewModel? = null,
    val addons: List<MultiTicketItem>? = null,
    val circleZone: PaperRoll? = null,
    private val infoTexts: Map<String, String>? = null,
    @Transient var mtb: MtbToken? = null,
    val originStatus: OriginStatus? = null,
    var hasBeenViewed: Boolean = false,
    val travellerId: String? = null,
    val transportMode: TransportMode? = TransportMode.UNDEFINED,
    val direction: DirectionType? = null,
    val ticketMetadata: TicketMetadataViewModel? = null,
    val dataModel: TicketDataModel? = null,
    val lastUpdated: Date? = null,
    private val isUserCreated: Boolean = false,
    val isXForY: Boolean = false,
    val boBBundleResponse: BoBBundleResponseDataModel? = null,
    val created: Date? = null,
    val hasMandatoryCityAddon: Boolean = false,
    val validityPattern: ValidityPattern = ValidityPattern.ALWAYS
) : Serializable {

    // This is the layer count asked of the encoder. It starts at 0 and is raised whenever an
    // encoded code uses more layers, so it never shrinks between calls.
    private var aztecLayers = 0

    var lastMtbSyncTime: Date? = null

    companion object {
        /**
         * Both encode attempts in createAztecBitmap pass this as the error-check share.
         */
        private const val AZTEC_ERROR_CHECK_WORD_PERCENTAGE = 23
        private const val DESCRIPTION_DELIMITER = ", "
        private val TAG = TicketViewModel::class.java.simpleName
        /**
         * formatDescription compares priceId with this value. A match keeps the stored description
         * only when no stop area was filtered out.
         */
        private val PRICE_ID_LONG = CaseInsensitiveId("Long")
    }

    enum class OriginStatus {
        DEFAULT,
        GOODWILL,
        GIVEN
    }

    // This is the short variant of formatDescription.
    fun getDescription(context: Context) = formatDescription(context, true)

    enum class ValidityPattern {
        ALWAYS
    }

    // fromValue matches the exact string, so a null, unknown or differently cased value gives
    // null, and ticketType is then null.
    enum class TicketType(val value: String) {
        SINGLE("Single"),
        TRAVEL_PASS_HOURS("TravelPassHours"),
        TRAVEL_PASS_DAYS("TravelPassDays");

        override fun toString(): String {
            return value
        }

        companion object {
            @JvmStatic
            operator fun get(travelerType: String?): TicketType? = fromValue(travelerType)

            fun fromValue(value: String?): TicketType? = entries.find { it.value == value }
        }
    }

    // Tickets with several stop areas show the first and last stop, others the localized description
    fun formatDescription(context: Context, useShortFormat: Boolean): String? {
        var description: String?
        if (isUserCreated || (nonNullStopAreas.size < 2 || (PRICE_ID_LONG == priceId && hasAllStopAreas()))) {
            description = getDescriptionFromMap()

            // A stored text that mentions an unused border point is replaced by the names of the
            // remaining stop areas.
            if (description?.contains("UNUSED BORDER POINT") == true) {
                description = joinStopAreaNames()
            }
        } else {
            // The range uses the first and last stop areas left after filtering, not the raw list.
            description =
                context.getString(
                    if (useShortFormat) R.string.ticket_non_manual_stop_range
                    else R.string.ticket_non_manual_stop_range_long,
                    nonNullStopAreas[0].name,
                    nonNullStopAreas[nonNullStopAreas.size - 1].name
                )
        }
        return description
    }

    private fun getDescriptionFromMap(): String? =
        descriptions?.get(LanguageHelper.getLanguageKey())

    fun getMtbStartDate() = mtb?.issuedAt
    fun getMtbCodes() = mtb?.updateSchedule

    private fun hasAllStopAreas(): Boolean {
        // If stopAreas is null, both sides are 0 and the result is true.
        return nonNullStopAreas.size == stopAreas?.size.intOrZero()
    }

    // The result is null when size is not positive, when there is no token or it cannot be signed,
    // or when both encode attempts throw.
    fun createAztecBitmap(deviceKeyDataModel: DeviceKey?, size: Int): Bitmap? {
        if (size <= 0) return null
        val token = mtb?.buildSignedToken(deviceKeyDataModel) ?: return null
        val code = try {
            // The first attempt reuses the largest layer count seen so far.
            AztecEncoder.encode(token, AZTEC_ERROR_CHECK_WORD_PERCENTAGE, aztecLayers, true)
        } catch (e: IllegalArgumentException) {
            Logger.audit(TAG, "Not able to generate aztec with the specified layer size $aztecLayers")
            try {
                // If the encoder rejects that layer count, the second attempt passes 0 instead.
                AztecEncoder.encode(token, AZTEC_ERROR_CHECK_WORD_PERCENTAGE, 0, true)
            } catch (e: IllegalArgumentException) {
                Logger.debugWithError(TAG,"Not able to generate aztec", e)
                return null
            }
        }
        // Keep the larger layer count so the next call asks for at least this many layers.
        if (code.layers > aztecLayers) aztecLayers = code.layers
        return AztecBitmapUtils.renderMatrix(code.matrix, size)
    }

    fun addMarkers(googleMap: GoogleMap): List<Marker>? {
        // Bundle markers take precedence. Plain pins per stop area are used only when the bundle
        // or its markers are null, and the result is null when both sources are missing.
        return boBBundleResponse?.createMarkers(googleMap)
            ?: stopAreas?.mapNotNull {
                // mapNotNull drops any stop area for which addMarker returned null.
                val marker = googleMap.addMarker(MapHelper.createMarkerOptionsWithPin(
                    MapHelper.MarkerType.PLAIN,
                    LatLng(
                        it.latitude,
                        it.longitude
                    ),
                    getStopPointName(it),
                    AppContainer.localizedContext
                ).first.apply {
                    this.zIndex(1F)
                })
                marker
            }
    }

    // Border points get one localized generic label instead of their raw name.
    private fun getStopPointName(stopPoint: TicketStopPoint): String =
        if(stopPoint.name.startsWith("UNUSED BORDER POINT")) AppContainer.localizedContext.getString(R.string.ticket_map_name_borderpoint)
        else stopPoint.name

    // A borrowed ticket expires once the current time passes ghostDate, and counts as expired at
    // once if there is no ghostDate. Other tickets rely on getState.
    fun isExpired(): Boolean = when (ownership) {
        TicketMetadataViewModel.TicketType.BORROWED ->
            ticketMetadata?.ghostDate?.let { NtpTimeManager.getInstance().date.after(it) } ?: true
        TicketMetadataViewModel.TicketType.LENT, TicketMetadataViewModel.TicketType.DEFAULT ->
            TicketStatus.EXPIRED == getState()
    }

    // A missing token or a missing expiry date both count as expired.
    fun isMtbExpired(): Boolean = mtb?.expiresAt?.before(NtpTimeManager.getInstance().date) ?: true

    fun hasTimeOfActivation(): Boolean = timeOfActivation != null

    fun isActive(): Boolean = getState() == TicketStatus.ACTIVE

    fun hasTimeOfBlock(): Boolean = timeOfBlock != null

    fun isBorrowed(): Boolean = ownership == TicketMetadataViewModel.TicketType.BORROWED

    fun isLent(): Boolean = ownership == TicketMetadataViewModel.TicketType.LENT

    // Only borrowed tickets can be overdue, and a ticket with no validTo never is.
    fun isOverdue(): Boolean =
        isBorrowed() && validTo != null && NtpTimeManager.getInstance().date.after(validTo)

    fun hasBoBBundle(): Boolean = boBBundleResponse != null

    fun isTravelPassDays(): Boolean = ticketType == TicketType.TRAVEL_PASS_DAYS

    // Each bound is checked only if present, so a ticket with neither bound is never past its
    // validity.
    fun isPastValidity(): Boolean {
        val now = NtpTimeManager.getInstance().date
        return (validTo != null && now.after(validTo))
                || (activationTo != null && now.after(activationTo))
    }

    // This applies the same ghostDate rule as isExpired, but to the given date. A ticket that is
    // not borrowed always gives false.
    fun isValidOn(compareDate: Date): Boolean =
        if (isBorrowed()) {
            ticketMetadata?.ghostDate?.let { compareDate.after(it) } ?: true
        } else false

    fun isUnused() = TicketStatus.UNUSED == getState()

    fun isUsed() = TicketStatus.USED == getState()

    private fun collectZoneIds(ticket: TicketDataModel?) =
        getTravelAreaZones(ticket) + getValidatedCityZoneAddons(ticket).flatMap { addon -> addon.zones.map { it.id } }

    private fun getTravelAreaZones(ticket: TicketDataModel?) = ticket?.let {
        val travelArea = ticket.mtb?.ticketDetails?.travelArea
        when {
            // A circle takes precedence, so its single id is returned and the zone list is
            // ignored.
            travelArea?.circle != null -> listOf(travelArea.circle!!.id)
            travelArea?.zones?.isNotEmpty() == true -> travelArea.zones!!.map { it.id }
            else -> emptyList()
        }
    } ?: emptyList()

    @Suppress("DEPRECATION")
    private fun getValidatedCityZoneAddons(ticket: TicketDataModel?) = ticket?.let {
        val addons = ticket.mtb?.ticketDetails?.addons ?: emptyList()
        // Every addon is checked against the same state logic in addonIsValid, which reads the
        // clock once per addon.
        addons.filter { addonIsCityZone(it) && addonIsValid(it, NtpTimeManager.getInstance().date) }
    } ?: emptyList()

    private fun addonIsCityZone(addon: TicketAddon) =
        addon.addonType == AddonType.ADDON_TYPE_CITY_ZONE

    // For an UNUSED ticket, any addon counts. For an ACTIVE ticket, the addon counts only if its
    // end lies after now. For a USED ticket, the addon counts if its end is at or after validTo,
    // so an addon ending at 18:00 with validTo at 18:00 counts. A null addon or any other state
    // gives false.
    private fun addonIsValid(addon: TicketAddon?, now: Date): Boolean {
        val status = getState()
        val excludingDate = addon?.getExcludingDate()
        if (addon != null) {
            when (status) {
                TicketStatus.UNUSED -> return true
                TicketStatus.ACTIVE -> if (excludingDate != null && excludingDate.after(now)) return true
                TicketStatus.USED -> {
                    val validTo = validTo
                    if (validTo != null && excludingDate != null && excludingDate >= validTo) return true
                }
                else -> {}
            }
        }
        return false
    }

    // The addon's end is its exclusive interval bound parsed as a date. It is null when that bound
    // is missing.
    private fun TicketAddon.getExcludingDate(): Date? =
        validInterval?.toExcluding?.let { DateUtils.parseDate(it) }

    private fun joinStopAreaNames(): String {
        val nonNullStopAreas = nonNullStopAreas
        // Names are joined without a trailing delimiter, so stops A, B and C give "A, B, C".
        return nonNullStopAreas.foldIndexed(StringBuilder()) { index, builder, stopPoint ->
            builder.apply {
                append(stopPoint.name)
                if (index != nonNullStopAreas.lastIndex) append(DESCRIPTION_DELIMITER)
            }
        }.toString()
    }

    fun getZoneIds() = collectZoneIds(dataModel)

    // The list is recomputed on every access, so changes to stopAreas are picked up.
    private val nonNullStopAreas: List<TicketStopPoint>
        get() = stopAreas?.withoutUnusedBorderPoints() ?: emptyList()

    fun getDueDate() = ticketMetadata?.dueDate

    fun getMtbExpiryDate() = mtb?.expiresAt

    fun getCurrentPattern(): TicketPattern? {
        val now = NtpTimeManager.getInstance().date
        // When patterns overlap, list order decides which one is returned. The result is null if
        // patterns is null or no pattern is valid now.
        return patterns.orEmpty().firstOrNull { it.validTime.isValidAt(now) }
    }

    fun getLastAddonDate(): Date? {
        val now = NtpTimeManager.getInstance().date
        // This returns the latest addon expiry that has already passed. Future expiries are
        // ignored, and the result is null if none is left.
        return addons?.mapNotNull { it.expiryDate }?.filter { it.before(now) }?.maxOrNull()
    }

    fun isCurrentUser() =
        travellerId.equalsNullSafe(AppContainer.appDataStorageProvider.accountModel?.accountInformation?.travellerId)

    // A lent ticket with a returnDate is treated as DEFAULT. Missing metadata or any other type
    // also gives DEFAULT.
    fun getSubType(): TicketMetadataViewModel.TicketType {
        return when (ticketMetadata?.ticketType) {
            TicketMetadataViewModel.TicketType.BORROWED -> TicketMetadataViewModel.TicketType.BORROWED
            TicketMetadataViewModel.TicketType.LENT -> {
                if (ticketMetadata?.returnDate != null) TicketMetadataViewModel.TicketType.DEFAULT else TicketMetadataViewModel.TicketType.LENT
            }

            else -> TicketMetadataViewModel.TicketType.DEFAULT
        }
    }

    // Equality depends on the id, the current state and whether the ticket belongs to the current
    // user. State depends on time, so two instances can stop being equal later.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TicketViewModel

        if (id != other.id) return false
        if (getState() != other.getState()) return false
        return isCurrentUser() == other.isCurrentUser()
    }

    // Equal tickets share their id, so the id alone keeps the hash consistent with equals.
    override fun hashCode(): Int = id.hashCode()

    // Each text getter reads the language key when accessed, so it follows a change of language
    // without rebuilding the model.
    val ticketType get() = TicketType.fromValue(ticketTypeString)
    val ticketTypeText get() = ticketTypeTexts?.get(LanguageHelper.getLanguageKey())
    val zoneTypeText get() = zoneTypeTexts?.get(LanguageHelper.getLanguageKey())
    val name get() = names?.get(LanguageHelper.getLanguageKey())
    val infoText get() = infoTexts?.get(LanguageHelper.getLanguageKey())
    val ownership get() = getSubType()
    // Only NONE counts as having no direction, so a null direction gives true.
    val hasDirection get() = direction != DirectionType.NONE
    fun setHasBeenViewedFlag(flag: Boolean) {
        this.hasBeenViewed = flag
    }
}
