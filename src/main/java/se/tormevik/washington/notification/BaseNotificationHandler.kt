/*
 * Posts and cancels Android notifications for purchased, received and borrowed tickets, line
 * messages, vouchers and buy-ticket reminders, filing each kind under a channel, group key and
 * summary id from the companion object. Each show method creates its channel if needed, fills a
 * builder from the shared builder helpers, takes an id from allocateNotificationId and posts, then
 * reposts the group summary on API 24+. The in-memory notificationIdsByTag map is the only record
 * of which ids are in use, and every allocate and cancel path reads or edits it. When the user
 * swipes a ticket notification away, its delete intent reaches DeletionBroadcastReceiver, which
 * relays a local broadcast to the receiver registered in init, and that frees the ticket's id and
 * drops summaries left with no children.
 */
package se.tormevik.washington.notification

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import registry.PackageConstants
import se.ostgotatrafiken.washington.R.color.controlColor
import se.ostgotatrafiken.washington.R.string
import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.Logger
import se.tormevik.utilities.hasText
import se.tormevik.washington.DateUtils
import se.tormevik.washington.inbox.FollowService
import se.tormevik.washington.inbox.MessageUriHelper
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.TicketDateFormatter
import se.tormevik.washington.ticket.TicketNotificationUris
import se.tormevik.washington.view.model.TicketViewModel
import se.tormevik.washington.view.model.TicketViewModel.OriginStatus
import java.text.ParseException
import java.util.HashMap

/**
 * This class should be used to send notifications to the user when tickets
 * are received or purchased
 */
open class BaseNotificationHandler {

    /**
     * All strings and colours are resolved through this localized context, so notification text
     * follows its locale rather than the caller's.
     */
    private val context: Context = AppContainer.getLocalizedContext()

    /**
     * Group summaries and active-notification counting need API 24 (N); below it no summaries are
     * posted and group counts are always 0.
     */
    private val groupSummarySupported: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    // Notification ids by tag
    private val notificationIdsByTag: MutableMap<String, Int> = HashMap()

    /**
     * Fetched once per instance; every notify and cancel in this class goes through it.
     */
    private val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Each instance registers its own local receiver, so a dismissal relayed by
     * DeletionBroadcastReceiver reaches every handler that has been created.
     */
    init {
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(object : BroadcastReceiver() { // Listen for push deletions
                    override fun onReceive(context: Context, intent: Intent) {
                        // Broadcasts whose data yields no ticket id, or only a blank one, are
                        // ignored.
                        val ticketId = TicketNotificationUris.getTicketId(intent.data)?.takeIf { it.hasText() }
                        if (ticketId != null) {
                            cancelTicketNotifications(ticketId)
                        }
                    }
                }, IntentFilter(ACTION_NOTIFICATION_REMOVED))
    }

    /**
     * Opens MainActivity with the launch_vouchers extra set. It shares REQUEST_CODE with
     * buildActivityPendingIntent; the system matches PendingIntents on request code plus action,
     * data, component and categories (never extras), and this intent has ACTION_VIEW with no data,
     * so FLAG_UPDATE_CURRENT only refreshes extras on an earlier intent that matches exactly.
     */
    private fun createVouchersPendingIntent(): PendingIntent {
        val vouchersIntent = Intent(Intent.ACTION_VIEW)
        vouchersIntent.setClassName(PackageConstants.PACKAGE_NAME, "se.tormevik.washington.MainActivity")
        vouchersIntent.putExtra("launch_vouchers", true)
        vouchersIntent.flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT

        val piFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        return PendingIntent.getActivities(context, REQUEST_CODE, arrayOf(vouchersIntent), piFlags)
    }

