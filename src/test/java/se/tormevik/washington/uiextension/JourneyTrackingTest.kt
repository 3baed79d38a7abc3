package se.tormevik.washington.uiextension

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.MainActivity
import se.tormevik.washington.VehicleOnMapTest.Companion.dashboard
import se.tormevik.washington.VehicleOnMapTest.Companion.pump
import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.data.model.Place
import se.tormevik.washington.dialog.ConfirmDialogFragment
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.search.DepartureTimeMode
import se.tormevik.washington.search.ResolveData
import se.tormevik.washington.view.JourneyTrackingFragment
import se.tormevik.washington.view.model.JourneySearchViewModel
import se.tormevik.washington.view.model.JourneyViewModel
import se.tormevik.washington.view.model.TravelPointViewModel

/**
 * Following a journey: the journey details screen is not in the build yet, so its extension runs on a
 * host with the details screen's parts (footer with the header button row, activity-scoped view models).
 */
@RunWith(RobolectricTestRunner::class)
class JourneyTrackingTest {

    private class DetailsHost(private val fragment: WashingtonBaseFragment, private val journey: JourneyViewModel) : ViewHost {
        private val footer = LinearLayout(fragment.requireContext()).apply {
            addView(LinearLayout(context).apply { id = R.id.headerButtonContainer })
        }
        override fun getHeaderContainer(): ViewGroup? = null
        override fun getFooterContainer(): ViewGroup = footer
        override fun getLayoutResId(): Int = R.id.nimDashboardFragment
        override fun getTitle(): String = "Terms of following a journey"
        override fun getContext(): Context = fragment.requireContext()
        override fun getHostFragment(): WashingtonBaseFragment = fragment
        override fun getJourneyViewModel(): JourneyViewModel = journey
        override fun getViewModel(viewModelClass: Class<out ViewModel>): ViewModel =
            ViewModelProvider(fragment.requireActivity())[viewModelClass]
    }

    private fun MainActivity.navHost() = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment

    private fun MainActivity.confirmDialog() {
        val dialog = navHost().childFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment>().single() as DialogFragment
        dialog.dialog!!.findViewById<View>(R.id.positiveButton).performClick()
        pump()
    }

    /** A stop as the point search gives it (its place is what the journey search sends). */
    private fun stop(id: String, name: String, lat: Double, lon: Double): TravelPointViewModel {
        val place = Place().apply {
            id2 = id
            this.name = name
            type = LocationType.STOP_AREA
            this.lat = lat
            this.lon = lon
            area = "Zon A"
        }
        return TravelPointViewModel.fromStop(id, name, LocationType.STOP_AREA, lat, lon, "Zon A", place)
    }

    @Test
    fun aFollowedJourneyIsSubscribedListedInSettingsAndRemoved() = AppStart().use { app ->
        val main = app.dashboard()
        val dashboard = main.navHost().childFragmentManager.primaryNavigationFragment as WashingtonBaseFragment
        val search = ViewModelProvider(main)[JourneySearchViewModel::class.java]
        search.setResolveData(ResolveData(DepartureTimeMode.DEFAULT))
        search.setPoints(stop("7005", "Hamnen", 58.4235, 15.6421), stop("7004", "Universitetet", 58.3983, 15.5755))
        pump(30)
        val journey = search.getSuggestions().first { it.routeLinks.any { link -> link.isTrackable } }

        val extender = TrafficTrackingJourneyDetailsUiExtender()
        val details = DetailsHost(dashboard, journey)
        extender.extendJourneyDetails(details)
        extender.bindLifecycle(dashboard.viewLifecycleOwner)
        val track = (details.footerContainer.getChildAt(0) as ViewGroup).getChildAt(0) as Button
        track.performClick()
        pump()
        main.confirmDialog() // the terms of following a journey

        val sheet = main.supportFragmentManager.fragments.filterIsInstance<JourneyTrackingFragment>().single()
        sheet.requireView().findViewById<View>(R.id.current_journey_tracking_button).performClick()
        pump(30)
        assertTrue(main.supportFragmentManager.fragments.none { it is JourneyTrackingFragment && it.isAdded })

        main.navHost().navController.navigate(R.id.trafficTrackingSettingsFragment)
        pump(30)
        val settings = main.navHost().childFragmentManager.primaryNavigationFragment!!.requireView()
        assertTrue(AppStart.texts(settings).toString(), AppStart.texts(settings).contains("Hamnen"))

        settings.findViewById<View>(R.id.remove).performClick()
        pump()
        main.confirmDialog() // remove the subscription
        pump(30)
        assertEquals(false, AppStart.texts(settings).contains("Hamnen"))
    }
}
