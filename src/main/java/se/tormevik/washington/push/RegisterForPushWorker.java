/*
 * Registers the device's Firebase messaging token with the app's backend and retries on failure
 * until ServiceFactory.getThirtyDaysMillis has passed since the first attempt. register enqueues a
 * network-constrained job that carries the start time. doWork fetches the token, passes it with
 * the stored item id to the data provider, and waits up to thirty seconds for the outcome. Each
 * failure marks registration as still needed in app storage and enqueues a retry, delayed by
 * ServiceFactory.getOneHourMillis, that keeps the original start time; success clears the flag.
 * Every enqueue first cancels earlier jobs with the same tag.
 */
package se.tormevik.washington.push;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import se.tormevik.utilities.Logger;
import se.tormevik.utilities.net.NetworkError;
import se.tormevik.washington.NtpTimeManager;
import se.tormevik.washington.WorkScheduler;
import se.tormevik.washington.data.model.BasicResultModel;
import se.tormevik.washington.injection.AppContainer;
import se.tormevik.washington.injection.ServiceFactory;
import se.tormevik.washington.view.ResultHandler;
import se.tormevik.washington.view.model.ErrorViewModel;

public class RegisterForPushWorker extends Worker {

    private static final String LOG_TAG = RegisterForPushWorker.class.getSimpleName();

    private static final String START_TIME_KEY = "start_time";

    /**
     * One callback thread shared by every attempt, so late token callbacks always have a thread
     * to run on.
     */
    private static final ExecutorService TOKEN_EXECUTOR = Executors.newSingleThreadExecutor();

    public RegisterForPushWorker(@NonNull final Context context, @NonNull final WorkerParameters params) {
        super(context, params);
    }

    static String getTag() {
        return LOG_TAG;
    }

    static void reschedule(final Context context, final boolean rescheduling, final long startTime) {
        enqueue(context, rescheduling, startTime);
    }

    public static void register(@NonNull final Context context) {
        Logger.verbose(LOG_TAG, "Starting registration for push service");

        // A fresh registration takes the current NtpTimeManager time as its start, and later
        // retries carry that value forward unchanged.
        enqueue(context, false, NtpTimeManager.getInstance().now().getTime());
    }

    private static void enqueue(@NonNull final Context context, final boolean rescheduling, final long startTime) {

        WorkManager.getInstance(context).cancelAllWorkByTag(LOG_TAG); // To make sure that only one request is active at a time

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        Data data = new Data.Builder()
                .putLong(START_TIME_KEY, startTime)
                .build();

        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(RegisterForPushWorker.class)
                .setConstraints(constraints)
                .setInputData(data)
                .addTag(LOG_TAG);

        // Only retries are delayed; a first registration runs as soon as a network connection is
        // available.
        if (rescheduling) {
            long delay = ServiceFactory.getOneHourMillis();

            Logger.verbose(LOG_TAG, "Scheduling work " + TimeUnit.MILLISECONDS.toMinutes(delay) + " min from now");

            builder.setInitialDelay(delay, TimeUnit.MILLISECONDS);
        }

        Logger.verbose(LOG_TAG, "Enqueuing work");
        WorkScheduler.enqueue(context, builder.build());
    }

