/*
 * Extension helpers that classify transit tickets and build their display text, measuring time
 * with the NtpTimeManager clock rather than the device clock. getState and getTicketState turn
 * block, activation and validity dates into a TicketStatus, and many other predicates and text
 * builders in this file call getState or read the clock on every call, so their results can change
 * between calls. Text builders combine string resources with TicketDateFormatter and
 * PriceFormatter output. toPurchasedTicketModel splits a ticket's stop areas into travel and
 * border points, and buildPriceName decorates zone names using TicketConfig and the AppContainer
 * feature list.
 */
@file:JvmName("TicketUtilsKt")

package se.tormevik.washington.ticket

import android.content.Context
import java.util.Date
import java.util.concurrent.TimeUnit
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.bigDecimalOrZero
import se.tormevik.utilities.longOrZero
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.DateUtils
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.data.model.purchase.LatLngCoordinate
import se.tormevik.washington.data.model.purchase.TicketDataModel
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.injection.ServiceFactory
import se.tormevik.washington.ticket.data.LoanedTicket
import se.tormevik.washington.ticket.data.TicketStatus
import se.tormevik.washington.utils.ZoneUtils
import se.tormevik.washington.view.model.JourneyPoint
import se.tormevik.washington.view.model.JourneyStop
import se.tormevik.washington.view.model.PurchasedTicketModel
import se.tormevik.washington.view.model.TicketMetadataViewModel
import se.tormevik.washington.view.model.TicketTypeViewModel
import se.tormevik.washington.view.model.TicketViewModel
import se.tormevik.washington.view.model.TravelPointViewModel
import app.ticket.TicketStopPoint

/**
 * Returns true when the current NTP time is earlier than this date, that is, when the date still
 * lies in the future.
 */
fun Date.isBeforeNow(): Boolean {
    return NtpTimeManager.getInstance().now().before(this)
}

/**
 * A borrowed ticket never counts as goodwill or given, whatever its originStatus.
 */
fun TicketViewModel.isGoodwillOrGiven(): Boolean = !isBorrowed() && (originStatus == TicketViewModel.OriginStatus.GOODWILL || originStatus == TicketViewModel.OriginStatus.GIVEN)

private val RECENT_WINDOW_MILLIS = TimeUnit.MINUTES.toMillis(3L)

/**
 * True for a borrowed ticket whose validFrom is less than three minutes before now. A validFrom in
 * the future gives a negative difference and so also counts.
 */
fun TicketViewModel.isRecentlyReceived(): Boolean =
    isBorrowed() && this.validFrom != null &&
    NtpTimeManager.getInstance().now().time - this.validFrom!!.time < RECENT_WINDOW_MILLIS

/**
 * A BoB bundle skips the offer lookup and needs only default ownership and an active state.
 * Otherwise a null or empty offerId gives false, and the offer with the same id in the information
 * provider must exist and be lendable.
 */
fun TicketViewModel.hasMatchingProduct(): Boolean {
    if (hasBoBBundle()) {
        return ownership == TicketMetadataViewModel.TicketType.DEFAULT && isActive()
    }
    val cms = offerId?.takeIf { it.isNotEmpty() } ?: return false
    return ownership == TicketMetadataViewModel.TicketType.DEFAULT
            && isActive()
            && AppContainer.getInformationProvider().offers.firstOrNull { it.offerId == cms }?.isLendable == true
}

/**
 * Also true for dates already in the past, because their difference is negative. For example, a
 * date 6 days ahead is true, 8 days ahead is false, and null is false.
 */
private fun isExpiringWithinWeek(date: Date?): Boolean {
    val now = NtpTimeManager.getInstance().now()
    return date != null && (date.time - now.time) < TimeUnit.DAYS.toMillis(7L)
}

/**
 * The caller passes in the hasMatchingProduct result. Expiry comes from
 * ServiceFactory.getTicketExpiry, not from validTo.
 */
fun TicketViewModel.isPastActivationDate(hasMatchingProduct: Boolean): Boolean =
    isBorrowed() && hasMatchingProduct && NtpTimeManager.getInstance().now().after(ServiceFactory.getTicketExpiry(this))

/**
 * A ticket that is neither a BoB bundle, borrowed, goodwill nor given.
 */
fun TicketViewModel.isRegularTicket(): Boolean = !hasBoBBundle() && !isBorrowed() && !isGoodwillOrGiven()

