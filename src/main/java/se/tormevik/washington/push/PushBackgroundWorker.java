/*
 * Moves handling of an incoming push action off the receiving thread into a one-time WorkManager
 * job. enqueueWork packs the action and payload into the job's input data and tags the job with
 * the action. doWork later looks up the handler registered for that action and passes it the
 * payload. When rescheduling is set, earlier jobs with the same action tag are cancelled and the
 * new job waits five minutes before running.
 */
package se.tormevik.washington.push;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import se.tormevik.utilities.Logger;
import se.tormevik.washington.injection.AppContainer;
import se.tormevik.washington.push.handlers.PushHandler;
import se.tormevik.washington.WorkScheduler;

public class PushBackgroundWorker extends Worker {

    public static final String LOG_TAG = PushBackgroundWorker.class.getSimpleName();

    public static final String ACTION_USER_LOGGED_OUT = "UserLoggedOut";

    public static final String MESSAGE_KEY = "message";
    public static final String MESSAGE_DETAILS_KEY = "messageDetails";

    private static final String ACTION_KEY = "pushAction";
    private static final String PAYLOAD_KEY = "pushPayload";

    private static final long RESCHEDULE_DELAY_MILLIS = TimeUnit.MINUTES.toMillis(5);

    public PushBackgroundWorker(@NonNull final Context context, @NonNull final WorkerParameters params) {
        super(context, params);
    }

    public static void enqueue(@NonNull final Context context, final String action, final String payload) {
        enqueueWork(context, action, payload, false);
    }

    public static void enqueueWork(@NonNull final Context context, final String action, final String payload, boolean rescheduling) {
        Data.Builder inputBuilder = new Data.Builder();
        inputBuilder.putString(ACTION_KEY, action);
        inputBuilder.putString(PAYLOAD_KEY, payload);

        Data inputData = inputBuilder.build();

        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(PushBackgroundWorker.class)
                .setInputData(inputData)
                .addTag(action);

        // Cancelling by the action tag first leaves only the delayed job pending for that action,
        // so repeated reschedules do not pile up.
        if (rescheduling) {
            WorkManager.getInstance().cancelAllWorkByTag(action);

            Logger.verbose(LOG_TAG, "Scheduling work " + TimeUnit.MILLISECONDS.toMinutes(RESCHEDULE_DELAY_MILLIS) + " min from now");

            builder.setInitialDelay(RESCHEDULE_DELAY_MILLIS, TimeUnit.MILLISECONDS);
        }

        Logger.verbose(LOG_TAG, "Enqueuing work");
        WorkScheduler.enqueue(context, builder.build());
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.verbose(LOG_TAG, "Running work");

        try {
            String action = getInputData().getString(ACTION_KEY);

            PushHandler handler = PushHandlerRegistry.getHandler(action);
            // The registry lookup alone is not enough: the handler's own category must also equal
            // the action, otherwise the push is logged and dropped.
            if (handler != null && handler.getCategory().equals(action)) {
                handler.handle(AppContainer.getApplicationContext(), action, getInputData().getString(PAYLOAD_KEY));
            } else {
                Logger.logStackTrace(LOG_TAG, "Push was sent to client with an unsupported action (" + action + "), ignoring...");
            }

            // Unsupported actions still count as success, so WorkManager does not retry them. Only
            // a RuntimeException from lookup or handling yields failure, and that is not retried
            // either.
            return Result.success();
        }catch (RuntimeException runtimeException){
            Logger.debugWithError(LOG_TAG, "Something went wrong with the work", runtimeException);

            return Result.failure();
        }
    }
}
