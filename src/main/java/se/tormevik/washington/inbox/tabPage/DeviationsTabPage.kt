/*
 * Describes the inbox tab for deviations: a fixed name, string resources for icon and title, a
 * factory for DeviationInboxFragment, a subtitle held in memory, and badge and enabled state read
 * from InboxViewedStateManager.
 */
package se.tormevik.washington.inbox.tabPage

import androidx.lifecycle.LiveData

import se.ostgotatrafiken.washington.R
import se.tormevik.washington.inbox.DeviationInboxFragment
import se.tormevik.washington.inbox.InboxViewedStateManager

class DeviationsTabPage : InboxTabPage {

    companion object {
        const val TAB_NAME = "DEVIATIONS"
    }

    override fun getName(): String = TAB_NAME

    override fun getIconResId(): Int = R.string.screen_inbox_current_events_tab

    override fun getTitle(): Int = R.string.messages_info_tab_title

    /**
     * Each call of this lambda builds a new fragment, and createFragment returns the lambda rather
     * than a fragment.
     */
    private val contentGenerator: () -> DeviationInboxFragment = { DeviationInboxFragment.newInstance() }

    override fun createFragment(): () -> DeviationInboxFragment = contentGenerator
    /**
     * Null until setSubtitle is called, and kept only in this object.
     */
    private var currentSubtitle: String? = null

    override fun getSubtitle(): String? = currentSubtitle

    override fun setSubtitle(subtitle: String?) {
        currentSubtitle = subtitle
    }

    override fun getBadgeCount(): LiveData<Int> = InboxViewedStateManager.unreadDeviationCount

    /**
     * The inbox opens on the first enabled tab, so a tab with unread messages is enabled.
     */
    override fun isEnabled(): Boolean = InboxViewedStateManager.hasUnreadDeviations()
}
