package se.tormevik.washington.ticket;

import androidx.compose.runtime.internal.StabilityInferred;

import e0.l;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.JvmField;

import se.tormevik.washington.CaseInsensitiveId;

/**
 * Holds fixed values for tickets, reached through INSTANCE or the static fields.
 */
@StabilityInferred(parameters = 0)
public final class TicketConfig {

    @l
    public static final TicketConfig INSTANCE = new TicketConfig();

    @l
    public static final String unusedBorderPoint = "UNUSED BORDER POINT";

    @l
    @JvmField
    public static final CaseInsensitiveId zonesId = new CaseInsensitiveId("zones");

    /**
     * Four hours, which is 14,400,000 milliseconds.
     */
    private static final long validityMillis = TimeUnit.HOURS.toMillis(4);

    private TicketConfig() {
    }

    public final long getValidityMillis() {
        return validityMillis;
    }

    @l
    private static final CaseInsensitiveId cityId = new CaseInsensitiveId("city");

    @l
    public final CaseInsensitiveId getCityId() {
        return cityId;
    }
}
