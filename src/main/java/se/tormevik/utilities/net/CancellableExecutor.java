/*
 * Runs submitted tasks one at a time on a single worker thread and lets callers cancel every task
 * filed under a label. submit records each labelled future in a map from label to queue, and
 * cancel walks that queue, cancels each future and drops the label. The task wrappers made in
 * newTaskFor remove themselves from the map when cancelled or finished, finding the queue by the
 * callable's request object. Every Callable run here must be a CancellableCallable, since the
 * wrapper casts it.
 */
package se.tormevik.utilities.net;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import se.tormevik.utilities.Logger;

/**
 * Single-thread executor with the added power of cancelling tasks based on a label.
 */
public class CancellableExecutor extends ThreadPoolExecutor implements RequestExecutor {
	private static final String TAG = "p";
	/**
	 * Maps each label to its futures and is guarded by synchronizing on the map itself. The lock
	 * is reentrant, so a future's cancel can remove itself while cancel already holds it.
	 */
	private final HashMap<Object, BlockingQueue<Future<?>>> mFutures = new HashMap<>();

	private CancelListener mOnCancelListener;
	private final String mName;


	public CancellableExecutor(String name) {
		super(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
		mName = name;
	}

	/**
	 * Appends to the label's queue, creating the queue on first use. The put after both branches
	 * stores a new queue, and re-storing an existing one changes nothing.
	 */
	private Future<Object> addFuture(Future<Object> future, @NonNull Object label) {
		synchronized (mFutures) {
			BlockingQueue<Future<?>> labels = mFutures.get(label);

			if (labels != null) {
				labels.add(future);
			}
			else {
				labels = new LinkedBlockingQueue<>();
				labels.add(future);
			}

			mFutures.put(label, labels);
		}

		return future;
	}

	private <T> void removeFuture(FutureTask<T> futureTask, Object label) {
		synchronized (mFutures) {
			if (label != null) {
				BlockingQueue<Future<?>> futures = mFutures.get(label);

				if (futures != null) {
					futures.remove(futureTask);
				}
			}
		}
	}

	/**
	 * Cancel all tasks associated with the given label.
	 */
	@Override
	public void cancel(@NonNull Object label) {
		synchronized (mFutures) {
			BlockingQueue<Future<?>> futures = mFutures.get(label);

			if (futures != null) {
				for (Future<?> future : futures) {
					// Passing true interrupts a task that is already running. The future's cancel
					// removes it from this same queue during the loop, which LinkedBlockingQueue
					// iterators tolerate because they are weakly consistent.
					boolean cancelled = future.cancel(true);

					if (mOnCancelListener != null) {
						mOnCancelListener.cancel(cancelled);
					}
				}
			}

			mFutures.remove(label);
		}
	}

	@Override
	public Future<Object> submit(CancellableCallable task, Object label) {
		Logger.verbose(TAG, mName + ": submitting task, " + mFutures.size() + " tasks in queue before this");


		// A future submitted without a label is not tracked and cannot be cancelled by label.
		if (label != null) {
			return addFuture(super.submit(task), label);
		}
		else {
			return super.submit(task);
		}
	}

	@VisibleForTesting
	public void setOnCancelListener(CancelListener cancelListener) {
		mOnCancelListener = cancelListener;
	}

	/**
	 * Overriding returns a FutureTask which overrides cancel() to also call cancel() on a callable
	 * that implements <code>CancellableCallable</code>.
	 */
	@Override
	protected <T> RunnableFuture<T> newTaskFor(final Callable<T> callable) {
		return new FutureTask<T>(callable) {
			// Notifies the callable first, then stops tracking this future, then performs the
			// standard cancellation.
			@Override
			public boolean cancel(boolean mayInterruptIfRunning) {
				((CancellableCallable)callable).cancel();

				Logger.verbose(TAG, "Cancelling callable: " + callable + " mayInterruptIfRunning: " + mayInterruptIfRunning);

				removeFuture(this, ((CancellableCallable)callable).getRequestObject());

				return super.cancel(mayInterruptIfRunning);
			}

			@Override
			protected void done() {
				removeFuture(this, ((CancellableCallable)callable).getRequestObject());

				super.done();
			}
		};
	}

	@Deprecated
	@Override
	public Future<?> submit(Runnable task) {
		return super.submit(task);
	}

	@Deprecated
	@Override
	public <T> Future<T> submit(Callable<T> task) {
		return super.submit(task);
	}

	@Deprecated
	@Override
	public <T> Future<T> submit(Runnable task, T result) {
		return super.submit(task, result);
	}

	/**
	 * Interface used to notify of cancellations.
	 */
	@VisibleForTesting
	public interface CancelListener {
		void cancel(boolean cancelled);
	}
}
