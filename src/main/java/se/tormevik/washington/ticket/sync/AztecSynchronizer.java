package se.tormevik.washington.ticket.sync;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import se.tormevik.utilities.AppUtils;
import se.tormevik.utilities.Logger;
import se.tormevik.utilities.net.ErrorDetails;
import se.tormevik.utilities.net.NetworkError;
import se.tormevik.washington.data.model.ErrorData;
import se.tormevik.washington.net.ApiResponseHandler;
import se.tormevik.washington.net.SecuredCallback;
import se.tormevik.washington.net.TicketApi;
import se.tormevik.washington.NtpTimeManager;
import se.tormevik.washington.ticket.TicketUtilsKt;
import se.tormevik.washington.ticket.data.SignedTicketData;
import se.tormevik.washington.ticket.data.TicketStatus;
import se.tormevik.washington.ticket.storage.TicketStorageManager;
import se.tormevik.washington.view.model.TicketViewModel;

/**
 * Works out when each ticket's signed MTB (mobile ticket barcode) data should next be refreshed,
 * schedules that through SignedMtbSyncWorker, and fetches signed tickets from the backend.
 */
public class AztecSynchronizer {

    private static final String TAG = "d";

    private static final int ONE_SECOND_MS = 1000;
    /**
     * Shortest gap allowed between two MTB syncs of one ticket: 60 * 1000 = 60000 ms.
     */
    private static final long MIN_SYNC_DELAY_MS = 60 * ONE_SECOND_MS;

    private final TicketApi backendApi;
    private final TicketStorageManager ticketStorage;
    private ApiResponseHandler securityManager;
    private SyncListener listener;

    public AztecSynchronizer(TicketApi ticketSyncBackendApi, TicketStorageManager ticketStorageFront, ApiResponseHandler appSecurityManager) {
        backendApi = ticketSyncBackendApi;
        ticketStorage = ticketStorageFront;
        securityManager = appSecurityManager;
    }

    /**
     * Cancel any request made with the same object reference.
     * @param requestObject the network request call
     */
    public void cancelRequest(Object requestObject) {
        backendApi.cancel(requestObject);
    }

    /**
     * Cancel the automatic sync of the ticket with backend.
     * @param ticketId the ticket id
     */
    public void cancelSync(String ticketId) {
        SignedMtbSyncWorker.cancelSync(ticketId);
    }

    public void fetchTicket(final String ticketId, final String accountToken, final boolean forceRefresh, final Object requestTag) {
        // The callback retries by passing itself back to getSignedTicket, so a retry reports to
        // the same listener.
        backendApi.getSignedTicket(new SecuredCallback<SignedTicketData>(securityManager) {
                    @Override
                    public void deliverErrorData(@NonNull ErrorDetails errorData) {
                        Logger.verbose(TAG, "User logged out. Fetching without token... ticket id: " + ticketId);
                        // Retries with a null token, so the ticket is fetched without account
                        // credentials.
                        backendApi.getSignedTicket(this, null, ticketId, forceRefresh, requestTag);
                    }

                    @Override
                    public void onInvalidAppId() {
                        Logger.verbose(TAG, "Retry after registration reset. Fetching ticket id: " + ticketId);
                        // Retries with the same token after the app registration has been reset.
                        backendApi.getSignedTicket(this, accountToken, ticketId, forceRefresh, requestTag);
                    }

                    @Override
                    public void handleError(@NonNull NetworkError<ErrorData> error) {
                        if (listener != null)  {
                            // retry is true only when the error carries data marked recoverable;
                            // missing error data counts as not recoverable.
                            listener.onSyncFailed(ticketId, (error.getErrorData() != null) && error.getErrorData().isRecoverableValue());
                        }
                    }

                    @Override
                    public void deliverResult(SignedTicketData result) {
                        if (listener != null) {
                            listener.onTicketSynced(ticketId, forceRefresh, result);
                        }
                    }
                }, accountToken, ticketId, forceRefresh, requestTag);
    }

