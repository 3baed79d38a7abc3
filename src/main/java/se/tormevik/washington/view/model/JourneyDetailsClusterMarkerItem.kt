/*
 * Wraps one journey-details map marker for the Google Maps clustering utility, carrying its
 * transit index, journey index, marker kind and display title. The clustering library reads
 * position, title, snippet and z-index through the ClusterItem overrides, and title and snippet
 * both return the same display text.
 */
package se.tormevik.washington.view.model

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

data class JourneyDetailsClusterMarkerItem(
	val transitIndex: Int,
	val journeyIndex: String,
	val type: ClusterMarkerType,
	private val position: LatLng,
	val markerDisplayTitle: String,
) : ClusterItem {
	
	
	enum class ClusterMarkerType {
		FROM,
		FROM_START,
		FROM_END,
		TO,
		TO_START,
		TO_END,
		CHANGE,
		CLUSTER_DUMMY,
		WALK
	}
	
	/**
	 * True only for CLUSTER_DUMMY, the one kind the z-index puts below zero.
	 */
	val isClusterDummy: Boolean
		get() = type == ClusterMarkerType.CLUSTER_DUMMY
	
	// Origin markers are drawn on top, then changes/walks, then destinations; cluster dummies below everything.
	override fun getZIndex(): Float =
		when (type) {
			ClusterMarkerType.FROM,
			ClusterMarkerType.FROM_START,
			ClusterMarkerType.FROM_END -> 99999f
			
			ClusterMarkerType.TO,
			ClusterMarkerType.TO_START,
			ClusterMarkerType.TO_END -> 99997f
			
			ClusterMarkerType.CHANGE,
			ClusterMarkerType.WALK -> 99998f
			
			ClusterMarkerType.CLUSTER_DUMMY -> -1f
		}
	
	
	override fun getSnippet(): String {
		return markerDisplayTitle
	}
	
	override fun getTitle(): String {
		return markerDisplayTitle
	}
	
	override fun getPosition(): LatLng {
		return position
	}
	
}
