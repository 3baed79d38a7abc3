/*
 * Merges the area and circle polygon lists of a fetch into one GeographyResult, with the areas
 * first and a null side treated as empty.
 */
package se.tormevik.washington.data.dataprovider.geography

import com.google.android.gms.maps.model.LatLng

internal object PairToGeographyResult : (Pair<List<List<LatLng>>?, List<List<LatLng>>?>) -> GeographyResult {

    override fun invoke(polygons: Pair<List<List<LatLng>>?, List<List<LatLng>>?>): GeographyResult {
        return GeographyResult(polygons.first.orEmpty() + polygons.second.orEmpty())
    }
}
