/*
 * Places one vehicle on a Google map as two markers at the same position. One is a flat, rotated
 * marker whose icon depends on whether the vehicle has a heading. The other is an unrotated
 * outline marker whose icon is looked up by line id and number. Both are added to the map during
 * construction. update moves both markers and refreshes alpha, icon and rotation from a new model,
 * while hide removes both.
 */
package app.map.marker

import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import app.map.model.VehicleModel
import se.tormevik.washington.vehicleonmap.MarkerIcons
import se.tormevik.washington.vehicleonmap.MarkerScale

class VehicleMarker(
    alpha: Float,
    vehicleModel: VehicleModel,
    lineId: String,
    map: GoogleMap,
    lineNumber: String
) {
    var vehicleModel: VehicleModel = vehicleModel
    val lineId: String = lineId
    val lineNumber: String = lineNumber
    private val markerOptions: MarkerOptions = MarkerOptions().apply {
        alpha(alpha)
        anchor(0.5f, 0.5f)
        flat(true)
        position(vehicleModel.toLatLng())
        icon(MarkerIcons.getMarkerIcon(lineId, vehicleModel.hasHeading)?.getDescriptorIcon())
        rotation(vehicleModel.rotationDegrees)
        zIndex(MarkerScale.takeScaleStep())
    }

    /**
     * Null if the map returns no marker, so every later use of marker and outlineMarker goes
     * through a safe call.
     */
    val marker: Marker? = map.addMarker(markerOptions)

    private val outlineOptions = MarkerOptions().apply {
        alpha(alpha)
        anchor(0.5f, 0.5f)
        position(vehicleModel.toLatLng())
        icon(MarkerIcons.findMarkerIcon(lineId, lineNumber)?.getDescriptorIcon())
        zIndex(MarkerScale.takeScaleStep())
    }

    var outlineMarker: Marker? = map.addMarker(outlineOptions)

    var icon: Bitmap? = null
    var rotation = 0.0f
    var activeRotation = null as Float?
    var isSelected = false
    var isHidden = false

    fun hide() {
        outlineMarker?.remove()
        marker?.remove()
        isHidden = true
    }

    fun update(newVehicleModel: VehicleModel) {
        // Alpha is pushed only when visibility flips, so a model with unchanged visibility leaves
        // both markers' alpha untouched.
        if (vehicleModel.isVisible != newVehicleModel.isVisible) {
            val alpha = newVehicleModel.alpha
            outlineMarker?.alpha = alpha
            marker?.alpha = alpha
        }
        if (vehicleModel.hasHeading != newVehicleModel.hasHeading) {
            marker?.let { m ->
                val icon = MarkerIcons.getMarkerIcon(lineId, newVehicleModel.hasHeading)
                this.icon = icon?.getBitmapImage()
                m.setIcon(icon?.getDescriptorIcon())
            }
        }
        // Reads the previous model because vehicleModel is replaced only further down.
        // activeRotation becomes the old rotation, or null if the old model had no heading.
        activeRotation = if (!vehicleModel.hasHeading) null else vehicleModel.rotationDegrees
        rotation = newVehicleModel.rotationDegrees
        icon = MarkerIcons.getMarkerIcon(lineId, vehicleModel.hasHeading, false)?.getBitmapImage()
        vehicleModel = newVehicleModel
        val latLng = newVehicleModel.toLatLng()
        outlineMarker?.position = latLng
        marker?.position = latLng
        marker?.rotation = newVehicleModel.rotationDegrees
    }
}
