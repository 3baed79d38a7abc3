/*
 * Parses a nullable hint string: only the exact "Inline" gives INLINE, and everything else, null
 * included, gives NO_DISPLAY_HINT.
 */
package se.tormevik.washington.view.model

fun String?.parseDisplayHint(): ErrorViewModel.DisplayHint =
    if (this == "Inline")
        ErrorViewModel.DisplayHint.INLINE
    else
        ErrorViewModel.DisplayHint.NO_DISPLAY_HINT
