/*
 * Settings read through Gson, where the SerializedName keys map JSON fields such as
 * syncTicketsEveryXSeconds to shorter Java names. Numeric fields are boxed, so an absent key
 * leaves null rather than 0, and callers must check before unboxing. Only mtbSigningInterval and
 * messagesSyncInterval have setters; other code can only read the rest.
 */
package app.models;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class Settings extends CachedResource {
    public static final int $stable = 8;

    @Nullable
    private TypeHolder clockStrategy;

    @SerializedName("syncTicketsEveryXSeconds")
    @Nullable
    private Integer syncInterval;

    /**
     * The only fractional interval, held as a Double while the other intervals are Integer.
     */
    @SerializedName("signMtbEveryXSeconds")
    @Nullable
    private Double mtbSigningInterval;

    /**
     * Each element is a separate Integer; the list itself is null when the key is absent.
     */
    @SerializedName("ticketLoanDurations")
    @Nullable
    private List<Integer> loanDurationIntervals;

    @SerializedName("getInformationEveryXSeconds")
    @Nullable
    private Integer informationSyncInterval;

    @SerializedName("getMessagesEveryXSeconds")
    @Nullable
    private Integer messagesSyncInterval;

    @Nullable
    public final TypeHolder getClockStrategy() {
        return this.clockStrategy;
    }

    @Nullable
    public final Integer getSyncInterval() {
        return this.syncInterval;
    }

    @Nullable
    public final Double getMtbSigningInterval() {
        return this.mtbSigningInterval;
    }

    public final void setMtbSigningInterval(@Nullable Double mtbSigningInterval) {
        this.mtbSigningInterval = mtbSigningInterval;
    }

    @Nullable
    public final List<Integer> getLoanDurationIntervals() {
        return this.loanDurationIntervals;
    }

    @Nullable
    public final Integer getInformationSyncInterval() {
        return this.informationSyncInterval;
    }

    @Nullable
    public final Integer getMessagesSyncInterval() {
        return this.messagesSyncInterval;
    }

    public final void setMessagesSyncInterval(@Nullable Integer messagesSyncInterval) {
        this.messagesSyncInterval = messagesSyncInterval;
    }
}
