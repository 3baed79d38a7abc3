/*
 * Sends the stored queued messages in one WorkManager run and deletes each one that is delivered.
 * enqueue replaces any earlier tagged run with a one-time request that needs a network connection
 * and retries with linear backoff. doWork reads all messages, sends each with a callback that
 * counts down a shared latch on success or failure, waits up to 30 seconds, and then asks for a
 * retry whenever storage still holds messages.
 */
package se.tormevik.washington.messagequeue;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import se.tormevik.utilities.AppUtils;
import se.tormevik.utilities.Logger;
import se.tormevik.utilities.net.ErrorDetails;
import se.tormevik.utilities.net.NetworkError;
import se.tormevik.washington.WorkScheduler;
import se.tormevik.washington.data.model.BasicResultModel;
import se.tormevik.washington.data.model.ErrorData;
import se.tormevik.washington.injection.AppContainer;
import se.tormevik.washington.messagequeue.storage.MessageStorage;
import se.tormevik.washington.net.QueuedRequestSender;
import se.tormevik.washington.net.ResultCallback;

public class MessageQueueWorker extends Worker {
    private static final String TAG = MessageQueueWorker.class.getSimpleName();
    /**
     * Ten minutes, 600000 ms. With the linear policy WorkManager multiplies this by the attempt
     * count, so retries come after about 10, 20 and 30 minutes.
     */
    private static final long BACKOFF_MS = TimeUnit.MINUTES.toMillis(10);

    public MessageQueueWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    static String getTag() {
        return TAG;
    }

    public static void enqueue(@NonNull final Context context) {
        WorkManager workManager = WorkManager.getInstance(context.getApplicationContext());
        // Cancels every earlier request with this tag before the new one is handed over.
        workManager.cancelAllWorkByTag(TAG);

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest work =
                new OneTimeWorkRequest.Builder(MessageQueueWorker.class)
                        .setConstraints(constraints)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, BACKOFF_MS, TimeUnit.MILLISECONDS)
                        .addTag(TAG)
                        .build();

        Logger.verbose(TAG, "Enqueuing work");
        WorkScheduler.enqueue(context.getApplicationContext(), work);
    }

    @NonNull
    @Override
    public Result doWork() {
        AppUtils.checkMainThread();

        MessageQueue messageQueue = AppContainer.getMessageQueue();

        MessageStorage messageStorage = messageQueue.getMessageStorage();
        QueuedRequestSender queuedMessageSender = messageQueue.getMessageQueueApi();

        Logger.verbose(TAG, "Background task executed for message queue");
        List<QueuedMessage> messages = messageStorage.getMessages();
        Logger.verbose(TAG, "Message queue has " + messages.size() + " messages");

        // One count per message, and each callback counts down once on its final outcome. With an
        // empty queue the count is zero and await returns at once.
        CountDownLatch countDownLatch = new CountDownLatch(messages.size());
        for (QueuedMessage message : messages) {
            Logger.verbose(TAG, "Sending message with id " + message.getId());

            queuedMessageSender.sendMessage(message, new ResultCallback<BasicResultModel>() {
                @Override
                public void onFailure(@NonNull ErrorData error) {
                    onSendFailed();
                }

                @Override
                public void deliverError(@NonNull NetworkError<ErrorData> error) {
                    onSendFailed();
                }

                @Override
                public void deliverErrorData(@NonNull ErrorDetails error) {
                    onSendFailed();
                }

                @Override
                public void onInvalidAppId() {
                    // Resends the same message with the same callback and counts nothing down, so
                    // the latch waits for that later outcome; repeated invalid-app-id answers hold
                    // it until the timeout.
                    queuedMessageSender.sendMessage(message, this);
                }

                @Override
                public void deliverResult(BasicResultModel result) {
                    onDelivered();
                }

                private void onDelivered() {
                    Logger.verbose(TAG, "Message with id " + message.getId() + " delivered successfully");
                    // deleteMessage returns how many rows were removed; anything but 1 is only
                    // logged, and the latch is counted down either way.
                    int count = messageStorage.deleteMessage(message.getId());
                    if (count != 1) {
                        Logger.debug(TAG, "Failed to delete message with id " + message.getId());
                    }

                    countDownLatch.countDown();
                }

                private void onSendFailed() {
                    countDownLatch.countDown();
                    Logger.verbose(TAG, "Failed to send message with id " + message.getId());
                }
            });
        }

        try {
            // A timeout is only logged; messages without an answer stay in storage and are picked
            // up by the count below.
            boolean finished = countDownLatch.await(30, TimeUnit.SECONDS);
            if (!finished) {
                Logger.debug(TAG, "Timeout when sending message");
            }
        } catch (InterruptedException | IllegalStateException e) {
            Logger.debugWithError(TAG, "Error when sending message", e);
        }

        // The retry decision reads storage rather than the callback results, so failed, unanswered
        // and newly added messages all lead to a retry.
        long queueCount = messageStorage.getMessageCount();

        if (queueCount > 0) {
            Logger.verbose(TAG, "Scheduling work " + TimeUnit.MILLISECONDS.toMinutes(BACKOFF_MS) + " min from now");
            // Returning retry makes WorkManager run this worker again after the backoff set in
            // enqueue.
            return Result.retry();
        }

        return Result.success();
    }
}
