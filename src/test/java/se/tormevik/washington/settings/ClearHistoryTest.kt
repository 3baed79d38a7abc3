/*
 * Searches one journey, confirms the dashboard's previous-journeys list shows its start stop, then
 * clears history from the settings screen and checks both the clear button and the dashboard list.
 * Each UI step is followed by AppStart.settle so the next read sees the finished transaction.
 */
package se.tormevik.washington.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.search.nav
import se.tormevik.washington.search.searchFromDashboard

/** Clearing the search history in settings: the dashboard no longer lists the journey searched before. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class ClearHistoryTest {
    @Test
    fun clearTheSearchHistory() {
        AppStart().use { app ->
            val main = app.main()
            main.searchFromDashboard("Norra Skolan", "Östra Parken")
            // Pops back to the dashboard without removing it (inclusive is false), so its
            // previous-journeys list is the one on screen.
            main.nav().popBackStack(R.id.nimDashboardFragment, false)
            AppStart.settle()
            assertTrue(AppStart.texts(main.findViewById<RecyclerView>(R.id.previousJourneysList)).contains("Norra Skolan"))

            Screens.settings(main)
            Screens.click(main, R.string.settings_clear_history_title)
            // The clear button is looked up inside the clearSearches row, not across the whole
            // screen.
            val clear = Screens.view<View>(main, R.id.clearSearches).findViewById<View>(R.id.clearButton)
            assertTrue(clear.isEnabled)
            AppStart.click(clear)
            AppStart.settle()
            // The stored searches are gone too: the row has nothing left to clear
            assertFalse(clear.isEnabled)
            // Returns to the dashboard by choosing its bottom navigation tab, as a user does.
            main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.nimDashboardFragment
            AppStart.settle()
            assertFalse(AppStart.texts(main.findViewById<RecyclerView>(R.id.previousJourneysList)).contains("Norra Skolan"))
        }
    }
}
