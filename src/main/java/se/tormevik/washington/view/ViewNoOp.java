/*
 * Provides one empty static method that does nothing when called.
 */
package se.tormevik.washington.view;

public final class ViewNoOp {
    public static void doNothing() {
    }
}
