/*
 * Shows the details of one journey as a RecyclerView list: route-link cards and transit or walk
 * cards from JourneyCardsBuilder, followed by either a buy button or a sales-restriction message.
 * The item list is fixed once in init, and only the walk-distance suggestions can change later,
 * through setSuggestions, which rebinds the transit rows. onCreateViewHolder picks a binding and
 * holder for each view type. onBindViewHolder gives each holder its item plus the first and last
 * card indices, so the line indicators join only between cards. Clicks go back through
 * JourneyDetailsActionListener, and walk clicks also log an analytics event.
 */
package se.tormevik.washington.search

import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.Context
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import java.util.Locale
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.FontWeight
import se.tormevik.utilities.appendIf
import se.tormevik.utilities.hasItems
import se.tormevik.utilities.hasText
import se.tormevik.utilities.isTouchExplorationActive
import se.tormevik.utilities.longOrZero
import se.tormevik.utilities.setTextStyle
import se.tormevik.washington.DateUtils
import se.tormevik.washington.formatDuration
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.accessibility.ArrivalInfo2
import se.tormevik.washington.accessibility.DepartureInfo
import se.tormevik.washington.accessibility.JourneyAccessibilityBuilder
import se.tormevik.washington.data.model.LineTypeIcons
import se.tormevik.washington.databinding.BuyTicketBottomButtonBinding
import se.tormevik.washington.databinding.JourneyDetailsMessageCardBinding
import se.tormevik.washington.databinding.JourneyDetailsRouteLinkCardBinding
import se.tormevik.washington.databinding.JourneyDetailsTransitCardBinding
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.utils.appendDistancePostfix
import se.tormevik.washington.utils.keepLastWordTogether
import se.tormevik.washington.view.model.DisruptionInfo
import se.tormevik.washington.view.model.DisruptionSeverity
import se.tormevik.washington.view.model.JourneyCardsBuilder
import se.tormevik.washington.view.model.JourneyDetailsButtonCard
import se.tormevik.washington.view.model.JourneyDetailsDefaultCard
import se.tormevik.washington.view.model.JourneyDetailsTransitCard
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.MessageCard
import se.tormevik.washington.view.model.MessageViewedState
import se.tormevik.washington.view.model.OccupancyViewModel
import se.tormevik.washington.view.model.RouteLinkViewModel
import se.tormevik.washington.view.model.RouteShape.RoutePath
import se.tormevik.washington.view.model.isChangeLeg
import se.tormevik.washington.view.model.isLoop
import se.tormevik.washington.view.model.toDisplayStrings
import se.tormevik.washington.view.model.totalDistance

/**
 * Adapter over a list that is never replaced after construction. The two show flags are read on
 * every bind: showDefaultDetails controls route-link text and occupancy, and showTransitDetails
 * controls the top spacing of the first row.
 */
