/*
 * Holds one private float constant, 0.5, visible only inside this class.
 */
package app.map.marker;

public final class Defaults {
   private static final float HALF = 0.5F;
}
