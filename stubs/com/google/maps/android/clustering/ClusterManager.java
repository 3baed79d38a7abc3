// Stand-in for the maps utility library's ClusterManager (not part of this build): clusters its items with its
// algorithm and hands the clusters to its renderer, at once on the calling thread.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.collections.MarkerManager;

import java.util.Collection;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {
    public interface OnClusterClickListener<T extends ClusterItem> { boolean onClusterClick(Cluster<T> cluster); }
    public interface OnClusterItemClickListener<T extends ClusterItem> { boolean onClusterItemClick(T item); }

    private final GoogleMap map;
    private final MarkerManager.Collection markers;
    private final MarkerManager.Collection clusterMarkers;
    private Algorithm<T> algorithm = new NonHierarchicalDistanceBasedAlgorithm<>();
    private ClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;
    private float previousZoom = -1f;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        MarkerManager manager = new MarkerManager(map);
        markers = manager.newCollection();
        clusterMarkers = manager.newCollection();
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public MarkerManager.Collection getMarkerCollection() { return markers; }

    public MarkerManager.Collection getClusterMarkerCollection() { return clusterMarkers; }

    public ClusterRenderer<T> getRenderer() { return renderer; }

    /**
     * Unlike the library, which reclusters at the end of setRenderer, this stub shows nothing
     * through the new renderer until cluster() is next called.
     */
    public void setRenderer(ClusterRenderer<T> renderer) {
        if (this.renderer != null) this.renderer.onRemove();
        this.renderer = renderer;
        renderer.onAdd();
    }

    public Algorithm<T> getAlgorithm() { return algorithm; }

    public void setAlgorithm(Algorithm<T> algorithm) {
        if (this.algorithm != null) algorithm.addItems(this.algorithm.getItems());
        this.algorithm = algorithm;
    }

    public boolean addItem(T item) { return algorithm.addItem(item); }

    public boolean addItems(Collection<T> items) { return algorithm.addItems(items); }

    public boolean removeItem(T item) { return algorithm.removeItem(item); }

    public void clearItems() { algorithm.clearItems(); }

    public void cluster() {
        previousZoom = map.getCameraPosition().zoom;
        renderer.onClustersChanged(algorithm.getClusters(previousZoom));
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) { clusterClickListener = listener; }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) { clusterItemClickListener = listener; }

    @Override
    public void onCameraIdle() {
        if (map.getCameraPosition().zoom != previousZoom) cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Clicks reach the two listeners only through a DefaultClusterRenderer's marker maps; with
        // any other renderer this returns false, whereas in the library the renderer itself passes
        // clicks on to these listeners.
        if (renderer instanceof DefaultClusterRenderer) {
            DefaultClusterRenderer<T> r = (DefaultClusterRenderer<T>) renderer;
            Cluster<T> cluster = r.getCluster(marker);
            if (cluster != null) return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
            if (clusterItemClickListener != null) {
                for (T item : algorithm.getItems()) {
                    if (r.getMarker(item) == marker) return clusterItemClickListener.onClusterItemClick(item);
                }
            }
        }
        return false;
    }
}
