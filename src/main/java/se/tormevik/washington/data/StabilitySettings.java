/*
 * Holds compile-time constants and one shared instance; the private constructor stops other
 * classes from creating further instances.
 */
package se.tormevik.washington.data;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class StabilitySettings {
    public static final int stabilityParameters = 0;
    @NotNull
    public static final StabilitySettings instance = new StabilitySettings();

    public static final boolean enabledFlagA = true;
    public static final boolean enabledFlagB = true;

    private StabilitySettings() {
    }
}
