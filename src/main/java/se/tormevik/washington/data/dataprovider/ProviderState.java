/*
 * Contract for a provider state: an enabled flag, an optional message and a reset.
 */
package se.tormevik.washington.data.dataprovider;

import org.jetbrains.annotations.Nullable;

public interface ProviderState
{
    boolean isEnabled();
    @Nullable
    String getMessage();
    void reset();
}
