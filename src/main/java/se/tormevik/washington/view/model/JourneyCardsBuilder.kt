/*
 * Turns a journey's route links into a flat list of detail cards, one card per link. createCards
 * walks the links in order and hands each one to createCardsForLink together with its previous and
 * next neighbours, which are null at the ends. Walk, Change and ChangeWalk links become transit
 * cards from TransferCardFactory, with durations from getLinkDurationOrNull and gaps from
 * getTransferTime. Every other travel mode becomes a default card from JourneyCardFactory. Times
 * are read with real-time deviations applied, and their differences are treated as milliseconds.
 */
package se.tormevik.washington.view.model

import android.content.Context
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.longOrZero
import se.tormevik.washington.DateUtils
import se.tormevik.washington.data.model.IconProvider
import se.tormevik.washington.data.model.TravelMode
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.JourneyDetailsTransitCard.CardType

object JourneyCardsBuilder {

    /**
     * Returns cards in route-link order, and an empty journey gives an empty list. Fresh factory
     * instances are made for each link.
     */
    fun createCards(journey: JourneyViewModel, lineTypeIconProvider: IconProvider): List<MessageViewedState> {
        val routeLinks = journey.routeLinks
        val iterator = routeLinks.listIterator()
        val markerLists = ArrayList<List<MessageViewedState>>()
        var previousLink: RouteLinkViewModel? = null
        while (iterator.hasNext()) {
            val currentLink = iterator.next()
            // nextIndex already points past the current link, so getOrNull yields the following
            // link, or null on the last one.
            val nextLink = routeLinks.getOrNull(iterator.nextIndex())
            markerLists.add(
                createCardsForLink(
                    previousLink,
                    currentLink,
                    nextLink,
                    JourneyCardFactory(),
                    TransferCardFactory(),
                    lineTypeIconProvider
                )
            )
            // Remembered so that the next iteration sees this link as its predecessor.
            previousLink = currentLink
        }
        return markerLists.flatten()
    }

    private fun createCardsForLink(
        previousLink: RouteLinkViewModel?,
        currentRouteLink: RouteLinkViewModel,
        nextLink: RouteLinkViewModel?,
        cardFactory: JourneyCardFactory,
        transferCardFactory: TransferCardFactory,
        lineTypeIconProvider: IconProvider
    ): List<MessageViewedState> {
        // Exactly one card is made per link, and listOfNotNull wraps it so the caller can flatten
        // the per-link lists.
        val card = when (currentRouteLink.lineValue.type) {
            TravelMode.Walk -> transferCardFactory.createTransferCard(
                currentRouteLink = currentRouteLink,
                duration = getLinkDurationOrNull(currentRouteLink),
                transferTime = getTransferTime(previousLink, nextLink),
                cardType = when {
                    // A missing previous link is checked before a missing next link, so a journey
                    // made of a single walk gets WALK_FIRST, not WALK_LAST.
                    previousLink == null -> CardType.WALK_FIRST
                    nextLink == null -> CardType.WALK_LAST
                    else -> CardType.WALK_MIDDLE
                }
            )
            TravelMode.Change -> transferCardFactory.createTransferCard(
                currentRouteLink = currentRouteLink,
                duration = getLinkDurationOrNull(currentRouteLink),
                transferTime = getTransferTime(previousLink, nextLink),
                cardType = CardType.CHANGE
            )
            TravelMode.ChangeWalk -> transferCardFactory.createTransferCard(
                currentRouteLink = currentRouteLink,
                duration = getLinkDurationOrNull(currentRouteLink),
                transferTime = getTransferTime(previousLink, nextLink),
                cardType = CardType.CHANGE_WALK
            )
            else -> cardFactory.createCard(
                previousLink = previousLink,
                currentRouteLink = currentRouteLink,
                nextLink = nextLink,
                lineTypeIconProvider = lineTypeIconProvider)
        }

        return listOfNotNull(card)
    }

    /**
     * Subtracts the departure time at the link's start from the arrival time at its end, using
     * real-time values, and a null link gives 0. Example: from 10:00 to 10:12 gives 720000.
     */
    fun getLinkDuration(routeLink: RouteLinkViewModel?): Long {
        routeLink ?: return 0
        return routeLink.toValue.getTimeOrRealTime(true).time - routeLink.fromValue.getTimeOrRealTime(true).time
    }

    /**
     * A Change link counts as zero duration, and Walk and ChangeWalk links get their measured
     * duration. A null link or any other mode gives null.
     */
    fun getLinkDurationOrNull(routeLink: RouteLinkViewModel?): Long? {
        return when {
            routeLink == null -> null
            routeLink.lineValue.isChange -> 0
            routeLink.lineValue.isWalk || routeLink.lineValue.isChangeWalk -> getLinkDuration(routeLink)
            else -> null
        }
    }

    /**
     * Gap between the previous link's arrival and the next link's departure, which is 0 when
     * either neighbour is missing. Example: arriving at 10:00 and departing at 10:07 gives 420000,
     * and if the next link departs earlier the result is clamped to 0 instead of going negative.
     */
    fun getTransferTime(previousLink: RouteLinkViewModel?, nextLink: RouteLinkViewModel?): Long {
        previousLink ?: return 0
        nextLink ?: return 0
        return (nextLink.fromValue.getTimeOrRealTime(true).time.longOrZero() - previousLink.toValue.getTimeOrRealTime(true).time).coerceAtLeast(0)
    }

