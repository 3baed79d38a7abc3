package se.tormevik.washington.data.model

/**
 * A stop as the stop details store keeps it (id, name, position): the StopArea read from it.
 */
typealias StopDetails = StopArea
