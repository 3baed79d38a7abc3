package se.tormevik.washington.inbox

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.models.ValueList
import se.tormevik.washington.injection.AppContainer

/**
 * Keeps the viewed state of inbox messages: the news and campaigns (the stored inbox states) and the
 * traffic deviations (the stored archived states). A message is new (unread) until its list is left.
 * A message whose version changes counts as new again, unless it carries a push tag that is not
 * followed.
 */
object InboxViewedStateManager {

    private val followedTags: MutableSet<String> by lazy {
        AppContainer.appDataStorageProvider.getTagList().orEmpty().toMutableSet()
    }

    /** Number of unread news and campaigns (of the current store: the container makes a new one on each start). */
    val unreadInboxCount: LiveData<Int>
        get() = mapToCount(AppContainer.appDataStorageProvider.inboxStatesLiveData)

    /** Number of unread traffic deviations. */
    val unreadDeviationCount: LiveData<Int>
        get() = mapToCount(AppContainer.appDataStorageProvider.archivedStatesLiveData)

    fun hasUnreadNews(): Boolean = AppContainer.appDataStorageProvider.getInboxStates().any { it.isNew }

    fun hasUnreadDeviations(): Boolean = AppContainer.appDataStorageProvider.getArchivedStates().any { it.isNew }

    fun mapToCount(states: LiveData<List<MessageViewedState>>): LiveData<Int> =
        states.map { list -> list.count { it.isNew } }

    /** Returns the states with every message marked as seen. */
    fun markStartedAsUnread(states: List<MessageViewedState>): List<MessageViewedState> =
        states.map { it.copy(isNew = false) }

    /** Marks every traffic deviation as seen (called when the deviation list is left). */
    fun markInboxAsUnread() {
        val repository = AppContainer.appDataStorageProvider
        repository.updateArchivedStates(markStartedAsUnread(repository.getArchivedStates()))
    }

    /** Marks every news item and campaign as seen (called when the news list is left). */
    fun markDeviationsAsUnread() {
        val repository = AppContainer.appDataStorageProvider
        repository.updateInboxStates(markStartedAsUnread(repository.getInboxStates()))
    }

    /** Whether the news item or campaign with this id is unread. */
    fun isDeviationMessageUnread(id: String): Boolean =
        AppContainer.appDataStorageProvider.getInboxStates().firstOrNull { it.revisionId == id }?.isNew ?: false

    /** Whether the traffic deviation with this id is unread. */
    fun isInboxMessageUnread(objectId: String): Boolean =
        AppContainer.appDataStorageProvider.getArchivedStates().firstOrNull { it.revisionId == objectId }?.isNew ?: false

    fun addTag(tag: String) {
        followedTags.add(tag)
    }

    fun clearTag(tag: String) {
        followedTags.remove(tag)
    }

    /** Called with the stored and the received info objects before the stored ones are replaced. */
    fun updateNews(oldList: List<InboxEntry>?, newList: List<InboxEntry>?) {
        val repository = AppContainer.appDataStorageProvider
        repository.updateInboxStates(mergeViewedStates(repository.getInboxStates(), oldList, newList))
    }

    /** Called with the stored and the received deviations before the stored ones are replaced. */
    fun updateDeviations(oldList: ValueList<out InboxEntry>?, newList: ValueList<out InboxEntry>?) {
        val repository = AppContainer.appDataStorageProvider
        repository.updateArchivedStates(
            mergeViewedStates(repository.getArchivedStates(), oldList?.values, newList?.values)
        )
    }

    /**
     * One state for each of [newItems]: an unchanged message keeps its state, a message not seen
     * before is new, and a changed message is new again unless its push tag is not followed.
     * Without a stored state, a message already in [oldItems] at the same version counts as seen.
     */
    fun mergeViewedStates(
        currentViewedStates: List<MessageViewedState>,
        oldItems: List<InboxEntry?>?,
        newItems: List<InboxEntry?>?
    ): List<MessageViewedState> {
        val current = currentViewedStates.associateBy { it.revisionId }
        val old = oldItems.orEmpty().filterNotNull().associateBy { keyOf(it) }
        return newItems.orEmpty().filterNotNull().mapNotNull { item ->
            val key = keyOf(item) ?: return@mapNotNull null
            val version = versionOf(item)
            val state = current[key]
            val tag = item.pushTag
            when {
                state != null && state.revisionVersion == version -> state
                state != null -> state.copy(
                    revisionVersion = version,
                    isNew = state.isNew || tag == null || tag in followedTags
                )
                else -> MessageViewedState(
                    revisionId = key,
                    revisionVersion = version,
                    revisionTag = tag,
                    validFrom = item.validFrom ?: item.getActiveFromDateTime(),
                    validTo = item.validTo ?: item.getActiveToDateTime(),
                    isNew = old[key]?.let { versionOf(it) != version } ?: true
                )
            }
        }
    }

    private fun keyOf(entry: InboxEntry): String? =
        entry.revisionId ?: entry.getIdText() ?: entry.getId() ?: entry.getDeviationId()
            ?: entry.getCaseId()

    private fun versionOf(entry: InboxEntry): String? =
        entry.revisionVersion ?: entry.getVersionText() ?: entry.getDetails()
            ?: entry.validTo ?: entry.getValidToTime() ?: entry.getPublishedToValue()
}
