package se.tormevik.washington.ticket.sync;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

import se.tormevik.utilities.Logger;
import se.tormevik.utilities.net.ErrorDetails;
import se.tormevik.utilities.net.NetworkError;
import se.tormevik.washington.data.model.ErrorData;
import se.tormevik.washington.net.ApiResponseHandler;
import se.tormevik.washington.net.SecuredCallback;
import se.tormevik.washington.net.TicketApi;
import se.tormevik.washington.ticket.data.DeviceKey;

/**
 * Decides when to fetch the next device key and throttles scheduling so that two scheduled syncs
 * are at least one minute apart.
 */
public class DeviceKeySyncScheduler {

    private static final String TAG = "a";
    private static final long MIN_SYNC_INTERVAL_MS = 60 * 1000;

    // region Public interfaces
    public interface DeviceKeySyncListener {
        void onFetched(DeviceKey deviceKeyDataModel);
        void onFetchFailed(boolean isRecoverable);
    }
    // endregion

    private final TicketApi backend;
    private ApiResponseHandler securityManager;

    // Rate limits
    private Date lastScheduledSync = null;

    // Listener
    private DeviceKeySyncListener listener;

    public DeviceKeySyncScheduler(final TicketApi ticketSyncBackend, ApiResponseHandler appSecurityManager) {
        this.backend = ticketSyncBackend;
        this.securityManager = appSecurityManager;
    }

    public void requestSync(final Object requestId) {
        backend.cancel(requestId);
    }

    public void fetchDeviceKey(final Object requestId) {
        backend.getDeviceKey(new SecuredCallback<DeviceKey>(this.securityManager) {
            @Override
            public void deliverErrorData(@NonNull final ErrorDetails errorDetails) {
                // This is an unhandled error; just exit
            }

            @Override
            public void handleError(@NonNull final NetworkError<ErrorData> networkError) {
                // An error counts as recoverable only when error data exists and marks itself
                // recoverable; without error data, false is reported.
                if  (listener != null) {
                    listener.onFetchFailed(networkError.getErrorData() != null && networkError.getErrorData().isRecoverableValue());
                }
            }

            @Override
            public void deliverResult(final DeviceKey resultData) {
                if (listener != null) {
                    listener.onFetched(resultData);
                }
            }

            // After an invalid app id the same request is sent again with this same callback, so
            // the retry goes through the same handlers.
            @Override
            public void onInvalidAppId() {
                backend.getDeviceKey(this, requestId);
            }
        }, requestId);
    }

