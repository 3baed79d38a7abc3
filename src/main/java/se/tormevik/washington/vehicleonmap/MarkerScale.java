/*
 * Keeps one mutable static scale shared by the whole process, starting at 1.0; takeScaleStep
 * returns the value and then adds one, and setScale overwrites it.
 */
package se.tormevik.washington.vehicleonmap;

public final class MarkerScale {
   private static final long ANIMATION_DURATION_MS = 100L;
   
   private static final float DEFAULT_SCALE = 1.0F;
   
   private static final int ICON_LARGE_DP = 22;
   
   private static final int ICON_SMALL_DP = 18;
   
   private static float scale = 1.0F;
   
   /** Returns the current scale and advances it by one. */
   public static final float takeScaleStep() {
      // Example: starting from 1.0, two successive calls return 1.0 and then 2.0, leaving 3.0
      // stored.
      float scale = MarkerScale.scale;
      MarkerScale.scale = (float)1 + scale;
      return scale;
   }
   
   public static final void setScale(float scale) {
      MarkerScale.scale = scale;
   }
}
