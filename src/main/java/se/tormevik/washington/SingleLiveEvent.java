/*
 * Wraps each registered observer so it runs only while the pending flag is set, and setValue
 * raises that flag before publishing. The first wrapped observer to receive a value clears the
 * flag with compareAndSet, so further observers, and redelivery after re-subscription, are skipped
 * until the next setValue.
 */
package se.tormevik.washington;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import se.tormevik.utilities.Logger;

/**
 * LiveData that hands each value set on it to observers only once.
 **/
public class SingleLiveEvent<T> extends MutableLiveData<T> {
  private static final String TAG = "SingleLiveEvent";
  /**
   * True while a value has been set but not yet delivered.
   **/
  private final AtomicBoolean pending = new AtomicBoolean(false);

  @Override
  public void observe(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<? super T> observer) {
    // The message is only logged; the observer is still registered, though only one will see each
    // value.
    if (hasActiveObservers()) Logger.debug(TAG, "Multiple observers registered but only one will be notified of changes.");
    super.observe(lifecycleOwner, v -> notifyIfPending(observer, v));
  }

  @SuppressWarnings("WeakerAccess")
  @MainThread
  public void clear() {
    // Goes through the overridden setValue, so pending becomes true and the next delivery hands
    // null to an observer.
    setValue(null);
  }

  @MainThread
  public void clearAsync() {
    // LiveData later applies a posted value through setValue, so pending is raised then.
    postValue(null);
  }

  private void notifyIfPending(Observer observer, Object v) {
    // compareAndSet reads and clears the flag in one atomic step, so one delivery consumes it.
    if (pending.compareAndSet(true, false)) observer.onChanged(v);
  }

  @Override
  @MainThread
  public void setValue(@Nullable T value) {
    // Raised before super.setValue, because super dispatches synchronously and the wrapper checks
    // the flag during that dispatch.
    pending.set(true);
    super.setValue(value);
  }
}
