/*
 * Holds one delay constant of 5,000 milliseconds, which is five seconds.
 */
package se.tormevik.washington.activity.base;

public final class ActivityTimings {
    public static final long DELAY_MILLIS = 5_000L;
}
