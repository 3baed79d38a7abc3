/*
 * Builds the RecyclerView list of journey suggestions. submitJourneys turns JourneyViewModels into
 * ListItems: an optional paratransit card first, then the journeys grouped by day offset from NTP
 * time, with optional date headers. It hands the result to ListAdapter, whose ItemDiffCallback
 * compares items through isSameItem and isContentSame. onCreateViewHolder picks a holder from each
 * CardType ordinal, and the booking, walk and multi-link holders render Card fields filled by
 * JourneyCardMapper. Occupancy display depends on the occupancyShown flag and on mutable
 * CardElement fields that updateRouteLinks patches in place before requesting rebinds. Through
 * ViewBindingAdapter, the date header at or above any position can be found and bound.
 */
package se.tormevik.washington.search

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.utilities.intOrZero
import se.tormevik.utilities.isTouchExplorationActive
import se.tormevik.washington.DateUtils
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.accessibility.AccessibilityLabelProvider
import se.tormevik.washington.accessibility.AccessibilityTextBuilder
import se.tormevik.washington.accessibility.ArrivalInfo
import se.tormevik.washington.accessibility.DepartureData
import se.tormevik.washington.accessibility.NonWalkDepartureData
import se.tormevik.washington.accessibility.TravelDuration
import se.tormevik.washington.accessibility.WalkDepartureData
import se.tormevik.washington.accessibility.WalkOnlyDistanceInfo
import se.tormevik.washington.databinding.BookingCardBinding
import se.tormevik.washington.databinding.JourneyLinkCardBinding
import se.tormevik.washington.databinding.JourneyMultipleLinkCardBinding
import se.tormevik.washington.databinding.JourneySuggestionDateHeaderBinding
import se.tormevik.washington.databinding.JourneyWalkingCardBinding
import se.tormevik.washington.injection.AppContainer.localizedContext
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.utils.AccessibilityHelper.setAccessibilityInfoHandler
import se.tormevik.washington.view.ViewBindingAdapter
import se.tormevik.washington.view.model.DisruptionInfo
import se.tormevik.washington.view.model.DisruptionSeverity
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.RouteLinkViewModel

/**
 * Holders report taps to listener: whole-card taps go to onJourneyClicked, and the booking button
 * goes to onRouteLinkClicked.
 */
