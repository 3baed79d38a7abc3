/*
 * Holds a single fixed composable lambda that emits nothing when invoked.
 */
package se.tormevik.washington.compose

import androidx.compose.runtime.Composable

object NimComposeSingletons {
    val lambda1: (@Composable () -> Unit) =
        @Composable {}
}
