/*
 * Single-method interface; each implementer reports through isEnabled whether it applies.
 */
package se.tormevik.washington.activity.base;

public interface BackPressHandler {
    boolean isEnabled();
}