@JvmOverloads
fun TicketViewModel.getState(compareDate: Date = NtpTimeManager.getInstance().now()): TicketStatus {
    return when {
        hasTimeOfBlock() -> TicketStatus.BLOCKED
        timeOfActivation != null -> {
            val from = validFrom
            val to = validTo
            when {
                from != null && compareDate.before(from) -> TicketStatus.UNUSED
                to != null && compareDate.time > to.time -> TicketStatus.USED
                else -> TicketStatus.ACTIVE
            }
        }

        activationTo?.let { compareDate.time <= it.time } == true -> TicketStatus.UNUSED
        else -> TicketStatus.EXPIRED
    }
}

/**
 * Unrestricted means not lent, not held by the current user and not overdue. anyUnrestricted
 * returns false for an empty list.
 */
fun TicketViewModel.isUnrestricted(): Boolean {
    return !isLent() && !isCurrentUser() && !isOverdue()
}

fun List<TicketViewModel>.anyUnrestricted(): Boolean = any { ticket ->
    ticket.isUnrestricted()
}

/**
 * True when there are zero or one stops, or more than two stops on a long or city ticket. Exactly
 * two stops always gives false, which makes getRouteText print the first and last stop names.
 */
fun PurchasedTicketModel.isMultiSegmentTrip(): Boolean {
    return stops.orEmpty().size <= 1 ||
    (stops.orEmpty().size > 2 && (isLongTicket() || isCityTicket()))
}

/**
 * A long ticket has the LONG zone type, compared case-insensitively, and no border points.
 */
fun PurchasedTicketModel.isLongTicket(): Boolean {
    return LONG_TYPE_CODE.equals(zoneTypeId, ignoreCase = true) && borderPoints.isEmpty()
}

fun PurchasedTicketModel.isCityTicket(): Boolean {
    return CITY_TYPE_CODE.equals(priceModelId?.toString(), ignoreCase = true)
}

private const val LONG_TRIP_HOURS = 4L

/**
 * durationHours holds milliseconds, as do both thresholds. A missing validFrom or validTo counts
 * as too late. Example: a 2-hour ticket with 9 minutes left is too late (limit 10 minutes), while
 * a 6-hour ticket becomes too late once less than 1 hour remains.
 */
@Suppress("MagicNumber")
fun TicketViewModel.isTooLateToUse(currentTimeMillis: Long): Boolean {
    val from = this.validFrom ?: return true
    val to = this.validTo ?: return true
    val durationHours = to.time - from.time
    val thresholdHours = TimeUnit.HOURS.toMillis(LONG_TRIP_HOURS)
    val thresholdMinutes = TimeUnit.MINUTES.toMillis(10L)

    return if (durationHours > thresholdHours) {
        val thresholdRequired = TimeUnit.HOURS.toMillis(1L)
        (to.time - currentTimeMillis) < thresholdRequired
    } else {
        (to.time - currentTimeMillis) < thresholdMinutes
    }
}

/**
 * Active tickets sort by the soonest validTo, unused tickets by the earliest activationFrom, and
 * all others by the latest validTo. Kotlin puts null keys first in ascending sorts and last in
 * descending ones.
 */
fun List<TicketViewModel>.sortTicketsByState(state: TicketStatus): List<TicketViewModel> {
    return when (state) {
        TicketStatus.ACTIVE -> sortedBy { it.validTo }
        TicketStatus.UNUSED -> sortedBy { it.activationFrom }
        else -> sortedByDescending { it.validTo }
    }
}

/**
 * LinkedHashSet keeps insertion order, so the travel points follow the journey order. A missing
 * originating id becomes an empty string.
 */
fun LinkedHashSet<JourneyPoint>.toTravelPoints(): List<TravelPointViewModel> = map { jp ->
    TravelPointViewModel.fromPlace(
        jp.originatingPoint.id.orEmpty(),
        jp.name,
        LocationType.LOCATION,
        jp.latitude,
        jp.longitude,
        null
    )
}

val TicketViewModel.isSharedDefault: Boolean
    get() = (isActive() || isUnused()) && this.ownership == TicketMetadataViewModel.TicketType.DEFAULT

/**
 * Unused tickets are checked first. A ticket past validity is reported with hasActivated set to
 * true, which picks the short returned or expired string instead of a dated one.
 */
