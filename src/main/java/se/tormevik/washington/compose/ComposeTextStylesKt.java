/*
 * Builds Compose TextStyle values from the app's TextSize and ColorToken tokens. nimTextStyle
 * fills in defaults for each omitted argument, using the i$default bits. It then resolves the font
 * size and line height from the same TextSize dimension, resolves the color resource, and passes
 * all of them into a TextStyle. Both fontDimensionResource and fontLineHeight read a dp dimension
 * and reuse its number as sp. This keeps text sized from dimension resources, with the line height
 * a fixed amount taller than the font.
 */
package se.tormevik.washington.compose;

import androidx.annotation.DimenRes;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ReadOnlyComposable;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.PrimitiveResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ComposeTextStylesKt {
    /**
     * Extra line height in dp, added to the font dimension before it becomes sp.
     */
    private static final int LINE_HEIGHT_PADDING = 6;

    @Composable
    @NotNull
    public static final TextStyle nimTextStyle(@Nullable TextSize textSize, @Nullable ColorToken color, @Nullable FontFamily fontFamily, int fontStyle, @Nullable FontWeight fontWeight, @Nullable Composer $composer, int $changed, int i$default) {
        $composer.startReplaceableGroup(-2131364407);
        // The defaults, in bit order, are Normal size, Default color, sans-serif family, normal
        // style and normal weight.
        TextSize textSize2 = ((1 & i$default) != 0) ? TextSize.Normal : textSize;
        ColorToken color2 = ((2 & i$default) != 0) ? ColorToken.Default : color;
        FontFamily fontFamily2 = ((4 & i$default) != 0) ? FontFamily.Companion.getSansSerif() : fontFamily;
        int fontStyle2 = ((8 & i$default) != 0) ? FontStyle.Companion.getNormal___LCdwA() : fontStyle;
        FontWeight fontWeight2 = ((16 & i$default) != 0) ? FontWeight.Companion.getNormal() : fontWeight;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2131364407, $changed, -1, "se.tormevik.washington.compose.nimTextStyle (ComposeTextStyles.kt:51)");
        }
        // Size and line height come from the same resource ID, so changing a TextSize entry moves
        // both values together.
        long fontSize = fontDimensionResource(textSize2.getId(), $composer, 0);
        long lineHeight = fontLineHeight(textSize2.getId(), $composer, 0);
        long textColor = ColorResources_androidKt.colorResource(color2.getId(), $composer, 0);
        TextStyle textStyle = new TextStyle(
                textColor,
                fontSize,
                fontWeight2,
                FontStyle.box_impl(fontStyle2),
                null,
                fontFamily2,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                null,
                null,
                lineHeight,
                null,
                null,
                null,
                null,
                null,
                null,
                16646096,
                null
        );
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceableGroup();
        return textStyle;
    }

    @Composable
    @ReadOnlyComposable
    public static final long fontDimensionResource(@DimenRes int id, @Nullable Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(574768788, $changed, -1, "se.tormevik.washington.compose.fontDimensionResource (ComposeTextStyles.kt:64)");
        }
        long sp = TextUnitKt.getSp(PrimitiveResources_androidKt.dimensionResource(id, $composer, $changed & 14));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return sp;
    }

    @Composable
    @ReadOnlyComposable
    public static final long fontLineHeight(@DimenRes int id, @Nullable Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1787787187, $changed, -1, "se.tormevik.washington.compose.fontLineHeight (ComposeTextStyles.kt:68)");
        }
        // The line height is the font dimension plus 6, reused as sp. For example, a 14 dp font
        // gives 20 sp, so lines always get 6 units of extra room.
        long sp = TextUnitKt.getSp(Dp.constructor_impl(PrimitiveResources_androidKt.dimensionResource(id, $composer, $changed & 14) + Dp.constructor_impl(LINE_HEIGHT_PADDING)));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return sp;
    }
}
