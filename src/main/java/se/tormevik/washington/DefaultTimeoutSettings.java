/*
 * Implements TimeSyncResult with constants: clock offset, round-trip delay and response ticks each
 * return 60 * 1000 = 60000.
 */
package se.tormevik.washington;

import se.tormevik.washington.net.TimeSyncResult;

public class DefaultTimeoutSettings implements TimeSyncResult {
  private static final long timeout = 60 * 1000L;

  @Override public long getClockOffset() {
    return timeout;
  }

  @Override public long getRoundTripDelay() {
    return timeout;
  }

  @Override public long getResponseTicks() {
    return timeout;
  }
}
