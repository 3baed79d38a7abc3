/*
 * Six fixed walk distances, each carrying an integer; getWalkDistance returns the exact match, or
 * null for any other value.
 */
package se.tormevik.washington.search

enum class WalkDistance(val value: Int) {
    SHORTEST(500),
    SHORT(1000),
    DEFAULT(2000),
    LONG(3000),
    LONGER(4000),
    LONGEST(5000);

    companion object {
        @JvmStatic
        fun getWalkDistance(value: Int): WalkDistance? =
            WalkDistance.entries.find { it.value == value }
    }
}
