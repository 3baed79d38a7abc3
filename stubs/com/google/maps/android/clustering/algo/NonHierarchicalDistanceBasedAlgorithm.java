// Stand-in for the maps utility library's NonHierarchicalDistanceBasedAlgorithm (not part of this build): items closer
// than getMaxDistanceBetweenClusteredItems() dp at the given zoom join the cluster of the first such item; each item
// goes to the nearest cluster that may take it.
package com.google.maps.android.clustering.algo;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {
    private static final int DEFAULT_MAX_DISTANCE_AT_ZOOM = 100;

    private final List<T> items = new ArrayList<>();

    @Override public synchronized boolean addItem(T item) { return items.add(item); }

    @Override public synchronized boolean addItems(Collection<T> newItems) { return items.addAll(newItems); }

    @Override public synchronized void clearItems() { items.clear(); }

    @Override public synchronized boolean removeItem(T item) { return items.remove(item); }

    @Override public synchronized Collection<T> getItems() { return new ArrayList<>(items); }

    /**
     * Always 100 dp here; the library's algorithm also has setMaxDistanceBetweenClusteredItems to
     * change it.
     */
    @Override public int getMaxDistanceBetweenClusteredItems() { return DEFAULT_MAX_DISTANCE_AT_ZOOM; }

    private static double x(LatLng p) { return p.longitude / 360.0 + 0.5; }

    private static double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    public synchronized Set<? extends Cluster<T>> getClusters(float zoom) {
        double span = getMaxDistanceBetweenClusteredItems() / Math.pow(2, (int) zoom) / 256.0;
        Set<StaticCluster<T>> results = new LinkedHashSet<>();
        Map<T, Double> distance = new HashMap<>();
        Map<T, StaticCluster<T>> clusterOf = new HashMap<>();
        Set<T> visited = new LinkedHashSet<>();
        for (T candidate : items) {
            if (visited.contains(candidate)) continue;
            double cx = x(candidate.getPosition()), cy = y(candidate.getPosition());
            StaticCluster<T> cluster = new StaticCluster<>(candidate.getPosition());
            results.add(cluster);
            for (T item : items) {
                double dx = x(item.getPosition()) - cx, dy = y(item.getPosition()) - cy;
                if (Math.abs(dx) > span / 2 || Math.abs(dy) > span / 2) continue;
                double d = dx * dx + dy * dy;
                Double existing = distance.get(item);
                if (existing != null) {
                    if (existing < d) continue;
                    clusterOf.get(item).remove(item);
                }
                distance.put(item, d);
                cluster.add(item);
                clusterOf.put(item, cluster);
            }
            visited.addAll(cluster.getItems());
        }
        results.removeIf(c -> c.getSize() == 0);
        return results;
    }
}
