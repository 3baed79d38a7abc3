/*
 * Holds two constants: a non-null payload key string and a private attempt limit of three.
 */
package se.tormevik.washington.ticket;

import org.jetbrains.annotations.NotNull;

public final class TicketUpdateConstants
{
    @NotNull
    public static final String TICK_UPDATE_PAYLOAD_KEY = "TICK_UPDATE_PAYLOAD";

    private static final int MAX_UPDATE_ATTEMPTS = 3;
}
