package se.tormevik.washington.data.model.vouchers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.injection.AppContainer

/**
 * Reminds the user of vouchers that are about to expire. Scheduled by [VoucherNotificationScheduler]
 * for the day the reminder is due, with the ids of the vouchers to remind of.
 */
class VoucherExpiryNotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val voucherIds = inputData.getStringArray(KEY_VOUCHER_IDS).orEmpty()
        val context = AppContainer.getLocalizedContext()
        val title = context.getString(R.string.vouchers_notification_expiry_title)
        val description = context.getString(R.string.vouchers_notification_expiry_description)
        // One notification per voucher, tagged with its id, so a voucher is not announced twice.
        for (voucherId in voucherIds) {
            AppContainer.notificationHandler.showVoucherNotification(voucherId, title, description)
        }
        return Result.success()
    }

    companion object {
        const val KEY_VOUCHER_IDS = "voucher_ids_key"
    }
}
