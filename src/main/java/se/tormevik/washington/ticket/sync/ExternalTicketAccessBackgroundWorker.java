/*
 * Schedules per-ticket one-time work that fires when a ticket's active period ends. That work
 * clears the ticket's notification and, when the shortcut API is supported, republishes shortcuts
 * with the ticket's drawable resource. enqueueAccess first cancels work carrying that ticket's
 * tag, so enqueueing again for the same ticket replaces earlier pending work. The ticket id and
 * resource travel to the worker as input Data, which doWork reads back. The delay is measured
 * against the NTP-backed clock; a past end date sets no delay, so the work runs as soon as
 * WorkManager allows. doWork turns any RuntimeException into a failure result.
 */
package se.tormevik.washington.ticket.sync;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import se.tormevik.utilities.Logger;
import se.tormevik.washington.ExternalTicketNotifier;
import se.tormevik.washington.NtpTimeManager;
import se.tormevik.washington.WorkScheduler;
import se.tormevik.washington.injection.AppContainer;

/**
 * Worker to handle the scheduling of external access for a ticket.
 * Each access have up to one notification.
 */
public class ExternalTicketAccessBackgroundWorker extends Worker {
    private static final String TAG = ExternalTicketAccessBackgroundWorker.class.getSimpleName();

    /**
     * These keys are written by enqueueAccess and read by doWork, so both sides must use the same
     * strings.
     */
    private static final String TICKET_ID_KEY = "ticketId";
    private static final String TICKET_RESOURCE_KEY = "ticketResource";

    public ExternalTicketAccessBackgroundWorker(@NonNull final Context context, @NonNull final WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void enqueueAccess(@NonNull Context context, final Date ticketActiveEndDate,
                                     final String ticketId, @DrawableRes final int ticketResource) {
        // Cancel any old access for this ticket if there is one
        WorkManager.getInstance(context).cancelAllWorkByTag(tagFor(ticketId));

        Data data = new Data.Builder()
                .putString(TICKET_ID_KEY, ticketId)
                .putInt(TICKET_RESOURCE_KEY, ticketResource)
                .build();

        WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> request =
                new OneTimeWorkRequest.Builder(ExternalTicketAccessBackgroundWorker.class);
        request.setInputData(data);
        request.addTag(tagFor(ticketId));

        Date now = NtpTimeManager.getInstance().now();
        // For example, an end at 12:30 with now at 12:00 gives 1800000 ms, so the work waits 30
        // minutes; zero or negative leaves the request without an initial delay.
        long millisUntil = ticketActiveEndDate.getTime() - now.getTime();
        if (millisUntil > 0) {
            Logger.verbose(TAG, "Scheduling work " + TimeUnit.MILLISECONDS.toMinutes(millisUntil) + " min from now");
            request.setInitialDelay(millisUntil, TimeUnit.MILLISECONDS);
        }
        Logger.verbose(TAG, "Enqueuing work");
        WorkScheduler.enqueue(context, request.build());
    }

    private static String tagFor(String ticketId) {
        // The class tag joined with the ticket id by a colon makes the tag distinct per ticket, so
        // cancelling affects only that ticket's work.
        return TAG + ":" + ticketId;
    }

    @Override
    @NonNull
    public Result doWork() {
        Logger.verbose(TAG, "Running work");

        try {
            String ticketId = getInputData().getString(TICKET_ID_KEY);
            // A missing resource falls back to 0.
            int ticketResource = getInputData().getInt(TICKET_RESOURCE_KEY, 0);
            // The ticket id doubles as the notification tag here.
            AppContainer.getNotificationHandler().cancelNotificationByTag(ticketId);

            if (ExternalTicketNotifier.isShortcutApiSupported()) {
                ExternalTicketNotifier.publishShortcuts(getApplicationContext(), ticketResource);
            }
            return Result.success();
        } catch (RuntimeException e) {
            Logger.debugWithError(TAG, "Something went wrong with the work", e);
            return Result.failure();
        }
    }
}
