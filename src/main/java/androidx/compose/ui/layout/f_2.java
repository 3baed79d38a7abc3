/*
 * Supplies a default that returns null for any Measured argument.
 */
package androidx.compose.ui.layout;

import org.jetbrains.annotations.Nullable;

public final class f_2 {
   @Nullable
   public static Object a(Measured measured) {
      return null;
   }
}
