/*
 * Supplies one badge number that totals three unread counts: unreadInboxCount and
 * unreadDeviationCount from InboxViewedStateManager, plus the combined count from InboxViewState.
 */
package se.tormevik.washington.data.dataprovider

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.inbox.InboxViewState
import se.tormevik.washington.inbox.InboxViewedStateManager

class MyJourneyNewMessagesCounter : BadgeCountSource {
    /**
     * Built on the first call to getBadgeCount, so each counter instance wires its sources once
     * and hands out the same MediatorLiveData. As with any MediatorLiveData, the sources are only
     * observed while it has active observers.
     */
    private val badgeCountLazy by lazy {
        val counterLiveData = MediatorLiveData<Int>()

        val newDeviationsCount: LiveData<Int> = InboxViewedStateManager.unreadInboxCount
        val newNewsCampaignsCount: LiveData<Int> = InboxViewedStateManager.unreadDeviationCount
        val newPersonalDeviationsCount: LiveData<Int> = InboxViewState.getCombinedCount()

        // The emitted value is ignored. Any change from any source re-reads all three current
        // values; for example, 2, 0 and 3 give 5.
        val observer = Observer<Int> {
            val sum = newDeviationsCount.value.intOrZero() +
                    newNewsCampaignsCount.value.intOrZero() +
                    newPersonalDeviationsCount.value.intOrZero()

            counterLiveData.value = sum
        }

        counterLiveData.addSource(newDeviationsCount, observer)
        counterLiveData.addSource(newNewsCampaignsCount, observer)
        counterLiveData.addSource(newPersonalDeviationsCount, observer)
        counterLiveData
    }

    override fun getBadgeCount(): LiveData<Int> {
        return badgeCountLazy
    }

    companion object {
        private val TAG = MyJourneyNewMessagesCounter::class.java.simpleName
        fun getTag(): String {
            return TAG
        }
    }
}