class JourneySuggestionAdapter(private val listener: JourneyListener) :
    ListAdapter<JourneySuggestionAdapter.ListItem, RecyclerView.ViewHolder>(ItemDiffCallback()),
    ViewBindingAdapter<JourneySuggestionDateHeaderBinding> {

    /**
     * Passed to every card bind as isJourneyOccupancyAvailable, and changed only through
     * setOccupancyShown.
     */
    private var occupancyShown = false
    private val cardMapper = JourneyCardMapper()

    /**
     * Matches elements to the new links by route link id and mutates the CardElements already in
     * currentList, so no diff runs and the adapter must request rebinds itself. Unmatched elements
     * are left untouched. For a match, isOccupancyUnknown is always refreshed, but occupancy
     * changes only when the new link has a percentage value.
     */
    fun updateRouteLinks(routeLinks: List<RouteLinkViewModel>) {
        currentList.forEachIndexed { index, item ->
            (item as? Card)?.cardElements?.forEach { cardElement ->
                val updatedLink = routeLinks.find { cardElement.routeLink.id == it.id }
                if (updatedLink != null) {
                    cardElement.isOccupancyUnknown = updatedLink.isOccupancyUnknown()
                    updatedLink.occupancyViewModel?.percentageFilledValue?.let {
                        cardElement.occupancy = it
                    }
                    // Called once per matched element, so a card with two updated links requests
                    // the same position twice.
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Every card's occupancy views depend on this flag, so a change rebinds the whole list.
     * Setting the current value again does nothing.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setOccupancyShown(shown: Boolean) {
        if (occupancyShown != shown) {
            occupancyShown = shown
            notifyDataSetChanged()
        }
    }

    fun hasDateHeaders(): Boolean {
        return currentList.any { it.type == CardType.DATE }
    }

    /**
     * The journeys go through toSet, so equal view models collapse into one card. onSubmitted
     * receives the index in the new list of the first Card shown before this call, or -1 if there
     * was no card or it is gone.
     */
    fun submitJourneys(
        journeys: List<JourneyViewModel>,
        showUpcoming: Boolean,
        checkParatransit: Boolean,
        descending: Boolean,
        onSubmitted: ((Int) -> Unit)? = null
    ) {
        // Captured before submitList swaps the list, so it refers to the old first card.
        val existingItem = currentList.firstOrNull { it is Card }
        val updatedItems = createListItems(journeys.toSet(), showUpcoming, checkParatransit, descending)
        // The Runnable runs after the diff is committed, so currentList inside it is already the
        // new list.
        val callback = onSubmitted?.let {
            val callback: () -> Unit = {
                val scrollToPosition = currentList.indexOfFirst { item ->
                    existingItem != null && existingItem.isSameItem(item)
                }
                it(scrollToPosition)
            }
            Runnable { callback() }
        }
        // With no onSubmitted, the callback is null and the list is only submitted.
        submitList(updatedItems, callback)
    }

    /**
     * Order of the result: the paratransit card, if any, then each date group, each preceded by
     * its header when one is shown.
     */
    private fun createListItems(
        journeys: Collection<JourneyViewModel>,
        showUpcoming: Boolean,
        checkParatransit: Boolean,
        descending: Boolean
    ): List<ListItem> {
        // A paratransit journey is listed first, on its own, and left out of the date groups
        val paratransitJourney = if (checkParatransit) {
            // Only the first journey with a paratransit link is hoisted. The filter below removes
            // every journey with a paratransit link, so any other paratransit journey does not
            // appear at all.
            journeys.find { it.routeLinks.any { journey -> journey.isParatransit() } }
        } else {
            null
        }

        val createdJourneys = if (paratransitJourney != null) {
            journeys.filter { !it.routeLinks.any { routes -> routes.isParatransit() } }
        } else {
            journeys
        }

        // A group gets a header when there are several groups, when its first journey is not today
        // and showUpcoming is set, or when a paratransit card is present. Example: one group, all
        // journeys today, showUpcoming true, no paratransit, gives no header. The same group
        // leaving tomorrow gets one. groupBy never yields empty groups, so isNotEmpty only guards
        // the first() call. A missing departure time dates the header at Date(0).
        val journeyGroups = groupJourneysByDate(createdJourneys, descending)
        return createCardsFor(paratransitJourney) +
                journeyGroups.flatMap { group ->
            val shouldShowHeader =
                (journeyGroups.size > 1 || group.hasUpcomingDeparture(showUpcoming, paratransitJourney != null)) && group.isNotEmpty()
            val headerItems = if (shouldShowHeader) {
                listOf(
                    createDateItem(
                        date = group.first().getDepartureTime(true)
                            ?: Date(0),
                        isParatransit = paratransitJourney != null
                    )
                )
            } else {
                emptyList()
            }

            // Each journey becomes a Card through the shared cardMapper, using the app's localized
            // context.
            val journeyItems = group.map { journey -> cardMapper.mapJourney(localizedContext, journey) }

            headerItems + journeyItems
        }
    }

    /**
     * Yields an empty list or a single card, so it can be prepended with plus.
     */
    private fun createCardsFor(paratransitJourney: JourneyViewModel?): List<Card> =
        listOfNotNull(paratransitJourney?.let { cardMapper.mapJourney(localizedContext, it) })

    /**
     * The label is relative to NTP time rather than the device clock. With a paratransit card
     * present, it is wrapped in the paratransit string resource. The date is kept on the item
     * because ListItem identity compares type and date.
     */
    private fun createDateItem(date: Date, isParatransit: Boolean): ListItem {
        val dateStringShortLabel =
            DateUtils.formatRelativeDay(NtpTimeManager.getInstance().now(), date, isParatransit)
        val dateToBeShown = if (isParatransit) {
            localizedContext.resources.getString(
                R.string.paratransit_journey_public_transport,
                dateStringShortLabel
            )
        } else {
            dateStringShortLabel
        }

        return ListItem(CardType.DATE, dateToBeShown, date)
    }

    /**
     * The key is the day count between now and departure. Groups sort by key ascending, or
     * descending by negating the key: keys 0, 1, 2 come out as 2, 1, 0. groupBy keeps input order
     * inside each group, and the Set from toSet keeps insertion order.
     */
    private fun groupJourneysByDate(
        journeys: Collection<JourneyViewModel>,
        descending: Boolean
    ): List<List<JourneyViewModel>> =
        journeys.groupBy { journey ->
            DateUtils.daysBetween(NtpTimeManager.getInstance().now(), journey.getDepartureTime(true))
        }.entries
            .sortedWith(compareBy { if (descending) -it.key else it.key })
            .map { it.value }

    /**
     * Checks only the group's first journey. hasParatransit forces true regardless of showUpcoming
     * or dates.
     */
    private fun List<JourneyViewModel>.hasUpcomingDeparture(showUpcoming: Boolean, hasParatransit: Boolean): Boolean {
        val firstJourneyDate = firstOrNull()?.getDepartureTime(true)

        return (showUpcoming && firstJourneyDate != null && !DateUtils.isToday(firstJourneyDate)) || hasParatransit
    }

    /**
     * Negative positions are clamped to 0, so they answer for the first item. Positions past the
     * end return false without reading the list.
     */
    override fun canBind(position: Int): Boolean {
        return position < itemCount && getItem(position.coerceAtLeast(0)).type == CardType.DATE
    }

    /**
     * The enum ordinal serves as the view type, and onCreateViewHolder switches on the same
     * ordinals.
     */
    override fun getItemViewType(position: Int) = getItem(position).type.ordinal

    /**
     * Returns the index of the nearest DATE item at or before position. For [DATE, card, card,
     * DATE, card], position 2 gives 0 and position 4 gives 3. No earlier header, a negative
     * position or an out-of-range position gives null.
     */
    override fun resolveLayoutId(position: Int): Int? {
        return if (currentList.size > position) {
            currentList.subList(0, position + 1)
                .indexOfLast { it.type == CardType.DATE }
                .takeIf { it >= 0 }
        } else {
            null
        }
    }

    override fun bindItem(position: Int, headerBinding: JourneySuggestionDateHeaderBinding) {
        headerBinding.bindHeader(getItem(position))
    }

    /**
     * Inflated without attaching, for the ViewBindingAdapter caller to place.
     */
    override fun createBinding(parent: ViewGroup): JourneySuggestionDateHeaderBinding {
        return JourneySuggestionDateHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    /**
     * The content description repeats the visible text so screen readers read the header as shown.
     */
    fun JourneySuggestionDateHeaderBinding.bindHeader(card: ListItem) {
        dateValue.text = card.text
        root.contentDescription = card.text
    }

    /**
     * All binds of every adapter instance share one lock held in the companion. Booking and
     * journey holders both match CardViewHolder. Items are cast to Card for card and walk holders.
     * A holder of any other class is logged and left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        synchronized(lock) {
            if (holder is CardViewHolder) {
                holder.bindCard(getItem(position) as Card, occupancyShown)
            } else if (holder is DateViewHolder) {
                holder.binding.bindHeader(getItem(position))
            } else if (holder is WalkViewHolder) {
                holder.bind(getItem(position) as Card)
            } else {
                Logger.audit(TAG, "Holder is of wrong type in onBindViewHolder. Holder: ${holder::class.java.simpleName}")
            }
        }

    /**
     * MULTIPLE_ROUTE_LINK, and any view type not listed, gets the multi-link journey holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            CardType.DATE.ordinal -> DateViewHolder(
                JourneySuggestionDateHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            CardType.BOOKING.ordinal -> BookingViewHolder(
                BookingCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), listener
            )
            CardType.WALK.ordinal -> WalkViewHolder(
                JourneyWalkingCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), listener
            )
            else -> JourneyViewHolder(
                JourneyMultipleLinkCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), listener
            )
        }

    /**
     * Ordinals double as RecyclerView view types, so reordering entries changes the ids on both
     * sides together.
     */
    enum class CardType {
        DATE,
        MULTIPLE_ROUTE_LINK,
        BOOKING,
        WALK
    }

    /**
     * Only routeLink is a constructor property, so the generated equals and hashCode compare
     * routeLink alone. None of the mutable fields below affect equality, or Card.isContentSame's
     * comparison of cardElements.
     */
    data class CardElement(val routeLink: RouteLinkViewModel) {
        var stopName: String? = null
        var arrivalLabel: String? = null
        var originalDepartureTime: String? = null
        var tripLabel: String? = null
        var timeText: String? = null
        var departureLabel: String? = null
        var notes: List<String> = emptyList()
        var positionInfo: String? = null
        /**
         * Holders treat -1 as "no icon".
         */
        var occupancyIcon: Int = 0
        var background: Drawable? = null
        var widthFraction: Float = 0f
        var isCancelled: Boolean = false
        var showOriginalDeparture: Boolean = false
        var isDelayed: Boolean = false
        var isDepartureAvailable: Boolean = false
        var isPrimaryArrival: Boolean = false
        var disruptions: List<DisruptionInfo>? = null
        var isWalk: Boolean = false
        var isTransfer: Boolean = false
        var isWalkLink: Boolean = false
        /**
         * bindOccupancy shows the level only when this is zero or more.
         */
        var occupancy: Int = 0
        var isOccupancyUnknown: Boolean = false
        var barBackgroundColor: Int = R.color.defaultBarBackgroundColor

        /**
         * True only when occupancy display is on, the link's occupancy is unknown, and the link is
         * neither cancelled nor a walk.
         */
        fun isOccupancyNotSupported(isJourneyOccupancyAvailable: Boolean) =
            isJourneyOccupancyAvailable && isOccupancyUnknown && !isCancelled && !isWalk

        /**
         * Feeds the spoken occupancy note. It is null whenever occupancy display is off.
         */
        fun getDisplayText(isJourneyOccupancyAvailable: Boolean): String? {
            return if (isJourneyOccupancyAvailable) {
                routeLink.describeOccupancy(localizedContext.resources)
            } else {
                null
            }
        }
    }

    /**
     * Identity is type plus date, so two headers for the same date count as the same item. Content
     * equality compares only text.
     */
    open class ListItem(val type: CardType, val text: String? = null, val date: Date? = null) {
        open fun isContentSame(newItem: ListItem) = text == newItem.text

        open fun isSameItem(newItem: ListItem) = type == newItem.type && date == newItem.date
    }

    /**
     * Identity also requires an equal journey. Content compares the display strings and
     * cardElements, whose equality rests on routeLink alone.
     */
    class Card(
        type: CardType,
        text: String? = null,
        date: Date? = null,
        val journey: JourneyViewModel
    ) : ListItem(type, text, date) {
        /**
         * Holders read the first element as the departure leg and the last as the arrival leg.
         */
        var cardElements: List<CardElement> = emptyList()
        var departureTime: String? = null
        var departureRoute: String? = null
        var arrivalTime: String? = null
        var departureRouteLink: RouteLinkViewModel? = null
        var arrivalRouteLink: RouteLinkViewModel? = null

        override fun isContentSame(newItem: ListItem) =
            newItem is Card && departureTime == newItem.departureTime && departureRoute == newItem.departureRoute &&
                    cardElements == newItem.cardElements && arrivalTime == newItem.arrivalTime

        override fun isSameItem(newItem: ListItem) =
            super.isSameItem(newItem) && newItem is Card && journey == newItem.journey
    }

    private class DateViewHolder(val binding: JourneySuggestionDateHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Base for booking and multi-link holders. Subclasses must call super.bindCard, which sets the
     * card click and the spoken label.
     */
    private open class CardViewHolder(
        private val rootView: View,
        protected val listener: JourneyListener
    ) :
        RecyclerView.ViewHolder(rootView) {
        @CallSuper
        open fun bindCard(card: Card, isJourneyOccupancyAvailable: Boolean) {
            rootView.setOnClickListener { listener.onJourneyClicked(card.journey) }

            // The label is built only while touch exploration is active.
            if (rootView.context.isTouchExplorationActive()) {
                applyContentDescription(card, isJourneyOccupancyAvailable)
            }
        }

        /**
         * A card with no elements gets no new description.
         */
        private fun applyContentDescription(card: Card, isJourneyOccupancyAvailable: Boolean) {
            val elements = card.cardElements
            val first = elements.firstOrNull() ?: return

            // A card holding a single walk element is described as a walk-only trip. Anything else
            // is built up leg by leg.
            val labelProvider: AccessibilityLabelProvider = when {
                // Only a walk
                elements.size == 1 && first.isWalk -> {
                    val walkInfo = first.positionInfo.orEmpty()
                    val toStop = first.routeLink.toValue.name
                    WalkOnlyDistanceInfo(walkInfo, toStop)
                }

                // Journey with one or more route links
                else -> {
                    // The last element's departureLabel supplies the arrival text.
                    val distanceLabel = elements.last().departureLabel.orEmpty()
                    val destinationName = card.journey.to?.label().orEmpty()
                    val arrivalInfo = ArrivalInfo(
                        arrivalTime = distanceLabel,
                        destination = destinationName
                    )

                    // A missing total travel time counts as 0 hours and 0 minutes through
                    // intOrZero.
                    val totalTravelTime = card.journey.getTotalTravelTime(true)
                    val travelDuration = TravelDuration(
                        totalTravelTime?.hours.intOrZero(),
                        totalTravelTime?.minutes.intOrZero()
                    )

                    // The departure variant depends on card.arrivalRouteLink. When present, its
                    // from-time and distance are spoken before the first element's stop and trip.
                    // The original departure time is included only when showOriginalDeparture is
                    // set.
                    val departure: DepartureData = if (card.arrivalRouteLink != null) {
                        val arrivalTime =
                            DateUtils.formatTime(card.arrivalRouteLink?.fromValue?.getTimeOrRealTime(true))
                        WalkDepartureData(
                            arrivalTime,
                            card.arrivalRouteLink?.lineValue?.distance.orEmpty(),
                            first.stopName.orEmpty(),
                            first.timeText.orEmpty(),
                            first.tripLabel.orEmpty(),
                            first.originalDepartureTime.takeIf { first.showOriginalDeparture },
                            first.getDisplayText(isJourneyOccupancyAvailable)
                        )
                    } else {
                        NonWalkDepartureData(
                            first.timeText.orEmpty(),
                            first.tripLabel.orEmpty(),
                            first.stopName.orEmpty(),
                            first.originalDepartureTime.takeIf { first.showOriginalDeparture },
                            first.getDisplayText(isJourneyOccupancyAvailable)
                        )
                    }

                    val builder = AccessibilityTextBuilder(
                        arrivalData = arrivalInfo,
                        travelDuration = travelDuration,
                        departureData = departure
                    )

                    // Starts at index 1 because the first element is already covered by the
                    // departure data. Walk elements add a walk distance, and other elements add a
                    // stop with their occupancy note.
                    for (i in 1 until elements.size) {
                        val e = elements[i]
                        if (e.isWalk) {
                            builder.addWalkDistance(e.positionInfo.orEmpty(), e.stopName.orEmpty())
                        } else {
                            builder.addStop(
                                stopName = e.stopName.orEmpty(),
                                vehicle = e.tripLabel.orEmpty(),
                                cancelled = e.isCancelled,
                                note = e.getDisplayText(isJourneyOccupancyAvailable)
                            )
                        }
                    }

                    // Any element with a non-empty disruption list marks the label important. Any
                    // cancelled element marks it cancelled.
                    val hasDelay = elements.any { !it.disruptions.isNullOrEmpty() }
                    val hasCancellation = elements.any { it.isCancelled }

                    if (hasDelay) builder.markImportant()
                    if (hasCancellation) builder.markCancelled()

                    builder
                }
            }

            rootView.contentDescription =
                labelProvider.getLabel(rootView.context)
        }
    }

    /**
     * Shows only the first element of a paratransit card. The button opens that route link, while
     * the card itself still opens the journey through super.
     */
    private class BookingViewHolder(val binding: BookingCardBinding, listener: JourneyListener) :
        CardViewHolder(binding.root, listener) {

        override fun bindCard(card: Card, isJourneyOccupancyAvailable: Boolean) {
            super.bindCard(card, isJourneyOccupancyAvailable)
            card.cardElements.firstOrNull()?.also { cardElement ->
                binding.apply {
                    departureTime.text = cardElement.timeText
                    arrivalTime.text = cardElement.departureLabel
                    if (cardElement.occupancyIcon != -1) {
                        lineIndicatorIcon.setImageResource(
                            if (cardElement.occupancyIcon != -1) cardElement.occupancyIcon else R.drawable.ic_travel_default
                        )
                    }
                    lineIndicatorIcon.background = cardElement.background
                    bookingCardButton.setOnClickListener {
                        listener.onRouteLinkClicked(cardElement.routeLink)
                    }
                    // Shows the first note, or nothing when the element has no notes.
                    lineText.text = cardElement.notes.firstOrNull()
                    // The price text comes from the fixed PARATRANSIT_CHARGE, not from the
                    // journey.
                    bookingPriceText.text =
                        binding.root.context.getString(R.string.paratransit_charge, PARATRANSIT_CHARGE)
                }
            }
        }
    }

    /**
     * Not a CardViewHolder, so it sets its own spoken summary and click handling. Only the first
     * element is read, and a card with no elements leaves the view as it was.
     */
    private class WalkViewHolder(private val binding: JourneyWalkingCardBinding, private val listener: JourneyListener) : RecyclerView.ViewHolder(binding.root) {
        fun bind(card: Card) {
            card.cardElements.firstOrNull()?.also { cardElement ->
                val walkingLabel = binding.root.context.getString(
                    R.string.content_description_walk_journey_summary,
                    cardElement.routeLink.fromValue.name,
                    cardElement.routeLink.toValue.name,
                    cardElement.routeLink.lineValue.distance,
                    card.arrivalTime
                )
                binding.apply {
                    fromStopName.text = cardElement.routeLink.fromValue.name
                    tripDuration.text = card.arrivalTime
                    journeyLinkLine.text =
                        binding.root.context.getString(R.string.journey_suggestion_walk, cardElement.notes.firstOrNull())

                    root.contentDescription = walkingLabel

                    // Removes the click action from the accessibility node so screen readers do
                    // not announce the card as actionable.
                    root.setAccessibilityInfoHandler { _, info ->
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                        info.isClickable = false
                    }

                    // While touch exploration is active the card is not clickable. Otherwise a tap
                    // opens the journey.
                    if (binding.root.context.isTouchExplorationActive()) {
                        root.isClickable = false
                    } else {
                        root.isClickable = true
                        root.setOnClickListener { listener.onJourneyClicked(card.journey) }
                    }
                }
            }
        }
    }

    /**
     * Multi-link card: optional walk segments at both ends, a summary row from the first and last
     * elements, and one reused child view per element.
     */
    private class JourneyViewHolder(val binding: JourneyMultipleLinkCardBinding, listener: JourneyListener) :
        CardViewHolder(binding.root, listener) {

        /**
         * With isDeparture true, this binder shows the from-time of the link it is given.
         */
        private val startWalkBinder = WalkEndpointBinder(
            isDeparture = true,
            binding.walkDepartureTime,
            binding.startWalkingDistance,
            binding.startWalkGroup
        )

        private val endWalkBinder = WalkEndpointBinder(
            isDeparture = false,
            binding.walkArrivalTime,
            binding.endWalkingDistance,
            binding.endWalkGroup
        )

        private val routeSummaryBinder = RouteSummaryBinder(binding)

        /**
         * Order: the link strip and walk ends first, then the summary row, then the disruption
         * icons.
         */
        override fun bindCard(card: Card, isJourneyOccupancyAvailable: Boolean) {
            super.bindCard(card, isJourneyOccupancyAvailable)

            bindRouteLinks(card, isJourneyOccupancyAvailable)
            val departureCardElement = card.cardElements.firstOrNull()
            val arrivalCardElement = card.cardElements.lastOrNull()

            // A map from DisruptionSeverity to a Boolean. hasTransfer is passed as true whenever
            // any severity flag is set.
            val linkTypeFlags = buildLinkTypeFlags(card.cardElements)
            // For a single-element card, the same element serves as both departure and arrival.
            if (departureCardElement != null && arrivalCardElement != null) {
                routeSummaryBinder.bind(
                    departureCardElement, arrivalCardElement,
                    card.arrivalTime, hasTransfer = linkTypeFlags.any { it.value }
                )
            }

            // The CANCELLATION flag drives the disruptionHigh view.
            ViewUtils.setVisibleOrGone(binding.disruptionLow, linkTypeFlags[DisruptionSeverity.LOW] == true)
            ViewUtils.setVisibleOrGone(binding.disruptionMedium, linkTypeFlags[DisruptionSeverity.MEDIUM] == true)
            ViewUtils.setVisibleOrGone(binding.disruptionHigh, linkTypeFlags[DisruptionSeverity.CANCELLATION] == true)
        }

        private fun bindRouteLinks(card: Card, isJourneyOccupancyAvailable: Boolean) {
            // startWalkBinder receives card.arrivalRouteLink and endWalkBinder receives
            // card.departureRouteLink. A null link hides that walk group.
            startWalkBinder.bind(card.arrivalRouteLink)
            endWalkBinder.bind(card.departureRouteLink)

            // Resolved only when a child view has to be newly inflated.
            val inflater by lazy {
                binding.root.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            }
            // Enabled only when the element exists and is not cancelled, so an empty card disables
            // both.
            binding.firstLinkCancelledPadding.isEnabled = card.cardElements.firstOrNull()?.isCancelled == false
            binding.lastLinkCancelledPadding.isEnabled = card.cardElements.lastOrNull()?.isCancelled == false

            val anyCancelled = card.cardElements.any { it.isCancelled }

            // Child views are reused by index after a reset, and new ones are inflated only past
            // the existing count. Example: after a 4-link card, a 2-link card rebinds children 0
            // and 1, and the loop at the end hides 2 and 3.
            card.cardElements.forEachIndexed { index, cardElement ->
                val existing = binding.container.getChildAt(index)
                val bound = existing?.let {
                    ViewUtils.resetView(it)
                    JourneyLinkCardBinding.bind(it)
                }
                val linkBinding = bound ?: JourneyLinkCardBinding.inflate(inflater, binding.container, false)

                // When any link is cancelled, a background strip child is kept per element. It
                // uses the same weight as the link views, so each colour lines up under its link.
                if (anyCancelled) {
                    val existingBackground = binding.cancelledContainer.getChildAt(index)
                    existingBackground?.let { ViewUtils.resetView(it) }
                    val bgChild = existingBackground ?: View(binding.container.context)
                    bgChild.setBackgroundColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            if (cardElement.isCancelled) R.color.journeyLinkBackgroundCanceled else R.color.journeyLinkBackground
                        )
                    )
                    if (existingBackground == null) {
                        binding.cancelledContainer.addView(
                            bgChild,
                            index,
                            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        )
                    }
                }

                // Hides background children from the element count onward, or all of them when
                // nothing is cancelled. Example: 3 elements and 5 children with a cancellation
                // hides children 3 and 4.
                for (i in (if (anyCancelled) card.cardElements.size else 0) until binding.cancelledContainer.childCount) {
                    ViewUtils.hide(binding.cancelledContainer.getChildAt(i))
                }

                // A cancelled link gets the cancelled background and text colour, and others get
                // the normal ones, so reused views never keep the previous card's styling.
                linkBinding.journeyLinkLine.root.background =
                    ContextCompat.getDrawable(
                        binding.root.context,
                        if (cardElement.isCancelled) R.drawable.routelink_canceled_background else R.drawable.routelink_background
                    )
                linkBinding.journeyLinkLine.lineText.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        if (cardElement.isCancelled) R.color.journeyRouteLinkCanceledText else R.color.journeyRouteLinkText
                    )
                )
                val bkColor = cardElement.barBackgroundColor
                linkBinding.journeyLinkLine.lineIconBackground.imageTintList = ColorStateList.valueOf(bkColor)
                linkBinding.journeyLinkLine.lineText.texts = cardElement.notes
                // The drawable is cleared as well as hidden, so a reused view does not keep the
                // previous card's icon.
                if (cardElement.occupancyIcon != -1) {
                    linkBinding.journeyLinkLine.lineIcon.setImageResource(cardElement.occupancyIcon)
                    linkBinding.journeyLinkLine.lineIcon.visibility = View.VISIBLE
                } else {
                    linkBinding.journeyLinkLine.lineIcon.setImageDrawable(null)
                    linkBinding.journeyLinkLine.lineIcon.visibility = View.GONE
                }

                // Newly inflated views still have to be added to the container
                if (bound == null) {
                    // Weight 1 with zero width splits the container equally among the links.
                    binding.container.addView(
                        linkBinding.root,
                        index,
                        LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    )
                }

                // Runs after the view is in the container, for both reused and new children.
                bindOccupancy(linkBinding, cardElement, isJourneyOccupancyAvailable)
            }

            // Extra children are hidden rather than removed, so a later card with more links can
            // reuse them.
            for (i in card.cardElements.size until binding.container.childCount) {
                binding.container.getChildAt(i).visibility = View.GONE
            }
        }

        /**
         * Takes the from-time of the link when isDeparture is set, and the to-time otherwise.
         * Distance always comes from the link's line value.
         */
        private class WalkEndpointBinder(
            val isDeparture: Boolean,
            val timeView: TextView,
            val distanceView: TextView,
            val walkingGroupView: View
        ) {
            fun bind(model: RouteLinkViewModel?) {
                ViewUtils.setVisibleOrGone(walkingGroupView, model != null)
                if (model != null) {
                    val timeValue = if (isDeparture) model.fromValue.getTimeOrRealTime(true) else model.toValue.getTimeOrRealTime(true)
                    timeView.text = DateUtils.formatTime(timeValue)
                    distanceView.text = model.lineValue.distance
                }
            }
        }

        /**
         * Fills the summary row: the arrival side from the last element and the departure side
         * from the first.
         */
        private class RouteSummaryBinder(val binding: JourneyMultipleLinkCardBinding) {
            fun bind(
                departureCardElement: CardElement,
                arrivalCardElement: CardElement,
                tripDuration: String?,
                hasTransfer: Boolean
            ) {
                // isLastStop is passed as the negation of isPrimaryArrival.
                binding.arrivalTime.bindDelayedText(
                    text = arrivalCardElement.departureLabel,
                    isLastStop = !arrivalCardElement.isPrimaryArrival,
                    journeyPointCancelled = arrivalCardElement.isCancelled,
                    rerouted = arrivalCardElement.isWalkLink,
                    destinationStation = arrivalCardElement.isWalk,
                    delayed = arrivalCardElement.isDelayed,
                    backgroundColorView = binding.arrivalTimeBackground
                )

                binding.tripDuration.text = tripDuration
                binding.tripDuration.setDelayPadding(
                    journeyPointCancelled = arrivalCardElement.isCancelled,
                    rerouted = arrivalCardElement.isWalkLink,
                    destinationStation = arrivalCardElement.isWalk,
                    delayed = arrivalCardElement.isDelayed
                )

                // With no position info, only the stop name is shown. Otherwise the name and the
                // position info are combined through the departure-with-position string.
                binding.fromStopName.text = departureCardElement.routeLink.fromValue.positionInfoValue.orEmpty().let {
                    if (it.isEmpty()) departureCardElement.stopName
                    else binding.root.context.getString(
                        R.string.journey_suggestion_departure_with_position_info,
                        departureCardElement.stopName, it
                    )
                }

                binding.fromStopName.setDelayPadding(
                    departureCardElement.isCancelled,
                    departureCardElement.isTransfer,
                    departureCardElement.isWalk,
                    departureCardElement.showOriginalDeparture,
                    !hasTransfer
                )

                // isLastStop here is the negation of isDepartureAvailable.
                binding.departureTime.bindDelayedText(
                    text = departureCardElement.timeText,
                    isLastStop = !departureCardElement.isDepartureAvailable,
                    journeyPointCancelled = departureCardElement.isCancelled,
                    rerouted = departureCardElement.isTransfer,
                    destinationStation = departureCardElement.isWalk,
                    delayed = departureCardElement.showOriginalDeparture,
                    backgroundColorView = binding.departureTimeBackground
                )
                binding.originalDepartureTime.setStrikeThroughText(
                    changed = departureCardElement.showOriginalDeparture,
                    cancelled = departureCardElement.isTransfer,
                    newText = departureCardElement.originalDepartureTime,
                    journeyPointCancelled = departureCardElement.isWalk
                )
            }
        }
    }

    /**
     * Delegates to ListItem so cards and headers each apply their own identity and content rules.
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
            oldItem.isSameItem(newItem)

        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
            oldItem.isContentSame(newItem)
    }

    /**
     * Implemented by the screen hosting the list, which receives every tap the holders forward.
     */
    interface JourneyListener {
        fun onRouteLinkClicked(routeLinkModel: RouteLinkViewModel)

        fun onJourneyClicked(journey: JourneyViewModel)
    }

    companion object {
        /**
         * Inserted into the paratransit_charge string on every booking card.
         */
        const val PARATRANSIT_CHARGE = 30
        private val TAG = JourneySuggestionAdapter::class.java.simpleName
        /**
         * Held in the companion, so binds across all adapter instances wait on the same monitor.
         */
        private val lock = Any()

        /**
         * The occupancy container is shown only when occupancy display is on. The level is visible
         * only for an occupancy of zero or more on a link that is not cancelled. The "not
         * supported" view follows isOccupancyNotSupported.
         */
        private fun bindOccupancy(
            binding: JourneyLinkCardBinding,
            cardElement: CardElement,
            isJourneyOccupancyAvailable: Boolean
        ) {
            ViewUtils.setVisibleOrGone(binding.occupancyLayout.container, isJourneyOccupancyAvailable)
            binding.occupancyLayout.occupancy.setOccupancy(cardElement.occupancy)
            with(ViewUtils) { binding.occupancyLayout.occupancyVisibilityContainer.setVisibilityState(
                cardElement.occupancy >= 0 && !cardElement.isCancelled && isJourneyOccupancyAvailable,
                isJourneyOccupancyAvailable
            ) }

            with(ViewUtils) { binding.occupancyLayout.occupancyNotSupportedVisibilityContainer.setVisibilityState(
                cardElement.isOccupancyNotSupported(isJourneyOccupancyAvailable),
                isJourneyOccupancyAvailable
            ) }
        }
    }
}
