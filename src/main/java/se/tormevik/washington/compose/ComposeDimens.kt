package se.tormevik.washington.compose

import androidx.annotation.DimenRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.ostgotatrafiken.washington.R

/**
 * Resources <= 0 mean "no padding" on that side. Start and end both come from the horizontal
 * resource, so the padding is always symmetric left and right.
 */
@Composable
fun horizontalPagePadding(
    @DimenRes horizontal: Int = R.dimen.nim_page_margin_horizontal,
    @DimenRes top: Int = 0,
    @DimenRes bottom: Int = 0
): PaddingValues {
    val side = if (horizontal > 0) dimensionResource(horizontal) else 0.dp
    return PaddingValues(
        start = side,
        top = if (top > 0) dimensionResource(top) else 0.dp,
        end = side,
        bottom = if (bottom > 0) dimensionResource(bottom) else 0.dp
    )
}

@Composable
fun horizontalPagePaddingWithToolbar(): PaddingValues =
    horizontalPagePadding(top = R.dimen.nim_top_margin_to_toolbar, bottom = R.dimen.nim_page_margin_bottom)

@Composable
fun nimItemSpacing(size: ItemSpacing = ItemSpacing.Normal): Dp = dimensionResource(size.id)
