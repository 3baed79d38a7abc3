package se.tormevik.washington.data.dataprovider

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.inbox.InboxViewedStateManager

/**
 * Provides the combined unread count of travel deviations and news/campaigns.
 */
class NotificationCountProvider : BadgeCountSource {

    private val unreadCountLazy: Lazy<MediatorLiveData<Int>> = lazy(UnreadCountInitializer)
    override fun getBadgeCount(): LiveData<Int> = unreadCountLazy.value

    private object UnreadCountInitializer : () -> MediatorLiveData<Int> {
        override fun invoke(): MediatorLiveData<Int> {
            val result = MediatorLiveData<Int>()

            val newDeviationsCount = InboxViewedStateManager.unreadDeviationCount
            val newNewsCampaignCount = InboxViewedStateManager.unreadInboxCount

            val updateTotal = {
                result.value =
                    newDeviationsCount.value.intOrZero() + newNewsCampaignCount.value.intOrZero()
            }

            result.addSource(newDeviationsCount) { updateTotal() }
            result.addSource(newNewsCampaignCount) { updateTotal() }

            return result
        }
    }
}
