// Stand-in for the maps utility library's clustering Algorithm (not part of this build).
package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;
import java.util.Set;

public interface Algorithm<T extends ClusterItem> {
    boolean addItem(T item);
    boolean addItems(Collection<T> items);
    void clearItems();
    boolean removeItem(T item);
    Set<? extends Cluster<T>> getClusters(float zoom);
    Collection<T> getItems();
    int getMaxDistanceBetweenClusteredItems();
}