    /**
     * Same setup as createBuilder plus a delete intent, except for the content intent: when
     * AppUtils.isEmptyString says extraName is empty it uses the "fromShortcutToWallet" action
     * with no extra; otherwise it uses ACTION_VIEW and puts accent under the key extraName.
     */
    private fun buildTicketNotificationBuilder(ticketId: String,
                                               channelId: String,
                                               groupId: String,
                                               extraName: String,
                                               accent: Int): NotificationCompat.Builder {

        // Assigned right away from the if expression; the var is never reassigned afterwards.
        var pendingIntent: PendingIntent
        pendingIntent = if (AppUtils.isEmptyString(extraName)) {
            buildActivityPendingIntent("fromShortcutToWallet", TicketNotificationUris.buildTicketUri(ticketId))
        } else {
            buildActivityPendingIntent(Intent.ACTION_VIEW, TicketNotificationUris.buildTicketUri(ticketId), extraName, accent)
        }


        // Notify when the user dismisses the notification
        val deleteIntent = Intent(context, DeletionBroadcastReceiver::class.java)
        // The action is checked by DeletionBroadcastReceiver, and intents with any other action
        // are dropped there.
        deleteIntent.action = ACTION_DELETED_NOTIFICATION
        // The ticket URI in the data makes each ticket's delete PendingIntent distinct even though
        // the request code is always 0, because data is part of PendingIntent matching.
        deleteIntent.data = TicketNotificationUris.buildTicketUri(ticketId)
        // Without FLAG_UPDATE_CURRENT, an existing matching PendingIntent is reused as is; that
        // does no harm here because the data fully identifies the ticket.
        val piFlags = PendingIntent.FLAG_IMMUTABLE
        val deletePendingIntent = PendingIntent.getBroadcast(context, 0, deleteIntent, piFlags)

        // GROUP_ALERT_SUMMARY mutes sound and vibration on the child notifications of a group, so
        // on API 24+ the alert comes from the summary that each show method reposts after the
        // child.
        return NotificationCompat.Builder(context, channelId)
                .setSmallIcon(AppContainer.getAppConfig().notificationIcon)
                .setChannelId(channelId)
                .setColor(ContextCompat.getColor(context, controlColor))
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setGroup(groupId)
                .setDeleteIntent(deletePendingIntent)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                .setContentIntent(pendingIntent)
    }

    /**
     * Used for borrowed, returned, failed-return and received tickets. Tapping always opens the
     * wallet for the ticket URI, and dismissal is reported back through the same delete-intent
     * path as buildTicketNotificationBuilder.
     */
    private fun buildDeletableBuilder(ticketId: String, channelId: String, groupId: String): NotificationCompat.Builder {
        val pendingIntent = buildActivityPendingIntent("fromShortcutToWallet",
                TicketNotificationUris.buildTicketUri(ticketId))

        // Notify when the user dismisses the notification
        val deleteIntent = Intent(context, DeletionBroadcastReceiver::class.java)
        deleteIntent.action = ACTION_DELETED_NOTIFICATION
        deleteIntent.data = TicketNotificationUris.buildTicketUri(ticketId)
        val piFlags = PendingIntent.FLAG_IMMUTABLE
        val deletePendingIntent = PendingIntent.getBroadcast(context, 0, deleteIntent, piFlags)

        val builder = createBuilder(channelId, groupId, pendingIntent)
        builder.setDeleteIntent(deletePendingIntent)
        return builder
    }

    /**
     * Lets callers outside this class choose whether to call postGroupSummary themselves.
     */
    fun isGroupSummarySupported(): Boolean {
        return groupSummarySupported
    }

    /**
     * Used to determine which notifications should be deleted after a ticket has been either deleted
     * or dismissed by the user.
     */
    open fun cancelTaggedNotification(tag: String, notificationGroup: NotificationChannelSpec) {
        // The system matches on tag and id together, so this only removes a notification that was
        // posted with this tag. Notifications posted without a tag stay up until
        // cancelNotificationGroup below removes them through the group.
        notificationIdsByTag[tag]?.let {
            notificationManager.cancel(tag, it)
            notificationIdsByTag.remove(tag)
        }
        // Runs even when the tag had no id recorded, so the whole group and its summary are
        // cleared in every case.
        cancelNotificationGroup(notificationGroup)
    }

    /**
     * Clears every active notification whose group matches, then the summary. Group members have
     * their map entries removed by tag, so their ids become free for allocateNotificationId.
     */
    private fun cancelNotificationGroup(notificationGroup: NotificationChannelSpec) {
        // Cancel every notification in the group and its summary
        try {
            // activeNotifications lists only this app's posted notifications; onEach is used
            // purely for its side effects and the list it returns is discarded.
            notificationManager.activeNotifications
                .filter { notificationGroup.groupKey == it.notification.group }
                // Remove any notifications that are coupled to a ticket
                .onEach { notificationIdsByTag.remove(it.tag); notificationManager.cancel(it.tag, it.id) }

            // The summary notification uses the group's notification id
            notificationManager.cancel(notificationGroup.notificationId)
        } catch (npe: NullPointerException) {
            // The exception is logged and swallowed; if it is thrown while listing, the summary
            // cancel below it is skipped as well.
            Logger.debugWithError(TAG, "Error getting active notifications", npe)
        }
    }

