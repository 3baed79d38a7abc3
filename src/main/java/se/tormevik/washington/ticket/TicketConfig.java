/*
 * Holds ticket constants in a singleton: a border-point marker text, case-insensitive ids for
 * zones and city, and a validity length of four hours.
 */
package se.tormevik.washington.ticket;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.JvmField;

import se.tormevik.washington.CaseInsensitiveId;

@StabilityInferred(parameters = 0)
public final class TicketConfig {

    @NotNull
    public static final TicketConfig INSTANCE = new TicketConfig();

    @NotNull
    public static final String unusedBorderPoint = "UNUSED BORDER POINT";

    @NotNull
    @JvmField
    public static final CaseInsensitiveId zonesId = new CaseInsensitiveId("zones");

    /**
     * Four hours in milliseconds: 4 × 3,600,000 = 14,400,000.
     */
    private static final long validityMillis = TimeUnit.HOURS.toMillis(4);

    private TicketConfig() {
    }

    public final long getValidityMillis() {
        return validityMillis;
    }

    /**
     * Unlike zonesId, this id is private and is read through getCityId on INSTANCE.
     */
    @NotNull
    private static final CaseInsensitiveId cityId = new CaseInsensitiveId("city");

    @NotNull
    public final CaseInsensitiveId getCityId() {
        return cityId;
    }
}
