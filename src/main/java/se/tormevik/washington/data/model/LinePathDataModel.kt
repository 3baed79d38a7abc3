/*
 * Holds one line's path data as named in the JSON that Gson parses, decodes the encoded polylines
 * into coordinate lists on demand, and treats two models as the same when their line numbers
 * match.
 */
package se.tormevik.washington.data.model

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import se.tormevik.washington.location.decodePolylines

data class LinePathDataModel @JvmOverloads constructor(
    @SerializedName("lineNo") val lineNumber: String,
    @SerializedName("cacheTag") val cacheTag: String?,
    @SerializedName("polyLinePaths") val polyLinePaths: List<String>? = null,
    @SerializedName("notModified") val isNotModified: Boolean = false,
    @Deprecated("") @SerializedName("linePaths") val lineCoords: List<List<List<Double>>>? = null,
    val updatedDate: String? = null,
) {
    /**
     * Recomputed on every read, since the getter calls decodePolylines each time instead of
     * storing the result.
     */
    val latLngPaths: List<List<LatLng>>
        get() = decodePolylines(polyLinePaths)

    // Two models describe the same line when their line numbers match
    override fun equals(other: Any?): Boolean =
        other is LinePathDataModel && other.lineNumber == lineNumber

    /**
     * Hashes only the line number, matching equals, so equal models share a hash code in sets and
     * maps.
     */
    override fun hashCode(): Int = lineNumber.hashCode()
}
