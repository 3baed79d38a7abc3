/*
 * Clusters JourneyDetailsClusterMarkerItem map markers with the maps-utils non-hierarchical
 * distance-based algorithm, changing only the maximum distance between clustered items to 50.
 */
package se.tormevik.washington.search;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;

import se.tormevik.washington.view.model.JourneyDetailsClusterMarkerItem;

@StabilityInferred(parameters = 1)
public final class ItemClusterAlgorithm extends NonHierarchicalDistanceBasedAlgorithm<JourneyDetailsClusterMarkerItem> {

    public static final int STABLE_VERSION = 0;

    @Override
    public int getMaxDistanceBetweenClusteredItems() {
        return 50;
    }
}
