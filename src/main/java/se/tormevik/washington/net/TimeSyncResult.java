/*
 * Read-only view of a time sync: response ticks, round-trip delay, clock offset.
 */
package se.tormevik.washington.net;

public interface TimeSyncResult
{
    long getResponseTicks();
    long getRoundTripDelay();
    long getClockOffset();
}
