/*
 * Turns a list of already fetched journeys into a follow-up search that continues from their
 * earliest arrival or latest departure, and then shapes the results. searchJourneys and
 * requestJourneys both rewrite ADDRESS and POI places to LOCATION before handing everything to
 * JourneyApi.searchJourneyWithOptions, whose callback receives the JourneyQuery. buildQuery copies
 * the user's chosen place names onto the first and last legs of each returned journey.
 * filterJourneys orders a list with one of two private comparators, picked by the search
 * direction.
 */
package se.tormevik.washington.travelplanner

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
// CHAINED JOURNEY SEARCH
//-----------------------
class ChainedJourneySearch : JourneySearchContract {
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

        // The type is changed on the passed Place object itself, so the caller also sees LOCATION
        // afterwards.
        if(startDataModel.type == LocationType.ADDRESS || startDataModel.type == LocationType.POI)
            startDataModel.type = LocationType.LOCATION

        if(endDataModel.type == LocationType.ADDRESS || endDataModel.type == LocationType.POI)
            endDataModel.type = LocationType.LOCATION

        // Searching earlier anchors on the smallest arrival time and searching later on the
        // largest departure time. The null substitutes keep a journey without a time from winning,
        // unless every journey lacks one; then the substitute itself becomes the date. An empty
        // list yields null.
        val targetDate = if (searchEarlier) {
            previouslyFetchedJourneys.map { it.getArrivalTime(true) ?: Date(Long.MAX_VALUE) }.minOrNull()
        } else {
            previouslyFetchedJourneys.map { it.getDepartureTime(true) ?: Date(0) }.maxOrNull()
        }

        // With no anchor date no request is made and the callback is never invoked. Otherwise the
        // arrive-after flag is inverted for earlier searches. The start ticket is sent only for
        // earlier searches and the end ticket only for later ones.
        targetDate?.let { journeyDate ->
            baseJourneyBackendAPI.searchJourneyWithOptions(
                startDataModel, endDataModel, journeyDate,
                if (searchEarlier) !searchArriveAfterDate else searchArriveAfterDate,
                0,
                resultCount,
                numOfChanges,
                priority, walkSpeed, secondsToWalkThreshold, filterForDirectRoutes,
                filterForPartialRoutes,
                if (searchEarlier) startTicketId else null,
                if (searchEarlier) null else endTicketId,
                callback,
                tag
            )
        }
    }

    /**
     * Mutates and returns the same JourneyQuery. The first leg's from name becomes fromPoint.name,
     * and the last leg's to name becomes endPoint.name, only when that point is a chosen position
     * or a POI, ADDRESS or LOCATION; other types keep the backend's name. A single-leg journey
     * gets both renames on the same leg.
     */
    override fun buildQuery(journeys: JourneyQuery, fromPoint: TravelPointViewModel, endPoint: TravelPointViewModel): JourneyQuery {
        journeys.journeys?.forEach { journey ->
            journey.routeLinks?.let { legs ->
                legs.first()?.let { firstLeg ->
                    if (fromPoint.isChosenPosition() || fromPoint.type == LocationType.POI || fromPoint.type == LocationType.ADDRESS || fromPoint.type == LocationType.LOCATION)
                        firstLeg.from?.name = fromPoint.name
                }
            }
            journey.routeLinks?.let { legs ->
                legs.last()?.let { lastLeg ->
                    if (endPoint.isChosenPosition() || endPoint.type == LocationType.POI || endPoint.type == LocationType.ADDRESS || endPoint.type == LocationType.LOCATION)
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

        if(startDataModel.type == LocationType.ADDRESS || startDataModel.type == LocationType.POI)
            startDataModel.type = LocationType.LOCATION

        if(endDataModel.type == LocationType.ADDRESS || endDataModel.type == LocationType.POI)
            endDataModel.type = LocationType.LOCATION

        // Always sends 0 and 6 in the two count slots and no ticket ids, since there is no earlier
        // result to chain from.
        baseJourneyBackendAPI.searchJourneyWithOptions(
            startDataModel,
            endDataModel,
            searchStartDate,
            searchArriveAfterDate,
            0,
            6,
            numOfChanges,
            priority,
            walkSpeed,
            secondsToWalkThreshold,
            filterForDirectRoutes,
            filterForPartialRoutes,
            null,
            null,
            dataModelCallback,
            tag
        )
    }

    /**
     * Only reorders and removes nothing: earlier searches put the latest to time first, later
     * searches the earliest from time first.
     */
    override fun filterJourneys(journeys: List<JourneyViewModel>, searchEarlier: Boolean): List<JourneyViewModel> {
        return if (searchEarlier) {
            journeys.sortedWith(DepartureOrderComparator())
        } else {
            journeys.sortedWith(ArrivalOrderComparator())
        }
    }

    /**
     * Comparator that sorts journeys by the time at their `to` point in descending order (latest first).
     */
    private class DepartureOrderComparator : Comparator<JourneyViewModel> {
        override fun compare(a: JourneyViewModel, b: JourneyViewModel): Int {
            // The arguments are swapped to get descending order. compareValues ranks null below
            // any date, so a journey with no to time sorts last: to times 11:30, null, 10:00
            // become 11:30, 10:00, null.
            val departureA = b.to?.getTimeOrRealTime(true)
            val departureB = a.to?.getTimeOrRealTime(true)
            return compareValues(departureA, departureB)
        }
    }

    /**
     * Comparator that sorts journeys by the time at their `from` point in ascending order (earliest first).
     */
    private class ArrivalOrderComparator : Comparator<JourneyViewModel> {
        override fun compare(a: JourneyViewModel, b: JourneyViewModel): Int {
            // Ascending by from time; here a null time sorts first, ahead of every dated journey.
            val departureA = a.from?.getTimeOrRealTime(true)
            val departureB = b.from?.getTimeOrRealTime(true)
            return compareValues(departureA, departureB)
        }
    }
}
