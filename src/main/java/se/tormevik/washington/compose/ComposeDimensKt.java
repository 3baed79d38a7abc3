/*
 * Converts dimension resource IDs into Compose layout values, namely page padding and item
 * spacing. horizontalPagePadding reads the horizontal resource twice, once for start and once for
 * end, so both sides always match. It then reads top and bottom, turning any side without a
 * resource into 0 dp. horizontalPagePaddingWithToolbar is a preset built on horizontalPagePadding,
 * and nimItemSpacing resolves an ItemSpacing level to its dp size. Each public function brackets
 * its work in a replaceable group and in trace events, which lets the composer track the call.
 */
package se.tormevik.washington.compose;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PrimitiveResources_androidKt;
import androidx.compose.ui.unit.Dp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import se.ostgotatrafiken.washington.R;

public final class ComposeDimensKt {
    @Composable
    @NotNull
    public static final PaddingValues horizontalPagePadding(
            int horizontal,
            int top,
            int bottom,
            @Nullable Composer $composer,
            int $changed,
            int $default
    ) {
        $composer.startReplaceableGroup(-910041332);
        // Bit 1 of $default replaces horizontal with the page margin resource, bit 2 sets top to
        // 0, and bit 4 sets bottom to 0. A caller passing 0 without setting the bit gets 0, which
        // means no side padding.
        int horizontal2 = ((1 & $default) != 0) ? R.dimen.nim_page_margin_horizontal : horizontal;
        int top2 = ((2 & $default) != 0) ? 0 : top;
        int bottom2 = ((4 & $default) != 0) ? 0 : bottom;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-910041332, $changed, -1, "se.tormevik.washington.compose.horizontalPagePadding (ComposeDimens.kt:14)");
        }
        // Resources <= 0 mean "no padding" on that side
        $composer.startReplaceableGroup(-397207572);
        Dp startDp = horizontal2 > 0 ? Dp.box_impl(PrimitiveResources_androidKt.dimensionResource(horizontal2, $composer, 0)) : null;
        $composer.endReplaceableGroup();
        float start = unwrapDp(startDp);
        $composer.startReplaceableGroup(-397207483);
        Dp endDp = horizontal2 > 0 ? Dp.box_impl(PrimitiveResources_androidKt.dimensionResource(horizontal2, $composer, 0)) : null;
        $composer.endReplaceableGroup();
        float end = unwrapDp(endDp);
        $composer.startReplaceableGroup(-397207401);
        Dp topDp = top2 > 0 ? Dp.box_impl(PrimitiveResources_androidKt.dimensionResource(top2, $composer, 0)) : null;
        $composer.endReplaceableGroup();
        float topPadding = unwrapDp(topDp);
        // Argument order is start, top, end, bottom. For example, a 16 dp margin with both top and
        // bottom at 0 yields 16, 0, 16, 0.
        PaddingValues paddingValues = PaddingKt.PaddingValues_a9UjIt4(
                start,
                topPadding,
                end,
                unwrapDp(bottom2 > 0 ? Dp.box_impl(PrimitiveResources_androidKt.dimensionResource(bottom2, $composer, 0)) : null)
        );
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceableGroup();
        return paddingValues;
    }

    @Composable
    @NotNull
    public static final PaddingValues horizontalPagePaddingWithToolbar(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceableGroup(-1759256910);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1759256910, $changed, -1, "se.tormevik.washington.compose.horizontalPagePaddingWithToolbar (ComposeDimens.kt:22)");
        }
        // Passing $default = 1 makes the explicit 0 for horizontal fall back to the page margin
        // resource. The result is standard side margins, the toolbar gap on top and the page
        // bottom margin below.
        PaddingValues horizontalPagePadding = horizontalPagePadding(
                0,
                R.dimen.nim_top_margin_to_toolbar,
                R.dimen.nim_page_margin_bottom,
                $composer,
                0,
                1
        );
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceableGroup();
        return horizontalPagePadding;
    }

    @Composable
    public static final float nimItemSpacing(@Nullable ItemSpacing size, @Nullable Composer $composer, int $changed, int i$default) {
        $composer.startReplaceableGroup(1967792416);
        // When bit 1 of i$default is set, the spacing falls back to Normal, which is the
        // nim_item_spacing resource.
        ItemSpacing size2 = ((1 & i$default) != 0) ? ItemSpacing.Normal : size;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1967792416, $changed, -1, "se.tormevik.washington.compose.nimItemSpacing (ComposeDimens.kt:35)");
        }
        float valueOf = PrimitiveResources_androidKt.dimensionResource(size2.getId(), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceableGroup();
        return valueOf;
    }

    /**
     * A missing side comes through as null and is turned into 0 dp rather than failing.
     */
    private static float unwrapDp(@Nullable Dp dp) {
        return dp != null ? dp.getValue() : 0f;
    }
}
