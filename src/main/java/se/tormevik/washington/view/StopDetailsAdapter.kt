/*
 * Turns a journey's stop list into display cards and binds each card to a stop row.
 * submitStopDetails is the entry point: buildStopItems finds the origin and destination stops from
 * the initial-data view model, works out the travel duration and maps every stop to a
 * StopDetailCard, which ListAdapter then diffs. onBindViewHolder styles each row from its card and
 * builds an accessibility label through a StopDetailsFactory object. currentStopIndex is rewritten
 * on every build and read inside that same mapping.
 */
package se.tormevik.washington.view

import android.content.Context
import android.graphics.Paint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Date
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.FontWeight
import se.tormevik.utilities.setTextStyle
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.DateUtils
import se.tormevik.washington.accessibility.StopDetailsFactory
import se.tormevik.washington.data.model.StopDetailsViewModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel

class StopDetailsAdapter(
    private val viewModel: StopDetailsInitialDataViewModel
) : ListAdapter<StopDetailCard, StopViewHolder>(StopDiffCallback()) {
    /**
     * Holds the origin index from the latest build: 0 with no origin, or -1 when no stop has the
     * origin name, in which case no row counts as start or within the journey.
     */
    var currentStopIndex : Int = 0

    /**
     * Uses the default calendar and time zone; a negative count moves the time earlier, so 10:05
     * with -3 gives 10:02.
     */
    private fun addMinutes(currentDate: Date, minutes: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        calendar.add(Calendar.MINUTE, minutes)
        return calendar.time
    }

    /**
     * The origin is matched against departure times and the destination against arrival times, so
     * a route that visits the same stop name twice resolves to the visit whose time matches.
     */
    private fun buildStopItems(stopDetails: StopDetailsViewModel): List<StopDetailCard> {
        val originTime = viewModel.fromPoint

        // Check once, store result
        currentStopIndex = if (originTime != null)
            findStopIndex(stopDetails, originTime.name, originTime.time, false)
        else
            0

        val destinationTime = viewModel.toPoint
        val destinationIndex = if (destinationTime != null)
            findStopIndex(stopDetails, destinationTime.name, destinationTime.time, true)
        else
            stopDetails.stops.size - 1  // Default to last stop if no destination is set

        var durationText: String? = null
        if (originTime != null && destinationTime != null) {
            // Matching uses scheduled times, but the duration uses real-time stamps: departing
            // 10:00 and arriving 10:25 gives 1,500,000 ms to format. If either stop or real time
            // is missing, duration stays null and no row shows a travel time.
            val arrivalTimestamp = findStopEntry(stopDetails, destinationTime.name, destinationTime.time, true)?.arrival?.realTime?.time
            val departureTimestamp = findStopEntry(stopDetails, originTime.name, originTime.time, false)?.departure?.realTime?.time
            if (arrivalTimestamp != null && departureTimestamp != null) {
                durationText = DateUtils.formatDurationMillis(AppContainer.localizedContext, arrivalTimestamp - departureTimestamp)
            }
        }

        // Build stop entries
        val endIndex = stopDetails.stops.size - 1
        return stopDetails.stops.mapIndexed { index, stop ->
            val endStop = index == destinationIndex
            // The destination and the final stop show arrival, all other stops show departure;
            // with five stops and destination index 2, rows 2 and 4 use arrival.
            val timeInfo = if (endStop || index == endIndex) stop.arrival else stop.departure

            StopDetailCard(
                stop.name,
                timeInfo?.time,
                timeInfo?.time?.let { addMinutes(it, timeInfo.deviation.intOrZero()) },
                timeInfo?.passed == true,
                timeInfo?.deviation.intOrZero() != 0,
                true,
                isIndexInRange(currentStopIndex, destinationIndex, index),
                index == currentStopIndex,
                endStop,
                durationText,
                timeInfo?.canceled == true,
                timeInfo?.timeOmitted == true
            )
        }
    }

    // Matches name and scheduled time, falling back to the first stop with the same name
    private fun findStopIndex(stopDetails: StopDetailsViewModel, name: String?, timestamp: Date?, isArrival: Boolean): Int {
        // Returns -1 when no stop carries the name at all.
        val index = stopDetails.stops.indexOfFirst { stop ->
            val time = if (isArrival) stop.arrival else stop.departure
            stop.name == name && time?.time == timestamp
        }
        if (index >= 0) return index
        return stopDetails.stops.indexOfFirst { it.name == name }
    }

    /**
     * Uses the same match as the first pass of findStopIndex but has no name-only fallback, so a
     * stop found by name alone still yields no duration.
     */
    private fun findStopEntry(stopDetails: StopDetailsViewModel, name: String?, timestamp: Date?, isArrival: Boolean): StopDetailsViewModel.Stop? =
        stopDetails.stops.firstOrNull { stop ->
            val time = if (isArrival) stop.arrival else stop.departure
            stop.name == name && time?.time == timestamp
        }

    private fun isIndexInRange(start: Int, end: Int, index: Int): Boolean =
        start >= 0 && end >= 0 && index in start..end


    private fun bindTimes(stopDetailCard: StopDetailCard, stopViewHolder: StopViewHolder) {

        val departureTime = stopViewHolder.departureTimeView
        val canceledTimeView = stopViewHolder.cancelledTimeView
        val timePlaceHolderView = stopViewHolder.departureTimePlaceholderView
        // Terminal rows get the medium size for the struck-through time, other rows the small
        // size.
        canceledTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, stopViewHolder.cancelledTimeView.resources.getDimension(if (stopDetailCard.isTerminalStop) R.dimen.text_size_medium else R.dimen.text_size_small))
        // The placeholder always gets the scheduled time, whatever branch follows.
        timePlaceHolderView.text = DateUtils.formatTime(stopDetailCard.time)

        if(stopDetailCard.shouldShowDepartureTime) {
            ViewUtils.show(departureTime)
            departureTime.text = if (stopDetailCard.isTimeOmitted) departureTime.context.getString(R.string.journey_time_omitted) else DateUtils.formatTime(stopDetailCard.canceledDepartureTime)
            // For a delay or omitted time, the scheduled time is repeated with a strike-through;
            // only origin and destination rows get the delay background, and other rows clear it
            // because holders are reused.
            if (stopDetailCard.isDelayed || stopDetailCard.isTimeOmitted) {
                if (stopDetailCard.isStartPoint || stopDetailCard.isEndPoint) {
                    departureTime.setBackgroundColor(ContextCompat.getColor(departureTime.context, R.color.delayedBackground))
                } else {
                    departureTime.background = null
                }
                ViewUtils.show(canceledTimeView)
                canceledTimeView.text = DateUtils.formatTime(stopDetailCard.time)
                // Copies the departure view's current flags and adds strike-through on top.
                canceledTimeView.paintFlags = stopViewHolder.departureTimeView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                departureTime.background = null
                ViewUtils.hide(canceledTimeView)
            }
        } else {
            ViewUtils.setVisible(departureTime, true)
            ViewUtils.hide(canceledTimeView)
        }
    }

    /**
     * ListAdapter diffs the new list against the current one off the main thread before rows
     * update.
     */
    fun submitStopDetails(stopDetails: StopDetailsViewModel) {
        submitList(buildStopItems(stopDetails))
    }

    /**
     * Walks backwards to the last passed card; after previous(), nextIndex() is that card's index,
     * so five cards with 0–2 passed give 2. Returns NO_POSITION for an empty list or when nothing
     * is passed.
     */
    fun findLastSelectedIndex(): Int {
        val iterator = currentList.listIterator(currentList.size)
        var result = RecyclerView.NO_POSITION

        while (iterator.hasPrevious()) {
            if (iterator.previous().isPassed) {
                result = iterator.nextIndex()
                break
            }
        }

        return result
    }

    override fun onBindViewHolder(stopViewHolder: StopViewHolder, position: Int) {
        val stopDetailCard = getItem(position)

        val context : Context = stopViewHolder.itemView.context

        // A new label builder for each bind keeps text from one row out of the next.
        val theme = StopDetailsFactory.create()

        stopViewHolder.stopNameView.text = stopDetailCard.stopName

        theme.stop = stopDetailCard.stopName

        // Will bind times for both passed stops and not passed stops
        bindTimes(stopDetailCard, stopViewHolder)
        if (stopDetailCard.shouldShowDepartureTime) theme.setTimes(stopDetailCard.canceledDepartureTime,stopDetailCard.time, stopDetailCard.isDelayed)


        // Passed stops use normal weight so upcoming times stand out in bold.
        stopViewHolder.departureTimeView.setTextStyle(if (stopDetailCard.isPassed) FontWeight.NORMAL else FontWeight.BOLD)

        // Change text size depending on if terminal or not
        val textSize = stopViewHolder.stopNameView.resources.getDimension(if(stopDetailCard.isTerminalStop) R.dimen.text_size_large else R.dimen.text_size_normal)
        stopViewHolder.departureTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)


        val backgroundColor = if (stopDetailCard.isWithinJourney) R.color.stopBackground else R.color.passedOrLaterStopBackground
        stopViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))


        // Travelling time only on origin stop, if available
        val durationTime = stopDetailCard.duration
        // Only the start-point row shows the travel time, and only when a duration was computed.
        if (stopDetailCard.isStartPoint && !durationTime.isNullOrEmpty()) {
            val totalTravelTimeText = context.getString(R.string.journey_travel_time_label, stopDetailCard.duration ?: "")
            stopViewHolder.totalTravelTimeView.text = totalTravelTimeText
            ViewUtils.show(stopViewHolder.totalTravelTimeView)
        } else {
            ViewUtils.hide(stopViewHolder.totalTravelTimeView)
        }

        stopViewHolder.stopNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, stopViewHolder.stopNameView.resources.getDimension(if(stopDetailCard.isTerminalStop) R.dimen.text_size_large else R.dimen.text_size_normal))
        stopViewHolder.stopNameView.setTextStyle(if(stopDetailCard.isTerminalStop) FontWeight.SEMI_BOLD else FontWeight.NORMAL)

        // Terminal rows show platform info from the origin when they are the start point,
        // otherwise from the destination.
        if (stopDetailCard.isTerminalStop) {
            val positionInfoText =
                if (stopDetailCard.isStartPoint) viewModel.fromPoint?.positionInfo
                else viewModel.toPoint?.positionInfo

            if (!positionInfoText.isNullOrEmpty()) {
                stopViewHolder.positionInfoView.text = positionInfoText
                theme.stopDetails = positionInfoText
                ViewUtils.show(stopViewHolder.positionInfoView)
            } else {
                ViewUtils.hide(stopViewHolder.positionInfoView)
            }
        } else {
            ViewUtils.hide(stopViewHolder.positionInfoView)
        }

        // Dispatch element index changes to line indicator view
        stopViewHolder.lineIndicator.configure(
            viewModel.color,
            stopDetailCard.isPassed,
            stopDetailCard.isTerminalStop,
            position == 0,
            position == itemCount -1,
            stopDetailCard.isCancelled, // isCancelled
            stopViewHolder.departureTimeView
        )

        // The strike-through is both added and removed explicitly because recycled rows keep the
        // paint flags of their previous card.
        if (stopDetailCard.isCancelled) {
            val stopNameView = stopViewHolder.stopNameView
            stopNameView.paintFlags = stopNameView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            stopViewHolder.cancelledTextView.visibility = View.VISIBLE
        } else {
            stopViewHolder.stopNameView.paintFlags = stopViewHolder.stopNameView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            stopViewHolder.cancelledTextView.visibility = View.GONE
        }

        // Set last, after the stop, times and position info have been given to the label builder.
        stopViewHolder.itemView.contentDescription = theme.getLabel(context)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StopViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val stopDetailsCardView =
            inflater.inflate(R.layout.stop_details_card, parent, false)

        return StopViewHolder(stopDetailsCardView)
    }

    class StopDiffCallback : DiffUtil.ItemCallback<StopDetailCard>() {
        override fun areItemsTheSame(oldItem: StopDetailCard, newItem: StopDetailCard): Boolean {
            // Identity is name plus time, so a stop resubmitted with new passed or delay state is
            // updated in place instead of removed and inserted.
            return oldItem.stopName == newItem.stopName
                    && oldItem.time == newItem.time
        }

        override fun areContentsTheSame(oldItem: StopDetailCard, newItem: StopDetailCard): Boolean {
            // Any field difference in the card triggers a rebind.
            return oldItem == newItem
        }
    }
}
