/*
 * Handles a follow or unfollow action carried in an intent's data URI, off the main thread as an
 * IntentService. It reads the tag and the follow flag from the URI and cancels the tagged
 * notification in the messages group. It then sends the request, and on a network error it shows
 * the message notification again.
 */
package se.tormevik.washington.inbox

import android.app.IntentService
import android.content.Intent
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.notification.BaseNotificationHandler
import se.tormevik.washington.view.ResultHandler
import se.tormevik.washington.view.model.ErrorViewModel

class FollowService : IntentService(FollowService::class.java.name) {

    companion object {
        private val LOG_TAG = FollowService::class.java.simpleName
    }

    override fun onHandleIntent(intent: Intent?) {
        intent?.data?.let {
            // A missing tag becomes an empty string and the intent is then ignored with a warning.
            val tag = MessageUriHelper.getTagFromUri(it) ?: ""
            val follow = MessageUriHelper.isActionFollow(it)
            if (tag.isNotEmpty()) {
                AppContainer.notificationHandler.cancelTaggedNotification(tag, BaseNotificationHandler.messagesGroup)
                Logger.verbose(LOG_TAG, "Handling intent for tag: $tag")
                AppContainer.dataProvider.followUnfollowDeviation(follow, tag, FollowCallback(tag, follow), tag)
            } else {
                Logger.warn(LOG_TAG, "Missing tag in intent, ignoring")
            }
        }
    }

    private class FollowCallback(
        private val tag: String,
        private val follow: Boolean
    ) : ResultHandler<Void?>() {
        override fun deliverResult(result: Void?) {}
        /**
         * Success does nothing, and an error re-shows the notification for the same tag and follow
         * flag.
         */
        override fun deliverError(error: NetworkError<ErrorViewModel>) {
            AppContainer.notificationHandler.showMessageNotification(
                tag,
                follow
            )
        }
    }
}
