/*
 * Holds one request waiting in the message queue: its URL, HTTP method, optional body, storage id,
 * timestamp and retry count.
 */
package se.tormevik.washington.messagequeue;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import se.tormevik.utilities.net.ApiRequest;

public class QueuedMessage {
    private String url;
    private ApiRequest.RequestMethod method;
    @Nullable
    private String payload;
    private long messageId;
    private long timestamp;
    private int retryCount;

    /**
     * The shorter constructors default id, timestamp and retry count to 0; this one also uses GET
     * with no payload.
     */
    @VisibleForTesting
    public QueuedMessage(String url) {
        this(0, url, ApiRequest.RequestMethod.GET, null, 0, 0);
    }

    /**
     * A payload given without a method means POST.
     */
    public QueuedMessage(String url, String payload) {
        this(0, url, ApiRequest.RequestMethod.POST, payload, 0, 0);
    }

    public QueuedMessage(String url, ApiRequest.RequestMethod method, @Nullable String payload) {
        this(0, url, method, payload, 0, 0);
    }

    /**
     * Every field is taken as given, with no checks on the id, timestamp or retry count.
     */
    public QueuedMessage(long messageId, String url, ApiRequest.RequestMethod method, @Nullable String payload, long timestamp, int retryCount) {
        this.messageId = messageId;
        this.url = url;
        this.method = method;
        this.payload = payload;
        this.timestamp = timestamp;
        this.retryCount = retryCount;
    }

    public long getId() {
        return messageId;
    }

    public ApiRequest.RequestMethod getMethod() {
        return method;
    }

    @Nullable
    public String getPayload() {
        return payload;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Retry count is the only field that can change after construction.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
