/*
 * Describes the inbox tab for news and campaigns in the same way as the deviations tab: a fixed
 * name, string resources, a NewsAndCampaignsFragment factory, a subtitle held in memory, and badge
 * and enabled state from InboxViewedStateManager.
 */
package se.tormevik.washington.inbox.tabPage

import androidx.lifecycle.LiveData

import se.ostgotatrafiken.washington.R
import se.tormevik.washington.inbox.NewsAndCampaignsFragment
import se.tormevik.washington.inbox.InboxViewedStateManager

class NewsAndCampaignsTabPage : InboxTabPage {

    companion object {
        const val TAB_NAME = "NEWS_AND_CAMPAIGNS"
    }

    override fun getName(): String = TAB_NAME

    override fun getIconResId(): Int = R.string.screen_inbox_news_campaigns_tab

    override fun getTitle(): Int = R.string.messages_news_tab_title

    /**
     * Invoking this lambda creates a new fragment each time.
     */
    private val contentGenerator: () -> NewsAndCampaignsFragment = { NewsAndCampaignsFragment.newInstance() }

    override fun createFragment(): () -> NewsAndCampaignsFragment = contentGenerator

    private var currentSubtitle: String? = null

    override fun getSubtitle(): String? = currentSubtitle

    override fun setSubtitle(subtitle: String?) {
        currentSubtitle = subtitle
    }

    /**
     * Returns the LiveData held by InboxViewedStateManager, so the badge updates whenever that
     * count changes.
     */
    override fun getBadgeCount(): LiveData<Int> = InboxViewedStateManager.unreadInboxCount

    /**
     * The inbox opens on the first enabled tab, so a tab with unread messages is enabled.
     */
    override fun isEnabled(): Boolean = InboxViewedStateManager.hasUnreadNews()
}
