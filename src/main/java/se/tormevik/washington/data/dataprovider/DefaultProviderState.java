/*
 * ProviderState with fixed behaviour: the private fields are never assigned, so isEnabled returns
 * false, getMessage returns null, and reset does nothing.
 */
package se.tormevik.washington.data.dataprovider;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class DefaultProviderState implements ProviderState
{
    public static final int STABILITY_VERSION = 0;

    private boolean enabled;
    @Nullable private String message;

    @Override
    public boolean isEnabled()
    {
        return enabled;
    }

    @Nullable
    @Override
    public String getMessage()
    {
        return message;
    }

    @Override
    public void reset()
    {
    }
}
