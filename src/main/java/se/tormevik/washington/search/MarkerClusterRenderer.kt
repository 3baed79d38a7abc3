/*
 * Draws the journey-detail markers on a Google Map through the maps-utils cluster renderer,
 * choosing icon, title and visibility for each item or cluster. The init block builds the from,
 * to, change and stop icons once. Single items use the prepared icons at start and end, and
 * title-bearing icons otherwise. Clusters take the icon of their first item. Cluster markers are
 * tagged when first rendered, only tagged markers are refreshed on update, and any group of two or
 * more items is drawn as a cluster.
 */
package se.tormevik.washington.search

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import se.tormevik.washington.location.MapHelper
import se.tormevik.washington.view.MapControlsAnimator
import se.tormevik.washington.view.model.JourneyDetailsClusterMarkerItem

class MarkerClusterRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<JourneyDetailsClusterMarkerItem>,
    private val routeState: MapControlsAnimator?,
    animated: Boolean = false
) : DefaultClusterRenderer<JourneyDetailsClusterMarkerItem>(
    context,
    map,
    clusterManager
)
{
    /**
     * Kept as properties because constructor parameters are only visible during initialisation,
     * and icon building for single items needs the context later.
     */
    private val context: Context
    private val googleMap: GoogleMap
    
    /**
     * Built once in init and reused for every cluster marker; changeIcon is the only one built
     * with the cluster flag set.
     */
    private val fromIcon: BitmapDescriptor
    private val toIcon: BitmapDescriptor
    private val changeIcon: BitmapDescriptor
    private val defaultIcon: BitmapDescriptor

    init {
        this.context = context
        this.googleMap = map
        setAnimation(animated)
        
        fromIcon = MapHelper.createMarkerIcon(
            context,
            MapHelper.MarkerType.FROM,
            null,
            isCluster = false
        )
        toIcon = MapHelper.createMarkerIcon(
            context,
            MapHelper.MarkerType.TO,
            null,
            isCluster = false
        )
        changeIcon = MapHelper.createMarkerIcon(
            context,
            MapHelper.MarkerType.CHANGE,
            null,
            isCluster = true
        )
        defaultIcon = MapHelper.createStopIcon(
            context
        )
    }

    /**
     * FROM_START and FROM share one icon and TO_END and TO share another. Every other type depends
     * on the sheet state read at call time, so a drawn cluster only changes icon on its next
     * render or update.
     */
    private fun getIconForType(type: JourneyDetailsClusterMarkerItem.ClusterMarkerType): BitmapDescriptor {
        return when (type) {
            JourneyDetailsClusterMarkerItem.ClusterMarkerType.FROM_START,
            JourneyDetailsClusterMarkerItem.ClusterMarkerType.FROM -> fromIcon

            JourneyDetailsClusterMarkerItem.ClusterMarkerType.TO_END,
            JourneyDetailsClusterMarkerItem.ClusterMarkerType.TO -> toIcon

            else -> {
                // With no animator the stop icon is always used.
                if (routeState != null && routeState.isSheetExpanded)
                    changeIcon
                else
                    defaultIcon
            }
        }
    }
    
    private fun createMarkerIcon(item: JourneyDetailsClusterMarkerItem): BitmapDescriptor {
        
        val type = item.type
        
        // Start and end use the prepared icons, other markers get an icon built with their title
        val icon = when (type) {
            JourneyDetailsClusterMarkerItem.ClusterMarkerType.FROM_START -> {
                fromIcon
            }
            JourneyDetailsClusterMarkerItem.ClusterMarkerType.TO_END -> {
                toIcon
            }
            else -> {
                // Unlike the start and end, FROM and TO items get a fresh icon carrying the item's
                // title on each render and update, and every other type is drawn as a change
                // marker with its title.
                when (type) {
                    JourneyDetailsClusterMarkerItem.ClusterMarkerType.FROM -> MapHelper.createClusterMarkerIcon(
                        context,
                        MapHelper.MarkerType.FROM,
                        item.markerDisplayTitle
                    )
                    JourneyDetailsClusterMarkerItem.ClusterMarkerType.TO -> MapHelper.createClusterMarkerIcon(
                        context,
                        MapHelper.MarkerType.TO,
                        item.markerDisplayTitle
                    )
                    else -> MapHelper.createClusterMarkerIcon(
                        context,
                        MapHelper.MarkerType.CHANGE,
                        item.markerDisplayTitle
                    )
                }
            }
        }
        
        return icon
    }
    
    /**
     * A null type, as from an empty cluster, falls to the generic text.
     */
    private fun describeMarkerType(type: JourneyDetailsClusterMarkerItem.ClusterMarkerType?): String = when (type) {
        JourneyDetailsClusterMarkerItem.ClusterMarkerType.FROM_START,
        JourneyDetailsClusterMarkerItem.ClusterMarkerType.FROM -> "From cluster marker"
        JourneyDetailsClusterMarkerItem.ClusterMarkerType.TO_END,
        JourneyDetailsClusterMarkerItem.ClusterMarkerType.TO -> "To cluster marker"
        else -> "Cluster marker"
    }

    override fun onBeforeClusterItemRendered(
        item: JourneyDetailsClusterMarkerItem,
        markerOptions: MarkerOptions
    ) {
        markerOptions.icon(createMarkerIcon(item))
        
        markerOptions.title(item.markerDisplayTitle)
        markerOptions.snippet("Cluster marker")
        // Dummy items still get a marker, but it is hidden.
        markerOptions.visible(!item.isClusterDummy)
    }
    
    override fun onClusterItemUpdated(
        item: JourneyDetailsClusterMarkerItem,
        marker: Marker
    ) {
        marker.setIcon(createMarkerIcon(item))
        marker.setTitle(item.markerDisplayTitle)
        // Item markers are tagged only on update, not on first render.
        marker.tag = "Cluster marker"
        marker.snippet = "Cluster marker"
        marker.isVisible = !item.isClusterDummy
    }

    override fun onBeforeClusterRendered(
        cluster: Cluster<JourneyDetailsClusterMarkerItem>,
        markerOptions: MarkerOptions
    ) {
        // The first item decides the whole cluster's look. A cluster whose first item is
        // FROM_START gets fromIcon and the text From cluster marker. With no items, the icon is
        // left unset and the text is Cluster marker.
        val firstType = cluster.items.firstOrNull()?.type
        val description = describeMarkerType(firstType)

        if (firstType != null) {
            markerOptions.icon(getIconForType(firstType))
        }
        markerOptions.snippet(description)
        markerOptions.title(description)
    }

    override fun onClusterRendered(
        cluster: Cluster<JourneyDetailsClusterMarkerItem>,
        marker: Marker
    ) {
        // Tag cluster markers so that later updates are applied to them.
        marker.tag = marker.snippet
    }

    override fun onClusterUpdated(
        cluster: Cluster<JourneyDetailsClusterMarkerItem>,
        marker: Marker
    ) {
        // Untagged markers are left unchanged; the tag comes from the snippet copied in
        // onClusterRendered.
        if (marker.tag != null) {
            val newType = cluster.items.firstOrNull()?.type
            val newDescription = describeMarkerType(newType)

            if (newType != null) {
                marker.setIcon(getIconForType(newType))
            }
            marker.tag = newDescription
            marker.snippet = newDescription
            marker.title = newDescription
        }
    }
    
    /**
     * A single item is drawn as its own item marker rather than as a cluster of one.
     */
    override fun shouldRenderAsCluster(cluster: Cluster<JourneyDetailsClusterMarkerItem>): Boolean {
        return cluster.size > 1
    }
    
    /**
     * Get the Google Map instance this renderer draws on
     */
    fun getGoogleMap(): GoogleMap = googleMap
}
