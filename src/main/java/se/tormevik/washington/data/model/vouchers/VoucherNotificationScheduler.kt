/*
 * Turns a voucher list into delayed expiry reminders. The public entry point posts to the shared
 * background handler. There, vouchers are grouped by the days until each reaches 5 and 30
 * remaining days, all work with the vouchers tag is cancelled, and one delayed worker per day
 * offset is enqueued with voucher IDs and the payment reference. Using one tag for both cancelling
 * and enqueueing lets each call replace the previous schedule.
 */
package se.tormevik.washington.data.model.vouchers

import android.content.Context
import android.os.Handler
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import se.tormevik.utilities.Logger
import se.tormevik.washington.WorkScheduler
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.vouchers.Voucher
import java.util.concurrent.TimeUnit

object VoucherNotificationScheduler {
    private val TAG = javaClass.simpleName
    const val VOUCHERS_TAG = "vouchers_tag"
    private val backgroundHandler: Handler = AppContainer.backgroundHandler
    private val appDataStorageProvider = AppContainer.appDataStorageProvider
    private const val REMINDER_LIMIT_DAYS_LONG = 30
    private const val REMINDER_LIMIT_DAYS_SHORT = 5

    @JvmStatic
    fun updateNotifications2(context: Context, vouchers: List<Voucher>) {
        // Returns at once; grouping, cancelling and enqueueing run later on the handler's thread,
        // in posting order.
        backgroundHandler.post { doUpdateNotifications(vouchers, context) }
    }

    private fun doUpdateNotifications(vouchers: List<Voucher>, context: Context) {
        Logger.verbose(TAG, "updateNotifications() vouchers=$vouchers")
        val notificationData = groupVouchersByReminderDay(vouchers)
        Logger.verbose(TAG, "notificationData=$notificationData")
        rescheduleAll(context, notificationData)
    }

    private fun groupVouchersByReminderDay(vouchers: List<Voucher>): Map<Int, List<String>> {
        // Group vouchers by the number of days until REMINDER_LIMIT_DAYS_SHORT days remain
        val shortReminders = vouchers.filter {
            // A voucher with 32 remaining days gets key 27 here and key 2 in the long grouping, so
            // it gets two reminders; one with 3 days is in neither.
            it.remainingDays >= REMINDER_LIMIT_DAYS_SHORT
        }.groupBy({ it.remainingDays - REMINDER_LIMIT_DAYS_SHORT }, { it })

        // Group vouchers by the number of days until REMINDER_LIMIT_DAYS_LONG days remain
        val longReminders = vouchers.filter {
            it.remainingDays >= REMINDER_LIMIT_DAYS_LONG
        }.groupBy({ it.remainingDays - REMINDER_LIMIT_DAYS_LONG }, { it })

        // Here we zip the individual remind dates from SHORT and LONG together
        val toReminderDays: Map<Int, List<Voucher>> = (shortReminders.keys + longReminders.keys).associateWith { key ->
            shortReminders.getOrElse(key) { emptyList() } + longReminders.getOrElse(key) { emptyList() }
        }

        // Keys from both groupings are merged, so one day offset can hold IDs from both limits; an
        // empty voucher list gives an empty map.
        return toReminderDays.mapValues { (_, vouchers) -> vouchers.map { it.voucherId } }
    }


    /**
     * Cancel all old notifications and enqueue them again with updated data
     */
    private fun rescheduleAll(context: Context, notificationData: Map<Int, List<String>>) {
        // Cancelling first stops reminders from earlier calls firing alongside the new ones; with
        // an empty map this only clears the schedule.
        WorkManager.getInstance(context).cancelAllWorkByTag(VOUCHERS_TAG)

        notificationData.forEach { (days, voucherIdList) ->
            enqueueNotification(context, days, voucherIdList)
        }
    }


    private fun enqueueNotification(context: Context, days: Int, voucherIds: List<String>) {
        val data = Data.Builder()
            .putStringArray(VoucherExpiryNotificationWorker.KEY_VOUCHER_IDS, voucherIds.toTypedArray())
            .putString("account_token_key", appDataStorageProvider.getPaymentReference())
            .build()

        // Offset 0, a voucher exactly at a limit, gives zero delay.
        val work = OneTimeWorkRequestBuilder<VoucherExpiryNotificationWorker>()
            .setInitialDelay(days.toLong(), TimeUnit.DAYS)
            .setInputData(data)
            .addTag(VOUCHERS_TAG)
            .build()

        Logger.verbose(TAG, "Enqueueing worker, will notify in: $days days: $data")
        WorkScheduler.enqueue(context, work)
    }
}