fun TicketViewModel.getDisplayText(context: Context): String {
    return when {
        isUnused() -> getActivationOrValidityText(context)
        isPastValidity() -> getExpiredText(context, isBorrowed(), true)
        else -> getRemainingTimeText(context)
    }
}

fun Iterable<TravelPointViewModel>.joinTravelPointNames(): String = joinToString(", ") { it.name }

/**
 * Unlike getDisplayText, this leaves hasActivated false, so the expired text includes the date. In
 * any other state it returns an empty string.
 */
fun TicketViewModel.describeLentTicket(context: Context): String = when {
    !isUnused() && isPastValidity() -> getExpiredText(context, isBorrowed())
    else -> ""
}

/**
 * Border-point stop areas keep only their coordinates. Travel points get an empty id. The
 * constructor arguments are positional, so their order must match the PurchasedTicketModel
 * constructor.
 */
fun TicketViewModel.toPurchasedTicketModel(context: Context): PurchasedTicketModel {
    val travelPoints = ArrayList<TravelPointViewModel>()
    val borderPoints = ArrayList<JourneyStop>()

    // A null stopAreas leaves both lists empty.
    stopAreas?.forEach { stopArea ->
        // Stop areas with this name prefix are border points, not travel points
        if (stopArea.name.startsWith("UNUSED BORDER POINT")) {
            borderPoints.add(
                JourneyStop(
                    LatLngCoordinate(stopArea.latitude, stopArea.longitude),
                    null
                )
            )
        } else {
            travelPoints.add(
                TravelPointViewModel.fromPlace(
                    "",
                    stopArea.name,
                    LocationType.LOCATION,
                    stopArea.latitude,
                    stopArea.longitude,
                    null
                )
            )
        }
    }

    return PurchasedTicketModel(
        priceId.toString(),
        zoneTypeTexts,
        priceModelId,
        emptyList(),
        getDescription(context) ?: "",
        ticketTypeTexts,
        offerId ?: "",
        TicketTypeViewModel.CategoryType.STANDARD,
        travelPoints,
        borderPoints,
        ArrayList(travelers?.map {
            PurchasedTicketModel.TravelerArticle(
                "",
                it.travellerType,
                it.travellerTypeName,
                it.count
            )
        }.orEmpty()),
        direction,
        transportMode,
        priceModelId.toString()
    )
}

/**
 * True when no entry in the feature list equals this id's string, ignoring case.
 */
fun CaseInsensitiveId.isNotCityZone(): Boolean {
    return AppContainer.getFeatureList().none { it.equals(toString(), ignoreCase = true) }
}

private val PERSONAL_ID = CaseInsensitiveId("personal")
private val ORESUND_ID = CaseInsensitiveId("oresund")

/**
 * Equality uses CaseInsensitiveId, so the comparison follows that type's equals.
 */
fun isOresundId(id: CaseInsensitiveId?): Boolean = id == ORESUND_ID

/**
 * The priceId is passed through ZoneUtils.reverseZoneId before it is compared with the price ids
 * of the model whose id matches priceModelId.
 */
fun TicketTypeViewModel.hasPriceModelWithPrice(
    priceModelId: CaseInsensitiveId,
    priceId: CaseInsensitiveId
): Boolean {
    val zoneId = ZoneUtils.reverseZoneId(priceId)
    return getPriceModelsList().any {
        it.id == priceModelId && it.prices.any { price -> price.id == zoneId }
    }
}

private fun TicketTypeViewModel.getPriceModelsList(): List<TicketOffersDataModel.Offer.PriceModel> =
    offerInfo.offer.priceModels.values.toList()

fun PurchasedTicketModel.getDirectionText(context: Context): String? {
    val dir = direction
    val transport = transportMode

    // Returns null unless a direction and a defined transport mode are both present. With
    // direction NONE only the transport suffix is shown; otherwise the direction name and suffix
    // are joined with a space.
    if (!hasDirectionAndTransport()) return null

    if (dir == ZoneUtils.DirectionType.NONE) {
        return transport?.getSuffixValue(context)
    }
    return String.format(
        "%s %s",
        dir?.getDirectionName(context),
        transport?.getSuffixValue(context)
    )
}

/**
 * Multi-segment trips use the stored stopDescription. Otherwise isMultiSegmentTrip has guaranteed
 * at least two stops, so first and last are present.
 */
