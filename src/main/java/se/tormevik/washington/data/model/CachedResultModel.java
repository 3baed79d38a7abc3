/*
 * Abstract result base adding a not-modified flag and a cache tag to the common result fields;
 * with only getters here, the values start as false and null.
 */
package se.tormevik.washington.data.model;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public abstract class CachedResultModel extends BaseResultDataModel {
    public static final int $stable = 0;

    private boolean notModified;

    @Nullable
    private String cacheTag;

    public final boolean isNotModified() {
        return this.notModified;
    }

    @Nullable
    public final String getCacheTag() {
        return this.cacheTag;
    }
}
