/*
 * Result model that holds polygons as three nested lists of doubles. There is only a getter and no
 * setter or constructor, so values come from deserialization and the list may be null.
 */
package se.tormevik.washington.data.model;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

@StabilityInferred(parameters = 0)
public final class PolygonArea extends BaseResultDataModel {
    public static final int $stable = 8;
    @org.jetbrains.annotations.Nullable
    private List<List<List<Double>>> polygons;

    @org.jetbrains.annotations.Nullable
    public final List<List<List<Double>>> getPolygons() {
        return this.polygons;
    }
}
