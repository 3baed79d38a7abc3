package se.tormevik.utilities

/**
 * Uses the default ", " separator, so [1, 2] gives "1, 2". An empty iterable gives "".
 */
fun <T> joinToText(iterable: Iterable<T>): String = iterable.joinToString { it.toString() }
