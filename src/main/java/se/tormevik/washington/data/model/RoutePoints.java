/*
 * Result model for a route's from, to and via places. Each place is nullable and has a setter, so
 * callers can fill or replace a single point after deserialization.
 */
package se.tormevik.washington.data.model;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class RoutePoints extends BaseResultDataModel {
    public static final int $stable = 8;
    /**
     * All three places are null until they are set or deserialized.
     */
    @org.jetbrains.annotations.Nullable
    private Place fromPoint;
    @org.jetbrains.annotations.Nullable
    private Place toPoint;
    @org.jetbrains.annotations.Nullable
    private Place viaPoint;

    @org.jetbrains.annotations.Nullable
    public final Place getFromPoint() {
        return this.fromPoint;
    }

    @org.jetbrains.annotations.Nullable
    public final Place getToPoint() {
        return this.toPoint;
    }

    @org.jetbrains.annotations.Nullable
    public final Place getViaPoint() {
        return this.viaPoint;
    }

    /**
     * Each setter accepts null, which clears that point.
     */
    public final void setFromPoint(@org.jetbrains.annotations.Nullable Place place) {
        this.fromPoint = place;
    }

    public final void setToPoint(@org.jetbrains.annotations.Nullable Place place) {
        this.toPoint = place;
    }

    public final void setViaPoint(@org.jetbrains.annotations.Nullable Place place) {
        this.viaPoint = place;
    }
}