    /**
     * Frees the ticket's id, then drops any ticket-group summary that is left alone. Example: a
     * borrowed group showing a summary and two tickets counts 3; once both tickets are gone it
     * counts 1, the lone summary, which is then cancelled. Only the received, borrowed and
     * purchased groups are checked here.
     */
    private fun cancelTicketNotifications(ticketId: String) {
        notificationIdsByTag.remove(ticketId)
        // On API below 24 the count is always 0, so no summary is cancelled, which matches the
        // fact that none are posted there.
        if (countActiveNotificationsInGroup(RECEIVED_GROUP.groupKey) == 1) {
            notificationManager.cancel(RECEIVED_GROUP.notificationId)
        }
        if (countActiveNotificationsInGroup(BORROWED_GROUP.groupKey) == 1) {
            notificationManager.cancel(BORROWED_GROUP.notificationId)
        }
        if (countActiveNotificationsInGroup(PURCHASED_GROUP.groupKey) == 1) {
            notificationManager.cancel(PURCHASED_GROUP.notificationId)
        }
    }

    /**
     * Null or blank ids, and ids with no recorded notification, are ignored. Ticket notifications
     * are posted without a tag, so cancelling by id alone is what matches them.
     */
    open fun cancelNotificationByTag(ticketId: String?) {
        val tag: String? = ticketId?.let { if(it.hasText()) it else null }
        tag?.let {
            notificationIdsByTag[it]?.let { id ->
                notificationManager.cancel(id)
                // Runs after the cancel, so the freed id can be handed back out when the show
                // method reallocates for the same ticket.
                cancelTicketNotifications(it)
            }
        }
    }

    /**
     * Does nothing below API 26 (O), where there are no channels. An existing channel is left
     * untouched, so a later call with a different lowImportance does not change its importance or
     * vibration.
     */
    fun createChannelIfNeeded(channelId: String, @StringRes channelNameId: Int, lowImportance: Boolean = false) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the channel for Android smartphones
            if (notificationManager.getNotificationChannel(channelId) == null) { // Does channel exist already?
                    // Low-importance channels get IMPORTANCE_LOW; all others get
                    // IMPORTANCE_DEFAULT.
                    val importance = if (lowImportance) {
                        NotificationManager.IMPORTANCE_LOW
                    } else {
                        NotificationManager.IMPORTANCE_DEFAULT
                    }
                // Vibration is enabled only on default-importance channels.
                val serviceEnabled = !lowImportance
                val notificationChannel = NotificationChannel(channelId, context.getString(channelNameId), importance)
                notificationChannel.apply {
                    enableVibration(serviceEnabled)
                }
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
    }

    /**
     * Adds a Follow or Unfollow button that starts FollowService with a URI built from the line id
     * and the flag. The request code is always 0, so separate buttons get separate PendingIntents
     * only when their URIs differ.
     */
    private fun addFollowAction(builder: NotificationCompat.Builder, lineId: String?, followAction: Boolean) {
        val followMessageIntent = Intent(context, FollowService::class.java)
        followMessageIntent.data = MessageUriHelper.buildFollowUri(lineId, followAction)
        val piFlags = PendingIntent.FLAG_IMMUTABLE
        val followMessagePendingIntent = PendingIntent.getService(context, 0, followMessageIntent, piFlags)
        val actionTitle = if (followAction) {
            context.getString(string.notification_message_action_follow)
        } else {
            context.getString(string.notification_message_action_unfollow)
        }

        builder.addAction(AppContainer.getAppConfig().defaultIcon, actionTitle, followMessagePendingIntent)
    }

