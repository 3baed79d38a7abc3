/*
 * Holds a single private layout scale factor of 0.88.
 */
package se.tormevik.washington.vehicleonmap.signalr;

public final class LayoutConstants {
    private static final float SCALE = 0.88f;
}