    /**
     * Get the valid MTB expiration times for the ticket's validity time.
     * <p>
     * This function will return the nearest time after 'now' at which a proper MTB can be downloaded.
     * The logic is that if the current MTB offers more time left to the ticket validity time, it has not yet expired.
     *
     * @param ticket the ticket for which a next sync time should be calculated
     * @param syncIfAfterIntervals whether to return now as a sync time or not, if now is after all intervals
     * @return the next MTB expiration time after 'now', given the mtbOffsets are the time offsets in seconds
     *         before the MTB expires.
     */
    @VisibleForTesting
    @Nullable
    public Date getNextSyncTime(@NonNull TicketViewModel ticket, Date now, boolean syncNowIfBetweenIntervals, boolean syncIfAfterIntervals) {

        Logger.verbose(TAG, "Getting next aztec sync time for ticket with id " + ticket.getId());
        // Only ACTIVE tickets get a sync time; every other state returns null.
        if (TicketUtilsKt.getState(ticket, NtpTimeManager.getInstance().now()) != TicketStatus.ACTIVE) {
            Logger.verbose(TAG, "The ticket is no longer active - Not syncing");
            return null;
        }

        Date mtbExpiryDate = ticket.getMtbExpiryDate();
        Date ticketValidToDate = ticket.getValidTo();

        // A missing expiry date or an empty pattern list means the ticket holds nothing usable, so
        // it syncs at once.
        if (mtbExpiryDate == null) {
            Logger.verbose(TAG, "No mtb expiration date so scheduling mtb/pattern sync ASAP");
            return now;
        }

        if (AppUtils.sizeOf(ticket.getPatterns()) <= 0) {
            Logger.verbose(TAG, "No patterns so scheduling mtb/pattern sync ASAP");
            return now;
        }

        // Checked after the MTB and pattern checks, so a ticket with no end time still gets its
        // first sync.
        if (ticketValidToDate == null) {
            Logger.debug(TAG, "Ticket validity end time is null for ticket " + ticket.getId() + ", not scheduling sync");
            return null;
        }

        // If current validity time is still within MTB time
        if (ticketValidToDate.before(mtbExpiryDate)) {
            Logger.verbose(TAG, "No need to update mtb, it expires after the ticket's validity time"); // never update after the expiry date of ticket
            return null;
        }

        // Each entry is a number of seconds before the MTB expiry. Entries are tried in list order
        // and the first one not before now wins, so the list should run from largest offset to
        // smallest.
        List<Integer> mtbOffsets = ticket.getMtbCodes();
        if (mtbOffsets == null || mtbOffsets.size() == 0) {
            Logger.debug(TAG,"No update schedule found for ticket " + ticket);
            return null;
        }

        Date result = null;

        try {
            Logger.verbose(TAG, "now: " + now);
        } catch (AssertionError e) {
            // ignore
        }

        Date candidate;
        Date firstCandidate = null;
        Logger.verbose(TAG,"expiration time: " + mtbExpiryDate);

        for (Integer entry : mtbOffsets) {
            // Example: an expiry of 12:00:00 and an offset of 300 give a candidate of 11:55:00.
            // The product is int arithmetic, so offsets above about 2147483 seconds overflow.
            candidate = new Date(mtbExpiryDate.getTime() - (entry * ONE_SECOND_MS));
            if (firstCandidate == null) {
                firstCandidate = candidate;
            }

            Logger.verbose(TAG, "sync candidate: " + candidate);
            // A candidate equal to now is accepted.
            if (!candidate.before(now)) {
                Logger.verbose(TAG, "sync candidate is now or later - picking it");
                // If an earlier interval has already passed, the ticket is overdue, so it syncs
                // now rather than waiting for the next candidate. The check compares references to
                // firstCandidate.
                if (syncNowIfBetweenIntervals && candidate != firstCandidate) {
                    result = now;
                    break;
                } else {
                    result = candidate;
                    break;
                }
            }

            Logger.verbose(TAG, "sync candidate is before now so skip");
        }

        // If no sync interval was found that was after "now", either sync now and resume normal schedule for next sync or don't.
        if (result == null) {
            if (syncIfAfterIntervals) {
                Logger.verbose(TAG, "Aztec sync intervals have passed - Returning sync time NOW");
                result = now;
            } else {
                Logger.verbose(TAG, "Aztec sync intervals have passed - Not syncing");
            }
        }

        Logger.verbose(TAG, "Sync time: " + result);
        return result;
    }

