package se.tormevik.washington.compose

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Background luminance above 0.5 counts as light; exactly 0.5 counts as dark.
 */
@Composable
fun ColorScheme.isLight() = background.luminance() > .5

// Raw dp value, or 0 when no Dp is given.
fun Dp?.unwrapDp() : Float = (this ?: 0.dp).value
