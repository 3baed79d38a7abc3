package se.tormevik.washington.push

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import java.time.Duration
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.MainActivity
import se.tormevik.washington.inbox.InboxFragment

/** A deviation push message from the backend, as the push service hands it to the app. */
@RunWith(RobolectricTestRunner::class)
class DeviationPushTest {

    /** Lets the app's work run, then draws the frames that lay out the lists. */
    private fun settle() {
        AppStart.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    private fun deviationsTab(main: MainActivity): Fragment {
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        settle()
        val host = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        val inbox = host.childFragmentManager.fragments.filterIsInstance<InboxFragment>().single()
        return inbox.childFragmentManager.fragments.single { it.isResumed }
    }

    @Test
    fun deviationPushPostsItsNotificationAndRefreshesTheInbox() = AppStart().use { app ->
        val main = app.main()
        main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.inboxFragment
        settle()
        val header = "Linje 1: inställda turer"
        assertFalse(AppStart.texts(deviationsTab(main).requireView()).contains(header))

        // The backend publishes a new deviation and pushes it.
        app.data.array("deviations").add(JsonObject().apply {
            addProperty("deviationCaseId", "d2")
            addProperty("timeStamp", "2026-12-13T06:00:00Z")
            addProperty("header", header)
            addProperty("details", "Turerna 06:10 och 06:20 från Resecentrum är inställda.")
            addProperty("lineNo", "1")
            addProperty("prio", 1)
            addProperty("pushTag", "deviation-d2")
        })
        val payload = """{"header": "$header", "details": "Turerna är inställda.", "tag": "deviation-d2"}"""
        PushMessageService().onMessageReceived(RemoteMessage("backend", mapOf("action" to "Deviation", "payload" to payload), null))
        settle()

        val notificationManager = main.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(notificationManager).allNotifications
            .single { it.extras.getCharSequence(Notification.EXTRA_TITLE) == header }
        assertEquals(main.getString(R.string.notification_message_action_follow), notification.actions.single().title.toString())

        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        settle()
        val texts = AppStart.texts(deviationsTab(main).requireView())
        assertTrue(texts.toString(), texts.contains(header))

        // Tapped while the inbox shows another tab (the deviation read), the notification opens the deviations tab.
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        settle()
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, shadowOf(notification.contentIntent).savedIntent)
        settle()
        assertEquals(1, main.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
    }
}
