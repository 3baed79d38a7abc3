package se.tormevik.utilities

/**
 * A masked stand-in for a value of the given length, one '*' per character.
 */
fun maskValue(length: Int): String = "*".repeat(length)
