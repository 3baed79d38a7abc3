/*
 * Searches a journey from the dashboard, turns off one line type on the line-type filter screen,
 * then searches again with the refresh button. It checks that buses appear among the suggestions
 * before the change and not after it. The filter screen is reached through the nav controller
 * directly. Two popBackStack calls return from the line-type screen, through the filter screen, to
 * the results before settle lets them take effect.
 */
package se.tormevik.washington

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart.Companion.settle
import se.tormevik.washington.data.model.TravelMode
import se.tormevik.washington.search.JourneyNavigator
import se.tormevik.washington.search.journeys
import se.tormevik.washington.search.nav
import se.tormevik.washington.search.rowWith
import se.tormevik.washington.search.searchFromDashboard

/** Search filters set on the filter screens go out with the journey search. */
@RunWith(RobolectricTestRunner::class)
class JourneyFilterTest {

    /**
     * Depth-first search from this view for the first TextView whose text equals the given text
     * exactly. It returns null when none matches, and the caller turns that into a failure with
     * !!.
     */
    private fun View.withText(text: String): View? =
        if (this is TextView && this.text.toString() == text) this
        else if (this is ViewGroup) (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) } else null

    @Test
    fun lineTypeTurnedOffIsLeftOutOfTheSearch() = AppStart().use { app ->
        val main = app.main()
        main.searchFromDashboard("Västra Hallen", "Universitetet")
        // A local function, so each call reads the current suggestions: the set of travel modes
        // over all route links of all suggested journeys.
        fun types() = main.journeys().getSuggestions().flatMap { j -> j.routeLinks.map { it.lineValue.type } }.toSet()
        assertTrue(TravelMode.Bus in types())
        main.nav().navigate(JourneyNavigator.toNimFilter())
        settle()
        // the row's item inside its card takes the tap
        AppStart.click(main.findViewById<RecyclerView>(R.id.filterList).rowWith(main.getString(R.string.filter_lines_show_title))
            .findViewById<View>(R.id.settingsItem))
        assertTrue(main.nav().currentDestination?.id == R.id.nimLineTypeFiltersFragment)
        // Taps the row labelled "Stadsbuss". The later assertions require this tap to turn that
        // line type off.
        AppStart.click(main.findViewById<RecyclerView>(R.id.filterLineTypeList).withText("Stadsbuss")!!)
        main.nav().popBackStack()
        main.nav().popBackStack()
        settle()
        // Refresh runs the search again with the changed filter in effect.
        AppStart.click(main.findViewById<View>(R.id.refreshButton))
        val types = types()
        assertTrue(types.isNotEmpty())
        // only the tram goes there without the city buses
        assertFalse(TravelMode.Bus in types)
    }
}
