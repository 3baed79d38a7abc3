// Stand-in for the Google Maps Marker (Play services are not part of this build): a marker kept in memory by its map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private static int nextId;

    private final String id;
    private final List<Marker> owner;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private Object tag;
    private float zIndex, alpha, rotation;
    private float anchorU, anchorV;
    private boolean visible, flat, draggable, infoWindowShown;

    /** Made by GoogleMap.addMarker; owner is the map's marker list. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        synchronized (Marker.class) { id = "m" + (nextId++); }
        this.owner = owner;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
        zIndex = options.zIndex;
        alpha = options.alpha;
        rotation = options.rotation;
        // The options' info window anchor is not copied, so the marker does not keep it, unlike a
        // library marker, which uses it to place its info window.
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        visible = options.visible;
        flat = options.flat;
        draggable = options.draggable;
    }

    public String getId() { return id; }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public float getAlpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; }
    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; if (!visible) infoWindowShown = false; }
    public boolean isFlat() { return flat; }
    public void setFlat(boolean flat) { this.flat = flat; }
    public boolean isDraggable() { return draggable; }
    public void setDraggable(boolean draggable) { this.draggable = draggable; }
    public void showInfoWindow() { if (visible) infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public boolean isInfoWindowShown() { return infoWindowShown; }

    public void remove() {
        infoWindowShown = false;
        if (owner != null) owner.remove(this);
    }
}
