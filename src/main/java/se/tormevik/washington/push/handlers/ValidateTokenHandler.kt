package se.tormevik.washington.push.handlers

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import se.tormevik.utilities.Logger
import se.tormevik.washington.account.LogoutManager
import se.tormevik.washington.injection.AppContainer

class ValidateTokenHandler : SyncTicketsHandler() {
    override fun getCategory(): String = "ValidateMyAccountToken"

    override fun handle(context: Context, category: String, json: String?) {
        Logger.verbose(category, "Handling validateToken")
        // Check if push nonce is matching current nonce
        val accountModel = AppContainer.appDataStorageProvider.accountModel
        val accountNonce = accountModel?.accountInformation?.nonce ?: ""

        // With no stored nonce nothing happens, so an empty push nonce can never match.
        if(accountNonce.length > 0)
        {
            val pushNonce = extractJsonField(json, "nonce")

            // A missing nonce is only logged; the comparison below then fails and no logout
            // happens.
            if(TextUtils.isEmpty(pushNonce))
            {
                Logger.logStackTrace(category, "Missing nonce in push")
            }

            // Logout happens only when the push carries the same nonce as the stored account.
            if(accountNonce == pushNonce)
            {
                // The clear-nonce flag is set before logging out; connected tickets are then
                // cleared and synced again through the inherited blocking call.
                AppContainer.appDataStorageProvider.setClearNonce(true)

                // Logout:
                LogoutManager.performLogout(context, false)

                // Clear connected tickets and start the ticket synchronization again:
                sendSyncIntent(context, true)

                // Notify any listener that the user has been logged out:
                context.sendBroadcast(Intent("UserLoggedOut"))
            }
        }
    }
}