    public void scheduleSync(@NonNull Context context, Date now, TicketViewModel ticket, boolean instantSync,
                             boolean syncNowIfBetweenIntervals, boolean syncIfAfterIntervals) {

        // don't sync lent tickets as they don't sync
        if (ticket.isLent()) {
            return;
        }

        if (instantSync) {
            SignedMtbSyncWorker.syncNow(ticket);
            Logger.verbose(TAG, "Instant mtb sync triggered for ticket with id " + ticket.getId());
            return;
        }

        Date lastMtbSyncTime = ticket.getLastMtbSyncTime();
        // A last sync time in the future, for example after a clock change, is cleared so it
        // cannot hold off syncing.
        if (lastMtbSyncTime != null && lastMtbSyncTime.after(now)) {
            ticket.setLastMtbSyncTime(null);
        }

        Date nextMtbSyncTime = null;
        try {
            nextMtbSyncTime = getNextSyncTime(ticket, now, syncNowIfBetweenIntervals, syncIfAfterIntervals);
        } catch (IllegalArgumentException e) {
            Logger.debugWithError(TAG, "Can't schedule sync for ticket, can't retrieve sync time: " + ticket.getId(), e);
        }

        // Get next sync time
        if (nextMtbSyncTime != null) {
            // Example: a last sync at 10:00:00 and a next time of 10:00:30 fall inside the 60 s
            // gap. The call runs again with now set to 10:01:00. The recursion ends because that
            // new now is no earlier than the last sync plus the delay.
            if (ticket.getLastMtbSyncTime() != null && (nextMtbSyncTime.getTime() < ticket.getLastMtbSyncTime().getTime() + MIN_SYNC_DELAY_MS)) {
                    Logger.verbose(TAG, "Postponing sync since it hasn't gone long enough since last time");
                scheduleSync(context, new Date(ticket.getLastMtbSyncTime().getTime() + MIN_SYNC_DELAY_MS), ticket, false, syncNowIfBetweenIntervals, syncIfAfterIntervals);
            } else {
                SignedMtbSyncWorker.scheduleFor(context, ticket, nextMtbSyncTime);
            }
        } else {
            Logger.verbose(TAG, "Not scheduling more automatic syncs for ticket with id " + ticket.getId());
        }
    }

