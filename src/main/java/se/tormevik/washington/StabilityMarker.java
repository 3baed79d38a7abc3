/*
 * Exposes one shared INSTANCE, which the private constructor keeps unique, plus an int constant
 * and the key string "update".
 */
package se.tormevik.washington;

import androidx.annotation.NonNull;
import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class StabilityMarker {
    public static final int STABILITY_PARAMETERS = 0;
    @NonNull
    public static final StabilityMarker INSTANCE = new StabilityMarker();

    @NonNull
    public static final String UPDATE_KEY = "update";

    private StabilityMarker() {}
}
