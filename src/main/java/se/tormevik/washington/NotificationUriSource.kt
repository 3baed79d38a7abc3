package se.tormevik.washington

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import se.tormevik.washington.information.UriSource

/**
 * Holds the Uri of the last information message opened from a notification, for the screens that
 * observe AppContainer.informationMessageUri.
 */
class NotificationUriSource : UriSource {
    private val uri = MutableLiveData<Uri>()

    override fun getUri(): LiveData<Uri> = uri

    override fun setUri(url: Uri) {
        uri.postValue(url)
    }
}
