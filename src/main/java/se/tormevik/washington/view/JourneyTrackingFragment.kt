/*
 * Shows a screen for tracking one journey, subscribing to its traffic alerts on chosen weekdays,
 * or ending an existing subscription, all through the activity-scoped RouteTrackingViewModel.
 * onCreateView seeds the view model from the fragment arguments, shows the progress indicator and
 * observes the subscription options. When the options arrive, the fragment builds the weekday
 * chips, the restriction and info messages and the button states. Clicks start a request through
 * loadJourneyData or endTracking; trackingLoader reports each result, and a success dismisses the
 * screen. The binding exists only between onCreateView and onDestroyView, so helpers that read it
 * do nothing outside that window.
 */
package se.tormevik.washington.view

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels

import app.binding.JourneyTrackingBinding

import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.getSerializableCompat
import se.tormevik.utilities.openNotificationSettings
import se.tormevik.washington.data.model.DeviationSubscriptionData
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.notification.MyJourneyNotificationHandler
import se.tormevik.washington.utils.AccessibilityHelper
import se.tormevik.washington.utils.ViewUtils.hide
import se.tormevik.washington.utils.ViewUtils.setVisibilityState
import se.tormevik.washington.utils.ViewUtils.setVisible
import se.tormevik.washington.utils.ViewUtils.show
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.RouteTrackingViewModel
import se.tormevik.washington.view.model.SubscriptionViewModel
import se.tormevik.washington.inbox.localizeWeekdays

class JourneyTrackingFragment : BaseFragment() {

    /**
     * Scoped to the activity, so the journey or subscription set here is the same state other
     * screens of that activity read.
     */
    private val viewModel by activityViewModels<RouteTrackingViewModel>()

    /**
     * Null before onCreateView finishes and after onDestroyView; the binding?.-based helpers then
     * return empty or false.
     */
    private var binding: JourneyTrackingBinding? = null
    /**
     * retryLoader reports the subscription-options load and retries initTrackingState;
     * trackingLoader reports submit and end requests. Both drive the same progressIndicator.
     */
    private var retryLoader: NetworkProgressController? = null
    private var trackingLoader: NetworkProgressController? = null

    /**
     * Read from the arguments on every access rather than cached.
     */
    private val journeyArgument get() = arguments?.getSerializableCompat("TRACKING_JOURNEY", JourneyViewModel::class.java)
    private val subscriptionArgs get() = arguments?.getSerializableCompat("SUBSCRIPTION", SubscriptionViewModel::class.java)
    /**
     * True only when a SUBSCRIPTION argument exists and its isSubscription is false; this hides
     * the weekday section and switches the travel-period text.
     */
    private val isEditingSubscription get() = subscriptionArgs != null && subscriptionArgs?.isSubscription == false

    private fun loadJourneyData(isCurrentJourney: Boolean, weekdays: List<String>) {
        val subscription = subscriptionArgs
        // Traffic alerts for the subscription are observed only for an existing subscription when
        // not tracking the current journey. For example, onTrackButtonClicked passes true with no
        // weekdays, so it always observes route status, even with a subscription.
        val liveData = if (subscription != null && subscription.isSubscription && !isCurrentJourney) viewModel.observeTrafficAlerts(subscription.subscriptionId, weekdays)
            else viewModel.observeRouteStatus(isCurrentJourney, weekdays)
        // Every call, including each retry, observes a fresh LiveData with its own observer.
        liveData.observe(viewLifecycleOwner) {
            trackingLoader?.handleResult(it, userInteractionHandler = RetryItem { loadJourneyData(isCurrentJourney, weekdays) })
            if (it.isSuccess()) {
                // The shared data is refreshed before dismissing so other screens show the new
                // tracking state.
                viewModel.refreshAll()
                dismiss()
            }
        }
        // Shows the progress indicator while the request is pending.
        binding?.setTrackingVisible(true)
    }

    /**
     * A subscription argument takes precedence over a journey argument; with neither, the view
     * model keeps its state, but the route links are still refreshed.
     */
    private fun initTrackingState() {
        subscriptionArgs?.let {
            viewModel.setSubscription(it)
        } ?: run {
            journeyArgument?.let { viewModel.setJourney(it) }
        }
        viewModel.refreshRouteLinks()
    }

