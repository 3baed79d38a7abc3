package se.tormevik.washington.data.model

/**
 * Data class used for storing cut circles.
 */
data class StoredCutCircle(
    val id: String,
    val cutCircle: PolygonArea
)
