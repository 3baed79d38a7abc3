/*
 * Describes one leg between two journey points and classifies it as a change or a walk. Both
 * displayed stop names go through resolveStopName, whose choice depends on that classification.
 */
package se.tormevik.washington.view.model

data class TransitDetailsViewModel(
    val from: JourneyPoint,
    val to: JourneyPoint,
    val path: RouteShape.RoutePath?,
    val distance: Int,
    val transitDuration: Long,
    val walkDuration: Long?,
    val journeyIndex: Int
) {
    /**
     * On a change or a leg between same-named stops, shows the position info value, falling back
     * to the name when it is null.
     */
    private fun resolveStopName(point: JourneyPoint): String =
        if (legType == LegType.CHANGE || isSameStop) {
            point.positionInfoValue ?: point.name
        } else {
            point.name
        }

    private val isSameStop: Boolean
        get() = from.name == to.name

    /**
     * Stored once at construction rather than recomputed, which holds because every input is a
     * val.
     */
    val isWalk: Boolean = legType == LegType.WALK

    val fromName: String
        get() = resolveStopName(from)

    val toName: String
        get() = resolveStopName(to)

    enum class LegType { CHANGE, WALK }

    // A change stays at the same stop and the same position; anything else is a walk.
    val legType: LegType
        get() = if (isSameStop && from.positionInfoValue != null &&
            from.positionInfoValue == to.positionInfoValue) LegType.CHANGE
        else LegType.WALK
}
