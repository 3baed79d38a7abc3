/*
 * Keeps a clock offset measured against an NTP server and serves corrected dates through now().
 * refresh() starts a background SyncTimeTask that queries the server. Back on the main thread, the
 * task stores the offset and calls setOffset, which marks time as synced and broadcasts
 * ACTION_TIME_UPDATED when the offset exceeds five minutes. While synced, now() subtracts the
 * stored offset and schedules a resync an hour later. It returns device time in test mode, when
 * server time is off, or before a sync. A receiver for time, time-zone and connectivity changes
 * starts new syncs or drops the offset.
 */
package se.tormevik.washington;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import se.tormevik.utilities.Logger;
import se.tormevik.utilities.net.NetworkStatusChecker;
import se.tormevik.washington.injection.AppContainer;
import se.tormevik.washington.net.NtpClient;
import se.tormevik.washington.view.model.MessageSource.MessageSourceType;

public class NtpTimeManager implements TimeSource {

    /**
     * Offsets beyond this many minutes in either direction trigger the broadcast. Five minutes is
     * 300,000 ms, so an offset of 400,000 broadcasts and one of 200,000 does not.
     */
    private static final int MAX_OFFSET_MINUTES = 5;
    private static final String TAG = "n1";
    /**
     * One hour, or 3,600,000 ms, between now() scheduling a resync and that resync calling
     * refresh.
     */
    private static final long SYNC_INTERVAL_MS = TimeUnit.HOURS.toMillis(1);
    private static final String NTP_HOST = "time.google.com";
    /**
     * Timeout for each NTP request, 30,000 ms.
     */
    private static final int NTP_TIMEOUT_MS = 30 * 1000;

    public static final String ACTION_TIME_UPDATED = "TimeUpdated";

    /**
     * Single instance, created lazily by getInstance and also looked up by the receiver.
     */
    private static NtpTimeManager instance;

    /**
     * Set true in setOffset and false in discardOffset; now() subtracts the stored offset only
     * while this is true.
     */
    private AtomicBoolean timeSynced = new AtomicBoolean(false);
    private AtomicBoolean useServerTime = new AtomicBoolean(true);
    /**
     * Set when a delayed resync is posted and cleared in setOffset, so at most one resync is
     * pending between applied offsets.
     */
    private AtomicBoolean syncScheduled = new AtomicBoolean(false);

    //Boolean variable, to disable fetching of time when in test mode.
    private boolean testMode = false;

