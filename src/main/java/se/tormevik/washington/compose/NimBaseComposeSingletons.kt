/*
 * Holds two fixed composable lambdas, created once with the object: one emits nothing, and the
 * other draws the default Clear icon with an empty content description, tinted from the app's
 * iconTintDefault color resource.
 */
package se.tormevik.washington.compose

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import se.ostgotatrafiken.washington.R

object NimBaseComposeSingletons {
    val lambda1: (@Composable () -> Unit) =
        @Composable {}

    val lambda2: (@Composable () -> Unit) =
        @Composable {
            Icon(
                imageVector = Icons.Default.Clear,
                contentDescription = "",
                tint = colorResource(id = R.color.iconTintDefault)
            )
        }
}