    /**
     * A channel that has not been created yet gives null importance, and null is not
     * IMPORTANCE_NONE, so it counts as enabled as long as app-wide notifications are on. An empty
     * channel id always gives false on API 26+.
     */
    private fun areNotificationsEnabledFor(channelId: String): Boolean {

        // Feature check, because there is no channel API before API level 26
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // All channels
            notificationManager.areNotificationsEnabled() &&
                    // Specific channel
                    (channelId.isNotEmpty() && notificationManager.getNotificationChannel(channelId)?.importance != NotificationManager.IMPORTANCE_NONE)
        } else {
            // Before API 26 only the app-wide switch exists, so the channel id is not consulted.
            val notificationManagerCompat = NotificationManagerCompat.from(context)
            notificationManagerCompat.areNotificationsEnabled()
        }
    }

    /**
     * The summary is posted without a tag under the group's fixed id from the companion object, so
     * reposting replaces it instead of adding a second summary. Low importance gives only default
     * lights and PRIORITY_LOW; otherwise it gets every default and PRIORITY_HIGH.
     */
    private fun postGroupSummaryWithOptions(channelId: String,
                                            groupKey: String,
                                            notificationId: Int,
                                            lowImportance: Boolean) {
        // Create and post group summary
        val builder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(AppContainer.getAppConfig().notificationIcon)
                .setChannelId(channelId)
                .setColor(ContextCompat.getColor(context, controlColor))
                .setDefaults(if (!lowImportance) Notification.DEFAULT_ALL else Notification.DEFAULT_LIGHTS)
                .setPriority(if (!lowImportance) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_LOW)
                .setGroupSummary(true)
                .setAutoCancel(true)
                .setGroup(groupKey)

        // Group ids start at 10000, while allocateNotificationId hands out the smallest free id
        // from 0 upward, so the two ranges stay apart unless thousands of ids are held at the same
        // time.
        notificationManager.notify(notificationId, builder.build())
    }

    /**
     * Tapping opens the messages screen in DEVIATIONS mode for lineGroup. follow set to true picks
     * the follow-failed title and text; false picks the unfollow-failed ones.
     */
    private fun buildMessageFailureBuilder(lineGroup: String, follow: Boolean): NotificationCompat.Builder {
        val pendingIntent = buildActivityPendingIntent("launchMessages",
                MessageUriHelper.buildMessageUri(lineGroup, "DEVIATIONS"))
        val title: String
        val message: String

        if (follow) {
            title = context.getString(string.messages_follow_action_failed_notification_title)
            message = context.getString(string.messages_follow_action_failed_notification_desc)
        } else {
            title = context.getString(string.messages_unfollow_action_failed_notification_title)
            message = context.getString(string.messages_unfollow_action_failed_notification_desc)
        }

        // Placed in the messages group, so it is grouped and summarised together with deviation
        // notifications.
        val builder = createBuilder(MESSAGES_GROUP.channelId, MESSAGES_GROUP.groupKey, pendingIntent)
        builder.setContentTitle(title)
        builder.setContentText(message)
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(message))

        builder.setAutoCancel(true)

        return builder
    }

    /**
     * activeNotifications needs API 23. The groupSummarySupported check limits this to 24+, which
     * satisfies that, and the count includes the group's summary if one is showing.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private fun countActiveNotificationsInGroup(groupKey: String): Int {
        var activeNotificationCount = 0
        // Get the count straight from the system if supported (24+)
        if (groupSummarySupported) {
            for (notification in notificationManager.activeNotifications) {
                if (groupKey == notification.notification.group) {
                    activeNotificationCount++
                }
            }
        }
        return activeNotificationCount
    }

    /**
     * Besides building the builder, this calls AppContainer.notifyInformationMessage with the same
     * message URI, so every deviation notification triggers that call once.
     */
    private fun buildMessageBuilder(lineId: String?, mode: String?): NotificationCompat.Builder {

        val messageUri = MessageUriHelper.buildMessageUri(lineId, mode)
        val pendingIntent = buildActivityPendingIntent("launchMessages", messageUri)

        val builder = createBuilder(MESSAGES_GROUP.channelId, MESSAGES_GROUP.groupKey, pendingIntent)
        builder.setAutoCancel(true)

        AppContainer.notifyInformationMessage(messageUri)

        return builder
    }

    /**
     * From API 24 the built notification is returned unchanged. Below 24, low importance only
     * lowers the priority; otherwise the notification gets the vibration pattern and the default
     * notification ringtone.
     */
    fun buildNotificationWithSound(builder: NotificationCompat.Builder,
                                   lowImportance: Boolean = false): Notification {
        val notification = builder.build()

        // Vibration and sound is added automatically from API version N
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (lowImportance) {
                notification.priority = Notification.PRIORITY_LOW
            } else { // Use vibration pattern
                // The pattern is in milliseconds: no delay, 250 on, 250 off, 250 on.
                notification.vibrate = VIBRATE_PATTERN

                // Default notification sound
                notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            }
        }

        return notification
    }

    /**
     * Every activity PendingIntent here uses REQUEST_CODE with FLAG_UPDATE_CURRENT, so two
     * notifications whose intents share action and data share a single PendingIntent, and the
     * later call's extra replaces the earlier one. Example: each showBuyTicketNotification call
     * uses "buyticket" with null data and therefore reuses the same PendingIntent.
     */
    fun buildActivityPendingIntent(action: String,
                                   uri: Uri?,
                                   extraName: String? = null,
                                   accent: Int = -1): PendingIntent {

        // Build intent to start MainActivity
        val activityIntent = Intent(action)

        // The activity is named by a fixed class string rather than a class reference.
        activityIntent.setClassName(PackageConstants.PACKAGE_NAME, "se.tormevik.washington.MainActivity")
        // accent is stored only when extraName is given; the default of -1 is what gets stored if
        // a caller passes a name but no accent.
        if (extraName != null) {
            activityIntent.putExtra(extraName, accent)
        }
        activityIntent.data = uri
        // REORDER_TO_FRONT brings a MainActivity already in the task forward; SINGLE_TOP reuses a
        // MainActivity already on top instead of stacking a new one.
        activityIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP

        val piFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        return PendingIntent.getActivities(context, REQUEST_CODE, arrayOf(activityIntent), piFlags)
    }

    /**
     * Displays a notification when the user received a borrowed ticket
     */
    open fun showBorrowedTicketNotification(ticketId: String, dueDate: String) {
        // Flow: ensure the channel exists, clear the ticket's old notification, build, format the
        // due date, post, then repost the borrowed summary.
        val channelId = BORROWED_GROUP.channelId
        val groupKey = BORROWED_GROUP.groupKey

        createChannelIfNeeded(channelId, string.notification_channel_name_borrowed_tickets)

        // Replace any old notification
        cancelNotificationByTag(ticketId)

        val builder = buildDeletableBuilder(ticketId, channelId, groupKey)

        var formattedDueDate: String?
        try {
            // If dueDate cannot be parsed, the notification is still posted, with a title but no
            // content text.
            formattedDueDate = TicketDateFormatter.formatDateLabel(context, DateUtils.parseDate(dueDate))
        } catch (pe: ParseException) {
            Logger.logStackTrace(TAG, "Could not parse due date: $dueDate")
            formattedDueDate = null
        }

        builder.setContentTitle(context.getString(string.notification_received_borrowed_ticket_header))
        if (formattedDueDate != null) {
            builder.setContentText(context.getString(string.notification_received_borrowed_ticket_description, formattedDueDate))
        }

        // Posted without a tag, which is why cancelNotificationByTag can cancel it by id alone.
        notificationManager.notify(allocateNotificationId(ticketId), buildNotificationWithSound(builder))

        if (groupSummarySupported) {
            postGroupSummary(channelId, groupKey, BORROWED_GROUP.notificationId)
        }
    }

    /**
     * Displays a message notification
     */
    open fun showMessageNotification(tag: String, success: Boolean) {
        // tag serves as the notify tag, the map key and the line group for the failure screen, and
        // success is passed on as the follow flag. Because this notification is tagged,
        // cancelTaggedNotification with the same tag can match it.
        val channelId = MESSAGES_GROUP.channelId

        createChannelIfNeeded(channelId, string.notification_channel_name_messages)

        val builder = buildMessageFailureBuilder(tag, success)

        notificationManager.notify(tag, allocateNotificationId(tag), buildNotificationWithSound(builder))

        if (groupSummarySupported) {
            postGroupSummary(channelId, MESSAGES_GROUP.groupKey, MESSAGES_GROUP.notificationId)
        }
    }

    /**
     * Displays a notification when returning a borrowed ticket failed
     */
    open fun showFailedReturnNotification(ticketId: String) {
        // Same flow as the borrowed-ticket notification, but with fixed failure texts.
        val channelId = BORROWED_GROUP.channelId
        val groupKey = BORROWED_GROUP.groupKey

        createChannelIfNeeded(channelId, string.notification_channel_name_borrowed_tickets)

        // Replace any old notification
        cancelNotificationByTag(ticketId)

        val builder = buildDeletableBuilder(ticketId, channelId, groupKey)

        builder.setContentTitle(context.getString(string.notification_failed_return_header))
        builder.setContentText(context.getString(string.notification_failed_return_description))

        notificationManager.notify(allocateNotificationId(ticketId), buildNotificationWithSound(builder))

        if (groupSummarySupported) {
            postGroupSummary(channelId, groupKey, BORROWED_GROUP.notificationId)
        }
    }


    /**
     * Displays a message notification
     */
    open fun showDeviationNotification(title: String?,
                                       description: String?,
                                       mode: String?,
                                       id: String?,
                                       follow: Boolean) {
        // The Follow or Unfollow action is added only in DEVIATIONS mode. The notification is
        // posted with id as its tag; a null id posts without a tag and is recorded in the map
        // under an empty key.
        val channelId = MESSAGES_GROUP.channelId

        createChannelIfNeeded(channelId, string.notification_channel_name_messages)

        val builder = buildMessageBuilder(id, mode)

        if ("DEVIATIONS" == mode) {
            addFollowAction(builder, id, follow)
        }

        builder.setContentTitle(title).setContentText(description)
                .setStyle(NotificationCompat.BigTextStyle().bigText(description))

        notificationManager.notify(id, allocateNotificationId(id ?: ""), buildNotificationWithSound(builder))

        if (groupSummarySupported) {
            postGroupSummary(channelId, MESSAGES_GROUP.groupKey, MESSAGES_GROUP.notificationId)
        }
    }

    /**
     * The second argument is passed to notify as the notification id.
     */
    fun postNotification(id: String?, priority: Int, notification: Notification?) {
        notificationManager.notify(id, priority, notification)
    }

    fun showChannelNotification(notificationData: NotificationChannelSpec,
                                @StringRes channelNameId: Int,
                                tag: String,
                                title: String?,
                                desc: String?,
                                pendingIntent: PendingIntent?,
                                lowVisible: Boolean) {

        // Shared path for the buy-ticket and voucher notifications, where the channel, group and
        // summary id come from the given spec.
        val channelId = notificationData.channelId
        val groupKey = notificationData.groupKey

        // With lowVisible, the channel is created with low importance and without vibration.
        createChannelIfNeeded(channelId, channelNameId, lowVisible)

        val builder = createBuilder(channelId, groupKey, pendingIntent)
        builder.setAutoCancel(true)
        builder.setContentTitle(title)
        builder.setContentText(desc)
        // Allow long description
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(desc))

        if (lowVisible) {
            // Trace for lowVisible set to true: the builder gets PRIORITY_MAX, and below API 24
            // buildNotificationWithSound then overwrites it with PRIORITY_LOW. On 24 and 25 MAX
            // stays, and from 26 the channel's low importance governs.
            builder.priority = NotificationCompat.PRIORITY_MAX
            builder.setVibrate(null)
            builder.setSound(null)
        }

        postNotification(tag, allocateNotificationId(tag), buildNotificationWithSound(builder, lowVisible))

        if (groupSummarySupported) {
            // The summary uses the same lowVisible setting, so it does not alert louder than the
            // child; postGroupSummary would always alert.
            postGroupSummaryWithOptions(channelId, groupKey, notificationData.notificationId, lowVisible)
        }
    }

    /**
     * Displays a notification when the user purchased a ticket
     */
    open fun showPurchasedTicketNotification(ticketId: String, header: String?, description: String?, extraName: String, accent: Int) {
        // Uses buildTicketNotificationBuilder so that extraName and accent reach MainActivity when
        // the notification is tapped.
        val channelId = PURCHASED_GROUP.channelId
        val groupKey = PURCHASED_GROUP.groupKey

        createChannelIfNeeded(channelId, string.notification_channel_name_purchased_tickets)

        // Replace any old notification
        cancelNotificationByTag(ticketId)

        val builder = buildTicketNotificationBuilder(ticketId, channelId, groupKey, extraName, accent)
        builder.setContentTitle(header)
        builder.setContentText(description)

        notificationManager.notify(allocateNotificationId(ticketId), buildNotificationWithSound(builder))

        if (groupSummarySupported) {
            postGroupSummary(channelId, groupKey, PURCHASED_GROUP.notificationId)
        }
    }


    /**
     * Displays a notification when the user received a passes as goodwill or as gift
     */
    open fun showReceivedTicketNotification(ticketViewModel: TicketViewModel) {
        // Unlike the borrowed and purchased paths, the ticket's previous notification is not
        // cancelled first; allocateNotificationId replaces its map entry, which frees the old id.
        val channelId = RECEIVED_GROUP.channelId
        val groupKey = RECEIVED_GROUP.groupKey

        createChannelIfNeeded(channelId, string.notification_channel_name_received_tickets)

        val builder = buildDeletableBuilder(ticketViewModel.id, channelId, groupKey)
        // Only the GOODWILL and GIVEN origins set text and log an analytics event; any other
        // origin posts a notification with no title or text.
        if (ticketViewModel.originStatus == OriginStatus.GOODWILL) {
            AppContainer.info.trackEventWithValue(string.category_reveived_tickets, string.action_received, string.label_goodwill)
            val goodwillHeadline = context.getString(string.notification_received_goodwill_tickets_header)
            val goodwillDescription = context.getString(string.notification_received_goodwill_ticket_description)

            builder.setContentTitle(goodwillHeadline).setContentText(goodwillDescription)
        } else if (ticketViewModel.originStatus == OriginStatus.GIVEN) {
            AppContainer.info.trackEventWithValue(string.category_reveived_tickets, string.action_received, string.label_given)
            val givenHeadline = context.getString(string.notification_received_tickets_header)
            val description = context.getString(string.notification_received_ticket_description)
            val descriptionLong = context.getString(string.notification_received_ticket_description_long)

            builder.setContentTitle(givenHeadline).setContentText(description)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(descriptionLong))
        }

        notificationManager.notify(allocateNotificationId(ticketViewModel.id), buildNotificationWithSound(builder))

        if (groupSummarySupported) {
            postGroupSummary(channelId, groupKey, RECEIVED_GROUP.notificationId)
        }
    }

    /**
     * Displays a notification when the user returns a borrowed ticket
     */
    open fun showReturnedTicketNotification(ticketId: String) {
        // Same flow as the borrowed-ticket notification, but with fixed returned-ticket texts.
        val channelId = BORROWED_GROUP.channelId
        val groupKey = BORROWED_GROUP.groupKey

        createChannelIfNeeded(channelId, string.notification_channel_name_borrowed_tickets)

        // Replace any old notification
        cancelNotificationByTag(ticketId)

        val builder = buildDeletableBuilder(ticketId, channelId, groupKey)

        builder.setContentTitle(context.getString(string.notification_borrowed_returned_ticket_header))
        builder.setContentText(context.getString(string.notification_borrowed_returned_ticket_description))

        notificationManager.notify(allocateNotificationId(ticketId), buildNotificationWithSound(builder))

        if (groupSummarySupported) {
            postGroupSummary(channelId, groupKey, BORROWED_GROUP.notificationId)
        }
    }

    /**
     * Displays a notification to buy new ticket
     */
    open fun showBuyTicketNotification(id: String?, title: String?, desc: String?) {
        //  PendingIntent will navigate to MainActivity when notification is pressed
        val pendingIntent = buildActivityPendingIntent("buyticket", null)

        // A null or blank id posts nothing, although the PendingIntent has already been built.
        // Buy-ticket notifications go to the expired-tickets group with low visibility.
        id?.let {
            if (it.hasText()) {
                showChannelNotification(EXPIRED_GROUP, string.tickets_notification_channel_name, it, title, desc, pendingIntent, true)
            }
        }
    }

    open fun showVoucherNotification(id: String?, title: String?, desc: String?) {
        //  PendingIntent will navigate to the vouchers in MainActivity when notification is pressed
        val pendingIntent = createVouchersPendingIntent()

        // Same guard as the buy-ticket notification, but posted with normal visibility in the
        // vouchers group.
        id?.let {
            if (it.hasText()) {
                showChannelNotification(VOUCHERS_GROUP, string.vouchers_notification_channel_name, it, title, desc, pendingIntent, false)
            }
        }
    }

    /**
     * Reports false on API 26+ if the user has blocked the messages channel or all notifications.
     */
    open fun areMessageNotificationsEnabled(): Boolean {
        return areNotificationsEnabledFor(BaseNotificationHandler.MESSAGES_GROUP.channelId)
    }

    /**
     * Same check as for messages, applied to the purchased-ticket channel.
     */
    open fun arePurchasedNotificationsEnabled(): Boolean {
        return areNotificationsEnabledFor(BaseNotificationHandler.PURCHASED_GROUP.channelId)
    }

    /**
     * Post group summary for a set group.
     */
    fun postGroupSummary(channelId: String, groupKey: String, notificationId: Int) {
        // Always high priority
        postGroupSummaryWithOptions(channelId, groupKey, notificationId, false)
    }

    /**
     * Scans upward from 0 for the first id not already held, then records it under the tag.
     * Example: a map of {a:0, b:2} gives 1. A repeated tag is overwritten: with {a:0}, allocating
     * for a gives 1 (0 is still held during the scan), and 0 becomes free afterwards.
     */
    fun allocateNotificationId(ticketId: String): Int {
        // Get the smallest id not used yet
        var id = 0
        while (notificationIdsByTag.containsValue(id)) {
            id++
        }
        notificationIdsByTag[ticketId] = id

        return id
    }

    /**
     * This will create a builder with all default properties.
     * @param channelId     A valid channel id to add your notification to
     * @param groupKey A valid group to add your notification to
     * @param pendingIntent A valid pending intent bound to start a specific activity
     * @return A builder with default properties set
     */
    fun createBuilder(channelId: String,
                      groupKey: String,
                      pendingIntent: PendingIntent?): NotificationCompat.Builder {

        // Same defaults as the ticket builder, but without a delete intent; a null pendingIntent
        // leaves the notification with no tap action.
        return NotificationCompat.Builder(context, channelId).setChannelId(channelId)
                .setGroup(groupKey)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(AppContainer.getAppConfig().notificationIcon)
                .setColor(ContextCompat.getColor(context, controlColor))
                .setContentIntent(pendingIntent)
    }

    /**
     * A nested, not inner, class with no reference to a handler, so it hands the deletion on
     * through a local broadcast that each handler's init receiver picks up.
     */
    class DeletionBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Pass forward deletion event together with the ticket uri
            if ((ACTION_DELETED_NOTIFICATION == intent.action)) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        Intent(ACTION_NOTIFICATION_REMOVED).setData(intent.data))
            }
        }

    }

    /**
     * Each spec pairs a channel id, a group key and the fixed id of that group's summary.
     */
    companion object {

        /**
         * The only public way to reach a group spec; all the others stay private.
         */
        val messagesGroup: NotificationChannelSpec
            get() = MESSAGES_GROUP

        private val RECEIVED_GROUP = NotificationChannelSpec(
            channelId = "received_tickets",
            groupKey = "received_group",
            notificationId = 10000
        )
        private val BORROWED_GROUP = NotificationChannelSpec(
            channelId = "borrowed_tickets",
            groupKey = "borrowed_group",
            notificationId = 10001
        )
        private val PURCHASED_GROUP = NotificationChannelSpec(
            channelId = "purchased_ticket_channel",
            groupKey = "purchased_ticket_group",
            notificationId = 10003
        )
        private val VOUCHERS_GROUP = NotificationChannelSpec(
            channelId = "vouchers",
            groupKey = "vouchers_group",
            notificationId = 10005
        )
        private val EXPIRED_GROUP = NotificationChannelSpec(
            channelId = "expired_tickets",
            groupKey = "expired_group",
            notificationId = 10006
        )
        private val MESSAGES_GROUP = NotificationChannelSpec(
            channelId = "messages",
            groupKey = "messages_group",
            notificationId = 10002
        )

        /**
         * Log tag used when getting active notifications fails and when a due date cannot be
         * parsed.
         */
        private val TAG = BaseNotificationHandler::class.java.simpleName

        private val VIBRATE_PATTERN = longArrayOf(0, 250, 250, 250)

        /**
         * Local broadcast that DeletionBroadcastReceiver sends and each handler's init receiver
         * listens for.
         */
        private const val ACTION_NOTIFICATION_REMOVED = "se.tormevik.washington.notificationRemoved"

        /**
         * Action set on every delete intent; DeletionBroadcastReceiver acts only on intents that
         * carry it.
         */
        private const val ACTION_DELETED_NOTIFICATION = "se.tormevik.washington.deletedNotification"

        /**
         * Shared by every activity PendingIntent, so those intents are told apart only by action,
         * data and component.
         */
        private const val REQUEST_CODE = 99
    }
}
