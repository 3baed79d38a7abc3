/*
 * Answers an "OrganizationPaymentAccounts" push by asking the shared
 * OrganizationPaymentDataProvider instance to refresh accounts, ignoring the context and payload.
 */
package se.tormevik.washington.push.handlers

import android.content.Context
import se.tormevik.washington.data.dataprovider.OrganizationPaymentDataProvider

class OrganizationPaymentAccountsHandler : PushMessageHandlerBase() {
    override fun getCategory(): String = "OrganizationPaymentAccounts"

    override fun handle(context: Context, category: String, json: String?) {
        val provider = OrganizationPaymentDataProvider.instance
        provider.refreshAccounts()
    }
}