class JourneyDetailsAdapter(
    journeyViewModel: JourneyViewModel,
    resources: Resources,
    private val actionListener: JourneyDetailsActionListener,
    private val showDefaultDetails: Boolean,
    private val showTransitDetails: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Card items come first, then at most one trailing item, so the button or message card, when
     * present, is always the last row.
     */
    private val items: List<MessageViewedState>
    private val listSpacing: Int
    /**
     * Indexed by adapter position, not by transit-card ordinal. It stays null until setSuggestions
     * is called, and null or short lists just give transit rows no computed distance.
     */
    private var suggestions: List<RoutePath>? = null

    init {
        val lineTypeIcons = LineTypeIcons()

        // The builder decides which default and transit cards exist and in what order. The adapter
        // only appends a trailing item to its output.
        val detailItems = JourneyCardsBuilder.createCards(journeyViewModel, lineTypeIcons)
        // Purchase takes precedence: with purchaseEnabled set, a sales restriction is not shown
        // even when present. When neither applies, nothing is appended.
        val trailingItems: List<MessageViewedState> = when {
            journeyViewModel.purchaseEnabled -> {
                val buttonText = resources.getString(R.string.journey_buy_button)
                listOf(JourneyDetailsButtonCard(buttonText))
            }
            journeyViewModel.salesRestriction != null -> {
                listOf(MessageCard(journeyViewModel.salesRestriction.orEmpty()))
            }
            else -> emptyList()
        }

        // The list concatenation fixes the row order that every index helper below relies on.
        items = detailItems + trailingItems
        // Used as the top margin of row 0 in the card holders, and only when showTransitDetails is
        // true.
        listSpacing = resources.getDimensionPixelOffset(R.dimen.details_list_spacing)
    }

    /**
     * Falls back to 0 when no card exists, for example when the list holds only a message card.
     * Example: [Default, Transit, Default, Button] gives 0.
     */
    private fun getFirstCardIndex(): Int =
        items.indexOfFirst {
            it is JourneyDetailsDefaultCard || it is JourneyDetailsTransitCard
        }.takeUnless { it == -1 } ?: 0

    /**
     * Unlike getFirstCardIndex, there is no fallback, so it returns -1 when no card exists.
     * Example: [Default, Transit, Default, Button] gives 2. The bind code compares it against the
     * first index, so -1 simply hides the connecting indicators.
     */
    private fun getLastCardIndex(): Int =
        items.indexOfLast {
            it is JourneyDetailsDefaultCard || it is JourneyDetailsTransitCard
        }

    /**
     * Only default cards are considered, and a non-null disruptions list counts even when it is
     * empty. When no card qualifies, the result is 0, which is the same value as a genuine match
     * at row 0.
     */
    fun getFirstDisruptedIndex(): Int =
        items.indexOfFirst {
            it is JourneyDetailsDefaultCard && it.disruptions != null
        }.takeUnless { it == -1 } ?: 0

    override fun getItemCount(): Int = items.size

    /**
     * Unknown item classes map to -1. onCreateViewHolder's else branch builds a button holder for
     * that value, and onBindViewHolder has no branch for it, so such a row is never bound.
     */
    override fun getItemViewType(position: Int): Int = when(items[position]) {
        is JourneyDetailsDefaultCard -> VIEW_TYPE_DEFAULT
        is JourneyDetailsTransitCard -> VIEW_TYPE_TRANSIT
        is MessageCard -> VIEW_TYPE_MESSAGE
        is JourneyDetailsButtonCard -> VIEW_TYPE_BUTTON
        else -> -1
    }

    // Transit cards use the suggestions to show walk distances
    fun setSuggestions(suggestions: List<RoutePath>?) {
        // The reference is stored before notifying, because the rebinds triggered below read this
        // field.
        this.suggestions = suggestions
        // Only transit rows read suggestions, so only their positions are invalidated. Every call
        // notifies each transit row, even when the list is unchanged.
        items.forEachIndexed { index, messageViewedState ->
            if (messageViewedState is JourneyDetailsTransitCard) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * The item is fetched once, and the view type is then recomputed from the same position to
     * pick the branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // The casts hold because onCreateViewHolder built a holder of the matching class for the
        // same type code.
        when (getItemViewType(position)) {
            VIEW_TYPE_DEFAULT -> {
                (holder as DefaultCardViewHolder).bind(
                    actionListener,
                    item as JourneyDetailsDefaultCard,
                    position,
                    getFirstCardIndex(),
                    getLastCardIndex(),
                    showDefaultDetails,
                    showTransitDetails
                )
            }

            // The transit holder receives the suggestion at this same adapter position. For
            // example, with a transit card at row 1, suggestions[1] is used, so the list passed to
            // setSuggestions must line up with item rows.
            VIEW_TYPE_TRANSIT -> {
                (holder as TransitCardViewHolder).bind(
                    holder.itemView.context,
                    actionListener,
                    item as JourneyDetailsTransitCard,
                    position,
                    getFirstCardIndex(),
                    getLastCardIndex(),
                    suggestions?.getOrNull(position),
                    showTransitDetails
                )
            }

            // Message cards need no position, indices or listener.
            VIEW_TYPE_MESSAGE -> {
                (holder as MessageCardViewHolder).bind(item as MessageCard)
            }

            // The buy holder re-attaches its click listener on each bind through bindBuyButton.
            VIEW_TYPE_BUTTON -> {
                (holder as JourneyDetailsButtonViewHolder).bindBuyButton(item as JourneyDetailsButtonCard)
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The else branch covers VIEW_TYPE_BUTTON as well as any unknown type code.
        return when (viewType) {
            VIEW_TYPE_DEFAULT -> {
                // Inflated with the parent but not attached, so layout params are generated from
                // the RecyclerView while the RecyclerView itself adds the view.
                val binding = JourneyDetailsRouteLinkCardBinding.inflate(layoutInflater, parent, false)

                DefaultCardViewHolder(binding, listSpacing, actionListener)
            }

            VIEW_TYPE_TRANSIT -> {
                val binding = JourneyDetailsTransitCardBinding.inflate(layoutInflater, parent, false)

                // Transit holders get no listener here; it arrives through bind on every binding
                // instead.
                TransitCardViewHolder(binding, listSpacing)
            }

            VIEW_TYPE_MESSAGE -> {
                val binding = JourneyDetailsMessageCardBinding.inflate(layoutInflater, parent, false)

                MessageCardViewHolder(binding)
            }

            else -> {
                val binding = BuyTicketBottomButtonBinding.inflate(layoutInflater, parent, false)

                // The button holder's clickable view is the ticket button rather than the root, as
                // set in its constructor.
                JourneyDetailsButtonViewHolder(binding, listSpacing, actionListener)
            }
        }
    }

    companion object {
        private val TAG: String? = JourneyDetailsAdapter::class.java.simpleName

        /**
         * The codes are distinct positive values, so -1 from getItemViewType never collides with a
         * real type.
         */
        private const val VIEW_TYPE_DEFAULT = 1
        private const val VIEW_TYPE_TRANSIT = 2
        private const val VIEW_TYPE_MESSAGE = 3
        private const val VIEW_TYPE_BUTTON = 4
    }

    /**
     * Receives user actions from the card holders. Positions passed to it are read from
     * bindingAdapterPosition at click time.
     */
    interface JourneyDetailsActionListener {
        fun onJourneyClick(routeLink: RouteLinkViewModel, position: Int)

        /**
         * Called for transit and walk rows only when touch exploration is off, since the click
         * listener is otherwise not attached.
         */
        fun onTransitClick(position: Int)

        fun onBuyClick()
    }

    /**
     * Shared base that stores the pixel spacing used for the first row's top margin.
     */
    abstract class BaseCardViewHolder(
        itemView: View,
        private val marginPx: Int
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Example: with marginPx 16, row 0 with useSpacing true gets 16. Every other row, or
         * useSpacing false, gets 0. The explicit 0 matters because holders are recycled, so a
         * holder that once showed row 0 would otherwise keep the margin.
         */
        fun applyTopMargin(holderRoot: View, isFirstItem: Boolean, useSpacing: Boolean) {
            // The cast requires the given view to sit directly inside a FrameLayout. Both callers
            // pass an inner card view, not itemView, whose params come from the RecyclerView.
            val layoutParams = holderRoot.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin =
                if (isFirstItem && useSpacing) this.marginPx else 0
            // Reassigning the params, instead of only mutating them, makes the view request a new
            // layout with the changed margin.
            holderRoot.layoutParams = layoutParams
        }
    }

    /**
     * Separates the holder's root from the view that receives clicks: the button holder passes its
     * ticket button, and the default holder passes its root.
     */
    open class ClickableCardViewHolder(
        itemView: View,
        listSpacing: Int,
        private val actionListener: JourneyDetailsActionListener?,
        private val clickableView: View
    ) : BaseCardViewHolder(itemView, listSpacing) {
        /**
         * setOnClickListener replaces any earlier listener, so calling this on every bind does not
         * stack listeners on a recycled view.
         */
        fun bindClickListener() {
            clickableView.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        handleClick(this@ClickableCardViewHolder, view)
                    }
                })
        }

        companion object {
            private fun handleClick(
                holder: ClickableCardViewHolder,
                view: View?
            ) {
                // With a null listener the click is dropped silently; otherwise it is always
                // reported as onBuyClick.
                val listener = holder.actionListener
                if (listener != null) {
                    listener.onBuyClick()
                }
            }
        }
    }

    /**
     * Binds a route-link card: times with delay and omission states, stop positions, line badge
     * and colour, disruptions, occupancy, connecting indicators and an accessibility label built
     * from all of these.
     */
    protected class DefaultCardViewHolder(
        val binding: JourneyDetailsRouteLinkCardBinding,
        listSpacing: Int,
        actionListener: JourneyDetailsActionListener?
    ) :
        ClickableCardViewHolder(binding.getRoot(), listSpacing, actionListener, binding.getRoot()) {
        @DrawableRes
        private fun getDisruptionIcon(disruption: DisruptionInfo): Int {
            // Severities outside the three listed give 0, which leaves the icon ImageView without
            // a drawable.
            return when (disruption.getDisruptionPrio()) {
                DisruptionSeverity.LOW -> R.drawable.ic_journey_suggestion_low_prio
                DisruptionSeverity.MEDIUM -> R.drawable.ic_journey_suggestion_medium_prio
                DisruptionSeverity.CANCELLATION -> R.drawable.ic_error
                else -> 0
            }
        }

        /**
         * The strike-through flag is ORed in so other paint flags survive. It is never cleared
         * here; the branches that don't use this view hide it with setGone instead.
         */
        private fun showOriginalTime(view: TextView, date: Date) {
            view.setPaintFlags(view.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            ViewUtils.show(view)
            view.setText(DateUtils.formatTime(date))
        }

        private fun bindDisruptions(
            binding: JourneyDetailsRouteLinkCardBinding,
            card: JourneyDetailsDefaultCard,
            actionListener: JourneyDetailsActionListener,
            accessibility: JourneyAccessibilityBuilder
        ) {
            // A cancelled card is disabled and shows the cancelled label. This runs before the
            // early return, so it applies even without disruptions.
            binding.routeLinkInfoItemCard.setEnabled(!card.isCancelled)
            ViewUtils.setVisible(
                binding.cancelledLabel,
                card.isCancelled
            )
            val disruptions = card.disruptions
            // Null and empty are treated alike: the container is hidden and nothing is added to
            // the accessibility text.
            if (disruptions == null || disruptions.isEmpty()) {
                ViewUtils.setGone(binding.disruptionsContainer)
                return
            }
            // Recycled holders still contain the rows of a previous card, so the container is
            // cleared first to avoid duplicates.
            binding.disruptionsContainer.removeAllViews()

            val inflater = LayoutInflater.from(binding.getRoot().getContext())
            for (disruption in disruptions) {
                // Inflated without attaching so the container's layout params apply, then added
                // explicitly below.
                val disruptionView = inflater.inflate(R.layout.disruption_details, binding.disruptionsContainer, false)

                val iconView = disruptionView.findViewById<ImageView>(R.id.icon)
                iconView.setImageResource(getDisruptionIcon(disruption))

                val textView = disruptionView.findViewById<View>(R.id.text) as TextView
                // Tapping a disruption text reports the same onJourneyClick as tapping the card
                // itself.
                textView.setOnClickListener { view ->
                    onDisruptionClick(
                        actionListener,
                        card,
                        this,
                        view
                    )
                }
                textView.setText(disruption.getText())

                binding.disruptionsContainer.addView(disruptionView)

                // Each disruption text is added to the accessibility builder. This runs before
                // getLabel in bind, so the texts end up in the card's content description.
                accessibility.addExtra(disruption.getText())
            }
            ViewUtils.show(binding.disruptionsContainer)
        }

        /**
         * The step order matters: bindClickListener runs before the itemView listener that later
         * replaces it, and the disruption and cancellation accessibility extras are added before
         * the label is read.
         */
        fun bind(
            actionListener: JourneyDetailsActionListener,
            card: JourneyDetailsDefaultCard,
            position: Int,
            firstCardIndex: Int,
            lastCardIndex: Int,
            showDefaultDetails: Boolean,
            showTransitDetails: Boolean
        ) {
            // This sets a listener on the root, and that same root receives onDefaultCardClick
            // further down, which replaces this one.
            bindClickListener()

            binding.from.setText(card.from)
            binding.to.setText(card.to)

            val departureWithDeviations = DateUtils.formatTime(card.departureTimeWithDeviations)
            val departureWithoutDeviations = DateUtils.formatTime(card.departureTimeWithoutDeviations)
            val arrivalWithDeviations = DateUtils.formatTime(card.arrivalTimeWithDeviations)
            val arrivalWithoutDeviations = DateUtils.formatTime(card.arrivalTimeWithoutDeviations)

            // Any difference counts, early as well as late. Example: planned 10:00 with deviation
            // 10:05 or 09:58 both give true. Only equal instants give false.
            val departureDelayed = (card.departureTimeWithDeviations.compareTo(card.departureTimeWithoutDeviations)) != 0
            val arrivalDelayed = (card.arrivalTimeWithDeviations.compareTo(card.arrivalTimeWithoutDeviations)) != 0

            // The planned time is passed only when it differs from the deviated one; otherwise it
            // is null, so the accessibility text can tell the cases apart.
            val departureInfo = DepartureInfo(
                departureWithDeviations,
                card.from,
                card.fromPosition,
                if (departureDelayed) departureWithoutDeviations else null,
                card.fromDescription,
                card.isDeparturePassed
            )

            val arrivalInfo = ArrivalInfo2(
                arrivalWithDeviations,
                card.to,
                card.toPosition,
                if (arrivalDelayed) arrivalWithoutDeviations else null
            )

            val durationHours = card.durationHours
            val durationMinutes = card.durationMinutes
            // The route-link text depends on showDefaultDetails and is fed into the accessibility
            // label rather than shown directly here.
            val routeLinkInfo = card.getRouteLinkText(
                showDefaultDetails,
                binding.getRoot().getResources()
            )

            val accessibility =
                JourneyAccessibilityBuilder(arrivalInfo, departureInfo, durationHours, durationMinutes, routeLinkInfo)

            // Precedence is: omitted first, then delayed, then on time. An omitted departure shows
            // the omitted text on the delay background, with the planned time struck through
            // beside it.
            if (card.isDepartureTimeOmitted) {
                showOriginalTime(binding.originalDepartureTime, card.departureTimeWithoutDeviations)
                binding.departureTime.setText(binding.getRoot().getContext().getString(R.string.journey_time_omitted))
                binding.departureTime.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.getRoot().getContext(),
                        R.color.delayedBackground
                    )
                )
            } else if (departureDelayed) {
                binding.departureTime.setText(DateUtils.formatTime(card.departureTimeWithDeviations))
                binding.departureTime.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.getRoot().getContext(),
                        R.color.delayedBackground
                    )
                )
                // For delays, showPreviousTime decides whether the struck-through planned time
                // appears next to the new one.
                if (card.showPreviousTime) {
                    showOriginalTime(binding.originalDepartureTime, card.departureTimeWithoutDeviations)
                } else {
                    ViewUtils.setGone(binding.originalDepartureTime)
                }
            } else {
                binding.departureTime.setText(departureWithoutDeviations)
                // Colour 0 is transparent, which clears the delay highlight left on a recycled
                // view.
                binding.departureTime.setBackgroundColor(0)
                ViewUtils.setGone(binding.originalDepartureTime)
            }

            // Same three-way precedence as for departure, applied to the arrival views.
            if (card.isArrivalTimeOmitted) {
                showOriginalTime(binding.originalArrivalTime, card.arrivalTimeWithoutDeviations)
                binding.arrivalTime.setText(binding.getRoot().getContext().getString(R.string.journey_time_omitted))
                binding.arrivalTime.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.getRoot().getContext(),
                        R.color.delayedBackground
                    )
                )
            } else if (arrivalDelayed) {
                binding.arrivalTime.setText(DateUtils.formatTime(card.arrivalTimeWithDeviations))
                binding.arrivalTime.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.getRoot().getContext(),
                        R.color.delayedBackground
                    )
                )
                if (card.showPreviousTime) {
                    showOriginalTime(binding.originalArrivalTime, card.arrivalTimeWithoutDeviations)
                } else {
                    ViewUtils.setGone(binding.originalArrivalTime)
                }
            } else {
                binding.arrivalTime.setText(arrivalWithoutDeviations)
                binding.arrivalTime.setBackgroundColor(0)
                ViewUtils.setGone(binding.originalArrivalTime)
            }
            // Times already passed are drawn in normal weight and upcoming ones in bold.
            binding.departureTime.setTextStyle(
                if (card.isDeparturePassed) FontWeight.NORMAL else FontWeight.BOLD
            )
            binding.arrivalTime.setTextStyle(
                if (card.isArrivalPassed) FontWeight.NORMAL else FontWeight.BOLD
            )
            binding.summary.setText(card.summary)

            // Earlier binds may have fixed these widths through setWidth, so min and max are reset
            // before measuring to get the natural text width.
            binding.departureTime.setMinWidth(0)
            binding.departureTime.setMaxWidth(Int.MAX_VALUE)
            binding.arrivalTime.setMinWidth(0)
            binding.arrivalTime.setMaxWidth(Int.MAX_VALUE)
            // A measure spec of 0 is UNSPECIFIED, so the view reports the width its current text
            // wants.
            binding.departureTime.measure(0, 0)
            val departureWidth = binding.departureTime.getMeasuredWidth()

            binding.arrivalTime.measure(0, 0)
            val arrivalWidth = binding.arrivalTime.getMeasuredWidth()

            // Only the narrower view is widened, so both time columns line up. Example: departure
            // 120 px and arrival 140 px gives departure setWidth(140). When the widths are equal,
            // arrival gets its own width.
            val maxWidth = maxOf(departureWidth, arrivalWidth)
            if (departureWidth != maxWidth) {
                binding.departureTime.setWidth(maxWidth)
            } else {
                binding.arrivalTime.setWidth(maxWidth)
            }
            // Text is set only when present. Visibility follows hasText on the next line, so stale
            // text on a recycled view stays hidden.
            val fromPosition = card.fromPosition.takeIf { it.hasText() }
            if (fromPosition != null) {
                binding.fromPosition.setText(fromPosition)
            }
            ViewUtils.setVisible(binding.fromPosition, card.fromPosition.hasText())
            val toPosition = card.toPosition.takeIf { it.hasText() }
            if (toPosition != null) {
                binding.toPosition.setText(toPosition)
            }
            ViewUtils.setVisible(binding.toPosition, card.toPosition.hasText())
            // The line badge background is tinted with the route link's line colour.
            binding.journeyLinkLine.lineIconBackground.imageTintList =
                ColorStateList.valueOf(card.routeLink.lineValue.color)
            // -1 is the card's marker for no icon. The drawable is cleared and the icon hidden, so
            // a recycled holder does not show the previous line's icon.
            if (card.fromIconResId != -1) {
                binding.journeyLinkLine.lineIcon.setImageResource(card.fromIconResId)
            } else {
                binding.journeyLinkLine.lineIcon.setImageDrawable(null)
            }
            ViewUtils.setVisible(binding.journeyLinkLine.lineIcon, card.fromIconResId != -1)
            binding.journeyLinkLine.lineText.texts =
                card.routeLink.lineValue.toDisplayStrings(
                    binding.getRoot().getContext()
                )
            // Only the first character is title-cased, using the default locale. Example:
            // "centrum" becomes "Centrum". An empty value hides the view instead.
            binding.journeyLinkLineDirection.setText(
                card.routeLink.lineValue.towards.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                }
            )
            ViewUtils.setVisible(
                binding.journeyLinkLineDirection,
                card.routeLink.lineValue.towards.isNotEmpty()
            )

            // A null card colour falls back to the default bar colour, so the indicators always
            // get a colour.
            val lineColor =
                card.lineColor
                    ?: ContextCompat.getColor(
                        binding.getRoot().getContext(),
                        R.color.defaultBarBackgroundColor
                    )
            // SRC_IN recolours the start and end shapes while keeping their outline.
            binding.lineIndicatorStart.setColorFilter(lineColor, PorterDuff.Mode.SRC_IN)
            binding.lineIndicatorEnd.setColorFilter(lineColor, PorterDuff.Mode.SRC_IN)
            binding.lineIndicator.setBackgroundColor(lineColor)
            // The inner card, not itemView, gets the margin, and only row 0 gets it when
            // showTransitDetails is true.
            applyTopMargin(binding.routeLinkInfoItemCard, position == 0, showTransitDetails)
            bindDisruptions(binding, card, actionListener, accessibility)

            // This must run before getLabel below so the label reflects the cancellation.
            if (card.isCancelled) {
                accessibility.markCancelled()
            }

            // This replaces the listener bindClickListener put on the same root, since a view
            // keeps one click listener. Taps on a default card therefore report onJourneyClick.
            itemView.setOnClickListener { view -> onDefaultCardClick(actionListener, card, this, view) }
            itemView.setContentDescription(accessibility.getLabel(binding.getRoot().getContext()))

            // Occupancy is shown only for non-cancelled cards in detailed mode that have either
            // occupancy data or a not-supported flag.
            val shouldShowOccupancy =
                (!card.isCancelled
                        && showDefaultDetails
                        && (card.occupancyViewModel != null || card.occupancyNotSupported))
            ViewUtils.setVisible(binding.journeyDetailsOccupancyView, shouldShowOccupancy)
            // Not-supported takes precedence over data. The line name is passed only when there is
            // no occupancy model; otherwise null is passed.
            if (card.occupancyNotSupported) {
                binding.journeyDetailsOccupancyView.setOccupancyNotSupported(
                    when {
                        card.occupancyViewModel == null -> card.routeLink.lineValue.name
                        else -> null
                    }
                )
            } else {
                val occupancyViewModel: OccupancyViewModel? = card.occupancyViewModel
                if (occupancyViewModel != null) {
                    binding.journeyDetailsOccupancyView.setOccupancy(
                        occupancyViewModel.percentageFilledValue
                    )
                }
            }

            // The indicator above the card shows for every card after the first, and the one below
            // for every card before the last. Example: cards at rows 0, 1 and 2 give row 0 only
            // post, row 1 both, and row 2 only pre. A single card gets neither, because
            // lastCardIndex must exceed firstCardIndex.
            ViewUtils.setIndicatorVisible(binding.lineIndicatorPre, position > firstCardIndex, true)
            val shouldShowPostIndicator = lastCardIndex > firstCardIndex && position < lastCardIndex
            ViewUtils.setIndicatorVisible(binding.lineIndicatorPost, shouldShowPostIndicator, true)
        }

        companion object {
            private fun onDefaultCardClick(
                actionListener: JourneyDetailsActionListener,
                card: JourneyDetailsDefaultCard,
                holder: DefaultCardViewHolder,
                view: View?
            ) {
                // bindingAdapterPosition is read at click time. It can be RecyclerView.NO_POSITION
                // when the holder is no longer bound to a row.
                actionListener.onJourneyClick(
                    card.routeLink,
                    holder.bindingAdapterPosition
                )
            }

            private fun onDisruptionClick(
                actionListener: JourneyDetailsActionListener,
                card: JourneyDetailsDefaultCard,
                holder: DefaultCardViewHolder,
                view: View?
            ) {
                // Gives the same result as a card tap: the listener cannot tell whether the
                // disruption text or the card was tapped.
                actionListener.onJourneyClick(
                    card.routeLink,
                    holder.bindingAdapterPosition
                )
            }
        }
    }

    /**
     * Shows the sales-restriction text on the low-priority suggestion background. It gets no top
     * margin and no click handling.
     */
    protected class MessageCardViewHolder(private val binding: JourneyDetailsMessageCardBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        fun bind(card: MessageCard) {
            binding.warningMessageCard.messageBackground.setBackgroundResource(R.drawable.ic_journey_suggestion_low_prio)
            binding.warningMessageCard.messageText.setText(card.message)
        }
    }

    protected class JourneyDetailsButtonViewHolder(
        private val binding: BuyTicketBottomButtonBinding,
        listSpacing: Int,
        actionListener: JourneyDetailsActionListener?
    ) :
        ClickableCardViewHolder(
            binding.getRoot(),
            listSpacing,
            actionListener,
            binding.selectTicketButton
        ) {
        /**
         * The listener is attached to the ticket button, so only taps on the button reach
         * onBuyClick.
         */
        fun bindBuyButton(card: JourneyDetailsButtonCard) {
            bindClickListener()
            binding.selectTicketButton.setText(card.buttonText)
        }
    }

    /**
     * Binds a transit or walk row between cards: time, duration, walk distance and walk duration,
     * connecting line pieces, a title and content description chosen by card type, and a click
     * that tracks the tap and reports it.
     */
    protected class TransitCardViewHolder(
        private val binding: JourneyDetailsTransitCardBinding,
        listSpacing: Int
    ) : BaseCardViewHolder(binding.getRoot(), listSpacing) {
        fun bind(
            context: Context,
            actionListener: JourneyDetailsActionListener?,
            card: JourneyDetailsTransitCard,
            position: Int,
            firstCardIndex: Int,
            lastCardIndex: Int,
            routePath: RoutePath?,
            showTransitDetails: Boolean
        ) {
            val transitDistance: CharSequence?

            val coordinates = routePath?.coordinates

            // Precedence: the card's own distance text, then a distance computed from the
            // suggestion's coordinates when isBaseFlagR() is false and coordinates exist, then
            // empty. Example: empty card distance with a path totalling 350 gives meter_postfix
            // formatted with 350. A computed total of 0 or less gives empty.
            val distance = when {
                card.distance.hasText() -> card.distance
                !AppContainer.isBaseFlagR() && coordinates.hasItems() -> {
                    // hasItems on the line above has already established that coordinates is
                    // non-null.
                    val calculatedDistance = requireNotNull(coordinates).totalDistance()
                    when {
                        calculatedDistance > 0 -> context.getString(R.string.meter_postfix, calculatedDistance)
                        else -> ""
                    }
                }
                else -> ""
            }

            // An empty distance becomes null, so the formatting below can treat "no distance" as
            // one case.
            transitDistance = when {
                distance?.isNotEmpty() == true -> distance
                else -> null
            }

            // The distance is wrapped in the transit-distance string, or left empty, which the
            // later walk-information checks test.
            val distanceString = when {
                transitDistance == null -> ""
                else -> {
                    context.getString(
                        R.string.journey_details_transit_distance,
                        transitDistance
                    ).orEmpty()
                }
            }

            // A separate variant for screen readers, where the spoken meter postfix replaces the
            // visual one.
            val distanceStringForContentDescription =
                distanceString.appendDistancePostfix(context.getString(R.string.content_description_meter_postfix))

            // The start indicator is drawn only for the first and last walks of the journey.
            ViewUtils.setIndicatorVisible(binding.lineIndicatorStart,
                card.cardType == JourneyDetailsTransitCard.CardType.WALK_FIRST || card.cardType == JourneyDetailsTransitCard.CardType.WALK_LAST,
                true
            )
            // The pre piece marks the last card, the post piece the first card, and the full piece
            // any row strictly between them. Example: first 0 and last 4 gives row 0 post, rows 1
            // to 3 full, and row 4 pre.
            ViewUtils.setVisible(binding.preLineIndicator, position == lastCardIndex)
            ViewUtils.setVisible(binding.postLineIndicator, position == firstCardIndex)
            ViewUtils.setVisible(
                binding.fullLineIndicator,
                position in (firstCardIndex + 1)..<lastCardIndex
            )
            // The arrow hints that the row can be tapped. It is hidden under touch exploration,
            // where the click listener below is not attached either.
            ViewUtils.setVisible(
                binding.linkArrow,
                !binding.getRoot().getContext().isTouchExplorationActive()
            )
            binding.transitTime.setText(DateUtils.formatTime(card.transitTime))
            // The row stays bold until the NTP-corrected current time passes the next link's
            // departure, then switches to normal weight.
            binding.transitTime.setTypeface(
                null,
                (if (NtpTimeManager.getInstance().now().after(card.nextLinkDepartureTime)) Typeface.DEFAULT else Typeface.DEFAULT_BOLD).style
            )
            // A null duration is treated as 0 ms.
            val formatDurationMillis = DateUtils.formatDurationMillis(context, card.transitDuration.longOrZero())
            ViewUtils.setVisible(
                binding.transitDuration,
                card.cardType != JourneyDetailsTransitCard.CardType.WALK_FIRST && card.cardType != JourneyDetailsTransitCard.CardType.WALK_LAST
            )
            // This text is set even when the view is hidden, because the change-with-walk content
            // descriptions read it back.
            binding.transitDuration.text = context.getString(
                R.string.journey_details_transit_duration,
                formatDurationMillis
            )
            ViewUtils.setVisible(
                binding.transitWalkIcon,
                card.cardType != JourneyDetailsTransitCard.CardType.CHANGE
            )
            // Change legs get no walk duration when isBaseFlagR() is false. Otherwise the duration
            // is formatted from card.walkDuration.
            val formattedWalkDuration =
                when {
                    !AppContainer.isBaseFlagR() && card.isChangeLeg() -> null
                    else -> formatDuration(card.walkDuration, context)
                }

            // Walk information requires a distance. A duration without a distance yields empty
            // text, which hides the container below.
            val transitWalkInformation = when {
                distanceString.isNotEmpty() && formattedWalkDuration != null -> context.getString(
                    R.string.journey_details_transit_walk_distance_duration, distanceString, formattedWalkDuration
                )
                distanceString.isNotEmpty() && formattedWalkDuration == null ->
                    context.getString(R.string.journey_details_transit_walk_distance, distanceString)
                else -> ""
            }

            // Same choice as above, but built from the spoken distance for the content
            // description.
            val transitWalkInformationForContentDescription = when {
                distanceString.isNotEmpty() && formattedWalkDuration != null -> context.getString(
                    R.string.journey_details_transit_walk_distance_duration, distanceStringForContentDescription, formattedWalkDuration
                )
                distanceString.isNotEmpty() && formattedWalkDuration == null ->
                    context.getString(R.string.journey_details_transit_walk_distance, distanceStringForContentDescription)
                else -> ""
            }

            // CHANGE rows never show the walk container, even when walk information exists.
            ViewUtils.setVisible(
                binding.transitWalkContainer,
                card.cardType != JourneyDetailsTransitCard.CardType.CHANGE && transitWalkInformation.isNotEmpty()
            )
            binding.transitWalkInformation.text = transitWalkInformation

            // For a loop, the point's position is used, falling back to the name when the position
            // is null. Otherwise the name is used with ", position" appended when the position has
            // text.
            val changePoint = when {
                card.isLoop() -> card.toPointPos ?: card.toPointName
                else -> card.toPointName.appendIf(card.toPointPos.hasText(), ", ${card.toPointPos}")
            }

            // Each branch sets the title first, because the content description reads
            // binding.transitTitle and binding.transitTime back from the views.
            when (card.cardType) {
                JourneyDetailsTransitCard.CardType.WALK_FIRST -> {
                    binding.transitTitle.text = context.getString(R.string.journey_details_transit_title_from, card.fromPointName)
                    val lastWordDestinationPos = card.toPointPos?.keepLastWordTogether() ?: ""
                    val changePointLabel = card.toPointName.appendIf(lastWordDestinationPos.hasText(), ", $lastWordDestinationPos")
                    itemView.contentDescription = binding.getRoot().getContext().getString(
                        R.string.content_description_journey_details_transit_walk_first,
                        binding.transitTime.getText(),
                        binding.transitTitle.getText(),
                        changePointLabel,
                        transitWalkInformationForContentDescription
                    )
                }
                // The last walk shows its arrival: the transit time plus the walk duration.
                // Example: 10:00 plus 300000 ms shows 10:05, and the content description reads
                // this overwritten time.
                JourneyDetailsTransitCard.CardType.WALK_LAST -> {
                    binding.transitTitle.text = context.getString(R.string.journey_details_transit_title_to, card.toPointName)
                    binding.transitTime.text = DateUtils.formatTime(Date(card.transitTime.time + card.walkDuration.longOrZero()))
                    val lastWordOriginPos = card.fromPointPos?.keepLastWordTogether() ?: ""
                    val fromPointLabel = card.fromPointName.appendIf(lastWordOriginPos.hasText(), ", $lastWordOriginPos")
                    itemView.contentDescription = binding.getRoot().getContext().getString(
                        R.string.content_description_journey_details_transit_walk_last,
                        binding.transitTime.getText(),
                        fromPointLabel,
                        binding.transitTitle.getText(),
                        transitWalkInformationForContentDescription
                    )
                }
                // Both types share the change-with-walk title. The content description varies only
                // by whether the change stays at one point.
                JourneyDetailsTransitCard.CardType.WALK_MIDDLE,
                JourneyDetailsTransitCard.CardType.CHANGE_WALK -> {
                    binding.transitTitle.text = context.getString(R.string.journey_details_transit_title_change_with_walk, changePoint)
                    val lastWordOrigin = card.fromPointPos?.keepLastWordTogether() ?: ""
                    val lastWordDestination = card.toPointPos?.keepLastWordTogether() ?: ""
                    itemView.contentDescription = when {
                        // At a single point, both positions are passed separately and the name
                        // only once.
                        card.isLoop() -> binding.getRoot().getContext().getString(
                            R.string.content_description_journey_details_transit_change_with_walk_same_point,
                            binding.transitTime.getText(),
                            lastWordOrigin,
                            lastWordDestination,
                            card.fromPointName,
                            binding.transitDuration.getText(),
                            transitWalkInformationForContentDescription
                        )
                        else -> binding.getRoot().getContext().getString(
                            R.string.content_description_journey_details_transit_change_with_walk,
                            binding.transitTime.getText(),
                            card.fromPointName.appendIf(lastWordOrigin.hasText(), ", $lastWordOrigin"),
                            card.toPointName.appendIf(lastWordDestination.hasText(), ", $lastWordDestination"),
                            binding.transitDuration.getText(),
                            transitWalkInformationForContentDescription
                        )
                    }
                }
                // The content description for a plain change uses the origin side's name and
                // position.
                JourneyDetailsTransitCard.CardType.CHANGE -> {
                    binding.transitTitle.text = context.getString(R.string.journey_details_transit_title_change, changePoint)
                    val lastWordDestinationPos = card.fromPointPos?.keepLastWordTogether() ?: ""
                    itemView.contentDescription = binding.getRoot().getContext().getString(
                        R.string.content_description_journey_details_transit_change,
                        binding.transitTime.getText(),
                        card.fromPointName.appendIf(lastWordDestinationPos.hasText(), ", $lastWordDestinationPos"),
                        transitWalkInformationForContentDescription
                    )
                }
                else -> {}
            }
            // The top margin goes on the inner card, for row 0 only when showTransitDetails is
            // true.
            applyTopMargin(binding.card, position == 0, showTransitDetails)
            // With touch exploration active, no click listener is attached in this bind, which
            // matches the hidden link arrow.
            if (!binding.getRoot().getContext().isTouchExplorationActive()) {
                itemView.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(view: View) {
                            onWalkInfoClick(card, actionListener, this@TransitCardViewHolder, view)
                        }
                    })
            }
        }

        companion object {
            /**
             * Logs which kind of walk was tapped, then reports the row's current adapter position.
             */
            private fun onWalkInfoClick(
                card: JourneyDetailsTransitCard,
                actionListener: JourneyDetailsActionListener?,
                holder: TransitCardViewHolder,
                view: View?
            ) {
                val analytics = AppContainer.infoProvider

                // WALK_MIDDLE, WALK_FIRST and WALK_LAST have their own labels. Every other type,
                // including CHANGE and CHANGE_WALK, is tracked with the change-walk label.
                val labelResId =
                    if ((card.cardType == JourneyDetailsTransitCard.CardType.WALK_MIDDLE)) R.string.label_journey_details_partial_walk
                    else if (card.cardType == JourneyDetailsTransitCard.CardType.WALK_FIRST) R.string.label_journey_details_first_walk
                    else if (card.cardType == JourneyDetailsTransitCard.CardType.WALK_LAST) R.string.label_journey_details_last_walk
                    else R.string.label_journey_details_change_walk

                // Tracking happens before the listener call, and it also happens when the listener
                // is null.
                analytics.trackEventWithValue(R.string.category_journeys, R.string.action_selected, labelResId)

                // bindingAdapterPosition is read at click time, so it can be
                // RecyclerView.NO_POSITION when the holder is no longer bound.
                actionListener?.onTransitClick(holder.bindingAdapterPosition)
            }
        }
    }
}