    private NtpClient ntpClient;
    private SyncTimeTask syncTask;
    private Handler handler;
    private boolean receiverRegistered = false;
    /**
     * Regaining connectivity starts a sync. A time or time-zone change starts one when online and
     * drops the offset when offline. A connectivity broadcast that reports no connection matches
     * neither branch and does nothing.
     */
    private BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NtpTimeManager manager = NtpTimeManager.getInstance();
            if (manager != null) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    Logger.fatal(TAG, String.format("User went online (action \"%s\"), updating internal clock offset", intent.getAction()));
                    manager.refresh();
                } else {
                    if (intent.getAction().equals("android.intent.action.TIME_SET") || intent.getAction().equals("android.intent.action.TIMEZONE_CHANGED")) {
                        if (NetworkStatusChecker.getNetworkStatus(context).isConnected()) {
                            Logger.fatal(TAG, "Device time has changed and we are online and should attempt to sync");
                            manager.refresh();
                        } else {
                            Logger.fatal(TAG, "Device time has changed, rejecting saved time offset");
                            manager.discardOffset();
                        }
                    }
                }
            }
        }
    };

    /**
     * Creating the instance already starts a first sync. The no-argument Handler binds to the
     * creating thread's looper, which then runs the delayed resyncs.
     */
    private NtpTimeManager() {
        ntpClient = new NtpClient();
        handler = new Handler();
        refresh();
    }

    public static NtpTimeManager getInstance() {
        if (instance == null) {
            instance = new NtpTimeManager();
        }
        return instance;
    }

    /**
     * Sets the flag before posting so later now() calls do not post again; the posted runnable
     * calls refresh after SYNC_INTERVAL_MS.
     */
    private void scheduleSync() {
        Logger.fatal(TAG, "Scheduling time sync");
        syncScheduled.set(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.fatal(TAG, "Running delayed sync task");
                refresh();
            }
        }, SYNC_INTERVAL_MS);
    }

    /**
     * Clears the pending flag, so the next now() can schedule the following resync, and marks time
     * as synced.
     */
    private void setOffset(long offset) {
        syncScheduled.set(false);
        timeSynced.set(true);
        if (Math.abs(offset) > TimeUnit.MINUTES.toMillis(MAX_OFFSET_MINUTES)) {
            broadcastTimeUpdated();
        }

        // If building the Swedish formatter throws NoSuchMethodError, only the log line is lost;
        // the offset stays applied.
        try {
            SimpleDateFormat format = new SimpleDateFormat("d MMM HH:mm:ss", Locale.forLanguageTag("sv"));
            String logMessage = "Time updated: " + format.format(now());
            Logger.fatal(TAG, logMessage);
        } catch (NoSuchMethodError e) {
        }
    }

    /**
     * Sent through the application context so any receiver registered for ACTION_TIME_UPDATED
     * hears of the large correction.
     */
    private void broadcastTimeUpdated() {
        Intent intent = new Intent();
        intent.setAction(ACTION_TIME_UPDATED);
        AppContainer.getApplicationContext().sendBroadcast(intent);
    }

    /**
     * The trusted time as now() gives it, for the callers that read it as the date property.
     */
    @NonNull
    public Date getDate() {
        return now();
    }

    @NonNull
    @Override
    public Date now() {
        if (testMode) {
            //In test mode, all values is => device current time.
            return new Date();
        }

        // With server time on and an offset applied, each call may schedule the hourly resync, but
        // only when none is pending and no sync task is running.
        if (useServerTime.get()) {
            if (timeSynced.get()) {
                if (!syncScheduled.get() && (syncTask == null || syncTask.getStatus() == AsyncTask.Status.FINISHED)) {
                    scheduleSync();
                }
                // Reads the stored offset on every call, so a newly applied offset takes effect at
                // once.
                return new Date(new Date().getTime() - AppContainer.getAppDataStorageProvider().getTimeOffset());
            } else {
                // Not yet synced: offline returns device time at once, while online starts a sync
                // and still returns device time below.
                if (!NetworkStatusChecker.getNetworkStatus(AppContainer.getApplicationContext()).isConnected()) {
                    return new Date();
                } else {
                    refresh();
                }
            }
        }

        return new Date();
    }

    /**
     * The flag keeps a second call from registering the same receiver again on this instance.
     */
    public void registerReceiver(Context context) {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.TIME_SET");
            filter.addAction("android.intent.action.TIMEZONE_CHANGED");
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            Logger.fatal(TAG, "Registering for time change broadcasts");
            ContextCompat.registerReceiver(context, timeChangeReceiver, filter, 2);
            receiverRegistered = true;
        }
    }

    /**
     * True when an offset has been applied or the device is online so a sync can run.
     */
    public boolean isTimeAvailable() {
        return timeSynced.get() || NetworkStatusChecker.getNetworkStatus(AppContainer.getApplicationContext()).isConnected();
    }

    /**
     * Clears the synced flag and stores 0, so now() uses device time until a later sync applies an
     * offset.
     */
    public void discardOffset() {
        timeSynced.set(false);
        AppContainer.getAppDataStorageProvider().setTimeOffset(0L);
    }

    /**
     * From this call on now() returns device time; refresh is not affected by the flag.
     */
    @VisibleForTesting
    public void disableNetworkSync() {
        testMode = true;
    }

    public void setTimeSource(MessageSourceType sourceType) {
        // Switching to server time flips the flag first, since refresh itself checks
        // useServerTime, and then starts a sync.
        if (!useServerTime.get() && sourceType == MessageSourceType.SERVER) {
            useServerTime.set(true);
            refresh();
        }
        useServerTime.set(sourceType == MessageSourceType.SERVER);
    }

    /**
     * The lock keeps two threads from both seeing no running task and starting two. A new task
     * starts only when server time is on and the previous task has finished.
     */
    @Override
    public void refresh() {
        synchronized (this) {
            if (useServerTime.get() && (syncTask == null || syncTask.getStatus() == AsyncTask.Status.FINISHED)) {
                Logger.verbose(TAG, "Starting SyncTimeAsyncTask");
                syncTask = new SyncTimeTask(this, ntpClient);
                syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Package-level entry the sync task uses to apply an offset to the manager it was given.
     */
    static void applyOffset(NtpTimeManager timeManager, long newOffset) {
        timeManager.setOffset(newOffset);
    }

    /**
     * Static, so it reaches the manager only through its field. It runs the NTP request on a pool
     * thread and reports back on the main thread.
     */
    private static class SyncTimeTask extends AsyncTask<Void, Void, Long> {
        private final NtpClient client;
        private final NtpTimeManager manager;

        SyncTimeTask(NtpTimeManager ntpManager, NtpClient client) {
            this.client = client;
            this.manager = ntpManager;
        }

        /**
         * Returns null when the request fails, which onPostExecute treats as no update.
         */
        @Override
        protected Long doInBackground(Void... params) {
            Long newOffset = null;
            Logger.fatal(TAG, "Updating time...");
            if (client.requestTime(NTP_HOST, NTP_TIMEOUT_MS)) {
                newOffset = new Date().getTime() - client.getClockOffset();
            } else {
                Logger.debug(TAG, "Cannot update");
            }
            return newOffset;
        }

        @Override
        protected void onPostExecute(Long newOffset) {
            // The offset is stored before applyOffset, so the log line in setOffset, which calls
            // now(), already reads the new value. A null result leaves the old offset and flags
            // untouched.
            if (newOffset != null) {
                AppContainer.getAppDataStorageProvider().setTimeOffset(newOffset);
                applyOffset(manager, newOffset);
            }
        }
    }
}
