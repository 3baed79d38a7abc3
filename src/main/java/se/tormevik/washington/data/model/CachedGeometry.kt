/*
 * Geometry entry keyed by id with an optional cache tag; coordinates and notModified can be set
 * only inside this class.
 */
package se.tormevik.washington.data.model

class CachedGeometry(
    val id: String,
    val cacheTag: String?
) {
    var coordinates: List<List<List<Double>>>? = null
        private set
    var lastUpdated = 0L
    var notModified = false
        private set
}
