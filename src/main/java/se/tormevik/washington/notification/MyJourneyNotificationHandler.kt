/*
 * Posts a "my journey" message notification that opens the messages screen for that message, and
 * decides whether the user should be prompted about notifications. show ensures the channel
 * exists, builds a message URI from the tag, reports that URI to AppContainer, posts under an id
 * allocated for the tag, then posts a group summary where supported. shouldPromptForNotifications
 * gathers the channel specs its flags name and checks the app-wide switch before any blocked
 * channel.
 */
package se.tormevik.washington.notification

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.inbox.MessageUriHelper
import se.tormevik.washington.injection.AppContainer

class MyJourneyNotificationHandler {

    companion object {
        @JvmField
        val journeyChannel = NotificationChannelSpec("my_journey", "my_journey_group", 10004)

        @JvmStatic
        fun show(tag: String, header: String, message: String) {
            val channel = journeyChannel
            val notificationChannel = channel.channelId
            val notificationChannelGroup = channel.groupKey
            val notificationHandler = AppContainer.notificationHandler
            notificationHandler.createChannelIfNeeded(notificationChannel, R.string.notification_channel_name_prognosis)
            val messageUriHelper = MessageUriHelper
            // The same tag and "MY_JOURNEY" type build the URI both for the tap action and for the
            // AppContainer report, so both refer to one message.
            val action = notificationHandler.buildActivityPendingIntent("launchMessages", messageUriHelper.buildMessageUri(tag, "MY_JOURNEY"))
            AppContainer.notifyInformationMessage(messageUriHelper.buildMessageUri(tag, "MY_JOURNEY"))
            val notificationBuilder = notificationHandler.createBuilder(notificationChannel, notificationChannelGroup, action)
            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setContentTitle(header)
            notificationBuilder.setContentText(message)
            val style = NotificationCompat.BigTextStyle()
            style.bigText(message)
            notificationBuilder.setStyle(style)
            // Each message gets an id allocated from its tag, so posts with different tags can sit
            // side by side, while the summary keeps the channel's fixed id.
            notificationHandler.postNotification(tag, notificationHandler.allocateNotificationId(tag), notificationHandler.buildNotificationWithSound(notificationBuilder))
            if (notificationHandler.isGroupSummarySupported()) {
                notificationHandler.postGroupSummary(notificationChannel, notificationChannelGroup, channel.notificationId)
            }
        }

        private fun hasBlockedChannel(context: Context, list: List<NotificationChannelSpec>): Boolean {
            var hasBlockedChannel = false
            // Below Android O, or with an empty list, the loop is skipped and false is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && list.isNotEmpty()) {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val channelSpec = iterator.next()
                    // A channel not yet created comes back null, and null?.importance == 0 is
                    // false, so it is not counted as blocked.
                    val notificationChannel = NotificationManagerCompat.from(context).getNotificationChannel(channelSpec.channelId)
                    // Importance 0 means the user has turned this channel off
                    if (notificationChannel?.importance == 0) {
                        hasBlockedChannel = true
                        break
                    }
                }
            }
            return hasBlockedChannel
        }

        private fun notificationsDisabled(context: Context): Boolean {
            return !NotificationManagerCompat.from(context).areNotificationsEnabled()
        }

        fun shouldPromptForNotifications(context: Context, includeJourney: Boolean = false, includeMessages: Boolean = false): Boolean {
            val list = mutableListOf<NotificationChannelSpec>()
            if (includeJourney) {
                list.add(journeyChannel)
            }
            if (includeMessages) {
                list.add(BaseNotificationHandler.messagesGroup)
            }
            // With both flags false the list is empty, so only the app-wide notification switch
            // decides the result.
            return notificationsDisabled(context) || hasBlockedChannel(context, list)
        }
    }
}