fun PurchasedTicketModel.getRouteText(context: Context): String {
    val allStops = stops.orEmpty()
    return if (isMultiSegmentTrip()) {
        stopDescription!!
    } else {
        context.getString(
            R.string.ticket_non_manual_stop_range,
            allStops.first().name,
            allStops.last().name
        )
    }
}

fun TicketViewModel.getPriceText(context: Context): String {
    return PriceFormatter.formatPrice(price.bigDecimalOrZero(), context)
}

/**
 * Only lent tickets report elapsed time, measured from activeFromDate. The result is clamped at
 * zero, so a start date ahead of the NTP clock gives 0 instead of a negative value.
 */
fun TicketViewModel.getElapsedTimeMillis(): Long {
    if (!isLent()) return 0L
    val borrowedDate = ticketMetadata?.activeFromDate ?: return 0L
    val now = NtpTimeManager.getInstance().now().time
    return (now - borrowedDate.time).coerceAtLeast(0L)
}

/**
 * Metadata is exposed only while the ticket is ACTIVE at the current time.
 */
fun TicketViewModel.getActiveInfo(): TicketMetadataViewModel? {
    return if (getState() == TicketStatus.ACTIVE) ticketMetadata else null
}

fun TicketViewModel.getTimeLeftText(context: Context, currentTimeMillis: Long): String? {
    val validToTime = validTo?.time ?: return null
    return TicketDateFormatter.formatDuration(context, currentTimeMillis, validToTime, true, true)
}

/**
 * In the ACTIVE and USED states, borrowed tickets show the received label instead of a price.
 * UNUSED always shows the price, while BLOCKED and EXPIRED show an empty string.
 */
fun TicketViewModel.getStatusLabel(context: Context): String {
    return when (getState()) {
        TicketStatus.ACTIVE -> {
            if (isBorrowed())
                context.getString(R.string.received_tickets_name)
            else
                PriceFormatter.formatPrice(price.bigDecimalOrZero(), context)
        }
        TicketStatus.UNUSED -> {
            PriceFormatter.formatPrice(price.bigDecimalOrZero(), context)
        }
        TicketStatus.USED -> {
            if (isBorrowed())
                context.getString(R.string.received_tickets_name)
            else
                PriceFormatter.formatPrice(price.bigDecimalOrZero(), context)
        }
        else -> ""
    }
}

/**
 * Only tickets whose validity has not started get a range. One second is subtracted from validTo
 * so that an end at midnight on the 5th is shown as the 4th.
 */
fun TicketViewModel.getValidityRangeText(context: Context): String? {
    val validFrom = this.validFrom
    val now = NtpTimeManager.getInstance().now()

    return if (validFrom != null && now.before(validFrom)) {
        val template = R.string.ticket_validity_from_to
        val from = TicketDateFormatter.formatDayMonth(
            TicketDateFormatter.getCurrentLocaleProvider(),
            validFrom, true
        )
        val toDate = validTo?.let { Date(it.time - 1000L) }
        val to = TicketDateFormatter.formatDayMonth(
            TicketDateFormatter.getCurrentLocaleProvider(),
            toDate, true
        )
        context.getString(template, from, to)
    } else null
}

/**
 * Before validity starts, this shows the from–to range with the same one-second adjustment.
 * Otherwise it shows when activation expires: with hour and minute if that is under a week away or
 * already past, and in long-date form if it is further off.
 */
fun TicketViewModel.getActivationOrValidityText(context: Context): String {
    val from = validFrom
    val now = NtpTimeManager.getInstance().now()

    return when {
        from != null && now.before(from) -> {
            val fromFormatted = TicketDateFormatter.formatDayMonth(
                TicketDateFormatter.getCurrentLocaleProvider(),
                from, true
            )
            val toFormatted = TicketDateFormatter.formatDayMonth(
                TicketDateFormatter.getCurrentLocaleProvider(),
                validTo?.let { Date(it.time - 1000L) }, true
            )
            context.getString(
                R.string.ticket_validity_from_to,
                fromFormatted,
                toFormatted
            )
        }

        isExpiringWithinWeek(activationTo) -> {
            context.getString(R.string.wallet_activation_expires,
                DateUtils.formatDate(activationTo, "HH:mm d MMMM"))
        }
        else -> {
               context.getString(R.string.wallet_activation_expires, TicketDateFormatter.formatLongDate(activationTo))
        }
    }
}

fun TicketViewModel.getFullStatusText(context: Context): String =
    getActivationOrValidityText(context)

