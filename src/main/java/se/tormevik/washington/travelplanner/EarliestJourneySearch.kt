/*
 * Pages through journeys by restarting the search from the earliest or latest departing journey
 * already shown, and reshapes the replies. searchJourneys picks that journey, derives a start date
 * from it and calls JourneyApi.searchJourneyWithOptions, while requestJourneys makes the first
 * search from a plain date. Both send false for partial routes whatever the caller passes, and
 * both pass the Place types unchanged. buildQuery renames the end legs of each result, and
 * filterJourneys sorts them with the two private comparators.
 */
package se.tormevik.washington.travelplanner

import java.util.Calendar
import java.util.Date
import se.tormevik.washington.data.model.JourneyQuery
import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.data.model.Place
import se.tormevik.washington.net.JourneyApi
import se.tormevik.washington.net.ResultCallback
import se.tormevik.washington.net.SecuredCallback
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.TravelPointViewModel

//-----------------------
// EARLIEST JOURNEY SEARCH
//-----------------------
/**
 * Fetches journeys by starting a new search from the earliest/latest journey
 * in the provided list.
 */
class EarliestJourneySearch : JourneySearchContract {
    override fun searchJourneys(
        baseJourneyBackendAPI: JourneyApi,
        previouslyFetchedJourneys: List<JourneyViewModel>,
        startDataModel: Place,
        endDataModel: Place,
        searchArriveAfterDate: Boolean,
        searchEarlier: Boolean,
        resultCount: Int,
        numOfChanges: Int,
        priority: String,
        walkSpeed: String,
        secondsToWalkThreshold: Int,
        filterForDirectRoutes: Boolean,
        filterForPartialRoutes: Boolean,
        startTicketId: String?,
        endTicketId: String?,
        callback: ResultCallback<JourneyQuery>,
        tag: Any?
    ) {
        // Chooses by planned departure, getDepartureTime(false). The null substitutes keep an
        // undated journey from being picked unless every journey is undated. An empty list gives
        // null, and then no request is sent.
        val targetJourney = if (searchEarlier) {
            previouslyFetchedJourneys.minByOrNull { it.getDepartureTime(false) ?: Date(Long.MAX_VALUE) }
        } else {
            previouslyFetchedJourneys.maxByOrNull { it.getDepartureTime(false) ?: Date(0) }
        }

        targetJourney?.let { journey ->

            var searchStartDate: Date?
            if(searchArriveAfterDate) {

                // For arrive-after searches the new date is the chosen journey's arrival minus one
                // minute, so an arrival at 14:25 searches from 14:24. A missing arrival falls back
                // to the epoch, giving one minute before it.
                val jrnyCal = Calendar.getInstance().apply {
                    time = journey.getArrivalTime(false) ?: Date(0)
                    add(Calendar.MINUTE, -1)
                }

                searchStartDate = jrnyCal.time

            } else {
                // May be null when the journey has no departure time; it is passed on as is.
                searchStartDate = journey.getDepartureTime(false)
            }

            // resultCount fills the first count slot when searching earlier and the second slot
            // when searching later, and the other slot gets 0. Only the start ticket goes with
            // earlier searches, and only the end ticket with later ones.
            baseJourneyBackendAPI.searchJourneyWithOptions(
                startDataModel, endDataModel,
                searchStartDate,
                searchArriveAfterDate,
                if (searchEarlier) resultCount else 0,
                if (searchEarlier) 0 else resultCount,
                numOfChanges,
                priority,
                walkSpeed,
                secondsToWalkThreshold,
                filterForDirectRoutes,
                false,
                if (searchEarlier) startTicketId else null,
                if (searchEarlier) null else endTicketId,
                callback,
                tag
            )
        }
    }

    /**
     * Returns the same JourneyQuery after renaming in place. Only a chosen position or a LOCATION
     * point renames the first leg's from or the last leg's to, so POI and ADDRESS endpoints keep
     * the names from the backend.
     */
    override fun buildQuery(journeys: JourneyQuery, fromPoint: TravelPointViewModel, endPoint: TravelPointViewModel): JourneyQuery {
        journeys.journeys?.forEach { journey ->
            journey.routeLinks?.let { legs ->
                legs.first()?.let { firstLeg ->
                    if (fromPoint.isChosenPosition() || fromPoint.type == LocationType.LOCATION)
                        firstLeg.from?.name = fromPoint.name
                }
            }
            journey.routeLinks?.let { legs ->
                legs.last()?.let { lastLeg ->
                    if (endPoint.isChosenPosition() || endPoint.type == LocationType.LOCATION)
                        lastLeg.to?.name = endPoint.name
                }
            }
        }

        return journeys
    }

    // Searches from the given date without previously fetched journeys.
    override fun requestJourneys(
        baseJourneyBackendAPI: JourneyApi,
        startDataModel: Place,
        endDataModel: Place,
        searchStartDate: Date?,
        searchArriveAfterDate: Boolean,
        numOfChanges: Int,
        priority: String,
        walkSpeed: String,
        secondsToWalkThreshold: Int,
        filterForDirectRoutes: Boolean,
        filterForPartialRoutes: Boolean,
        dataModelCallback: SecuredCallback<JourneyQuery>,
        tag: Any?
    ) {
        // The first count slot gets 8 for arrive-after searches and 0 otherwise. The second slot
        // is always 0, and no ticket ids are sent.
        baseJourneyBackendAPI.searchJourneyWithOptions(
            startDataModel,
            endDataModel,
            searchStartDate,
            searchArriveAfterDate,
            if (searchArriveAfterDate) 8 else 0,
            0,
            numOfChanges,
            priority,
            walkSpeed,
            secondsToWalkThreshold,
            filterForDirectRoutes,
            false,
            null,
            null,
            dataModelCallback,
            tag
        )
    }

    /**
     * Sorting only: earlier searches get the latest to time first, later searches the earliest
     * from time first.
     */
    override fun filterJourneys(journeys: List<JourneyViewModel>, searchEarlier: Boolean): List<JourneyViewModel> {
        return if (searchEarlier) {
            journeys.sortedWith(DepartureTimeComparator())
        } else {
            journeys.sortedWith(ArrivalTimeComparator())
        }
    }

    /**
     * Comparator that sorts journeys by the time at their `to` point in descending order (latest first).
     */
    private class DepartureTimeComparator : Comparator<JourneyViewModel> {
        override fun compare(a: JourneyViewModel, b: JourneyViewModel): Int {
            // Swapped arguments give descending order; since compareValues treats null as
            // smallest, journeys without a to time end up last.
            val departureA = b.to?.getTimeOrRealTime(true)
            val departureB = a.to?.getTimeOrRealTime(true)
            return compareValues(departureA, departureB)
        }
    }

    /**
     * Comparator that sorts journeys by the time at their `from` point in ascending order (earliest first).
     */
    private class ArrivalTimeComparator : Comparator<JourneyViewModel> {
        override fun compare(a: JourneyViewModel, b: JourneyViewModel): Int {
            // Ascending order, with journeys that lack a from time placed first.
            val departureA = a.from?.getTimeOrRealTime(true)
            val departureB = b.from?.getTimeOrRealTime(true)
            return compareValues(departureA, departureB)
        }
    }
}
