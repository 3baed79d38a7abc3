/*
 * Mutable journey search settings kept as stored integers, defaulting to shortest-time priority,
 * normal walking speed and the default duration.
 */
package app.search.preferences

import se.tormevik.washington.search.DisplayDuration
import se.tormevik.washington.search.JourneyPriority
import se.tormevik.washington.search.WalkSpeed

class SearchPreferences (
    var priority: Int = JourneyPriority.SHORTEST_TIME.storedUIValue,
    var walkingSpeed: Int = WalkSpeed.NORMAL.storedUIValue,
    var maxWalkingDistance: Int = DisplayDuration.DEFAULT.value
) {}
