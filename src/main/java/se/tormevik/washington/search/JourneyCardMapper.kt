/*
 * Turns a JourneyViewModel into an adapter Card for the suggestion list. mapJourney filters the
 * route links, picks a card type, splits a walk at either end into arrivalRouteLink or
 * departureRouteLink, and passes every remaining link to createLinkItem. That method fills a
 * CardElement from the link's stops and line, asks createBackground for a tinted drawable chosen
 * by position, and asks getWidthFraction for an equal share of the width left after any end walk.
 */
package se.tormevik.washington.search

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.getFloatDimen
import se.tormevik.washington.data.model.TravelMode
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.LineViewModel
import se.tormevik.washington.view.model.OccupancyViewModel
import se.tormevik.washington.view.model.RouteLinkViewModel
import se.tormevik.washington.view.model.toDisplayStrings
import se.tormevik.washington.DateUtils

internal class JourneyCardMapper() {
    /**
     * i and size are the element's index and the number of elements on the card, and are used only
     * for the background shape and the width; occupancy is -1 when the link has no occupancy view
     * model.
     */
    private fun createLinkItem(context: Context, routeLink: RouteLinkViewModel, i: Int, size: Int, occupancyLevel: OccupancyViewModel?, cumulativeWeightFraction: Float): JourneySuggestionAdapter.CardElement {
        return JourneySuggestionAdapter.CardElement(routeLink).apply {
            widthFraction = getWidthFraction(size, cumulativeWeightFraction)
            occupancy = occupancyLevel?.percentageFilledValue ?: -1
            isOccupancyUnknown = routeLink.isOccupancyUnknown()
            routeLink.fromValue.also { from ->
                stopName = from.name
                // timeText takes the real time and originalDepartureTime the scheduled time;
                // showOriginalDeparture is true for any nonzero deviation, early or late.
                showOriginalDeparture = from.deviationInMinutes != 0
                isDepartureAvailable = !from.isTimeOmitted
                timeText = if (from.isTimeOmitted) {
                    context.getString(R.string.journey_time_omitted)
                } else DateUtils.formatTime(from.getTimeOrRealTime(useRealTime = true))
                originalDepartureTime = DateUtils.formatTime(from.getTimeOrRealTime(useRealTime = false))
            }
            routeLink.toValue.also { to ->
                isDelayed = to.deviationInMinutes != 0
                isPrimaryArrival = !to.isTimeOmitted
                // On the to side, departureLabel holds the real time or the omitted-time text,
                // while arrivalLabel always holds the scheduled time.
                departureLabel = if (to.isTimeOmitted) {
                    context.getString(R.string.journey_time_omitted)
                } else DateUtils.formatTime(to.getTimeOrRealTime(useRealTime = true))
                arrivalLabel = DateUtils.formatTime(to.getTimeOrRealTime(false))
            }
            routeLink.lineValue.also {
                background = createBackground(it, i, size, context)
                barBackgroundColor = it.color
                tripLabel = it.getNameWithNumber()
                if (it.isWalk) {
                    isWalk = true
                    positionInfo = it.distance
                }
                notes = it.toDisplayStrings(context)
                occupancyIcon = AppContainer.settingsConfig.getIconResource(it.type)
            }
            disruptions = routeLink.disruptions
            isCancelled = routeLink.isCancelled
        }
    }

    private fun createBackground(
        line: LineViewModel,
        i: Int,
        size: Int,
        context: Context
    ): Drawable? {
        // size == 1 comes first because a lone element is both first and last; with size 3, index
        // 0 gets the first shape, index 2 the last and index 1 a plain ColorDrawable.
        val background = when {
            size == 1 -> {
                ContextCompat.getDrawable(context, R.drawable.large_vehicle_bg)
            }

            i == 0 -> {
                ContextCompat.getDrawable(context, R.drawable.first_link_item_bg)
            }

            i == size -1 -> {
                ContextCompat.getDrawable(context, R.drawable.last_link_item_bg)
            }

            else -> {
                ColorDrawable(line.color)
            }
        }
        // Every result is tinted with the line colour through SRC_ATOP; the safe call covers
        // getDrawable returning null.
        background?.colorFilter = BlendModeColorFilterCompat
            .createBlendModeColorFilterCompat(line.color, BlendModeCompat.SRC_ATOP)
        return background
    }

    /**
     * Callers pass the element count as i, so each element gets an equal share of what the walk
     * width leaves: with 3 elements and a walk fraction of 0.2, 1/3 * 0.8 ≈ 0.267.
     */
    fun getWidthFraction(i: Int, cumulativeWeightFraction: Float) = 1F / i * (1 - cumulativeWeightFraction)

    fun mapJourney(context: Context, journeyViewModel: JourneyViewModel ): JourneySuggestionAdapter.Card {
        val linkViewModels = filterRouteLinks(journeyViewModel.routeLinks)
        // Order matters: an empty filtered list is a DATE card and a lone walk is WALK, and only
        // then does any Paratransit link, checked on the unfiltered routeLinks, make it BOOKING.
        val type: JourneySuggestionAdapter.CardType = when {
            linkViewModels.isEmpty() -> JourneySuggestionAdapter.CardType.DATE
            linkViewModels.size == 1 && linkViewModels.first().lineValue.type == TravelMode.Walk -> JourneySuggestionAdapter.CardType.WALK
            journeyViewModel.routeLinks.any { rl -> rl.lineValue.type == TravelMode.Paratransit } -> JourneySuggestionAdapter.CardType.BOOKING
            else -> JourneySuggestionAdapter.CardType.MULTIPLE_ROUTE_LINK
        }

        val card = JourneySuggestionAdapter.Card(type, journey = journeyViewModel)
        card.arrivalTime = DateUtils.formatJourneyTime(context, card.journey.getTotalTravelTime(true))

        // arrivalTime is set before this return, so DATE cards also carry the total travel time.
        if (type == JourneySuggestionAdapter.CardType.DATE) return card

        // The adapter shows arrivalRouteLink as the start walk and departureRouteLink as the end walk.
        card.arrivalRouteLink = linkViewModels.firstOrNull()?.let {
            // An end walk is split off only when there are other links; a lone walk stays as the
            // card's single element.
            if (it.lineValue.type == TravelMode.Walk && linkViewModels.size > 1) it else null
        }
        card.departureRouteLink = linkViewModels.lastOrNull()?.let {
            if (it.lineValue.type == TravelMode.Walk && linkViewModels.size > 1) it else null
        }
        // Walking links at either end are shown as separate walking cards, not as link items
        val cardRouteLinks = linkViewModels.filterIndexed { index, routeLinkViewModel ->
            (index != 0 && index != linkViewModels.size - 1) || routeLinkViewModel.lineValue.type != TravelMode.Walk || linkViewModels.size == 1
        }
        // The walking width dimen is subtracted once when either end walk exists, whether one or
        // both are present, and not at all otherwise.
        card.cardElements = (cardRouteLinks.mapIndexed { index, routeLink ->
            createLinkItem(context = context,
                routeLink = routeLink,
                i = index,
                size = cardRouteLinks.size,
                occupancyLevel = routeLink.occupancyViewModel,
                cumulativeWeightFraction = (if (card.departureRouteLink != null || card.arrivalRouteLink != null) 1F else 0F) * (context.resources.getFloatDimen(R.dimen.walking_card_width_percent)))
        })
        return card
    }
}
