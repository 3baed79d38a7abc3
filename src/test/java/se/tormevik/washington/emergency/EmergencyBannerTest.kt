package se.tormevik.washington.emergency

import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart

/** The emergency-message banner of the main screen while the backend does not answer. */
@RunWith(RobolectricTestRunner::class)
class EmergencyBannerTest {

    @Test
    fun bannerShowsWhileTheBackendDoesNotAnswerItsPing() = AppStart().use { app ->
        val main = app.main()
        app.emergency.messages["washington"] = JsonObject().apply {
            addProperty("title", "Driftstörning")
            addProperty("body", "Appen når inte sin server just nu.")
        }
        val banner = main.findViewById<View>(R.id.emergencyGroup)!!
        main.findViewById<BottomNavigationView>(R.id.navigationView)!!.selectedItemId = R.id.inboxFragment
        AppStart.settle()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)!!
        assertEquals(View.GONE, banner.visibility)

        // The backend goes down: the inbox's next call fails, which starts the emergency polling.
        app.backend.stop()
        tabs.getTabAt(2)!!.select()
        AppStart.settle()
        tabs.getTabAt(1)!!.select()
        AppStart.settle(30)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("Driftstörning", main.findViewById<TextView>(R.id.emergencyHeader)!!.text.toString())
        assertEquals("washington", app.emergency.requests.last()["applicationTag"])

        // The backend answers again: the next answered call ends the polling and the banner goes.
        app.backend.start(8089)
        tabs.getTabAt(2)!!.select()
        AppStart.settle()
        tabs.getTabAt(1)!!.select()
        AppStart.settle(30)
        assertEquals(View.GONE, banner.visibility)
    }
}
