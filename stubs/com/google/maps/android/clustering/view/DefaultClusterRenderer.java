// Stand-in for the maps utility library's DefaultClusterRenderer (not part of this build): puts one marker per cluster
// (or per item, for clusters that are not drawn as clusters) on the map, at once and without animation, updating the
// markers of items and clusters that stay.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
    private final ClusterManager<T> clusterManager;
    private final Map<T, Marker> itemMarkers = new HashMap<>();
    private final Map<Set<T>, Marker> clusterMarkers = new HashMap<>();
    private final Map<Marker, Cluster<T>> markerClusters = new HashMap<>();
    private boolean animate = true;
    private int minClusterSize = 4;

    /**
     * Ignores context and map; the library reads the context for screen density and cluster icons.
     */
    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.clusterManager = clusterManager;
    }

    public void setAnimation(boolean animate) { this.animate = animate; }

    public int getMinClusterSize() { return minClusterSize; }

    public void setMinClusterSize(int size) { minClusterSize = size; }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) { return cluster.getSize() >= minClusterSize; }

    /**
     * Given a snippet but no title, this sets only the snippet; the library makes the snippet the
     * title.
     */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        if (item.getTitle() != null) markerOptions.title(item.getTitle());
        if (item.getSnippet() != null) markerOptions.snippet(item.getSnippet());
    }

    protected void onClusterItemRendered(T clusterItem, Marker marker) {}

    /**
     * Empty here, so a reused item marker keeps its old title and snippet; the library refreshes
     * them.
     */
    protected void onClusterItemUpdated(T item, Marker marker) {}

    /**
     * Empty here, so cluster markers get the default icon; the library sets a bubble icon showing
     * the size.
     */
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {}

    protected void onClusterRendered(Cluster<T> cluster, Marker marker) {}

    protected void onClusterUpdated(Cluster<T> cluster, Marker marker) {}

    public Marker getMarker(T item) { return itemMarkers.get(item); }

    public Cluster<T> getCluster(Marker marker) { return markerClusters.get(marker); }

    @Override public void onAdd() {}

    @Override
    public void onRemove() {
        clusterManager.getMarkerCollection().clear();
        clusterManager.getClusterMarkerCollection().clear();
        itemMarkers.clear();
        clusterMarkers.clear();
        markerClusters.clear();
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        Map<T, Marker> oldItems = new HashMap<>(itemMarkers);
        Map<Set<T>, Marker> oldClusters = new HashMap<>(clusterMarkers);
        itemMarkers.clear();
        clusterMarkers.clear();
        markerClusters.clear();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                Set<T> key = new HashSet<>(cluster.getItems());
                Marker marker = oldClusters.remove(key);
                if (marker != null) {
                    marker.setPosition(cluster.getPosition());
                    onClusterUpdated(cluster, marker);
                } else {
                    MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                    onBeforeClusterRendered(cluster, options);
                    marker = clusterManager.getClusterMarkerCollection().addMarker(options);
                    onClusterRendered(cluster, marker);
                }
                clusterMarkers.put(key, marker);
                markerClusters.put(marker, cluster);
            } else {
                for (T item : cluster.getItems()) {
                    Marker marker = oldItems.remove(item);
                    if (marker != null) {
                        marker.setPosition(item.getPosition());
                        onClusterItemUpdated(item, marker);
                    } else {
                        MarkerOptions options = new MarkerOptions().position(item.getPosition());
                        if (item.getZIndex() != null) options.zIndex(item.getZIndex());
                        onBeforeClusterItemRendered(item, options);
                        marker = clusterManager.getMarkerCollection().addMarker(options);
                        onClusterItemRendered(item, marker);
                    }
                    itemMarkers.put(item, marker);
                }
            }
        }
        for (Marker stale : oldItems.values()) clusterManager.getMarkerCollection().remove(stale);
        for (Marker stale : oldClusters.values()) clusterManager.getClusterMarkerCollection().remove(stale);
    }
}
