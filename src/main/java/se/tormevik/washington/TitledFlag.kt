/*
 * Pairs a title with a changeable checked state, unchecked by default.
 */
package se.tormevik.washington

class TitledFlag(val title: String, var checked: Boolean = false)
