/*
 * Describes the 'My journey' inbox tab to the tab host: a fixed name, title and icon, a fragment
 * factory, and a badge count taken from the shared combined count in InboxViewState. The subtitle
 * is the only mutable state, and it stays as set until the next setSubtitle call.
 */
package se.tormevik.washington.tabPage

import androidx.lifecycle.LiveData
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.inbox.InboxViewState
import se.tormevik.washington.inbox.MyJourneyInboxFragment
import se.tormevik.washington.inbox.tabPage.InboxTabPage

/**
 * The 'My journey' tab page.
 */
class MyJourneyTabPage : InboxTabPage {

    companion object {
        const val TAB_TAG = "MY_JOURNEY"
    }

    private var currentSubtitle: String? = null

    override fun getName(): String = TAB_TAG

    override fun getTitle(): Int = R.string.messages_my_journey_tab_title

    override fun getSubtitle(): String? = currentSubtitle

    override fun getIconResId(): Int = R.string.screen_inbox_my_journeys_tab

    /**
     * Each call creates a new MyJourneyInboxFragment, so createFragment hands out a factory rather
     * than one shared instance.
     */
    private val inboxSupplier: () -> MyJourneyInboxFragment = { MyJourneyInboxFragment.newInstance() }

    override fun createFragment(): () -> MyJourneyInboxFragment = inboxSupplier

    override fun isEnabled(): Boolean = false

    override fun setSubtitle(subtitle: String?) {
        this.currentSubtitle = subtitle
    }

    override fun getBadgeCount(): LiveData<Int> = InboxViewState.getCombinedCount()
}
