package se.tormevik.washington.search

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tormevik.washington.GlobalNavDirections
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.AppStart.Companion.settle
import se.tormevik.washington.AppStart.Companion.texts
import se.tormevik.washington.MainActivity
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.PointDataViewModel
import se.tormevik.washington.view.model.RouteLinkViewModel
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel

/** A leg of a found journey opens its stops with their times (the stop details screen). */
@RunWith(RobolectricTestRunner::class)
class StopDetailsTest {

    @Test
    fun aBusLegShowsItsStopsFromTheServer() = AppStart().use { app ->
        val main = app.main()
        val link = main.openBusLeg("Norra Skolan", "Östra Parken")
        assertEquals(R.id.stopDetailsFragment, main.nav().currentDestination?.id)
        assertEquals("${link.fromValue.name} – ${link.toValue.name}", main.findViewById<TextView>(R.id.headerFromTo).text.toString())
        val shown = texts(main.findViewById<RecyclerView>(R.id.stopDetailsList))
        // the route link's stops as the stand-in serves them, the leg's two ends among them
        assertTrue(shown.toString(), shown.contains(link.fromValue.name))
        assertTrue(shown.toString(), shown.contains(link.toValue.name))
    }

    companion object {
        /**
         * Searches from [from] to [to] and opens the first bus leg's stops, with the arguments the journey
         * details screen gives on a leg's click.
         */
        fun MainActivity.openBusLeg(from: String, to: String): RouteLinkViewModel {
            searchFromDashboard(from, to)
            val vm = journeys()
            val link = vm.getSuggestions().flatMap { it.routeLinks }.first { it.lineValue.isBus }
            vm.routeLink = link
            nav().navigate(
                GlobalNavDirections.actionToStopDetails(
                    StopDetailsInitialDataViewModel(
                        link.id,
                        AppContainer.settingsConfig.getIconResource(link.lineValue.type),
                        link.lineValue.name,
                        link.lineValue.color,
                        link.lineValue.outlineColor,
                        link.routePath,
                        link.lineValue.number,
                        PointDataViewModel(link.fromValue.name, link.fromValue.time, link.fromValue.positionInfoValue.orEmpty(), link.fromValue.positionInfoValue),
                        PointDataViewModel(link.toValue.name, link.toValue.time, link.toValue.positionInfoValue.orEmpty(), link.toValue.positionInfoValue)
                    )
                )
            )
            settle()
            return link
        }
    }
}
