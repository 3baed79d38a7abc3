/*
 * Declares a five-second timeout and a nine-second delay, both private.
 */
package se.tormevik.washington;

public final class TimingConstants {
  private static final long TIMEOUT_MILLIS = 5000;
  private static final long DELAY_MILLIS = 9000L;
}
