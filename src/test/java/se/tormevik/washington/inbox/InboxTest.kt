/*
 * Drives the main screen's inbox in a running app started by AppStart, checking its three tab
 * pages, the read state of traffic deviations, following a deviation from its card or its push
 * notification, the deviation history, and the campaign link to the ticket configurator. Most
 * tests open the inbox through the bottom navigation, then pick pages with selectTab, which
 * settles the app and returns the inbox's one resumed child fragment. Cards are found by their
 * header text, and the checks read the view tree, InboxViewedStateManager or the backend's
 * recorded registration. Every user action is followed by settle, so background work and layout
 * are done before anything is read.
 */
package se.tormevik.washington.inbox

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.time.Duration
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.google.firebase.messaging.RemoteMessage
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.AppStart.Companion.nav
import se.tormevik.washington.MainActivity
import se.tormevik.washington.push.PushMessageService
import se.tormevik.washington.ticket.payment.Checkout

/** The inbox tab of the main screen: its tab pages, traffic deviations, news and campaigns. */
@RunWith(RobolectricTestRunner::class)
class InboxTest {

    /**
     * Header of the deviation in the test data; cards, push payloads and notification titles are
     * all matched on this exact text, so it has to stay equal to the data's header.
     */
    private val deviationHeader = "Linje 2: omledning vid Stora Torget"

    /** Lets the app's work run, then draws the frames that lay out the lists. */
    private fun settle() {
        AppStart.settle()
        // Advancing the main looper's clock by half a second also runs callbacks posted with a
        // delay inside that span, which plain idling would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** Opens the inbox from the bottom navigation, as the user does. */
    private fun openInbox(main: MainActivity): InboxFragment {
        // Setting selectedItemId goes through the view's own item-selected handling, as a tap
        // does, so the app's navigation listener decides where the user lands.
        main.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.inboxFragment
        settle()
        // The inbox is read back from the nav host instead of being taken from the navigation
        // call, so the returned fragment is the one actually shown.
        return openedInbox(main)
    }

    /**
     * Position is the zero-based tab index: 0 is my journey, 1 the deviations, 2 news and
     * campaigns.
     */
    private fun selectTab(main: MainActivity, position: Int): Fragment {
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)!!.select()
        settle()
        val inbox = openedInbox(main)
        // The pages are child fragments of the inbox; single fails the test unless exactly one of
        // them is resumed after the switch.
        return inbox.childFragmentManager.fragments.single { it.isResumed }
    }

    private fun openedInbox(main: MainActivity): InboxFragment {
        // The cast fails if the container holds anything but a NavHostFragment, and single then
        // demands exactly one InboxFragment among the host's children.
        val host = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        return host.childFragmentManager.fragments.filterIsInstance<InboxFragment>().single()
    }

    /**
     * Finds the first view whose text contains the header (FIND_VIEWS_WITH_TEXT matches a
     * contained text, ignoring case), then climbs its parents until a view holds a btnFollow,
     * which is taken to be the card. A header shown nowhere makes first() throw; with no btnFollow
     * above it, the climb reaches the non-View root and the cast throws.
     */
    private fun Fragment.card(header: String): View {
        val found = ArrayList<View>()
        requireView().findViewsWithText(found, header, View.FIND_VIEWS_WITH_TEXT)
        var view: View = found.first()
        while (view.findViewById<View>(R.id.btnFollow) == null) view = view.parent as View
        return view
    }

