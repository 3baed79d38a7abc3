/*
 * Abstract base for a request result that exposes a status, an error UI state, optional data and
 * an optional error. getData returns null unless a subclass overrides it. error is private with no
 * setter here, so getError returns null.
 */
package se.tormevik.washington.data.dataprovider;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import se.tormevik.utilities.net.RequestStatus;
import se.tormevik.washington.view.model.ErrorViewModel;

@StabilityInferred(parameters = 0)
public abstract class Resource<T>
{
    public static final int STABILITY_VERSION = 8;

    @Nullable
    public T getData()
    {
        return null;
    }

    @Nullable
    private Throwable error;

    @Nullable
    public Throwable getError() {
        return error;
    }

    @NotNull
    public abstract ErrorViewModel getUiState();

    @NotNull
    public abstract RequestStatus getStatus();

    @NotNull
    @Override
    public String toString()
    {
        // Built from the runtime class name, the status and the data.
        return getClass().getName() + " status: " + getStatus() + " data: " + getData();
    }
}
