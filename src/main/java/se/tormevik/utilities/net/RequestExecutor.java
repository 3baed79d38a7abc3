/*
 * Submits cancellable callables under a tag and cancels them by tag.
 */
package se.tormevik.utilities.net;

import java.util.concurrent.Future;

public interface RequestExecutor {
    Future<Object> submit(CancellableCallable callable, Object tag);
    void cancel(Object tag);
}
