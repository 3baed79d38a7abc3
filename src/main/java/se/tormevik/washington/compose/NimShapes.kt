/*
 * Builds the rounded card shapes for list items. All of them read the corner radius from one
 * dimension resource. A card at the top of a list rounds only its top corners, one at the bottom
 * rounds only its bottom corners, and a lone card rounds all four. Each function is composable
 * because reading the resource needs the composition.
 */
package se.tormevik.washington.compose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import se.ostgotatrafiken.washington.R

@Composable
fun defaultCardRadius() = dimensionResource(R.dimen.default_card_radius)

@Composable
fun firstInListShape() =
    RoundedCornerShape(
        topStart = defaultCardRadius(),
        topEnd = defaultCardRadius(),
        bottomStart = 0.dp,
        bottomEnd = 0.dp
    )

@Composable
fun lastInListShape() =
    RoundedCornerShape(
        topStart = 0.dp,
        topEnd = 0.dp,
        bottomStart = defaultCardRadius(),
        bottomEnd = defaultCardRadius()
    )

@Composable
fun standAloneShape() =
    RoundedCornerShape(dimensionResource(R.dimen.default_card_radius))

/**
 * The card shapes by list position, as the components name them.
 */
object NimShapes {
    @Composable
    fun standAlone() = standAloneShape()

    @Composable
    fun firstInList() = firstInListShape()

    @Composable
    fun lastInList() = lastInListShape()

    @Composable
    fun cardShape() = standAloneShape()
}