    /**
     * Returns the tags of checked chips in layout order; checked chips without a tag are skipped,
     * and it is empty when there is no binding.
     */
    private val selectedWeekdays: List<String>
        get() {
            val weekdays = mutableListOf<String>()
            binding?.run {
                val weekdayLayout = subscriptionWeekdayChips
                val count = weekdayLayout.childCount
                for (i in 0 until count) {
                    // Each child is an inflated journey_day_chip layout, so the chip is looked up
                    // inside it.
                    weekdayLayout.getChildAt(i).findViewById<CheckableText>(R.id.journey_day_chip).let {
                        if (it.isChecked && it.tag != null)
                            weekdays.add(it.tag.toString())
                    }
                }
            }
            return weekdays
        }

    /**
     * Unlike selectedWeekdays, any checked chip counts, even one without a tag.
     */
    private fun hasCheckedWeekdays(): Boolean {
        binding?.run {
            val weekdayLayout = subscriptionWeekdayChips
            val count = weekdayLayout.childCount
            for (i in 0 until count) {
                weekdayLayout.getChildAt(i).findViewById<CheckableText>(R.id.journey_day_chip).let {
                    if (it.isChecked)
                        return true
                }
            }
        }
        return false
    }

    private fun JourneyTrackingBinding.addWeekdayChips(weekdays: List<String>) {
        // An empty list returns before removeAllViews, so any existing chips stay in place.
        if (weekdays.isEmpty()) return
        // Clearing first keeps a repeated options emission from adding duplicate chips.
        subscriptionWeekdayChips.removeAllViews()
        val inflater = LayoutInflater.from(subscriptionWeekdayChips.context)
        // Both localized lists follow the order of weekdays, so one index gives a day's plural and
        // short name.
        val weekdayPlurals = weekdays.localizeWeekdays(false)
        val shortDayNames = weekdays.localizeWeekdays(true)

        // More than one day uses the short-day width, and a single day uses the full-day width.
        val chipWidth = if(weekdays.size > 1) {
            root.context.resources.getDimension(R.dimen.subscription_weekday_chip_short_day_width)
        } else {
            root.context.resources.getDimension(R.dimen.subscription_weekday_chip_day_width)
        }

        val chipWidthPixel = chipWidth.toInt()
        weekdays.forEach { weekday ->
            val inflatedLayout: View = inflater.inflate(R.layout.journey_day_chip, subscriptionWeekdayChips, false)
            // The position of this day in weekdays selects its entries in the localized lists.
            val indexOfDay = weekdays.indexOf(weekday)
            val shortDayName = shortDayNames[indexOfDay]
            val localisedDayPlural = root.context.getString(R.string.weekday_plural, weekdayPlurals[indexOfDay])
            inflatedLayout.findViewById<CheckableText>(R.id.journey_day_chip).apply {
                tag = weekday
                text = shortDayName
                // The dimension is truncated to whole pixels.
                layoutParams.width = chipWidthPixel
                updateChipDescription(this, localisedDayPlural)
                // On a tap, the spoken description is rebuilt from the chip's current checked
                // state, and the two action buttons are re-evaluated.
                setOnClickListener {
                    updateChipDescription(it as CheckableText, localisedDayPlural)
                    updateButtons()
                }
                // The checked state is set after the click listener and the first description, so
                // the description is refreshed once the state is set.
                isChecked = subscriptionArgs?.weekDayList?.contains(weekday) ?: false
                updateChipDescription(this, localisedDayPlural)
            }
            subscriptionWeekdayChips.addView(inflatedLayout)
        }
    }

    private fun updateChipDescription(v: CheckableText, localDayPlural: String) {
        // The checked and unchecked templates each wrap the localized plural day name for screen
        // readers.
        v.contentDescription = if (v.isChecked) {
            v.context.getString(R.string.checkable_text_state_checked, localDayPlural)
        } else {
            v.context.getString(R.string.checkable_text_state_unchecked, localDayPlural)
        }
    }

    private fun JourneyTrackingBinding.setTrackingVisible(visible: Boolean) {
        // Passes the inverted flag to trackingView and the flag itself to progressIndicator.
        trackingView.setVisibilityState(!visible, true)
        progressIndicator.setVisible(visible)
    }

    private fun JourneyTrackingBinding.updateButtons() {
        // The two buttons are enabled exclusively: if any weekday is checked, only confirm is
        // enabled; if none is, only current-journey tracking is.
        trackingConfirmButton.isEnabled = hasCheckedWeekdays()
        currentJourneyTrackingButton.isEnabled = !hasCheckedWeekdays()

        // Update buttons based on subscription
        trackingConfirmButton.setText(
            if (subscriptionArgs?.isSubscription == true) R.string.done_button_caption
            else R.string.journey_details_tracking_confirm_tracking_button
        )
        // The end button appears whenever a SUBSCRIPTION argument is present.
        trackingEndButton.setVisible(subscriptionArgs != null)
    }

