/*
 * Helpers for map routes and markers: a travel-mode icon from the route's group type, a display
 * title for a route, and a null-title check for a marker.
 */
package se.tormevik.washington

import com.google.android.gms.maps.model.Marker
import app.map.model.LineRouteModel
import se.tormevik.utilities.hasText
import se.tormevik.washington.data.model.TravelMode
import se.tormevik.washington.injection.AppContainer

private fun getIconResource(lineRoute: LineRouteModel): Int {
    return AppContainer.travelModeIconProvider.getIconResource(TravelMode.findByText(lineRoute.group.type))
}

/**
 * Returns lineIdValue, not lineNumberValue, when lineNumberValue has text, and nameValue
 * otherwise.
 */
fun LineRouteModel.getDisplayTitle(): String {
    return if (lineNumberValue.hasText()) {
        lineIdValue
    } else {
        nameValue
    }
}

fun Marker.hasNoTitle() = title == null
private const val DEFAULT_ALPHA = 0.0f
private const val ICON_SIZE_SMALL = 2
private const val ICON_SIZE_LARGE = 5
