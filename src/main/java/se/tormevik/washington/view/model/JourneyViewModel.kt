/*
 * Wraps a journey's ordered route links for display and purchase, and works out its endpoints,
 * distinct stop points, travel times and purchase availability once, in the init block. Times come
 * from the first link's from-point and the last link's to-point, either scheduled or real-time
 * depending on the flag passed. Both durations are computed up front, so getTotalTravelTime only
 * picks one. Equality and hashing use only the scheduled departure, scheduled arrival and route
 * links, and ignore the ticketing fields and requestId.
 */
package se.tormevik.washington.view.model

import androidx.annotation.VisibleForTesting
import java.io.Serializable
import java.util.Date
import java.util.Objects
import se.tormevik.washington.DateUtils
import se.tormevik.washington.data.model.JourneyData
import se.tormevik.washington.data.model.TravelMode
import se.tormevik.washington.utils.ZoneUtils

class JourneyViewModel(
    val indexInSearch: Int,
    val routeLinks: List<RouteLinkViewModel>,
    val summarizedDisruption: DisruptionInfo?,
    val disruptions: List<DisruptionInfo>?,
    val nrOfChanges: Int,
    val canBuyTicket: Boolean,
    val salesRestriction: String?,
    val transportMode: ZoneUtils.TransportMode,
    val isRequiresCrossCountyPurchase: Boolean,
    val borderPoints: List<JourneyStop>?,
    val journeyDataModel: JourneyData,
) : Serializable {
    /**
     * Test constructor: the journey is purchasable, has no sales restriction, uses the UNDEFINED
     * transport mode, has no border points and holds an empty JourneyData.
     */
    @VisibleForTesting
    constructor(
        id: Int,
        routeLinks: List<RouteLinkViewModel>,
        summarizedDisruption: DisruptionInfo?,
        disruptions: List<DisruptionInfo>?,
        nrOfChanges: Int
    ) : this(indexInSearch = id,
        routeLinks = routeLinks,
        summarizedDisruption = summarizedDisruption,
        disruptions = disruptions,
        nrOfChanges = nrOfChanges,
        canBuyTicket = true,
        salesRestriction = null,
        transportMode = ZoneUtils.TransportMode.UNDEFINED,
        isRequiresCrossCountyPurchase = false,
        borderPoints = emptyList(),
        journeyDataModel = JourneyData()
    )

    /**
     * Set after construction and not part of equals or hashCode.
     */
    var requestId: String? = null

    val allPoints: LinkedHashSet<JourneyPoint>
    private val totalTravelTime: TravelTime?
    private val totalTravelTimeWithDeviations: TravelTime?
    val purchaseEnabled: Boolean
    val from: JourneyPoint?
    val to: JourneyPoint?

    init {
        val firstLine = routeLinks.firstOrNull()
        // Only a journey with exactly one link is checked for its line type. With zero or several
        // links this is null, so canTravelWithJourney stays true.
        val lineTypeValue = if (routeLinks.size == 1)
            firstLine
        else
            null

        // Paratransit-only journeys cannot be purchased
        val canTravelWithJourney = lineTypeValue?.lineValue?.type != TravelMode.Paratransit

        // Walk links add no points; every other link adds its from and to points. The
        // LinkedHashSet drops any point equal to an earlier one and keeps first-seen order, e.g.
        // bus A→B, walk B→C, train C→D gives A, B, C, D.
        val allPoints: ArrayList<JourneyPoint> = ArrayList()
        for (link in routeLinks) {
            val points = if (link.lineValue.type != TravelMode.Walk)
                listOf(link.fromValue, link.toValue)
            else
                emptyList()

            allPoints.addAll(points)
        }
        this.allPoints = LinkedHashSet(allPoints)

        totalTravelTime = calculateTravelTime(false)
        totalTravelTimeWithDeviations = calculateTravelTime(true)

        purchaseEnabled = canBuyTicket && canTravelWithJourney

        from = routeLinks.firstOrNull()?.fromValue
        to = routeLinks.lastOrNull()?.toValue
    }

    private fun calculateTravelTime(adjustWithDeviations: Boolean): TravelTime? {
        // Returns null when either endpoint time is missing; a timestamp of zero is also treated
        // as missing.
        val arrivalTime = getArrivalTime(adjustWithDeviations)?.time ?: return null
        val departureTime = getDepartureTime(adjustWithDeviations)?.time ?: return null

        if (arrivalTime == 0L || departureTime == 0L)
            return null

        // Whole seconds split into hours and leftover minutes, with leftover seconds dropped, e.g.
        // 3725 s gives 1 h 2 min.
        val diffSeconds = (arrivalTime - departureTime) / 1000
        return TravelTime(
            (diffSeconds / 60 /60).toInt(),
            (diffSeconds / 60 % 60).toInt())
    }

    class TravelTime(val hours: Int, val minutes: Int) : Serializable

    fun getArrivalTime(adjustWithDeviations: Boolean): Date? {
        @Suppress("NullableBooleanElvis")
        return routeLinks.lastOrNull()?.toValue?.getTimeOrRealTime(adjustWithDeviations)
    }

    fun getDepartureTime(adjustWithDeviations: Boolean): Date? {
        @Suppress("NullableBooleanElvis")
        return routeLinks.firstOrNull()?.fromValue?.getTimeOrRealTime(adjustWithDeviations)
    }

    /**
     * Compares scheduled (unadjusted) times, so a real-time deviation alone doesn't make two
     * journeys unequal.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as JourneyViewModel
        return getDepartureTime(false) == that.getDepartureTime(false) &&
            getArrivalTime(false) == that.getArrivalTime(false) &&
            routeLinks == that.routeLinks
    }

    /**
     * Hashes the same three values equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int {
        return Objects.hash(getDepartureTime(false), getArrivalTime(false), routeLinks)
    }

    fun getTotalTravelTime(adjustWithDeviations: Boolean): TravelTime?
        = if (adjustWithDeviations) totalTravelTimeWithDeviations else totalTravelTime

    /**
     * True only for exactly one link whose line is trackable.
     */
    val isSingleLeg: Boolean
        get() = routeLinks.size == 1 && routeLinks[0].isLineTrackable()

    /**
     * Null endpoints show up as "null" through string concatenation.
     */
    override fun toString(): String {
        return (from?.label() + DateUtils.formatTime(from?.getTimeOrRealTime(false)) + " -> " + to?.label()
            + " | " + nrOfChanges + " transits" + " | points: " + allPoints.joinToString { it.toString() })
    }
}
