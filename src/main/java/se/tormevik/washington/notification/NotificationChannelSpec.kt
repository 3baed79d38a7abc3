/*
 * Holds a channel id, its group key and the id used for its group summary notification.
 */
package se.tormevik.washington.notification

class NotificationChannelSpec(
    val channelId: String,
    val groupKey: String,
    val notificationId: Int
)