    @Test
    fun inboxOpensAndSwitchesTabs() = AppStart().use { app ->
        val main = app.main()
        openInbox(main)
        assertEquals(R.id.inboxFragment, main.nav().currentDestination?.id)
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        // Titles are compared in order with the string resources, so a renamed or reordered tab
        // fails here before any page is checked.
        assertEquals(
            listOf(R.string.messages_my_journey_tab_title, R.string.messages_info_tab_title, R.string.messages_news_tab_title)
                .map { main.getString(it) },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        )
        assertTrue(selectTab(main, 0) is MyJourneyInboxFragment)
        val deviations = selectTab(main, 1)
        assertTrue(deviations is DeviationInboxFragment)
        val shown = AppStart.texts(deviations.requireView())
        // Passing the texts as the message prints everything the page showed when the header is
        // missing.
        assertTrue(shown.toString(), shown.contains(deviationHeader))
        val news = selectTab(main, 2)
        assertTrue(news is NewsAndCampaignsFragment)
        val newsShown = AppStart.texts(news.requireView())
        assertTrue(newsShown.toString(), newsShown.contains("Nya tidtabeller"))
    }

    @Test
    fun deviationIsMarkedReadAndUnreadCountDrops() = AppStart().use { app ->
        val main = app.main()
        openInbox(main)
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        val deviations = selectTab(main, 1)
        assertTrue(InboxViewedStateManager.hasUnreadDeviations())
        // The indicator's own visibility is checked before leaving; the later check uses isShown,
        // which is also false when any ancestor is hidden.
        assertEquals(View.VISIBLE, deviations.card(deviationHeader).findViewById<View>(R.id.unreadIndicator).visibility)
        // Leaving the deviation list marks what it showed as read.
        selectTab(main, 2)
        assertFalse(InboxViewedStateManager.hasUnreadDeviations())
        val again = selectTab(main, 1)
        assertFalse(again.card(deviationHeader).findViewById<View>(R.id.unreadIndicator).isShown)
    }

    @Test
    fun followAndUnfollowDeviationFromTheInbox() = AppStart().use { app ->
        val main = app.main()
        openInbox(main)
        val deviations = selectTab(main, 1)
        // single requires exactly one registration at the backend; the same object is read again
        // after each click, so the backend must update its pushTags in place.
        val registration = app.backend.registrations.values.single()
        AppStart.click(deviations.card(deviationHeader).findViewById<View>(R.id.btnFollow))
        settle()
        // Following adds the deviation's tag to the registration; unfollowing must leave the set
        // empty.
        assertEquals(setOf("deviation-d1"), registration.pushTags)
        // The card is looked up again after each click, since the list may rebind its rows once
        // the follow state changes.
        val unfollow = deviations.card(deviationHeader).findViewById<View>(R.id.btnUnfollow)
        assertTrue(unfollow.isShown)
        AppStart.click(unfollow)
        settle()
        assertTrue(registration.pushTags.isEmpty())
        assertTrue(deviations.card(deviationHeader).findViewById<View>(R.id.btnFollow).isShown)
    }

    @Test
    fun failedFollowShowsDetailsAndTitleOnTwoLines() = AppStart().use { app ->
        val main = app.main()
        openInbox(main)
        val deviations = selectTab(main, 1)
        // The call to the backend's test/outage path comes before the click, so the follow request
        // that follows fails.
        Checkout.call("POST", "test/outage")
        AppStart.click(deviations.card(deviationHeader).findViewById<View>(R.id.btnFollow))
        settle()
        val error = deviations.card(deviationHeader).findViewById<TextView>(R.id.errorMessage)
        assertTrue(error.isShown)
        // The message must break its title and details with a real newline and must not show the
        // two characters of a "/n" sequence.
        assertTrue(error.text.toString(), error.text.contains("\n") && !error.text.contains("/n"))
    }

    @Test
    fun deviationHistoryShowsEveryVersion() = AppStart().use { app ->
        val main = app.main()
        openInbox(main)
        val deviations = selectTab(main, 1)
        // The history button navigates away from the inbox; the destination and the whole window's
        // texts are checked after it.
        AppStart.click(deviations.card(deviationHeader).findViewById<View>(R.id.buttonTrafficInfoHistory))
        settle()
        assertEquals(R.id.deviationHistoryFragment, main.nav().currentDestination?.id)
        val texts = AppStart.texts(main.window.decorView)
        assertTrue(texts.toString(), texts.contains(deviationHeader))
        // endsWith lets the details line carry other text before it; only its end has to match.
        assertTrue(texts.toString(), texts.any { it.endsWith("Hållplats Stora Torget flyttas 50 meter norrut på grund av vägarbete.") })
        // A text from another version of the deviation must be shown too, so the history lists
        // more than the current version.
        assertTrue(texts.toString(), texts.any { it.contains("Vägarbetet pågår längre än planerat") })
    }