/**
 * This works like getState, but parses the server strings on the TicketDataModel. A non-empty
 * blocked field wins. Without an activation date, a missing activation end leaves the ticket
 * UNUSED.
 */
fun TicketDataModel.getTicketState(compareDate: Date): TicketStatus {
    val activatedDate = DateUtils.parseServerDate(mtb?.activated)

    if (!mtb?.blocked.isNullOrEmpty()) {
        return TicketStatus.BLOCKED
    }

    return if (activatedDate != null) {
        val travelInterval = mtb?.travelValidityInterval
        val from = DateUtils.parseServerDate(travelInterval?.from)
        val to = DateUtils.parseServerDate(travelInterval?.toExcluding)

        when {
            from != null && compareDate.before(from) -> TicketStatus.UNUSED
            to != null && compareDate.after(to) -> TicketStatus.USED
            else -> TicketStatus.ACTIVE
        }
    } else {
        val activationInterval = mtb?.activationInterval
        val to = DateUtils.parseServerDate(activationInterval?.toExcluding)

        if (to != null && compareDate.after(to)) TicketStatus.EXPIRED else TicketStatus.UNUSED
    }
}

/**
 * expiredDate is validTo after TicketDateFormatter.adjustReturnDate. For received tickets, the
 * RETURNING transfer state takes priority over both texts. hasActivated picks a short string with
 * no date.
 */
fun TicketViewModel.getExpiredText(
    context: Context,
    isReceived: Boolean,
    hasActivated: Boolean = false
): String {
    val validToTime = this.validTo

    val expiredDate: Date? = if (validToTime != null) {
        TicketDateFormatter.adjustReturnDate(validToTime)
    } else {
        null
    }

    return if (isReceived) {
        if (ticketMetadata?.transferState == TicketMetadataViewModel.TransferState.RETURNING) {
            context.getString(TicketMetadataViewModel.TransferState.RETURNING.status)
        } else {
            if (hasActivated)
                context.getString(R.string.ticket_returned)
            else
                context.getString(
                    R.string.received_tickets_expired_info,
                    TicketDateFormatter.formatLongDateTime(expiredDate)
                )
        }
    } else {
        if (hasActivated)
            context.getString(R.string.ticket_expired)
        else
            context.getString(
                R.string.wallet_ticket_expired_time,
                TicketDateFormatter.formatLongDateTime(expiredDate)
            )
    }
}

/**
 * A null validTo gives an empty string whatever the ticket's role. Borrowed tickets count down to
 * validTo, and lent tickets count down to the metadata due date. An empty duration text switches
 * to the matching no-time string.
 */
fun TicketViewModel.getRemainingTimeText(context: Context): String {
    val now = NtpTimeManager.getInstance().now()
    return validTo?.let { end ->
        when {
            isBorrowed() -> {
                val text = TicketDateFormatter.formatDuration(context, now.time, end.time, false, true)
                if (text.isNotEmpty()) {
                    context.resources.getString(R.string.ticket_borrowed_remaining, text)
                } else {
                    context.resources.getString(R.string.ticket_borrowed_no_time)
                }
            }

            isLent() -> {
                val dueTime = ticketMetadata?.dueDate
                if (dueTime != null) {
                    val text = TicketDateFormatter.formatDuration(context, now.time, dueTime.time, false, true)
                    if (text.isNotEmpty()) {
                        context.resources.getString(R.string.ticket_lent_remaining, text)
                    } else {
                        context.resources.getString(R.string.ticket_lent_no_time)
                    }
                } else {
                    context.resources.getString(R.string.ticket_lent_no_time)
                }
            }

            hasTimeOfActivation() -> {
                val text = TicketDateFormatter.formatDuration(context, now.time, end.time, false, true)
                context.resources.getString(R.string.ticket_remaining, text)
            }

            else -> {
                // Not activated yet, so this shows the activation deadline instead of a duration.
                val activationEnd = activationTo
                if (activationEnd != null) {
                    val toText = TicketDateFormatter.formatFullDateTime(activationEnd, true)
                    context.resources.getString(R.string.ticket_remaining, toText)
                } else {
                    context.resources.getString(R.string.unknown_date)
                }
            }
        }
    } ?: ""
}

/**
 * True while the ticket is active and was activated within the last three minutes. A null
 * timeOfActivation goes through longOrZero.
 */
