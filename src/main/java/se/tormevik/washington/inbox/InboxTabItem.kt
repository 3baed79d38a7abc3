package se.tormevik.washington.inbox

import androidx.lifecycle.LiveData

/**
 * Holds a tab's title and its badge count stream.
 */
class InboxTabItem(private val title: CharSequence, private val badge: LiveData<Int>) {

    /**
     * @return the badge value shown for this tab
     */
    fun getBadge(): LiveData<Int> {
        // The same LiveData instance is returned each call, so observers share one source.
        return badge
    }

    fun getTitle(): CharSequence {
        return title
    }


}
