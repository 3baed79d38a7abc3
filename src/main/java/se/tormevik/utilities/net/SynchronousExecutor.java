package se.tormevik.utilities.net;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Runs each task directly on the calling thread.
 */
public class SynchronousExecutor implements RequestExecutor {
	@Override
	public Future<Object> submit(CancellableCallable task, Object label) {
		// Runs at once on the caller's thread, so the returned future is already done, failed or
		// not.
		FutureTask<Object> future = new FutureTask<>(task);
		future.run();

		return future;
	}

	@Override
	public void cancel(Object label) {
		// Do nothing, synchronous execution
	}
}
