/*
 * Holds a condition as a category string paired with its text.
 */
package se.tormevik.washington.data.model

data class Condition(
    val category: String,
    val text: String
)
