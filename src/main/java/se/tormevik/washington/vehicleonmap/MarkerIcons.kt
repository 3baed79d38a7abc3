/*
 * Builds and caches map marker icons for vehicles, keyed first by backend line id and then by line
 * number. updateVehicleMarkers runs on the main thread and hands each vehicle to updateIcons.
 * updateIcons fills the cache once per line id with four sub-type icons in the line's colour, and
 * adds normal and selected number icons for each new line number. getMarkerIcon and findMarkerIcon
 * only read the cache, so they return null until updateVehicleMarkers has handled a vehicle of
 * that line. Number icons are text-only bitmaps drawn by drawLineBitmap.
 */
package se.tormevik.washington.vehicleonmap

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import kotlin.math.roundToInt
import app.map.model.LineRouteModel
import app.map.model.VehiclesInfo
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.Logger
import se.tormevik.washington.VehicleOnMapConfiguration
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.vehicleonmap.signalr.LineHolder
import se.tormevik.washington.vehicleonmap.signalr.VehicleMapping

object MarkerIcons {
    /**
     * Scale for selected (large) icons: 32 dp becomes (32 * 1.25).roundToInt() = 40 dp, and 11 dp
     * text becomes 13.75 rounded to 14 dp.
     */
    const val iconScale = 1.25F
    private val TAG = javaClass.simpleName
    /**
     * Maps backend line id to its icons; nothing here removes or rebuilds an entry, so the colour
     * chosen when an entry is first built is kept.
     */
    private val iconCache: MutableMap<String, LineIcons> = mutableMapOf()

    /**
     * Makes sure the cache holds, for this vehicle's line id, the four sub-type icons and the
     * normal and selected icons for its line number; entries that already exist are left
     * untouched.
     */
    private fun updateIcons(
        vehicle: VehiclesInfo,
        vehicleMapping: VehicleMapping,
        @ColorRes iconTextColor: Int,
        lines: List<LineRouteModel>
    ) {
        // Vehicles whose sub type is the default get no cache entry, so lookups for their line id
        // return null.
        if (vehicle.toSignalRLine(vehicleMapping) == LineHolder.getDefaultSubType()) return

        val lineRoute = lines.find { lineRoute ->
            lineRoute.lineIdValue == vehicle.lineId
        }

        // Without a matching route the number key falls back to "0", so all such vehicles of one
        // line id share the "0" icons.
        val lineNumber = lineRoute?.lineNumberValue ?: "0"

        if (iconCache[vehicle.lineId] == null) {
            val vehicleSubType = vehicle.toSignalRLine(vehicleMapping)
            Logger.verbose(
                TAG,
                "No existing icons available for ${vehicle.lineId} $lines"
            )
            // The route's colour is used when a route matched; otherwise the default line colour
            // resource is used.
            val vehicleColor = lineRoute?.colorValue ?: ContextCompat.getColor(
                AppContainer.getApplicationContext(),
                R.color.lineDefault
            )
            iconCache[vehicle.lineId] = LineIcons(
                directionIcon = vehicleSubType.createDirectionMarkerIcon(vehicleColor),
                noDirectionIcon = vehicleSubType.createNoDirectionMarkerIcon(vehicleColor),
                selectedDirectionIcon = vehicleSubType.createLargeDirectionMarkerIcon(vehicleColor),
                selectedNoDirectionIcon = vehicleSubType.createLargeNoDirectionMarkerIcon(vehicleColor)
            )
        }

        // Normal and selected number icons are checked separately, so a missing icon of either
        // kind is created without touching the other.
        iconCache[vehicle.lineId]?.let { lineIcons ->
            if (lineIcons.vehicleIconMap[lineNumber] == null) {
                Logger.verbose(TAG, "Icon didn't exist for $vehicle")
                lineIcons.vehicleIconMap[lineNumber] =
                    createMarkerIcon(vehicle, lineNumber, false, vehicleMapping, iconTextColor)
            }
        }

        iconCache[vehicle.lineId]?.let { lineIcons ->
            if (lineIcons.selectedVehicleIconMap[lineNumber] == null) {
                Logger.verbose(TAG, "Selected icon didn't exist for $vehicle")
                lineIcons.selectedVehicleIconMap[lineNumber] =
                    createMarkerIcon(vehicle, lineNumber, true, vehicleMapping, iconTextColor)
            }
        }
    }

    /**
     * Picks one of the four per-line icons from the two flags, e.g. showDirection true and
     * isSelected false gives directionIcon; returns null for a line id not in the cache.
     */
    fun getMarkerIcon(
        backendLineId: String,
        showDirection: Boolean,
        isSelected: Boolean = false
    ) = when {
        showDirection && isSelected -> iconCache[backendLineId]?.selectedDirectionIcon
        showDirection && !isSelected -> iconCache[backendLineId]?.directionIcon
        !showDirection && isSelected -> iconCache[backendLineId]?.selectedNoDirectionIcon
        else -> iconCache[backendLineId]?.noDirectionIcon
    }

