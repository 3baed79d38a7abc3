/*
 * Builds the Compose text styles for Nim text from resources: a TextSize's dimension gives both
 * the font size and, with fixed padding added, the line height, and a ColorToken gives the colour.
 * Callers choose only tokens, not raw numbers.
 */
package se.tormevik.washington.compose

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private const val LINE_HEIGHT_PADDING = 6

@Composable
fun nimTextStyle(
    textSize: TextSize = TextSize.Normal,
    colorToken: ColorToken = ColorToken.Default,
    fontFamily: FontFamily = FontFamily.SansSerif,
    fontStyle: FontStyle = FontStyle.Normal,
    fontWeight: FontWeight = FontWeight.Normal
): TextStyle {
    // The size and the line height both read textSize.id, so the line height always stays 6 units
    // above the font size.
    return TextStyle(
        color = colorResource(colorToken.id),
        fontSize = fontDimensionResource(textSize.id),
        fontWeight = fontWeight,
        fontStyle = fontStyle,
        fontFamily = fontFamily,
        lineHeight = fontLineHeight(textSize.id)
    )
}

/**
 * Reads the dimension's dp number as sp, so a 16dp resource gives 16sp text.
 */
@Composable
@ReadOnlyComposable
fun fontDimensionResource(@DimenRes id: Int): TextUnit = dimensionResource(id).value.sp

/**
 * Adds LINE_HEIGHT_PADDING in dp before reading the sum as sp, e.g. 16 + 6 gives 22 sp.
 */
@Composable
@ReadOnlyComposable
fun fontLineHeight(@DimenRes id: Int): TextUnit = (dimensionResource(id) + LINE_HEIGHT_PADDING.dp).value.sp
