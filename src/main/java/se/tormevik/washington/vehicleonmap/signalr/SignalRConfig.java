/*
 * Collects package-wide connection constants: timeouts, keep-alive and retry delays, a batch size,
 * a retry limit and a default vehicle id. The suffixes show that times are in milliseconds.
 */
package se.tormevik.washington.vehicleonmap.signalr;

import org.jetbrains.annotations.NotNull;

/**
 * Constants used by the SignalR package.
 */
public final class SignalRConfig {
    public static final int CONNECT_TIMEOUT_MS = 10_000;
    public static final int READ_TIMEOUT_MS = 25_000;
    public static final long KEEP_ALIVE_MS = 15_000L;
    public static final long RECONNECT_DELAY_MS = 5_000L;
    /**
     * Zero, so no wait comes before the first attempt.
     */
    public static final long INITIAL_DELAY_MS = 0;
    public static final long RETRY_DELAY_MS = 2_000L;
    public static final long SHORT_DELAY_MS = 500L;
    public static final int DEFAULT_BATCH_SIZE = 20;

    public static final int MAX_RECONNECT_ATTEMPTS = 3;

    @NotNull
    public static final String DEFAULT_VEHICLE_ID = "0";
}
