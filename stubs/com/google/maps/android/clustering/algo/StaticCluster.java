// Stand-in for the maps utility library's StaticCluster (not part of this build): a cluster at a fixed position.
package com.google.maps.android.clustering.algo;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class StaticCluster<T extends ClusterItem> implements Cluster<T> {
    private final LatLng center;
    /**
     * A set here, so a repeated add returns false and equality ignores order, where the library
     * keeps a List.
     */
    private final Set<T> items = new LinkedHashSet<>();

    public StaticCluster(LatLng center) { this.center = center; }

    public boolean add(T item) { return items.add(item); }

    public boolean remove(T item) { return items.remove(item); }

    @Override public LatLng getPosition() { return center; }

    @Override public Collection<T> getItems() { return items; }

    @Override public int getSize() { return items.size(); }

    @Override public boolean equals(Object o) {
        return o instanceof StaticCluster && ((StaticCluster<?>) o).center.equals(center) && ((StaticCluster<?>) o).items.equals(items);
    }

    @Override public int hashCode() { return center.hashCode() + items.hashCode(); }
}
