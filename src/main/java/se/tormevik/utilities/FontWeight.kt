package se.tormevik.utilities

/**
 * Weights of the text styles set with [setTextStyle].
 */
enum class FontWeight {
    NORMAL,
    SEMI_BOLD,
    BOLD
}
