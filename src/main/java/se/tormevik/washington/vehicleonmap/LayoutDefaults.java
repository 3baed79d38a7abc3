/*
 * Groups private layout constants: a medium sans-serif font family, an icon size, a line limit, a
 * zero margin, small padding and a small text size.
 */
package se.tormevik.washington.vehicleonmap;

import org.jetbrains.annotations.NotNull;

public final class LayoutDefaults {
   @NotNull
   private static final String FONT_FAMILY_MEDIUM = "sans-serif-medium";
   
   private static final int ICON_SIZE = 32;
   
   private static final int MAX_LINES = 4;
   
   private static final int NO_MARGIN = 0;
   
   private static final int PADDING_SMALL = 6;
   
   private static final int TEXT_SIZE_SMALL = 11;
}
