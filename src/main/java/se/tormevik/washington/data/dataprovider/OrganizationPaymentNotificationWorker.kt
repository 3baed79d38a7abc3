/*
 * Background WorkManager job that posts organization payment notifications for one account. It
 * takes the account id from input data and builds a localized title. It also builds a description
 * from the company and display name. It then shows one notification per worker tag that starts
 * with PAYMENT_TAG.
 */
package se.tormevik.washington.data.dataprovider

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.notification.OrganizationAccountNotification

class OrganizationPaymentNotificationWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        // A missing key yields 0, which then only matches an account whose id is 0.
        val accountId = inputData.getInt(INPUT_ACCOUNT_ID_KEY, 0)
        // If no stored account matches, nothing is shown, yet the job still reports success.
        OrganizationPaymentAccountStore.instance.getOrganizationPaymentAccounts().find{
            it.accountId == accountId
        }?.let { paymentAccount ->

            val title = AppContainer.getLocalizedContext().getString(R.string.organization_payment_notification_title)
            val description = paymentAccount.companyName + " - " + paymentAccount.displayName
            val template = AppContainer.getLocalizedContext().getString(R.string.organization_payment_notification_description)
            val value = String.format(template.toString(), description)
            val listOfPayments = tags.toTypedArray()
            val paymentTags = ArrayList<String>()
            for (tag in listOfPayments) {
                // Only tags with the organization_payment prefix count. Each one becomes the
                // identifier passed to showNotification, so two such tags give two notifications.
                if (tag.toString().startsWith(PAYMENT_TAG)) {paymentTags.add(tag)}
            }
            for (paymentItem in paymentTags) {

                OrganizationAccountNotification.showNotification(paymentItem, title, value)
            }
        }

        return Result.success()
    }

    companion object {
        const val PAYMENT_TAG = "organization_payment"
        const val INPUT_ACCOUNT_ID_KEY = "organization_payment_account_id"

    }
}
