package se.tormevik.utilities

/**
 * Helpers for collections.
 */
object IterableUtils {

    /** The items' texts separated by commas, as in "a, b, c". */
    @JvmStatic
    fun joinToText(items: Iterable<*>): String = items.joinToString(", ")
}
