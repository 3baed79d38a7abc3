/*
 * Generic list holder built on CachedResource, so every typed list also carries a cache tag.
 */
package app.models;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public class ValueList<T> extends CachedResource {
    public static final int $stable = 8;

    @Nullable
    private List<? extends T> values;

    /**
     * Returns the stored list itself, cast unchecked from List<? extends T>; no copy is made.
     */
    @Nullable
    public final List<T> getValues() {
        return (List<T>) this.values;
    }

    public final void setValues(@Nullable List<? extends T> values) {
        this.values = values;
    }
}
