package se.tormevik.washington.inbox

import android.os.Looper
import java.time.Duration
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart

/** The unread count on the inbox's bottom tab and on its deviations tab. */
@RunWith(RobolectricTestRunner::class)
class InboxBadgeTest {

    private fun settle() {
        AppStart.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun readingTheDeviationsLowersTheUnreadCount() = AppStart().use { app ->
        val main = app.main()
        settle()
        val nav = main.findViewById<BottomNavigationView>(R.id.navigationView)
        // One deviation, two news items and campaigns are unread.
        assertEquals(3, nav.getBadge(R.id.inboxFragment)!!.number)

        nav.selectedItemId = R.id.inboxFragment
        settle()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(1)!!.select()
        settle()
        assertEquals(1, tabs.getTabAt(1)!!.badge!!.number)
        // Leaving the deviation list marks its deviation read.
        tabs.getTabAt(2)!!.select()
        settle()
        assertNull(tabs.getTabAt(1)!!.badge)
        assertEquals(2, nav.getBadge(R.id.inboxFragment)!!.number)
    }
}
