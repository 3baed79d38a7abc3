/*
 * Schedules per-ticket syncs of signed mtb data through WorkManager. The sync itself is an intent
 * with the SYNC_SIGNED_MTB_NOW action and a ticketId extra, handed to TicketFrontService.
 * scheduleFor measures the delay against the NTP-backed clock and cancels that ticket's pending
 * work. It then either enqueues one delayed request carrying the ticket id or triggers at once
 * when the time is already due. doWork reads the id back from its input and sends the same intent.
 * syncNow triggers immediately and records the sync time on the ticket.
 */
package se.tormevik.washington.ticket.sync;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Data;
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
import se.tormevik.washington.view.model.TicketViewModel;

public class SignedMtbSyncWorker extends Worker {
    private static final String TAG = SignedMtbSyncWorker.class.getSimpleName();

    private static final String TICKET_ID_KEY = "ticketId";

    public SignedMtbSyncWorker(@NonNull final Context context, @NonNull final WorkerParameters workerParams) {
        super(context, workerParams);
    }

    static void cancelSync(@NonNull String ticketId) {
        Logger.verbose(TAG, "Canceling scheduled signed mtb syncs for: " + ticketId);
        // This inline string matches tagFor, so it cancels exactly the requests scheduleSync
        // tagged for this ticket.
        WorkManager.getInstance().cancelAllWorkByTag(TAG + ticketId);
    }

    private static void scheduleSync(@NonNull Context context, final String ticketId, long delay) {
        String tag = TAG;
        Logger.verbose(tag, "Scheduling signed mtb sync for " + ticketId + ", " + TimeUnit.MILLISECONDS.toMinutes(delay) + " min from now (" + delay + "ms)");

        Data data = new Data.Builder()
                .putString(TICKET_ID_KEY, ticketId)
                .build();
        WorkScheduler.enqueue(context, new OneTimeWorkRequest.Builder(SignedMtbSyncWorker.class)
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .setInputData(data)
            .addTag(tagFor(ticketId))
            .build());
    }

    private static void triggerSync(String ticketId) {
        Logger.fatal(TAG, "Enqueueing signed mtb sync for: " + ticketId);
        Intent intent = new Intent("se.tormevik.washington.SYNC_SIGNED_MTB_NOW");
        intent.putExtra("ticketId", ticketId);
        TicketFrontService.Companion.enqueueWork(AppContainer.getApplicationContext(), intent);
    }

    private static String tagFor(String ticketId) {
        // The class tag is followed directly by the ticket id, giving one tag per ticket.
        return TAG + ticketId;
    }

    static void scheduleFor(@NonNull final Context context, final TicketViewModel ticket, final Date timeToSync) {
        String ticketId = ticket.getId();
        Date now = NtpTimeManager.getInstance().now();
        // For example, a target of 08:10 with now at 08:00 gives 600000 ms, a ten minute delay;
        // zero or negative triggers immediately.
        long millisUntil = timeToSync.getTime() - now.getTime();

        // Cancelling before either branch means an immediate sync also drops any delayed request
        // still pending for this ticket.
        cancelSync(ticketId);
        if (millisUntil > 0) {
            scheduleSync(context, ticketId, millisUntil);
        } else {
            // If not in future, sync now
            triggerSync(ticketId);
        }
    }

    static void syncNow(final TicketViewModel ticket) {
        try {
            triggerSync(ticket.getId());
            // The time is stored only after the trigger returns, so a thrown IllegalStateException
            // leaves the last sync time unchanged.
            ticket.setLastMtbSyncTime(NtpTimeManager.getInstance().now());
        } catch (IllegalStateException e) {
            Logger.debugWithError(TAG, "Error when scheduling sync", e);
        }
    }

    @Override
    @NonNull
    public Result doWork() {
        // The id comes from the input Data that scheduleSync attached under the same key.
        String ticketId = getInputData().getString(TICKET_ID_KEY);
        triggerSync(ticketId);
        return Result.success();
    }
}
