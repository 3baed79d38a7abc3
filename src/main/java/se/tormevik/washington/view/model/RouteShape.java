/*
 * Describes a route drawn on a map: a latitude and longitude bounding box given at construction,
 * plus an ordered list of paths, each a coloured list of coordinates. getEndpoints pairs the first
 * coordinate of the first path with the last coordinate of the last path, and
 * RouteCoordinate.toLatLng converts a point for Google Maps.
 */
package se.tormevik.washington.view.model;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

public class RouteShape implements Serializable {
    /**
     * The bounding box values are stored as given and never checked against the path coordinates.
     */
    private double mMinLat;
    private double mMaxLat;
    private double mMinLon;
    private double mMaxLon;

    @NonNull
    private final List<RoutePath> mPaths;

    public RouteShape(double mMinLat, double mMaxLat, double mMinLon, double mMaxLon, final List<RoutePath> paths) {
        this.mMinLat = mMinLat;
        this.mMaxLat = mMaxLat;
        this.mMinLon = mMinLon;
        this.mMaxLon = mMaxLon;
        this.mPaths = paths;
    }

    /**
     * Returns null when there are no paths, or when the path supplying either endpoint has no
     * coordinates.
     */
    @Nullable
    public Pair<RoutePath.RouteCoordinate, RoutePath.RouteCoordinate> getEndpoints() {
        final int pathsSize = mPaths.size();
        if (pathsSize == 0) return null;
        // firstCoordinates holds the last path's points and supplies the end, while
        // lastCoordinates holds the first path's points and supplies the start. For paths [a1,a2]
        // and [b1,b2,b3] the result is (a1, b3); a single path with one point gives that point
        // twice.
        final List<RoutePath.RouteCoordinate> firstCoordinates = mPaths.get(pathsSize - 1).getCoordinates();
        final int firstCoordinatesSize = firstCoordinates.size();
        if (firstCoordinatesSize > 0) {
            List<RoutePath.RouteCoordinate> lastCoordinates = mPaths.get(0).getCoordinates();
            if (!lastCoordinates.isEmpty()) {
                RoutePath.RouteCoordinate start = lastCoordinates.get(0);
                RoutePath.RouteCoordinate end = firstCoordinates.get(firstCoordinatesSize - 1);
                return new Pair<>(start, end);
            }
        }
        return null;
    }

    public double getMaxLat() {
        return mMaxLat;
    }

    public double getMaxLon() {
        return mMaxLon;
    }

    public double getMinLat() {
        return mMinLat;
    }

    public double getMinLon() {
        return mMinLon;
    }

    @NonNull
    public List<RoutePath> getPaths() {
        return mPaths;
    }

    public static class RoutePath implements Serializable {
        private String mColor;

        private List<RoutePath.RouteCoordinate> mCoordinates;

        public RoutePath(List<RoutePath.RouteCoordinate> coordinates, String color) {
            this.mColor = color;
            this.mCoordinates = coordinates;
        }

        public String getColor() {
            return mColor;
        }

        @Nullable
        public List<RoutePath.RouteCoordinate> getCoordinates() {
            return mCoordinates;
        }

        public static class RouteCoordinate implements Serializable {
            private double mLat;
            private double mLon;

            public RouteCoordinate(final double lat,
                                   final double lon) {
                this.mLat = lat;
                this.mLon = lon;
            }

            public double getLat() {
                return mLat;
            }

            /**
             * Builds a new LatLng on each call.
             */
            public LatLng toLatLng() {
                return new LatLng(mLat, mLon);
            }

            public double getLon() {
                return mLon;
            }
        }
    }
}