    private class JourneyCardFactory {

        fun createCard(
            previousLink: RouteLinkViewModel?,
            currentRouteLink: RouteLinkViewModel,
            nextLink: RouteLinkViewModel?,
            lineTypeIconProvider: IconProvider
        ): JourneyDetailsDefaultCard {
            val from = currentRouteLink.fromValue
            val to = currentRouteLink.toValue
            val dep = to.getTimeOrRealTime(true)
            val arr = from.getTimeOrRealTime(true)

            // End time minus start time of this link. For example, 5400000 ms gives durationHours
            // 1 and durationMinutes 30 below.
            val durationInMillis = dep.time - arr.time
            val line = currentRouteLink.lineValue
            val appLocalizedContext: Context = AppContainer.localizedContext

            return JourneyDetailsDefaultCard(
                from = from.getDisplayName(),
                fromPosition = from.positionInfoValue.let {
                    // Empty platform text is normalised to null, so the card shows no platform.
                    if (it.isNullOrEmpty()) null else it
                },
                fromPositionColor = from.positionInfoValue.let {
                    // Only set when there is a platform: the previous link's line colour, or this
                    // link's own colour when there is no previous link.
                    if (it.isNullOrEmpty()) null else currentRouteLink.getStopCount(previousLink)
                },
                departureTimeWithDeviations = arr,
                departureTimeWithoutDeviations = from.getTimeOrRealTime(false),
                isDepartureTimeOmitted = from.isTimeOmitted,
                to = to.getDisplayName(),
                // A walk without its own platform ends at the next link's departure platform
                toPosition = to.positionInfoValue.let {
                    if (!it.isNullOrEmpty()) it
                    else if (nextLink != null && currentRouteLink.lineValue.type == TravelMode.Walk) nextLink.fromValue.positionInfoValue
                    else null
                },
                toPositionColor = to.positionInfoValue.let {
                    // Set under the same conditions that give toPosition a value, using the next
                    // link's line colour and falling back to this link's colour when there is no
                    // next link.
                    if (!it.isNullOrEmpty() || nextLink != null && line.type == TravelMode.Walk) {
                        currentRouteLink.getStopCount(nextLink)
                    } else null
                },
                arrivalTimeWithDeviations = to.getTimeOrRealTime(true),
                arrivalTimeWithoutDeviations = to.getTimeOrRealTime(false),
                isArrivalTimeOmitted = to.isTimeOmitted,
                summary = when {
                    // Walks use the walk label and all other modes use the general travel-time
                    // label, both filled with the formatted duration.
                    line.type == TravelMode.Walk -> appLocalizedContext.getString(
                        R.string.journey_travel_time_walk_label,
                        DateUtils.formatDurationMillis(appLocalizedContext, durationInMillis)
                    )
                    else -> appLocalizedContext.getString(
                        R.string.journey_travel_time_label,
                        DateUtils.formatDurationMillis(appLocalizedContext, durationInMillis)
                    )
                },
                durationHours = (durationInMillis / (60 * 60 * 1000)).toInt(),
                durationMinutes = ((durationInMillis % (60 * 60 * 1000)) / (60 * 1000)).toInt(),
                lineColor = line.color,
                fromDescription = when {
                    // Walks carry no line description.
                    line.type == TravelMode.Walk -> ""
                    else -> line.fullDescription
                },
                fromIconResId = lineTypeIconProvider.getAltIconResource(line.type),
                isCancelled = currentRouteLink.isCancelled,
                disruptions = currentRouteLink.disruptions,
                routeLink = currentRouteLink,
                occupancyViewModel = currentRouteLink.occupancyViewModel,
                occupancyNotSupported = currentRouteLink.isOccupancyUnknown(),
                isDeparturePassed = from.hasPassedFlag,
                isArrivalPassed = to.hasPassedFlag
            )
        }

        /**
         * Appends the city after a comma when it is present, so name "Station" with city "Town"
         * gives "Station, Town", and a null or empty city gives just "Station".
         */
        private fun JourneyPoint.getDisplayName() =
            name + if (city.isNullOrEmpty()) "" else ", $city"

        /**
         * Takes the given neighbour's line colour, falling back to this link's own colour when the
         * neighbour is null.
         */
        private fun RouteLinkViewModel.getStopCount(previousLink: RouteLinkViewModel?) = previousLink?.lineValue?.color ?: lineValue.color

    }

    private class TransferCardFactory {

        /**
         * Copies the names, platforms and real-time times of both endpoints, plus the line
         * distance. walkDuration receives the per-mode duration and transitDuration receives the
         * gap computed by getTransferTime.
         */
        fun createTransferCard(currentRouteLink: RouteLinkViewModel,
                               duration: Long?,
                               transferTime: Long,
                               cardType: CardType, ) = JourneyDetailsTransitCard(
            fromPointName = currentRouteLink.fromValue.name,
            fromPointPos = currentRouteLink.fromValue.positionInfoValue,
            toPointName = currentRouteLink.toValue.name,
            toPointPos = currentRouteLink.toValue.positionInfoValue,
            transitTime = currentRouteLink.fromValue.getTimeOrRealTime(true),
            nextLinkDepartureTime = currentRouteLink.toValue.getTimeOrRealTime(true),
            distance = currentRouteLink.lineValue.distance,
            walkDuration = duration,
            transitDuration = transferTime,
            cardType = cardType
        )
    }
}
