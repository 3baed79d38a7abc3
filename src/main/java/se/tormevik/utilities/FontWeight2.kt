package se.tormevik.utilities

/**
 * Weights of the text styles set with [setTextStyle].
 */
enum class FontWeight2 {
    NORMAL,
    SEMI_BOLD,
    BOLD
}
