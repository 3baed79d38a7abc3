/*
 * Receives Firebase Cloud Messaging pushes and hands each one that has an action to
 * PushBackgroundWorker, passing its action and payload data values. Messages without an action are
 * logged and ignored. A refreshed token starts a new push registration through
 * RegisterForPushWorker.
 */
package se.tormevik.washington.push;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import se.tormevik.utilities.Logger;
import se.tormevik.washington.injection.AppContainer;

public class PushMessageService extends FirebaseMessagingService {

    private static final String LOG_TAG = PushMessageService.class.getSimpleName();

    private static final String ACTION_KEY = "action";
    private static final String PAYLOAD_KEY = "payload";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.verbose(LOG_TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Logger.verbose(LOG_TAG, "Message data payload: " + remoteMessage.getData());
        }

        // The notification part is only logged. Routing depends solely on the "action" data key,
        // and a missing "payload" is passed on as null.
        if (remoteMessage.getData().get(ACTION_KEY) == null) {
            Logger.logStackTrace(LOG_TAG, "Push was sent to client without action, ignoring...");
            return;
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Logger.verbose(LOG_TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        PushBackgroundWorker.enqueue(AppContainer.getApplicationContext(), remoteMessage.getData().get(ACTION_KEY),
                remoteMessage.getData().get(PAYLOAD_KEY));
    }

    @Override
    public void onNewToken(@NonNull String token) {
        Logger.verbose(LOG_TAG, "Refreshed token");

        // The new token is not used here; registration fetches the current token itself.
        RegisterForPushWorker.register(AppContainer.getApplicationContext());
    }
}
