/*
 * Bundles what one passing vehicle needs for display: texts, icon resource, colour, an optional
 * map bitmap and rotation values.
 */
package se.tormevik.washington.data.model

import android.content.res.ColorStateList
import android.graphics.Bitmap

data class RoutePassingViewModel(
    val timeLeft: String?,
    val routeLinkKey: String?,
    val runNumber: String?,
    val lineNumber: String,
    val displayLineNumber: String?,
    val stopPosition: String,
    val iconRes: Int,
    val color: ColorStateList,
    val towards: String?,
    val visibleOnMap: Bitmap? = null,
    val rotation: Float = 0f,
    val previousRotation: Float? = 0f
)
