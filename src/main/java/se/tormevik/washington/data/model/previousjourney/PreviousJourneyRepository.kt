/*
 * Stores and prunes the user's previous and favourite journeys on top of PreviousJourneyDao, and
 * exposes them both as a Flow and as one-shot lists. The saving paths drop points that can't be
 * stored, build PreviousJourney records with a lastUsed timestamp and insert them. saveJourney and
 * saveJourneyRequests then call trimOldJourneys, so no more than three non-favourites remain.
 * updateJourneyTiming moves a journey within its group by setting its lastUsed just past the
 * group's extremes, and trackFavouriteCounts reads the favourites to send one analytics Bundle.
 */
package se.tormevik.washington.data.model.previousjourney

import android.os.Bundle
import kotlinx.coroutines.flow.Flow
import se.tormevik.utilities.longOrZero
import se.tormevik.washington.data.model.TravelPeriod
import se.tormevik.washington.data.model.Place
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.TravelPointViewModel
import java.util.Calendar

class PreviousJourneyRepository(private val previousJourneyDao: PreviousJourneyDao) {
    /**
     * Taken from the dao once, when the repository is built; collectors see whatever that query
     * emits.
     */
    val previousJourneys: Flow<List<PreviousJourney>> = previousJourneyDao.getFavouriteJourneys()

    suspend fun getJourneys(): List<PreviousJourney> {
        return previousJourneyDao.getFavourites()
    }

    suspend fun saveJourney(vmFrom: TravelPointViewModel, vmTo: TravelPointViewModel) {
        // Journeys without any place, or with a point that can't be stored, are not saved
        val isUnsavableJourney = (vmFrom.dataModel == null && vmTo.dataModel == null)
                || !vmFrom.dataModel.isValidJourneyPoint()
                || !vmTo.dataModel.isValidJourneyPoint()
        if (!isUnsavableJourney) {
            val fromName =   vmFrom.dataModel?.name.orEmpty()
            val toName =   vmTo.dataModel?.name.orEmpty()
            // Looks up a stored journey with the same stop names. If that match is a favourite,
            // the new record keeps its flag and its lastUsed. Any other match, or no match, is
            // saved as a non-favourite stamped with the current time.
            val find = previousJourneyDao.getJourneyByStopNames(fromName, toName)

            val from = vmFrom.toPreviousJourneyPoint()
            val to = vmTo.toPreviousJourneyPoint()
            val isFavourite = find?.isFavourite == true
            val lastUsed = if (find?.isFavourite == true) {
                find.lastUsed
            } else {
                Calendar.getInstance().timeInMillis
            }

            previousJourneyDao.insert(PreviousJourney(from, to, isFavourite, lastUsed))
        }
        // Runs whether or not a journey was inserted, so every call also prunes old
        // non-favourites.
        trimOldJourneys()
    }

    suspend fun saveJourneyRequests(list: List<JourneySearchListEntry>) {
        val prevJourneys = arrayListOf<PreviousJourney>()
        list.forEach { entry ->
            val from = entry.from
            val to = entry.to
            val isFavourite = entry.favourite
            // Same rule as saveJourney, but the favourite flag comes from the entry and every kept
            // journey is stamped with the current time.
            val isUnsavableJourney = (from.dataModel == null && to.dataModel == null)
                    || !from.dataModel.isValidJourneyPoint()
                    || !to.dataModel.isValidJourneyPoint()
            if (!isUnsavableJourney) {
                prevJourneys.add(PreviousJourney(from.toPreviousJourneyPoint(), to.toPreviousJourneyPoint(), isFavourite, Calendar.getInstance().timeInMillis))
            }
        }
        // All kept entries go to the dao in one insertAll call, and the trim then runs once for
        // the whole list.
        previousJourneyDao.insertAll(prevJourneys)
        trimOldJourneys()
    }

    suspend fun trimOldJourneys() {
        // Keeps the three newest non-favourite journeys and deletes the rest, so the order
        // of that query decides which journeys survive.
        val all = previousJourneyDao.getNonFavouriteJourneys().drop(3)
        // Deletes the dropped journeys in one call; with three or fewer non-favourites, an empty
        // list is passed.
        previousJourneyDao.delete(all)
    }

    suspend fun deleteOldJourneys() {
        previousJourneyDao.deleteNonFavourites()
    }

    suspend fun deleteExpiredJourneys() {
        previousJourneyDao.deleteFavourites()
    }

    suspend fun deleteAllJourneys() {
        previousJourneyDao.deleteAll()
    }

    suspend fun deleteJourney(stopId: String) {
        previousJourneyDao.deleteByStopId(stopId)
    }

    suspend fun deleteNonFavouriteJourneys() {
        previousJourneyDao.deleteNonFavourites()
    }