    private fun onTrackButtonClicked(v: View) {
        loadJourneyData(true, emptyList())
    }

    private fun onSubmitClicked(v: View) {
        // Sends the tags of the checked weekday chips.
        loadJourneyData(false, selectedWeekdays)
    }

    private fun onEndClicked(v: View) {
        endTracking()
    }

    private fun endTracking() {
        // Without a subscription argument, nothing is requested.
        subscriptionArgs?.let { subscriptionData ->
            val liveData = viewModel.observeJourneyDataById(subscriptionData.subscriptionId)
            liveData.observe(viewLifecycleOwner) {
                // The retry observes a fresh request, so its outcome is reported and a success
                // dismisses the sheet.
                trackingLoader?.handleResult(it, userInteractionHandler = RetryItem { endTracking() })
                if (it.isSuccess()) dismiss()
            }
        }
    }

    private fun JourneyTrackingBinding.bindButtons() {
        // Method references keep each click handler in its own function.
        currentJourneyTrackingButton.setOnClickListener(::onTrackButtonClicked)
        trackingConfirmButton.setOnClickListener(::onSubmitClicked)
        trackingEndButton.setOnClickListener(::onEndClicked)
    }

    private fun JourneyTrackingBinding.observeSubscriptionOptions() {
        val liveData = viewModel.getSubscriptionOptionsObservable()
        liveData.observe(viewLifecycleOwner) {
            // retryLoader shows progress or errors; a success with null data binds nothing.
            retryLoader?.handleResult(it)

            if (it.isSuccess()) {
                it.data?.let { subscriptionOptions ->
                    bindSubscriptionOptions(subscriptionOptions)
                }
            }
        }
    }

    private fun JourneyTrackingBinding.bindSubscriptionOptions(subscriptionOptions: DeviationSubscriptionData.SubscriptionOptions) {
        // The subscription section builds the chips that updateButtons reads, so it must run
        // before updateButtons.
        bindCurrentJourney(subscriptionOptions)
        bindSubscriptionSection(subscriptionOptions)

        updateButtons()
        // Hides the progress indicator that has been shown since onCreateView.
        setTrackingVisible(false)
    }

    private fun JourneyTrackingBinding.bindNotificationsDisabled() = with(notificationsDisabledItem) {
        title.text = getString(R.string.notification_disabled_message_title)
        summary.text = getString(R.string.traffic_tracking_notification_disabled_message_text)
        // Combines title, summary and a settings-link hint so a screen reader announces the row as
        // one item.
        root.contentDescription = "${title.text}. ${summary.text}. ${getString(R.string.content_description_link_phone_settings)}"
        root.setOnClickListener(::openPhoneSettings)
    }

    private fun openPhoneSettings(v: View) {
        // Uses the application context from AppContainer, not the clicked view's context.
        openNotificationSettings(AppContainer.applicationContext)
    }

    private fun JourneyTrackingBinding.bindSubscriptionSection(subscriptionOptions: DeviationSubscriptionData.SubscriptionOptions) {
        // The weekday section is shown only when the options list weekdays and no subscription is
        // being edited; the non-null assertion below follows this isNullOrEmpty check.
        if (!subscriptionOptions.weekdays.isNullOrEmpty() && !isEditingSubscription) {
            addWeekdayChips(subscriptionOptions.weekdays!!)
            show(subscriptionGroup)
            // A null route list leaves subscriptionMessage's content description unchanged.
            viewModel.getTrackableRoutes()?.let {
                describeNonTrackableRoutes(it)
            }
        } else {
            hide(subscriptionGroup)
        }

        if (!subscriptionOptions.infoMessage.isNullOrEmpty()) {
            subscriptionMessage.text = HtmlCompat.fromHtml(
                subscriptionOptions.infoMessage!!,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) HtmlCompat.FROM_HTML_MODE_COMPACT else HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            show(subscriptionMessage)
        } else {
            hide(subscriptionMessage)
        }
    }

    private fun JourneyTrackingBinding.bindCurrentJourney(subscriptionOptions: DeviationSubscriptionData.SubscriptionOptions) {
        // A restriction message replaces the current-journey button and date, and the button is
        // unchecked; otherwise the button is shown checked with the formatted departure date.
        if (!subscriptionOptions.tripSubscriptionRestriction.isNullOrEmpty()) {
            currentJourneyTrackingRestrictionMessage.text = subscriptionOptions.tripSubscriptionRestriction
            hide(currentJourneyDepatureDate)
            hide(currentJourneyTrackingButton)
            currentJourneyTrackingButton.isChecked = false
            show(currentJourneyTrackingRestrictionMessage)
        } else {
            val formattedDepatureDate = getString(R.string.monitor_this_departure_label, viewModel.formatDepartureDate())
            currentJourneyDepatureDate.text = formattedDepatureDate
            bindTrackingButton(formattedDepatureDate)
            show(currentJourneyTrackingButton)
            currentJourneyTrackingButton.isChecked = true
            hide(currentJourneyTrackingRestrictionMessage)
        }
    }