fun TicketViewModel.isJustActivated(): Boolean {
    return isActive() && NtpTimeManager.getInstance().now().time - timeOfActivation?.time.longOrZero() < RECENT_WINDOW_MILLIS
}

/**
 * Each ticket's state is computed against the current NTP time.
 */
fun List<TicketViewModel>.filterByStates(states: List<TicketStatus>): List<TicketViewModel> =
    filter { states.contains(it.getState()) }

/**
 * The city prefix needs priceModelId to match the configured city id and the zone type to be
 * outside the feature list. Otherwise a personal price model with mandatory city zones gets the
 * including-city suffix. The border suffix then wraps whatever name has been built so far, so a
 * city name can get both.
 */
fun buildPriceName(
    context: Context,
    priceName: String,
    priceModelId: CaseInsensitiveId?,
    zoneTypeId: CaseInsensitiveId?,
    mandatoryCityZones: List<String>,
    hasBorderPoints: Boolean
): String {
    var name = priceName

    if (TicketConfig.INSTANCE.cityId == priceModelId && zoneTypeId != null && zoneTypeId.isNotCityZone()) {
        name = context.resources.getString(R.string.ticket_city_zone_prefix, name)
    } else if (PERSONAL_ID == priceModelId && mandatoryCityZones.isNotEmpty()) {
        name = context.resources.getString(R.string.ticket_including_city_suffix, name)
    }

    if (hasBorderPoints) {
        name = context.getString(R.string.ticket_neighbouring_counties_suffix, name)
    }

    return name
}

/**
 * When a direction and transport are set, the oresund label replaces the zone name. A null
 * zoneTypeId becomes an empty id.
 */
fun PurchasedTicketModel.buildPurchasedPriceName(context: Context, oresundLabel: String): String {
    val baseName = if (hasDirectionAndTransport()) oresundLabel else zoneName
    return buildPriceName(
        context = context,
        priceName = baseName ?: "",
        priceModelId = priceModelId,
        zoneTypeId = CaseInsensitiveId(zoneTypeId ?: ""),
        mandatoryCityZones = mandatoryCityZones ?: emptyList(),
        hasBorderPoints = borderPoints.isNotEmpty()
    )
}

fun PurchasedTicketModel.hasDirectionAndTransport(): Boolean {
    return direction != null && transportMode != null && transportMode != ZoneUtils.TransportMode.UNDEFINED
}

/**
 * Drops tickets whose offerId equals EXCLUDED_TICKET_ID. A null list stays null.
 */
fun List<TicketViewModel>?.withoutExcludedTickets(): List<TicketViewModel>? =
    this?.filter { t -> t.offerId.orEmpty() != EXCLUDED_TICKET_ID }

/**
 * True for a ticket that is ACTIVE now and marked as lent.
 */
fun TicketViewModel.isBorrowedTicket(): Boolean {
    return getState() == TicketStatus.ACTIVE && isLent()
}

fun TicketViewModel.isOwnPurchase(): Boolean = !isBorrowed() && !isGoodwillOrGiven()
/**
 * Requires the UNUSED state and a validFrom later than now.
 */
fun TicketViewModel.isFutureUnused(): Boolean =
    getState() == TicketStatus.UNUSED && validFrom?.let { NtpTimeManager.getInstance().now().before(it) } == true

/**
 * Produces text like "2 Adult, 1 Child", with a comma and space only between entries.
 */
fun PurchasedTicketModel.getTravelerSummary(): String {
    val builder = StringBuilder()
    travelerArticles.forEachIndexed { index, article ->
        if (index != 0) {
            builder.append(", ")
        }
        builder.append(article.count)
        builder.append(' ')
        builder.append(article.name)
    }
    return builder.toString()
}

fun TicketDataModel.isInBorrowed(borrowed: List<LoanedTicket>): Boolean =
    borrowed.any { it.ticketId == mtb?.ticketId }

/**
 * Uses the same name prefix that toPurchasedTicketModel treats as a border point.
 */
fun List<TicketStopPoint>.withoutUnusedBorderPoints(): List<TicketStopPoint> =
    filter { !it.name.startsWith("UNUSED BORDER POINT") }

private const val CITY_TYPE_CODE = "CITY"
private const val LONG_TYPE_CODE = "LONG"
private const val EXCLUDED_TICKET_ID = "2bc76110-8d0c-4f97-b2b4-25574d42b346"
