/*
 * Shows a notification about a new organization account on its own channel. Tapping it launches
 * the main activity with no message URI. The channel spec, the channel name resource, the texts
 * and the intent all go to the shared handler's showChannelNotification.
 */
package se.tormevik.washington.notification

import se.ostgotatrafiken.washington.R
import se.tormevik.washington.injection.AppContainer

class OrganizationAccountNotification {

    companion object {
        private val newOrganizationChannel = NotificationChannelSpec(
            "new_organization_account", "new_organization_account_group", 10007
        )

        fun showNotification(tag: String, title: String, details: String) {
            val notificationHandler = AppContainer.notificationHandler
            val pendingIntent = notificationHandler.buildActivityPendingIntent(
                "se.tormevik.washington.MainActivity", null
            )
            notificationHandler.showChannelNotification(
                newOrganizationChannel,
                R.string.organization_payment_channel_name,
                tag, title, details, pendingIntent, true
            )
        }
    }
}
