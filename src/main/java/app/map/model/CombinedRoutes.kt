package app.map.model

import com.google.android.gms.maps.model.LatLng
import app.map.marker.RoutePolylines
import se.tormevik.utilities.intOrZero

/**
 * Holds one pair of route polylines per coordinate list in [combinedLines],
 * all drawn with the same colors.
 */
class CombinedRoutes(
    combinedLines: List<List<LatLng>>,
    selectedColor: Int?,
    selectedOutLineColor: Int?,
    val lineNo: String,
) {
    /**
     * Every polyline pair gets the same colors, with null colors passed through intOrZero. The
     * list is mutable so pairs can be added or removed later.
     */
    val lines =
        combinedLines
            .map { coordinatesList ->
                RoutePolylines(
                    color = selectedColor.intOrZero(),
                    outlineColor = selectedOutLineColor.intOrZero(),
                    coordinatesList
                )
            }
            .toMutableList()
}
