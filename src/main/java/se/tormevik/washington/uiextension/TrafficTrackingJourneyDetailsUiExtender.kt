/*
 * Adds a track button to a journey details footer when the journey has trackable route links. A
 * tap leads to one of three places: a disclaimer dialog, a tracking bottom sheet, or a settings
 * screen. Which one depends on whether tracking is enabled and whether a stored subscription
 * matches the journey. extendJourneyDetails must run before bindLifecycle, because bindLifecycle
 * reads the view model, journey, button and host fragment that it stores. Accepting the disclaimer
 * calls confirmUsage, and a true value on the usage confirmation observable opens the bottom
 * sheet. The map, overlay and visibility members of the interface do nothing here or return fixed
 * values.
 */
package se.tormevik.washington.uiextension

import android.Manifest
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import kotlinx.coroutines.CoroutineScope
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.activity.base.BaseActivity
import se.tormevik.washington.dialog.showDialogWithActionRes
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.view.JourneyTrackingFragment
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.RouteLinkViewModel
import se.tormevik.washington.view.model.RouteTrackingViewModel
import se.tormevik.washington.view.model.SubscriptionViewModel
import se.tormevik.washington.view.model.VehicleLegendInfo
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TrafficTrackingJourneyDetailsUiExtender : JourneyDetailsExtender {

    /**
     * A single tracking fragment instance is reused, and each open replaces its arguments.
     */
    private val trackingFragment = JourneyTrackingFragment()

    private var trackingViewModel: RouteTrackingViewModel? = null
    private var journey: JourneyViewModel? = null
    private var subscription: SubscriptionViewModel? = null
    private var trackButton: Button? = null
    /**
     * Held weakly, so every use goes through get() and does nothing once the fragment is gone.
     */
    private var fragmentRef: WeakReference<WashingtonBaseFragment>? = null

    override fun extendJourneyDetails(journeyDetailsFragmentExtension: ViewHost) {
        fragmentRef = WeakReference(journeyDetailsFragmentExtension.hostFragment)
        journey = journeyDetailsFragmentExtension.journeyViewModel

        // Journeys without trackable links get no button and no view model. bindLifecycle then
        // skips subscription matching and registers only the disclaimer listener.
        if (hasTrackableLinks(journey).not()) {
            return
        }

        // Set up Tracking Button
        val dynamicJourneyDetailsFooter = journeyDetailsFragmentExtension.footerContainer
        trackingViewModel = journeyDetailsFragmentExtension.getViewModel(RouteTrackingViewModel::class.java) as RouteTrackingViewModel?
        trackingViewModel?.let { trackingVm ->
            journey?.let { trackingVm.setJourney(it) }
            fragmentRef?.get()?.viewLifecycleOwner?.let { owner ->
                trackingVm.usageConfirmationObservable.observe(owner) { confirmed ->
                    if (confirmed) {
                        openTrackingFragment()
                    }
                }
            }
        }
        // If the footer or the container is missing, no button is added and trackButton stays
        // null, so the label updates in bindLifecycle are skipped.
        val buttonContainer = dynamicJourneyDetailsFooter?.findViewById<LinearLayout>(
            R.id.headerButtonContainer)
        if (buttonContainer != null) {
            val inflater = LayoutInflater.from(journeyDetailsFragmentExtension.context)
            // Inflating with attachToRoot false returns the button itself, which makes the cast
            // valid, and the container's layout params still apply. addView attaches it
            // explicitly.
            val newTrackButton: Button =
                inflater.inflate(R.layout.track_journey_button, buttonContainer, false) as Button
            buttonContainer.addView(newTrackButton)
            trackButton = newTrackButton
            newTrackButton.setText(R.string.journey_details_track_button)
            newTrackButton.visibility = View.VISIBLE
            newTrackButton.setOnClickListener {
                // The host's title becomes the disclaimer dialog's message text.
                handleTrackClick(journeyDetailsFragmentExtension.title)
            }
        }
    }

    private fun openTrackingFragment() {
        val bundle = Bundle().apply {
            // SUBSCRIPTION is always null here. A journey with a matching subscription goes to the
            // settings screen instead.
            putSerializable("TRACKING_JOURNEY", journey)
            putSerializable("SUBSCRIPTION", null)
        }
        trackingFragment.arguments = bundle
        fragmentRef?.get()?.showBottomSheet(trackingFragment)
    }

    override fun createMarkerClickListener(
        onTrackClick: (String) -> Unit,
        onMarkerInfo: (Marker?, String) -> Unit,
        onVisible: (Boolean) -> Unit,
        onIconLoaded: (Bitmap?) -> Unit,
        onBackgroundLoaded: (Bitmap?) -> Unit,
        onVehicleMoved: (Float, Float, LatLng) -> Unit
    ): GoogleMap.OnMarkerClickListener {
        return super.createMarkerClickListener(onTrackClick, onMarkerInfo, onVisible, onIconLoaded, onBackgroundLoaded, onVehicleMoved)
    }

    private fun handleTrackClick(journeyDetailsDisclaimerNavDirections: String?) {
        trackingViewModel?.let { trackingVm ->
            if (!trackingVm.isTrackingEnabled()) {
                fragmentRef?.get()?.run {
                    // The request key given here is the one bindLifecycle listens for to learn
                    // that the disclaimer was accepted.
                    showDialogWithActionRes(
                        getString(R.string.journey_details_tracking_info_dialog_header),
                        journeyDetailsDisclaimerNavDirections ?: "",
                        // The dialog directions take the request key in the negative-text slot and
                        // the negative button's string resource in the icon slot.
                        positiveActionRes = R.string.dialog_accept,
                        negativeActionString = "ACCEPT_JOURNEY_TRACKING_DISCLAIMER",
                        iconRes = R.string.dialog_abort)
                }
            } else {
                // subscription is written only by the observer in bindLifecycle, so it stays null
                // until a matching subscription has been seen.
                if (subscription == null) {
                    openTrackingFragment()
                } else {
                    fragmentRef?.get()?.activity?.let { activity ->
                        if (activity is BaseActivity) {
                            fragmentRef?.get()?.findNavController()?.navigate(R.id.trafficTrackingSettingsFragment)
                        }
                    }
                }
            }
        }
    }

    /**
     * Fixed values: this extender shows no overlay.
     */
    override val isActive: Boolean
        get() = false

    override val overlayWidth: Int
        get() = 0

    override fun show() {
    }

    override fun hide() {
    }

    override fun updateInfo(
        departure: Pair<String, String>?,
        arrival: Pair<String, String>?,
        infoCallback: (VehicleLegendInfo) -> Unit
    ) {
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        trackingViewModel?.run {
            subscriptionsObservable.observe(lifecycleOwner, { subscriptionList ->
                val washingtonRouteLinks = journey?.routeLinks?.filter { it.isTrackable }.orEmpty()
                // A subscription matches when it has exactly as many links as the journey has
                // trackable links and each link pairs with the one at the same index. For example,
                // two trackable links only match a two-link subscription whose first and second
                // links each fit. Every link's weekday check uses the first trackable link's
                // departure time.
                val matchingSubscriptions = subscriptionList.filter { subscription ->
                    washingtonRouteLinks.size == subscription.allLinks.size &&
                        subscription.allLinks.withIndex().all { (index, link) ->
                            isSubscriptionDayMatch(subscription, washingtonRouteLinks[index], link, washingtonRouteLinks.first().fromValue.time) &&
                                isSubscriptionLinkMatch(link, washingtonRouteLinks[index])
                        }
                }
                // When several subscriptions match, the first in list order wins, and the button
                // label reflects whether any matched.
                subscription = matchingSubscriptions.firstOrNull()
                trackButton?.setText(if (matchingSubscriptions.isNotEmpty()) R.string.journey_details_update_tracking_button else R.string.journey_details_track_button)
            })
        }
        // Set up listener for 'ACCEPT_JOURNEY_TRACKING_DISCLAIMER' request key
        fragmentRef?.get()?.run {
            // The listener is registered on the activity's fragment manager, which is where the
            // result for this key is delivered. It is tied to lifecycleOwner, so it is removed
            // when that owner is destroyed.
            activity?.supportFragmentManager?.setFragmentResultListener("ACCEPT_JOURNEY_TRACKING_DISCLAIMER", lifecycleOwner) { _, bundle ->
                val result = bundle.getBoolean("ACCEPT_JOURNEY_TRACKING_DISCLAIMER")
                if (result) {
                    // The notification permission request only runs on Android 13 and later, where
                    // it is a runtime permission. confirmUsage is called on every version and does
                    // not wait for the permission result.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        (activity as? BaseActivity)?.requestPermission(
                            Manifest.permission.POST_NOTIFICATIONS,
                            29
                        )
                    }
                    trackingViewModel?.confirmUsage()
                }
            }
        }
    }

    override fun setMapVisible(map: GoogleMap?, coroutineScope: CoroutineScope, show: Boolean) {
        // No-op
    }

    override fun showRouteLinks(links: MutableList<RouteLinkViewModel>, infoCallback: (VehicleLegendInfo) -> Unit) {
        // No-op
    }

    override fun refreshMap(
        map: GoogleMap?,
        coroutineScope: CoroutineScope,
        showVehicleOnMap: Boolean
    ) {
    }

    override fun loadMarkerIcons(
        marker: Marker,
        iconCallback: (Bitmap?) -> Unit,
        backgroundCallback: (Bitmap?) -> Unit,
        vehicleListener: (Float, Float, LatLng) -> Unit
    ) {
    }

    /**
     * Drops the button reference and clears the view model's subscription options.
     */
    override fun onDestroy() {
        trackButton = null
        trackingViewModel?.run {
            setSubscriptionOptions(null)
        }
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    private fun isSubscriptionDayMatch(subscriptionViewModel: SubscriptionViewModel, routeLinkViewModel: RouteLinkViewModel, link: SubscriptionViewModel.TravelLink, startTime: Date): Boolean {
        // The weekday check applies to recurring subscriptions, or to links whose stored departure
        // and arrival instants differ from the journey's. A one-off link with identical instants
        // passes whatever the weekday.
        if (subscriptionViewModel.isSubscription || !(routeLinkViewModel.fromValue.time == link.departureTime && routeLinkViewModel.toValue.time == link.arrivalTime)) {
            // A null weekday list becomes empty, so any link that reaches the weekday check fails.
            val getDayOfWeek = subscriptionViewModel.weekDayList.orEmpty()
            val calendar = Calendar.getInstance()
            calendar.time = startTime
            // Locale.US yields English names such as "Monday" whatever the device language. That
            // name must appear in weekDayList.
            val dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US).orEmpty()
            if (!getDayOfWeek.contains(dayOfWeek)) {
                return false
            }
        }
        return true
    }

    /**
     * Compares stop names, time of day without the date, and line and run numbers. The numbers are
     * compared as strings: lineNo 12 becomes "12", so a lineNumber of "012" would not match.
     */
    private fun isSubscriptionLinkMatch(subscriptionLink: SubscriptionViewModel.TravelLink, routeLinkViewModel: RouteLinkViewModel): Boolean {
        val subscriptionDepartureTimeComponent = toTimeOfDay(subscriptionLink.departureTime)
        val subscriptionArrivalTimeComponent = toTimeOfDay(subscriptionLink.arrivalTime)
        val travelLinkDepatureTimeComponent = toTimeOfDay(routeLinkViewModel.fromValue.time)
        val travelLinkArrivalTimeComponent = toTimeOfDay(routeLinkViewModel.toValue.time)

        return (subscriptionLink.originStopName == routeLinkViewModel.fromValue.name &&
            subscriptionLink.toStopName == routeLinkViewModel.toValue.name &&
            subscriptionDepartureTimeComponent == travelLinkDepatureTimeComponent &&
            subscriptionArrivalTimeComponent == travelLinkArrivalTimeComponent &&
            subscriptionLink.lineNo.toString() == routeLinkViewModel.lineValue.lineNumber &&
            subscriptionLink.runNo.toString() == routeLinkViewModel.lineValue.runNo)
    }

    /**
     * Keeps hour, minute and second in the device's default time zone, dropping the date and
     * milliseconds. So 08:15:30 on any day gives the same three values.
     */
    private fun toTimeOfDay(date: Date): Time {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return Time(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND))
    }

    private fun hasTrackableLinks(journey: JourneyViewModel?): Boolean {
        // A null journey or null route links counts as having no trackable links.
        return journey?.routeLinks?.any { it.isTrackable } ?: false
    }
}
