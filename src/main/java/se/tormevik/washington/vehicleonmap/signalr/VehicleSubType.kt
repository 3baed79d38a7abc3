/*
 * Describes a vehicle sub type by name, icon resource and line-info flag, and turns drawables into
 * map marker images. The public factory methods pick either a pin drawable or the vehicle icon,
 * plus a scale. They then delegate to loadMarkerIcon or createTintedMarkerIcon. Both helpers load
 * the drawable through the AppContainer application context, render it to a bitmap and wrap it
 * with a BitmapDescriptor in MarkerData.
 */
package se.tormevik.washington.vehicleonmap.signalr

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.toBitmap
import se.tormevik.washington.vehicleonmap.MarkerIcons.MarkerData

/**
 * As a data class, equality and hashCode use all three properties, so two instances with the same
 * label but different icons are not equal.
 */
data class VehicleSubType(
    private val subType: String,
    @DrawableRes
    private val _vehicleIcon: Int,
    private val hasLineInfo: Boolean = false
) {

    fun getSubTypeName() = subType
    fun hasLineInfo() = hasLineInfo

    // Markers with directions triangle
    fun createDirectionMarkerIcon(@ColorInt pinColor: Int): MarkerData {
        // Pins use the default scaleDown of 0.88, so the tinted copy is drawn at 88 percent inside
        // the untinted pin.
        return createTintedMarkerIcon(
            R.drawable.ic_fpk_direction,
            pinColor)
    }

    // Markers with no direction triangle
    fun createNoDirectionMarkerIcon(@ColorInt pinColor: Int): MarkerData {
        return createTintedMarkerIcon(
            R.drawable.ic_fpk_no_direction,
            pinColor)
    }

    // Markers with directions triangle
    fun createLargeDirectionMarkerIcon(@ColorInt pinColor: Int): MarkerData {
        // A scale of 1.25 makes the outer pin 25 percent larger, and the tinted inner copy becomes
        // 1.25 × 0.88 = 1.1 times the base size.
        return createTintedMarkerIcon(
            R.drawable.ic_fpk_direction,
            pinColor,
            1.25f)
    }

    // Markers with no direction triangle
    fun createLargeNoDirectionMarkerIcon(@ColorInt pinColor: Int): MarkerData {
        return createTintedMarkerIcon(
            R.drawable.ic_fpk_no_direction,
            pinColor,
            1.25f)
    }

    // Non-tinted markers without direction triangle
    fun createMarkerIcon(): MarkerData {
        // Renders the sub type's own icon at natural scale, with no tint applied.
        return loadMarkerIcon(
            _vehicleIcon)
    }

    fun createLargeMarkerIcon(): MarkerData {
        return loadMarkerIcon(
            _vehicleIcon,
            1.25f)
    }

    private fun loadMarkerIcon(
        @DrawableRes resourceId: Int,
        scaleUp: Float = 1f
    ): MarkerData {
        val icon = ContextCompat.getDrawable(AppContainer.getApplicationContext(), resourceId)
        if(icon != null) {
            val drawableBmp = icon.toBitmap(scaleUp)
            // Draws the drawable onto the bitmap from toBitmap before wrapping it as a descriptor.
            icon.draw(Canvas(drawableBmp))
            val markerDescriptor = BitmapDescriptorFactory.fromBitmap(drawableBmp)
            return MarkerData(
                markerDescriptor,
                drawableBmp
            )
        }
        else {
            return MarkerData(
                BitmapDescriptorFactory.defaultMarker(),
                Bitmap.createBitmap(0, 0, Bitmap.Config.ARGB_8888)
            )
        }
    }

    /**
     * Draws the resource tinted with [pinColor], scaled by [scaleDown], centered on top of the untinted resource.
     */
    private fun createTintedMarkerIcon(
        @DrawableRes resourceId: Int,
        @ColorInt pinColor: Int = Color.RED,
        scaleUp: Float = 1f,
        scaleDown: Float = 0.88f
    ): MarkerData {
        val icon = ContextCompat.getDrawable(AppContainer.getApplicationContext(), resourceId)
        if(icon != null) {
            // Clearing the tint first makes the outer pin render untinted. The same drawable
            // object is then tinted for the inner copy, so this order matters.
            icon.setTintList(null)
            val pinBitmap = icon.toBitmap(scaleUp)
            icon.setTint(pinColor)
            val pinCircleBitmap = icon.toBitmap(scaleUp*scaleDown)
            // These offsets centre the smaller copy; for example, a 100-pixel pin with an 88-pixel
            // inner bitmap gives x = 6.
            val x = (pinBitmap.width-pinCircleBitmap.width)/2f
            val y = (pinBitmap.height-pinCircleBitmap.height)/2f
            val drawableBmp =
                Bitmap.createBitmap(pinBitmap.width, pinBitmap.height, pinBitmap.config)
            val canvas = Canvas(drawableBmp)
            // The untinted pin is drawn first so the tinted copy lands on top of it.
            canvas.drawBitmap(pinBitmap, Matrix(), null)
            canvas.drawBitmap(pinCircleBitmap, x, y, null)
            val markerDescriptor = BitmapDescriptorFactory.fromBitmap(drawableBmp)
            return MarkerData(
                markerDescriptor,
                drawableBmp)
        }
        else {
            return MarkerData(
                BitmapDescriptorFactory.defaultMarker(),
                Bitmap.createBitmap(0, 0, Bitmap.Config.ARGB_8888)
            )
        }
    }
}
