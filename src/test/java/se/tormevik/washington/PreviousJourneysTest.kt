/*
 * Makes one journey search from the dashboard and returns to the dashboard, where the
 * previous-journeys list must show both stop names. It then taps the first row's favourite button.
 * The list is looked up again after the click, and that row's button must now carry the
 * remove-favourite description naming both stops.
 */
package se.tormevik.washington

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart.Companion.settle
import se.tormevik.washington.AppStart.Companion.texts
import se.tormevik.washington.search.nav
import se.tormevik.washington.search.searchFromDashboard

/** The dashboard's previous journeys, reached from the app's start. */
@RunWith(RobolectricTestRunner::class)
class PreviousJourneysTest {

    @Test
    fun previousJourneyOnTheDashboardBecomesAFavourite() = AppStart().use { app ->
        val main = app.main()
        main.searchFromDashboard("Norra Skolan", "Östra Parken")
        // Pops back to the dashboard and keeps it (inclusive is false), so the list now holds the
        // search just made.
        main.nav().popBackStack(R.id.nimDashboardFragment, false)
        settle()
        val list = main.findViewById<RecyclerView>(R.id.previousJourneysList)
        assertTrue(texts(list).containsAll(listOf("Norra Skolan", "Östra Parken")))
        val row = list.getChildAt(0)
        AppStart.click(row.findViewById<View>(R.id.favoriteButton))
        // Looks the list up again instead of reusing row, so the check reads whatever row the list
        // shows after the click.
        val favourite = main.findViewById<RecyclerView>(R.id.previousJourneysList).getChildAt(0)
            .findViewById<View>(R.id.favoriteButton)
        assertEquals(
            main.getString(R.string.content_description_remove_favourite, "Norra Skolan", "Östra Parken"),
            favourite.contentDescription
        )
    }
}
