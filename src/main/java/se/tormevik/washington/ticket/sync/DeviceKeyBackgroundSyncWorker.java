/*
 * Schedules and runs the device key refresh through WorkManager. The refresh itself is an intent
 * with the TRIGGER_DEVICE_KEY_SYNC action, handed to TicketFrontService. scheduleSyncAt measures
 * the delay against the NTP-backed clock and cancels work carrying this class's tag. It then
 * either enqueues one delayed request or triggers at once when the time is already due. When the
 * delayed work runs, doWork sends the same intent.
 */
package se.tormevik.washington.ticket.sync;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import se.tormevik.utilities.Logger;
import se.tormevik.washington.NtpTimeManager;
import se.tormevik.washington.WorkScheduler;
import se.tormevik.washington.injection.AppContainer;
import se.tormevik.washington.ticket.storage.TicketFrontService;

public class DeviceKeyBackgroundSyncWorker extends Worker {

    private static final String TAG = DeviceKeyBackgroundSyncWorker.class.getSimpleName();

    public DeviceKeyBackgroundSyncWorker(@NonNull final Context context, @NonNull final WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private static void scheduleSync(@NonNull Context context, long delay) {
        String tag = TAG;
        Logger.verbose(tag, "Scheduling device key sync, " + TimeUnit.MILLISECONDS.toMinutes(delay) + " min from now (" + delay + "ms)");
        WorkScheduler.enqueue(context, new OneTimeWorkRequest.Builder(DeviceKeyBackgroundSyncWorker.class)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .addTag(tag)
                .build());
    }

    private static void triggerSync() {
        Logger.fatal(TAG, "Starting device key sync");
        Intent intent = new Intent("se.tormevik.washington.TRIGGER_DEVICE_KEY_SYNC");
        TicketFrontService.Companion.enqueueWork(AppContainer.getApplicationContext(), intent);
    }

    static void scheduleSyncAt(@NonNull Date timeToSync) {
        Date now = NtpTimeManager.getInstance().now();
        // For example, a target of 10:05 with now at 10:00 gives 300000 ms, a five minute delay;
        // zero or negative means the sync is due or overdue.
        long millisUntil = timeToSync.getTime() - now.getTime();

        // Cancelling by tag before either branch lets the new time replace previously enqueued
        // work with this tag, including when the sync then runs immediately.
        WorkManager.getInstance(AppContainer.getApplicationContext()).cancelAllWorkByTag(TAG);
        if (millisUntil > 0) {
            scheduleSync(AppContainer.getApplicationContext(), millisUntil);
        } else {
            // If not in future, sync now
            triggerSyncSafely();
        }
    }

    /**
     * Only IllegalStateException from handing the intent to the service is caught and logged, so
     * callers continue; other exceptions still propagate.
     */
    static void triggerSyncSafely() {
        try {
            triggerSync();
        } catch (IllegalStateException e) {
            Logger.logMessage(TAG, "Error when scheduling sync", e, true);
        }
    }

    @Override
    @NonNull
    public Result doWork() {
        // The unguarded trigger is used here, so an IllegalStateException leaves the worker
        // instead of being logged.
        triggerSync();
        return Result.success();
    }
}
