/*
 * Empty final class with no members, state or behavior.
 */
package se.tormevik.washington.activity.base;

public final class ActivityBaseMarkerA {
}
