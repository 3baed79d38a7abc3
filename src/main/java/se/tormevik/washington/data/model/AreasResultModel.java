/*
 * Result model that carries a nullable list of cached geometries alongside the inherited api,
 * error and dialog fields, read and written through a plain getter and setter.
 */
package se.tormevik.washington.data.model;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

import java.util.List;

@StabilityInferred(parameters = 0)
public final class AreasResultModel extends BaseResultDataModel {
    public static final int $stable = 8;

    @Nullable
    private List<CachedGeometry> areas;

    @Nullable
    public final List<CachedGeometry> getAreas() {
        return this.areas;
    }

    public final void setAreas(@Nullable List<CachedGeometry> areas) {
        this.areas = areas;
    }
}
