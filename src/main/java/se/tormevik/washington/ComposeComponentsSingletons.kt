/*
 * Stores a single Compose lambda, usable in a row, that shows the fixed label "Hide bottom sheet".
 */
package se.tormevik.washington

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposeComponentsSingletons {
    val hideSheetLambda: @Composable (RowScope.() -> Unit) = {
        Text(text = "Hide bottom sheet")
    }
}
