package se.tormevik.washington.search

import android.content.pm.ShortcutManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.MaterialDatePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.ExternalTicketNotifier
import se.tormevik.washington.MainActivity
import se.tormevik.washington.AppStart.Companion.settle
import se.tormevik.washington.AppStart.Companion.texts
import java.util.TimeZone

/** Choosing from/to points from the dashboard and searching journeys against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class JourneySearchTest {

    @Test
    fun typeAPlaceAndPickASuggestion() = AppStart().use { app ->
        val main = app.main()
        AppStart.click(main.findViewById<View>(R.id.fromField))
        assertEquals(R.id.selectPointsFragment, main.nav().currentDestination?.id)
        main.choose(true, "Stora", "Stora Torget")
        assertEquals("7002", main.points().fromPoint?.id)
        // only one point: the screen stays for the other one
        assertEquals(R.id.selectPointsFragment, main.nav().currentDestination?.id)
    }

    @Test
    fun journeyLinkShowsItsJourneyAndALaterOwnSearchTheUsersPoints() = AppStart().use { app ->
        val main = app.main("https://appinfo.transit.example/Journey?from=7006&to=7007")
        assertEquals(R.id.journeySuggestionsFragment, main.nav().currentDestination?.id)
        assertTrue(texts(main.findViewById(R.id.header)).joinToString().let { "Norra Skolan" in it && "Östra Parken" in it })
        assertTrue(texts(main.findViewById(R.id.searchResultList)).contains("Norra Skolan"))
        main.nav().popBackStack()
        settle()
        main.searchFromDashboard("Stora Torget", "Hamnen")
        assertTrue(texts(main.findViewById(R.id.header)).joinToString().let { "Stora Torget" in it && "Hamnen" in it })
        val shown = texts(main.findViewById(R.id.searchResultList))
        assertTrue(shown.toString(), shown.contains("Stora Torget") && !shown.contains("Norra Skolan"))
    }

    @Test
    fun favouriteShortcutShowsTheFavouritesJourneys() = AppStart().use { app ->
        val main = app.main()
        main.searchFromDashboard("Norra Skolan", "Östra Parken")
        main.nav().popBackStack(R.id.nimDashboardFragment, false)
        settle()
        AppStart.click(main.findViewById<RecyclerView>(R.id.previousJourneysList).getChildAt(0).findViewById<View>(R.id.favoriteButton))
        ExternalTicketNotifier.refreshFavouriteShortcuts(main)
        settle()
        val shortcut = main.getSystemService(ShortcutManager::class.java).dynamicShortcuts
            .single { it.intent?.action == "se.tormevik.washington.NimFavouriteFromShortCut" }

        val launched = Robolectric.buildActivity(MainActivity::class.java, shortcut.intent).setup().get()
        settle()
        assertEquals(R.id.journeySuggestionsFragment, launched.nav().currentDestination?.id)
        assertTrue(texts(launched.findViewById(R.id.header)).joinToString().let { "Norra Skolan" in it && "Östra Parken" in it })
        assertTrue(texts(launched.findViewById(R.id.searchResultList)).contains("Norra Skolan"))
    }

    @Test
    fun emptyFromFieldIsNotSearched() = AppStart().use { app ->
        val main = app.main()
        AppStart.click(main.findViewById<View>(R.id.toField))
        main.choose(false, "Hamnen", "Hamnen")
        // No from point: the screen stays and asks for the from field instead of searching.
        assertEquals(R.id.selectPointsFragment, main.nav().currentDestination?.id)
        assertEquals(SearchPointKind.FROM, main.points().searchMode)
        assertFalse(main.journeys().getFromPoint() != null)
        assertTrue(main.journeys().getSuggestions().isEmpty())
    }

    @Test
    fun sameFromAndToIsRefusedWithAMessage() = AppStart().use { app ->
        val main = app.main()
        AppStart.click(main.findViewById<View>(R.id.fromField))
        val message = main.getString(R.string.search_error_message_same_from_to)
        main.choose(true, "Hamnen", "Hamnen")
        assertFalse(texts(main.window.decorView).contains(message))
        main.choose(false, "Hamnen", "Hamnen")
        assertEquals(R.id.selectPointsFragment, main.nav().currentDestination?.id)
        assertTrue(texts(main.window.decorView).contains(message))
        assertTrue(main.journeys().getSuggestions().isEmpty())
    }

    /** Searches from the dashboard and opens the results' time sheet: the results and the sheet. */
    private fun openTimeSheet(main: MainActivity): Pair<JourneySuggestionsFragment, SearchDateTimeFragment> {
        main.searchFromDashboard("Norra Skolan", "Östra Parken")
        AppStart.click(main.findViewById<View>(R.id.whenView))
        val results = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.childFragmentManager
            .fragments.filterIsInstance<JourneySuggestionsFragment>().single()
        return results to results.childFragmentManager.fragments.filterIsInstance<SearchDateTimeFragment>().single()
    }

    @Test
    fun changeTheSearchTime() = AppStart().use { app ->
        val main = app.main()
        val (_, sheet) = openTimeSheet(main)
        sheet.setTime(7, 0)
        AppStart.click(sheet.requireView().findViewById<View>(R.id.arrivalButton))
        AppStart.click(sheet.requireView().findViewById<View>(R.id.doneButton))
        val vm = main.journeys()
        assertTrue(vm.isArrivalTime)
        assertFalse(vm.isSearchTimeNowValue())
        val found = vm.getSuggestions()
        assertTrue(found.isNotEmpty())
        // an arrival search: every journey arrives by 07:00 of the chosen day
        assertTrue(found.all { !it.getArrivalTime(false)!!.after(vm.searchTime) })
    }

    @Test
    fun aDatePickedBehindUtcStaysThatDay() {
        val zone = TimeZone.getDefault()
        // a phone set to a zone behind UTC; the date picker hands back midnight UTC of the day
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"))
        try {
            AppStart().use { app ->
                val main = app.main()
                val (results, sheet) = openTimeSheet(main)
                sheet.setTime(12, 0)
                val day = sheet.requireView().findViewById<TextView>(R.id.dateValue).text.toString()
                AppStart.click(sheet.requireView().findViewById<View>(R.id.dateContainer))
                val picker = results.childFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().single()
                AppStart.click(picker.requireView().findViewById<View>(com.google.android.material.R.id.confirm_button))
                assertEquals(day, sheet.requireView().findViewById<TextView>(R.id.dateValue).text.toString())
            }
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun earlierAndLaterJourneys() = AppStart().use { app ->
        val main = app.main()
        main.searchFromDashboard("Norra Skolan", "Östra Parken")
        val vm = main.journeys()
        fun departures() = vm.getSuggestions().filter { !it.isSingleLeg }.map { it.getDepartureTime(false)!! }
        val first = departures()
        assertTrue(first.isNotEmpty())
        val list = main.findViewById<RecyclerView>(R.id.searchResultList)
        // scrolled past the end: later journeys, from the server's next cursor, join the end
        list.scrollBy(0, 100000)
        settle()
        val withLater = departures()
        assertEquals(first, withLater.take(first.size))
        assertTrue(withLater.size > first.size)
        assertTrue(withLater.drop(first.size).all { it.after(first.last()) })
        // scrolled past the top: earlier journeys join the start
        list.scrollBy(0, -100000)
        settle()
        val all = departures()
        assertTrue(all.size > withLater.size)
        assertEquals(withLater, all.takeLast(withLater.size))
        assertTrue(all.take(all.size - withLater.size).all { it.before(first.first()) })
    }

    @Test
    fun journeyDetailsShowTheJourneyAndItsPath() = AppStart().use { app ->
        val main = app.main()
        main.searchFromDashboard("Norra Skolan", "Östra Parken")
        val list = main.findViewById<RecyclerView>(R.id.searchResultList)
        AppStart.click((0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.departureTime) != null })
        assertEquals(R.id.journeyDetailsFragment, main.nav().currentDestination?.id)
        val shown = texts(main.findViewById(R.id.journeyDetailsList))
        assertTrue(shown.any { it.startsWith("Norra Skolan") })
        assertTrue(shown.any { it.startsWith("Östra Parken") })
        // the journey's map from the server: line 1 from Norra Skolan through three stops to Östra Parken
        assertEquals(5, main.journeys().journeyPath!!.paths.single().coordinates!!.size)
    }

    @Test
    fun aWalkOnlyJourneyOpensItsWalkingDetails() = AppStart().use { app ->
        val main = app.main()
        // the two stops are 846 m apart: beside the rides the server offers walking the whole way
        main.searchFromDashboard("Resecentrum", "Stora Torget")
        val list = main.findViewById<RecyclerView>(R.id.searchResultList)
        AppStart.click(list.rowWith("Walk 846 m"))
        assertEquals(R.id.walkingDetailsFragment, main.nav().currentDestination?.id)
        val shown = texts(main.window.decorView)
        assertTrue(shown.contains("Walk from Resecentrum to Stora Torget"))
        assertTrue(shown.any { it.startsWith("846 m, ") })
        // the walk's map from the server: straight from one stop to the other
        assertEquals(2, main.journeys().journeyPath!!.paths.single().coordinates!!.size)
    }

    @Test
    fun theWalkOnlyJourneyLeavesJustBeforeTheFirstRide() = AppStart().use { app ->
        val main = app.main()
        main.searchFromDashboard("Resecentrum", "Stora Torget")
        val (walks, rides) = main.journeys().getSuggestions().partition { it.isSingleLeg }
        // timed by this result's rides, not by the phone's clock
        assertEquals(rides.minOf { it.getDepartureTime(true)!!.time } - 1, walks.single().getDepartureTime(true)!!.time)
    }
}