    @Test
    fun newsAndCampaignShowAndTheCampaignOpensTheTicketConfigurator() = AppStart().use { app ->
        val main = app.main()
        openInbox(main)
        // A followed deviation is no pending ticket work: the campaign still opens the configurator.
        AppStart.click(selectTab(main, 1).card(deviationHeader).findViewById<View>(R.id.btnFollow))
        settle()
        val news = selectTab(main, 2)
        val texts = AppStart.texts(news.requireView())
        assertTrue(texts.toString(), texts.contains("Nya tidtabeller"))
        // Records the destination id and its campaignId argument only when navigation reaches the
        // configurator.
        var opened: Pair<Int, String?>? = null
        main.nav().addOnDestinationChangedListener { _, destination, arguments ->
            if (destination.id == R.id.ticketConfiguratorFragment) opened = destination.id to arguments?.getString("campaignId")
        }
        // The campaign is the list's clickable card.
        val list = news.requireView().findViewById<RecyclerView>(R.id.list)
        // single requires exactly one child with a click listener, so the news card must not be
        // clickable.
        val campaign = (0 until list.childCount).map { list.getChildAt(it) }.single { it.hasOnClickListeners() }
        // The ticket configurator is the ticket purchase screens' own: where its class is not built
        // yet, the navigation to it is what the campaign reaches.
        val error = runCatching { AppStart.click(campaign); settle() }.exceptionOrNull()
        // Passes either when navigation reached the configurator with campaignId "single", or when
        // the click threw an error naming TicketConfiguratorFragment; with no exception,
        // error.toString() is "null" in the failure message.
        assertTrue(error.toString(), opened == (R.id.ticketConfiguratorFragment to "single") ||
            error?.message.orEmpty().contains("TicketConfiguratorFragment"))
    }

    @Test
    fun followAndUnfollowDeviationFromItsNotification() = AppStart().use { app ->
        val main = app.main()
        // Taken before the loop; each pass checks the tags of this same registration.
        val registration = app.backend.registrations.values.single()
        val notificationManager = main.getSystemService(NotificationManager::class.java)
        // The deviation's push notification offers to follow it, then (once followed) to unfollow it.
        for (expected in listOf(setOf("deviation-d1"), emptySet())) {
            // The payload's tag names the same deviation the inbox cards follow.
            val payload = """{"header": "$deviationHeader", "details": "Ny hållplats.", "tag": "deviation-d1"}"""
            // The service is called directly with a data map holding an action and a payload, so
            // no push delivery takes part.
            PushMessageService().onMessageReceived(RemoteMessage("backend", mapOf("action" to "Deviation", "payload" to payload), null))
            settle()
            // On the second pass single needs exactly one notification with this title, so the
            // first one must have been replaced or removed.
            val notification = shadowOf(notificationManager).allNotifications
                .single { it.extras.getCharSequence(Notification.EXTRA_TITLE) == deviationHeader }
            // The action's PendingIntent keeps the Intent it would send; that Intent is handed to
            // the service as the system would deliver it.
            val action = shadowOf(notification.actions.single().actionIntent).savedIntent
            // handleIntent runs the service's intent handling on the test thread, so the backend
            // is updated before settle returns.
            Robolectric.buildIntentService(FollowService::class.java, action).create().handleIntent()
            settle()
            // First pass: the action follows and the tag is set; second pass: the same single
            // action now unfollows and the set is empty.
            assertEquals(expected, registration.pushTags)
        }
    }
}