    /**
     * Uses the sub type's own marker when the number is empty or the sub type is not visible, and
     * otherwise draws the number as text; isSelected picks the large variant in both branches.
     */
    private fun createMarkerIcon(
        vehicle: VehiclesInfo,
        lineNumber: String,
        isSelected: Boolean,
        vehicleMapping: VehicleMapping,
        @ColorRes iconTextColor: Int
    ) = if (lineNumber.isEmpty() || !vehicle.isSubTypeVisible(vehicleMapping)) {
        vehicle.toSignalRLine(vehicleMapping).run {
            if (isSelected) createLargeMarkerIcon() else createMarkerIcon()
        }
    } else {
        val lineBitmap = drawLineBitmap(
            lineNumber = lineNumber,
            isLarge = isSelected,
            iconTextColor = iconTextColor
        )

        lineBitmap.let {
            MarkerData(
                descriptor = BitmapDescriptorFactory.fromBitmap(it),
                bitmap = it
            )
        }
    }

    /**
     * Reads the per-number icon, returning null when either the line id or the number has not been
     * cached yet.
     */
    fun findMarkerIcon(
        backendLineId: String,
        lineNumber: String,
        isSelected: Boolean = false
    ) = when {
        isSelected -> iconCache[backendLineId]?.selectedVehicleIconMap?.get(lineNumber)
        else -> iconCache[backendLineId]?.vehicleIconMap?.get(lineNumber)
    }

    /**
     * Draws the line number centred on a transparent square bitmap of 32 dp, or 40 dp when large,
     * with 11 dp or 14 dp text in the given colour resource.
     */
    private fun drawLineBitmap(
        lineNumber: String,
        isLarge: Boolean,
        @ColorRes iconTextColor: Int
    ): Bitmap {
        val context = AppContainer.getApplicationContext()
        val mapIconSize = if (isLarge) {
            AppUtils.dpToPx(
                context,
                (32 * iconScale).roundToInt()
            )
        } else {
            AppUtils.dpToPx(
                context,
                32
            )
        }
        val lineIcon = Bitmap.createBitmap(
            mapIconSize.toInt(),
            mapIconSize.toInt(),
            Bitmap.Config.ARGB_8888
        )
        val face = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        val paint = Paint().apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, iconTextColor)
            typeface = face
            textAlign = Paint.Align.CENTER
            textSize = if (isLarge) {
                AppUtils.dpToPx(
                    context,
                    (11 * iconScale).roundToInt()
                )
            } else {
                AppUtils.dpToPx(
                    context,
                    11
                )
            }
        }
        val r = Rect()
        // Measures the text in pixels at its starting size, so the fit check below uses the
        // unshrunk width.
        paint.getTextBounds(lineNumber, 0, lineNumber.length, r)
        val canvas = Canvas(lineIcon).apply {
            // Shrink the text when the line number doesn't fit inside the icon
            if (r.width() >= width - 4) {
                // The limit is the bitmap width minus 4 pixels; text at or over it drops straight
                // to 6 dp for both large and small icons, and is not measured again.
                paint.textSize = AppUtils.dpToPx(
                    context,
                    6
                )
            }
            // The baseline sits half of (descent + ascent) below the centre; ascent is negative,
            // so the text's vertical midpoint lands on height / 2.
            drawText(
                lineNumber,
                (width / 2).toFloat(),
                ((height / 2) - ((paint.descent() + paint.ascent()) / 2)),
                paint
            )
        }
        return lineIcon
    }

    /**
     * Checks the main thread first, because the cache is a plain mutable map written from here;
     * each vehicle uses the configuration's SignalR connection as its mapping and its vehicle icon
     * line colour for the text.
     */
    fun updateVehicleMarkers(
        vehiclesModels: List<VehiclesInfo>,
        configuration: VehicleOnMapConfiguration,
        lines: List<LineRouteModel>
    ) {
        AppUtils.checkMainThread()
        vehiclesModels.forEach { vehicle ->
            updateIcons(
                vehicle = vehicle,
                vehicleMapping = configuration.signalRConnection,
                iconTextColor = configuration.vehicleIcon.lineColor,
                lines
            )
        }
    }

    /**
     * Pairs the map descriptor with the bitmap it was made from, so callers can get either one.
     */
    data class MarkerData(
        private val descriptor: BitmapDescriptor,
        private val bitmap: Bitmap
    ) {
        fun getBitmapImage(): Bitmap = bitmap

        fun getDescriptorIcon(): BitmapDescriptor = descriptor
    }

    /**
     * Per-line icon set: four colour icons built once from the sub type, plus normal and selected
     * number icons keyed by line number and filled as new numbers appear.
     */
    class LineIcons(
        var vehicleIconMap: MutableMap<String, MarkerData> = mutableMapOf(),
        var directionIcon: MarkerData,
        var noDirectionIcon: MarkerData,
        var selectedVehicleIconMap: MutableMap<String, MarkerData> = mutableMapOf(),
        var selectedDirectionIcon: MarkerData,
        var selectedNoDirectionIcon: MarkerData
    )
}
