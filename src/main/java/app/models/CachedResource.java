/*
 * Abstract base giving cached resources a nullable cache tag and a three-state not-modified
 * marker, each with a getter only.
 */
package app.models;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public abstract class CachedResource {
    public static final int $stable = 0;

    @Nullable
    private String cacheTag;

    /**
     * Boxed, so null is distinct from false.
     */
    @Nullable
    private Boolean notModified;

    @Nullable
    public final String getCacheTag() {
        return this.cacheTag;
    }

    @Nullable
    public final Boolean getNotModified() {
        return this.notModified;
    }
}
