/*
 * Empty final class with only a public no-argument constructor.
 */
package se.tormevik.washington.view;

public final class ViewPlaceholder {

    public ViewPlaceholder() {
        // NOOP
    }
}
