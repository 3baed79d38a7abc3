/*
 * Holds the latest (messageType, notificationTag) pair as observable LiveData; only
 * setNotification can post it.
 */
package se.tormevik.washington.inbox

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class NotificationViewModel : ViewModel() {

    private val _notificationState = MutableLiveData<Pair<String, String>>()
    val notificationState: LiveData<Pair<String, String>>
        get() = _notificationState

    fun setNotification(messageType: String, notificationTag: String) {
        // Assigning value must happen on the main thread.
        _notificationState.value = Pair(messageType, notificationTag)
    }
}
