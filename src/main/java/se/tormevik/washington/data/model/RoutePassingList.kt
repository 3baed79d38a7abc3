/*
 * Runs migrateLegacyFields on each Place in a list, in order.
 */
package se.tormevik.washington.data.model

internal fun List<Place>.runAll() {
    forEach { it.migrateLegacyFields() }
}