    @NonNull
    @Override
    public Result doWork() {

        // The default applies only if the input lacks a start time, which makes the elapsed time
        // about zero. For example, if maxAttemptMillis is thirty days, a start forty days back
        // makes registrationTime larger and the job fails without retrying.
        long startTime = getInputData().getLong(START_TIME_KEY, NtpTimeManager.getInstance().now().getTime());
        long maxAttemptMillis = ServiceFactory.getThirtyDaysMillis();
        long registrationTime = NtpTimeManager.getInstance().now().getTime() - startTime;

        final Context context = AppContainer.getApplicationContext();

        if (registrationTime > maxAttemptMillis) {
            Logger.debug(LOG_TAG, "Max attempt time has expired for this push registration. Max attempt time: " + maxAttemptMillis);
            return Result.failure();
        } else {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            ExecutorService executor = TOKEN_EXECUTOR;

            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(executor, task -> onTokenReceived(context, startTime, countDownLatch, task));

            FirebaseMessaging.getInstance().getToken()
                    .addOnFailureListener(executor, exception -> onTokenFailed(countDownLatch, context, startTime, exception));

            try {
                // Blocks the worker thread until a callback counts down the latch. The callbacks
                // run on TOKEN_EXECUTOR, not on this thread, so the wait cannot starve them. If
                // there is no outcome after 30 seconds, a retry is scheduled, though the backend
                // call may still finish later.
                boolean finished = countDownLatch.await(30, TimeUnit.SECONDS);
                if (!finished) {
                    scheduleRetry(context, startTime, "Timeout when registering for push");
                }
            } catch (InterruptedException e) {
                scheduleRetry(context, startTime, e.getMessage());
            }

            // Success is returned even when a retry was scheduled, because retrying is handled by
            // the newly enqueued job rather than by WorkManager's own retry.
            return Result.success();
        }
    }

    private void onTokenReceived(Context context, long startTime, CountDownLatch countDownLatch, Task<String> task) {
        // A failed or empty token task releases the latch first so doWork stops waiting, then
        // schedules the retry.
        if (!task.isSuccessful() || task.getResult() == null) {
            countDownLatch.countDown();

            scheduleRetry(context, startTime, "Could not initiate firebase, rescheduling work");
            return;
        }

        String token = task.getResult();
        String appId = AppContainer.getDataProvider().getItemId();

        // Registration needs both a token and the data provider's item id. Either one being empty
        // is treated as a transient failure and retried.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(appId)) {
            countDownLatch.countDown();

            scheduleRetry(context, startTime, "Could not initiate firebase or app id, rescheduling work");
            return;
        }

        // The latch is not counted down here. The callback does that once the backend responds, so
        // doWork keeps waiting for that outcome.
        RegistrationCallback callback = new RegistrationCallback(context, startTime, countDownLatch);
        AppContainer.getDataProvider().fetchUpdate(token, callback);
    }

    private void onTokenFailed(CountDownLatch countDownLatch, Context context, long startTime, Exception exception) {
        countDownLatch.countDown();

        scheduleRetry(context, startTime, "Failed to get instance id");
    }

    private void scheduleRetry(@NonNull final Context context, final long startTime, @Nullable final String string) {
        // Marks registration as still needed before retrying. Only a successful backend response
        // clears this flag.
        AppContainer.getAppDataStorageProvider().setPushRegistrationNeeded(true);

        if (string != null) {
            Logger.debug(LOG_TAG, string);
        }

        // Passes the original startTime so the attempt limit counts from the first attempt, not
        // from this retry.
        enqueue(context, true, startTime);
    }

    private static class RegistrationCallback extends ResultHandler<BasicResultModel> {
        private final WeakReference<Context> contextRef;
        private final CountDownLatch countDownLatch;
        private final long startTime;

        RegistrationCallback(@NonNull final Context context, final long startTime, final CountDownLatch countDownLatch) {
            this.startTime = startTime;
            this.countDownLatch = countDownLatch;
            // Holds the application context weakly. If it has been cleared, deliverError skips the
            // reschedule but still releases the latch.
            this.contextRef = new WeakReference<>(context.getApplicationContext());
        }

        @Override
        public void deliverError(@NonNull final NetworkError<ErrorViewModel> error) {
            AppContainer.getAppDataStorageProvider().setPushRegistrationNeeded(true);

            Logger.verbose(RegisterForPushWorker.getTag(), "Failed to registered for push, rescheduling work");

            if (contextRef.get() != null) {
                RegisterForPushWorker.reschedule(contextRef.get(), true, startTime);
            }

            // Counted down after rescheduling, so a waiting doWork returns only once the retry is
            // queued.
            countDownLatch.countDown();
        }

        @Override
        public void deliverResult(final BasicResultModel basicResultModel) {

            AppContainer.getAppDataStorageProvider().setPushRegistrationNeeded(false);

            Logger.verbose(RegisterForPushWorker.getTag(), "Successfully registered for push notifications");

            countDownLatch.countDown();
        }
    }
}