    public void scheduleAllSyncs(@NonNull Context context, final Date now, final boolean fromForeground) {
        Logger.verbose(TAG, "Scheduling aztec syncs");

        // Tickets are read from storage off the main thread; scheduling happens in onPostExecute.
        new ScheduleSyncTask(context, ticketStorage, this, now, fromForeground).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void scheduleSyncsForTickets(@NonNull Context context, List<TicketViewModel> activeTickets, Date now, boolean fromForeground) {
        int i = 0;
        // Loop all tickets to make sure mtb tickets are synced as needed
        for (TicketViewModel ticket : AppUtils.orEmptyList(activeTickets)) {

            // Filter lent tickets and borrowed tickets that have expired
            boolean ticketIsLent = ticket.isLent();
            if (ticketIsLent) {
                continue;
            }

            // Tickets that have a BoB bundle response are never scheduled here.
            if (ticket.getBoBBundleResponse() != null) {
                continue;
            }

            boolean ticketIsBorrowedAndExpired = ticket.isBorrowed() && ticket.isExpired();
            if (ticketIsBorrowedAndExpired) {
                continue;
            }

            Date nextSyncTime = null;

            try {
                nextSyncTime = getNextSyncTime(ticket, now, true, true);
            } catch (IllegalArgumentException e) {
                Logger.debugWithError(TAG, "Can't schedule sync for ticket, can't retrieve sync time: " + ticket.getId(), e);
                continue;
            }

            if (nextSyncTime != null) {
                i++;
                // Only a foreground caller syncs at once. A time equal to now from the background
                // is handed to the worker schedule instead.
                if (now.equals(nextSyncTime) && fromForeground) {
                    SignedMtbSyncWorker.syncNow(ticket);
                } else {
                    SignedMtbSyncWorker.scheduleFor(context, ticket, nextSyncTime);
                }
            } else {
                Logger.verbose(TAG, "Not scheduling more automatic syncs for ticket with id " + ticket.getId());
            }
        }

        Logger.verbose(TAG, "Scheduled " + i + " aztec syncs");
    }

    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    /**
     * Interface for handling query results of this client.
     */
    public interface SyncListener {
        /**
         * Called when a call has retrieved a signed ticket as a result of
         * the {@link AztecSynchronizer#fetchTicket(String, String, boolean, Object)} method.
         *
         * @param ticketId Ticket id to sign.
         * @param forceRefresh Whether or not the signature should be forced
         * @param data Signed ticket data.
         */
        void onTicketSynced(String ticketId, boolean forceRefresh, SignedTicketData data);

        /**
         * Called when the sync query fails, for instance on network issues.
         * @param ticketId Related ticket id.
         * @param retry If strategy should retry (true), or give up (and inform user) (false).
         */
        void onSyncFailed(String ticketId, boolean retry);
    }

    private static class ScheduleSyncTask extends AsyncTask<Void, Void, List<TicketViewModel>> {
        private final WeakReference<Context> contextRef;
        private final TicketStorageManager ticketStorage;
        private final AztecSynchronizer synchronizer;
        private final Date now;
        private final boolean fromForeground;

        ScheduleSyncTask(@NonNull Context context, TicketStorageManager ticketStorageFront, AztecSynchronizer aztecSynchronizer, Date now, boolean fromForeground) {
            // Holds only a weak reference to the application context, so the task does not keep it
            // alive. If it has been collected, nothing is scheduled.
            this.contextRef = new WeakReference<>(context.getApplicationContext());
            this.ticketStorage = ticketStorageFront;
            this.synchronizer = aztecSynchronizer;
            this.now = now;
            this.fromForeground = fromForeground;
        }

        @Override
        protected List<TicketViewModel> doInBackground(Void... unused) {
            Logger.verbose(TAG, "Retrieving active tickets async");
            // Lent tickets and borrowed, expired tickets are removed here as well as in
            // scheduleSyncsForTickets.
            List<TicketViewModel> activeTickets = ticketStorage.getTicketsByState(TicketStatus.ACTIVE);
            Iterator<TicketViewModel> iterator = activeTickets.iterator();
            while (iterator.hasNext()) {
                TicketViewModel ticket = iterator.next();
                boolean ticketIsLent = ticket.isLent();
                boolean ticketIsBorrowedAndExpired = ticket.isBorrowed() && ticket.isExpired();

                if (ticketIsLent || ticketIsBorrowedAndExpired) {
                    iterator.remove();
                }
            }
            return activeTickets;
        }

        @Override
        protected void onPostExecute(List<TicketViewModel> activeTickets) {
            Logger.verbose(TAG, "Active tickets retrieved");
            Context context;
            if ((context = contextRef.get()) != null) {
                synchronizer.scheduleSyncsForTickets(context, activeTickets, now, fromForeground);
            }
        }
    }
}