    /**
     * Get the next time to fetch a new DeviceKey, based on its expiry time and update schedule.
     * @param deviceKeyDataModel The current DeviceKey to parse UpdateSchedule from
     * @param now The current time
     * @return The next sync time, or null if no more automatic syncs should be made
     */
    @Nullable Date getNextSyncTime(@Nullable final DeviceKey deviceKeyDataModel, final Date now,
                                   final boolean syncNowIfBetweenIntervals, boolean syncIfAfterIntervals) {
        String tag = TAG;
        Logger.verbose(tag, "Getting next sync time for device key");

        // Always sync ASAP without deviceKeyDataModel
        final Date syncNow = now;
        if (deviceKeyDataModel == null) {
            Logger.verbose(tag, "No device key found so scheduling sync ASAP");
            return syncNow;
        }

        // Throw an exception if device key expiration time is invalid
        final long expireTimeUnix = deviceKeyDataModel.expiryTime;
        // Zero is treated as a missing expiry; the caller catches this and schedules nothing.
        if (expireTimeUnix == 0) {
            throw new IllegalArgumentException("No expiry date found for device key");
        }

        // Without an update schedule there is nothing to schedule
        final int[] schedule = deviceKeyDataModel.updateSchedule;
        // A null or empty schedule stops automatic syncs, while a missing key always means syncing
        // now.
        if (schedule == null || schedule.length == 0) {
            Logger.debug(tag, "No update schedule found for device key");
            return null;
        }

        // parse device key's expire time from UNIX (seconds) to Date
        Date expiryDate = new Date(expireTimeUnix * 1000L); // seconds --> ms

        try {
            Logger.verbose(tag, "Now: " + now);
        } catch (AssertionError ignored) {
        }
        Logger.verbose(TAG, "Expiration time: " + expiryDate);

        Date scheduleCandidateTime = null;

        Date firstScheduleCandidateTime = null;
        // Each entry is seconds before expiry, and the first candidate that is not before now is
        // picked, so the order of the array matters. Example: expiry 12:00 with schedule {3600,
        // 600} gives candidates 11:00 and 11:50; at 11:30 the 11:50 slot is picked.
        for (int syncSecondsBeforeExpirationTime : schedule) {
            // Candidate sync time is the given number of seconds before the expiration time
            Date candidateTime = new Date(expiryDate.getTime() - (syncSecondsBeforeExpirationTime * 1000L)); // seconds --> ms
            if (firstScheduleCandidateTime == null) {
                firstScheduleCandidateTime = candidateTime;
            }
            Logger.verbose(tag, "Sync candidate: " + candidateTime);
            if (candidateTime.before(now)) {
                Logger.verbose(tag, "Sync candidate is before now so skip");
                continue;
            }

            Logger.verbose(tag, "Sync candidate is now or later - picking it");
            // Reference comparison: when the picked slot is not the first one, an earlier slot was
            // skipped, so with the flag set the sync happens now to catch up instead of waiting.
            if (syncNowIfBetweenIntervals && firstScheduleCandidateTime != candidateTime) {
                // In case the schedule interval has passed the current time, make sure to catch up
                candidateTime = now;
            }

            scheduleCandidateTime = candidateTime;
            break;
        }

        // In case all schedule intervals have passed the current time, reject or allow sync ASAP
        if (scheduleCandidateTime == null) {
            if (syncIfAfterIntervals) {
                Logger.verbose(TAG, "Device key sync intervals have passed - Returning sync time NOW");
                scheduleCandidateTime = syncNow;
            } else {
                Logger.verbose(TAG, "Device key sync intervals have passed - Not syncing");
                scheduleCandidateTime = null;
            }
        }

        Logger.verbose(TAG, "Sync time: " + scheduleCandidateTime);
        return scheduleCandidateTime;
    }

    public void scheduleNextSync(@Nullable final DeviceKey deviceKey,
                                 @NonNull final Date now,
                                 final boolean instantSync,
                                 final boolean syncNowIfBetweenIntervals,
                                 final boolean syncIfAfterIntervals) {
        // We skip throttling for instantSync and treat it as successful
        if (instantSync) {
            // Bypasses throttling entirely but still counts as the last sync for later throttling.
            DeviceKeyBackgroundSyncWorker.triggerSyncSafely();
            lastScheduledSync = now;
            Logger.verbose(TAG, "Instant device key sync triggered");
            return;
        }

        // Check if latest sync scheduling was in the future
        if (lastScheduledSync != null && lastScheduledSync.after(now)) {
            lastScheduledSync = null;
        }

        Date nextUpdateSchedule = null;
        try {
            nextUpdateSchedule = getNextSyncTime(deviceKey, now, syncNowIfBetweenIntervals, syncIfAfterIntervals);
        } catch (IllegalArgumentException e) {
            Logger.debugWithError(TAG, "Can't schedule device key sync, can't retrieve sync time", e);
        }
        if (nextUpdateSchedule != null) {

            // Throttle the requested schedule time if it is too close after the last scheduled sync
            boolean throttleDelta = lastScheduledSync != null && (nextUpdateSchedule.getTime() < lastScheduledSync.getTime() + MIN_SYNC_INTERVAL_MS);
            if (throttleDelta) {
                Logger.verbose(TAG, "Postponing sync since it hasn't gone long enough since last time");
                // The recursion passes the postponed time as now; lastScheduledSync is then not
                // after that time and the new request is at least the interval later, so the
                // second call schedules without throttling again.
                scheduleNextSync(deviceKey, new Date(lastScheduledSync.getTime() + MIN_SYNC_INTERVAL_MS),
                        false, syncNowIfBetweenIntervals, syncIfAfterIntervals);
            } else {
                // Schedule key sync using work manager
                DeviceKeyBackgroundSyncWorker.scheduleSyncAt(nextUpdateSchedule);
                // The last sync time is recorded only after an actual scheduling, so a call that
                // returns null does not change throttling.
                lastScheduledSync = nextUpdateSchedule;
            }
        } else {
            Logger.verbose(TAG, "Not scheduling more automatic syncs for device key");
        }
    }

    // Listeners
    public void setListener(DeviceKeySyncListener listener) {
        this.listener = listener;
    }
}
