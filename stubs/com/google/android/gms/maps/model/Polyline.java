// Stand-in for the Google Maps Polyline (Play services are not part of this build): a line kept in memory by its map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private List<LatLng> points;
    private float width, zIndex;
    private int color;
    private boolean visible, geodesic, clickable;
    private Cap startCap, endCap;
    private List<PatternItem> pattern;
    private Object tag;

    /** Made by GoogleMap.addPolyline; owner is the map's polyline list. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
        points = new ArrayList<>(options.points);
        width = options.width;
        zIndex = options.zIndex;
        color = options.color;
        visible = options.visible;
        geodesic = options.geodesic;
        clickable = options.clickable;
        startCap = options.startCap;
        endCap = options.endCap;
        pattern = options.pattern;
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isGeodesic() { return geodesic; }
    public void setGeodesic(boolean geodesic) { this.geodesic = geodesic; }
    public boolean isClickable() { return clickable; }
    public void setClickable(boolean clickable) { this.clickable = clickable; }
    public Cap getStartCap() { return startCap; }
    public void setStartCap(Cap cap) { startCap = cap; }
    public Cap getEndCap() { return endCap; }
    public void setEndCap(Cap cap) { endCap = cap; }
    public List<PatternItem> getPattern() { return pattern; }
    public void setPattern(List<PatternItem> pattern) { this.pattern = pattern; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }

    /**
     * Removing only takes this line out of the owner list given to the constructor. With a null
     * owner it does nothing, and the line's fields stay readable after removal.
     */
    public void remove() { if (owner != null) owner.remove(this); }
}