    private fun JourneyTrackingBinding.bindTrackingButton(date: String) {
        with(AccessibilityHelper) {
            // Screen readers hear the button's own text wrapped with the departure date label.
            currentJourneyTrackingButton.setAccessibilityInfoHandler { _, v ->
                v.text = currentJourneyTrackingButton.context.getString(
                    R.string.add_subscription_bottomsheet_tracking_switch, date, v.text
                )
            }
        }
    }

    private fun JourneyTrackingBinding.bindJourneyDetails() {
        val trackingStartStationText = viewModel.getFrom()
        val trackingEndStationText = viewModel.getTo()
        val departureDateString = viewModel.departureDateString
        val arrivalDateString = viewModel.arrivalDateString

        journeyRoute.text = root.context.getString (
            R.string.from_to_emdash, trackingStartStationText, trackingEndStationText
        )
        travelPeriod.text = when {
            // When editing a subscription, the period text also carries the formatted departure
            // date label.
            isEditingSubscription -> getString(
                R.string.monitor_this_departure_label_travel_period_emdash, viewModel.formatDepartureDate(), departureDateString, arrivalDateString
            )
            else -> root.context.getString(
                R.string.travel_period_emdash, departureDateString, arrivalDateString
            )
        }
        describeTrackingDetails(trackingStartStationText, trackingEndStationText, departureDateString, arrivalDateString)
        // The header differs depending on whether a SUBSCRIPTION argument was passed.
        trackingHeader.text = if (subscriptionArgs == null)
            getText(R.string.journey_details_tracking_header)
        else
            getText(R.string.journey_details_tracking_header_existing)
    }

    private fun JourneyTrackingBinding.describeNonTrackableRoutes(nonTrackableRoutes: List<Pair<String, String>>) {
        // The header is plural for more than one route; each pair then adds a line. Two pairs give
        // the multiple header plus two route lines.
        var result = root.context.getString (
            if (nonTrackableRoutes.size > 1) R.string.multiple_non_trackable_journeys_header
            else R.string.single_non_trackable_journeys_header
        )
        nonTrackableRoutes.forEach {
            result += System.getProperty("line.separator") + root.context.getString (
                R.string.add_subscription_bottomsheet_non_trackable_route, it.first, it.second
            )
        }
        // Only the spoken description changes; the visible text stays as set from the info
        // message.
        subscriptionMessage.contentDescription = result
    }

    private fun JourneyTrackingBinding.describeTrackingDetails(fromPlace: String?, toPlace: String?, departureDate: String, arrivalDate: String) {
        val text = root.context.getString (
            R.string.add_subscription_bottomsheet_tracking_details, fromPlace, toPlace, departureDate, arrivalDate
        )
        trackingDetails.contentDescription = text
    }

    private fun JourneyTrackingBinding.setupLoaders() {
        // A failed options load retries by re-seeding the view model through initTrackingState.
        retryLoader = NetworkProgressController(progressIndicator, interactionHandler = RetryItem { initTrackingState() })
        trackingLoader = NetworkProgressController(progressIndicator)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val backing = JourneyTrackingBinding.inflateWithParent(inflater, container, false)

        // Runs before any binding so the view model already holds the journey or subscription that
        // bindJourneyDetails reads.
        initTrackingState()

        backing.currentJourney.apply {
            // The current-journey section shows only when no subscription argument was passed.
            setVisible(subscriptionArgs == null)
        }

        // Progress stays visible until the subscription options arrive.
        backing.setTrackingVisible(true)
        backing.setupLoaders()
        backing.observeSubscriptionOptions()
        backing.bindButtons()
        backing.bindJourneyDetails()
        backing.bindNotificationsDisabled()
        // Assigned last, so the setup helpers above act on the local backing instance.
        binding = backing
        return backing.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // These requests run on the shared view model each time this view is destroyed.
        viewModel.requestGetData()
        viewModel.requestAddSubscription()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        binding?.apply {
            // Rechecked on every resume, so returning from the phone's notification settings
            // updates the banner.
            notificationsDisabledContainer.setVisible(
                MyJourneyNotificationHandler.shouldPromptForNotifications(
                    root.context,
                    includeJourney = true
                )
            )
        }
    }
}