    suspend fun unmarkFavouriteJourneys() {
        // Reads the favourites once, then issues one update per journey with only the flag
        // cleared.
        previousJourneyDao.getFavourites().forEach { previousJourneyDao.updateJourney(it.copy(isFavourite = false)) }
    }

    suspend fun saveTripSearches(list: List<TravelPeriod>) {
        // Default periods and periods with a point that can't be stored are left out. Every
        // remaining search is stored as a favourite with the current time.
        val recentSearches = list.filterNot {
            it.isDefault() || !it.from.isValidJourneyPoint() || !it.to.isValidJourneyPoint()
        }.map {
            // A null end becomes currentLocationPoint(), which matches how isValidJourneyPoint
            // treats null as the current location.
            val from = it.from?.let { it.toPreviousJourneyPoint(false) } ?: currentLocationPoint()
            val to = it.to?.let { it.toPreviousJourneyPoint(false) } ?: currentLocationPoint()

            PreviousJourney(
                from,
                to,
                true,
                Calendar.getInstance().timeInMillis
            )
        }
        previousJourneyDao.insertAll(recentSearches)
    }

    suspend fun updateJourneyTiming(journey: PreviousJourney) {
        // Compares the journey only against its own group: non-favourites against the
        // non-favourite query, favourites against getJourneys(). The list may include this journey
        // itself.
        val otherJourneys = if (!journey.isFavourite) {
            previousJourneyDao.getNonFavouriteJourneys()
        } else {
            getJourneys()
        }
        // Example: non-favourites at 100 and 250 give 251, while favourites at 100 and 250 give
        // 99. An empty group passes null to longOrZero.
        val lastUsed = if (journey.isFavourite) {
            // Favourites get one below the smallest lastUsed among the favourites.
            otherJourneys.minOfOrNull { it.lastUsed }.longOrZero() - 1L
        } else {
            // Non-favourites get one past the newest timestamp of the non-favourite journeys, so this one
            // sorts as most recent.
            otherJourneys.maxOfOrNull { it.lastUsed }.longOrZero() + 1L
        }

        val updatedJourney = journey.copy(
            lastUsed = lastUsed
        )
        // Only lastUsed differs from the journey that was passed in.
        previousJourneyDao.updateJourney(updatedJourney)
    }

    suspend fun removeEmptyJourneys() {
        // Deletes, in one call, the recent journeys whose two ends are both empty points.
        val previousJourneys = previousJourneyDao.getRecentJourneys()

        // Only journeys where neither end is a real point are removed.
        val filteredPreviousJourneys = previousJourneys.filter {
            it.from.isEmptyPoint() && it.to.isEmptyPoint()
        }
        previousJourneyDao.delete(filteredPreviousJourneys)
    }

    suspend fun trackFavouriteCounts() {
        val previousJourneys = previousJourneyDao.getFavourites()

        val bundle = Bundle()

        bundle.putInt(ANALYTICS_NIM_FAVOURITES_COUNT, previousJourneys.size)
        // Counts favourites with the current location at either end; a journey with it at both
        // ends counts once.
        bundle.putInt(ANALYTICS_NIM_FAVOURITES_MY_POSITION_COUNT, previousJourneys.count { it.from.isMyLocation || it.to.isMyLocation })
        var hasSameTripReversed = false
        // Checks every ordered pair of unequal favourites and stops at the first pair whose names
        // are swapped, e.g. A to B and B to A.
        for (journey1 in previousJourneys) {
            for (journey2 in previousJourneys) {
                if (journey1 != journey2) {
                    if (journey1.from.name == journey2.to.name &&
                        journey1.to.name == journey2.from.name) {
                        hasSameTripReversed = true
                        break
                    }
                }
            }
            // The inner break only leaves the inner loop, so the flag is checked again here to end
            // the outer one.
            if (hasSameTripReversed) break
        }
        bundle.putBoolean(ANALYTICS_NIM_FAVOURITES_HAS_SAME_TRIP_REVERSED, hasSameTripReversed)

        // All three values go out as one event through the tracker held by AppContainer.
        AppContainer.analyticsTracker.sendEvent(bundle)
    }

    companion object {
        private const val ANALYTICS_NIM_FAVOURITES_COUNT = "nim_favourites_count"
        private const val ANALYTICS_NIM_FAVOURITES_MY_POSITION_COUNT = "nim_favourites_my_position_count"
        private const val ANALYTICS_NIM_FAVOURITES_HAS_SAME_TRIP_REVERSED = "nim_favourites_has_same_trip_reversed"
    }
}

/**
 * A point can be stored unless it is a place without a type; no place at all stands for the
 * current location, which is stored as such.
 */
private fun Place?.isValidJourneyPoint(): Boolean = this == null || type != null

/**
 * A point that is neither the current location nor names a place.
 */
private fun PreviousJourneyPoint.isEmptyPoint(): Boolean = !isMyLocation && id.isEmpty() && name.isEmpty()
