package se.tormevik.washington.inbox.tabPage

import androidx.lifecycle.LiveData

import se.ostgotatrafiken.washington.R
import se.tormevik.washington.inbox.DeviationInboxFragment
import se.tormevik.washington.inbox.InboxViewedStateManager

/**
 * Inbox tab for deviations; its badge and unread state come from the deviation counters in
 * InboxViewedStateManager.
 */
class DeviationsTabPage : InboxTabPage {

    companion object {
        const val TAB_NAME = "DEVIATIONS"
    }

    override val name: String = TAB_NAME

    override val labelResId: Int = R.string.screen_inbox_current_events_tab

    override val title: Int = R.string.messages_info_tab_title

    private val contentGenerator: () -> DeviationInboxFragment = { DeviationInboxFragment.newInstance() }

    /**
     * Returns the same factory each call, so every invocation of it builds a new fragment.
     */
    override fun createFragment(): () -> DeviationInboxFragment = contentGenerator
    override var subtitle: String? = null
    /**
     * Getter, so the badge always reads the manager's current LiveData rather than one captured at
     * construction.
     */
    override val badgeCount: LiveData<Int?>
        get() = InboxViewedStateManager.unreadDeviationCount

    override fun hasUnreadItems(): Boolean = InboxViewedStateManager.hasUnreadDeviations()
}
