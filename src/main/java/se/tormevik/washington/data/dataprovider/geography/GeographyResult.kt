/*
 * Holds the merged polygon point lists given to fetch callers. The list defaults to empty.
 */
package se.tormevik.washington.data.dataprovider.geography

import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.gms.maps.model.LatLng

@StabilityInferred(parameters = 0)
data class GeographyResult(
    var polygons: List<List<LatLng>>? = emptyList()
)
