/*
 * Replays a stored queued message against the backend, taking URL, payload and HTTP method from
 * the message itself, and reports the parsed BasicResultModel to the callback.
 */
package se.tormevik.washington.net;

import androidx.annotation.NonNull;

import app.network.parse.GsonResponseParser;
import se.tormevik.washington.data.model.BasicResultModel;
import se.tormevik.washington.messagequeue.QueuedMessage;

public class QueuedRequestSender {

    private BackendApi backendApi;

    public QueuedRequestSender(BackendApi backendApi) {
        this.backendApi = backendApi;
    }

    /**
     * Each send creates a fresh Gson parser, not wrapped in a validating parser, and passes no
     * request tag.
     */
    public void sendMessage(@NonNull QueuedMessage message,
                            @NonNull final ResultCallback<BasicResultModel> cb) {
        backendApi.sendDeleteRequest(
                new WildcardUrlConfig(message.getUrl()),
                null,
                null,
                message.getPayload(),
                cb,
                new GsonResponseParser<>(BasicResultModel.class),
                null,
                message.getMethod());
    }
}
