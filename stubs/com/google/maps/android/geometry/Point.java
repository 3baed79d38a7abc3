// Stand-in for the maps utility library's geometry Point (not part of this build): a plain value.
package com.google.maps.android.geometry;

public class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override public String toString() { return "Point{x=" + x + ", y=" + y + "}"; }
}
