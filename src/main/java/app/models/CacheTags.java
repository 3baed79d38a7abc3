/*
 * Mutable holder for the cache tags of several resources plus four boolean flags, with one getter
 * and one setter per field and no logic linking them. String tags start null and change only
 * through their setters, which can also clear them back to null. mobileNumber and account start
 * true while deviationSubscriptions and features start false, so a fresh instance already has two
 * flags set.
 */
package app.models;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class CacheTags {
    public static final int $stable = 8;

    /**
     * Null until a setter stores a value; passing null later returns the field to that unset
     * state.
     */
    @Nullable
    private String stopAreasCacheTag;
    /**
     * Defaults to true, unlike the two flags at the end of the class, which take Java's default of
     * false.
     */
    private boolean mobileNumber = true;
    private boolean account = true;

    @Nullable
    private String settingsCacheTag;

    @Nullable
    private String ticketOffersCacheTag;

    @Nullable
    private String textsCacheTag;

    @Nullable
    private String infoObjectsCacheTag;

    @Nullable
    private String deviationsCacheTag;
    /**
     * Defaults to false; only setDeviationSubscriptions changes it.
     */
    private boolean deviationSubscriptions;
    private boolean features;

    @Nullable
    public final String getStopAreasCacheTag() {
        return this.stopAreasCacheTag;
    }

    /**
     * Stores the argument as given, with no check for null or empty strings.
     */
    public final void setStopAreasCacheTag(@Nullable String stopAreasCacheTag) {
        this.stopAreasCacheTag = stopAreasCacheTag;
    }

    public final boolean getMobileNumber() {
        return this.mobileNumber;
    }

    public final void setMobileNumber(boolean mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public final boolean getAccount() {
        return this.account;
    }

    public final void setAccount(boolean account) {
        this.account = account;
    }

    @Nullable
    public final String getSettingsCacheTag() {
        return this.settingsCacheTag;
    }

    public final void setSettingsCacheTag(@Nullable String settingsCacheTag) {
        this.settingsCacheTag = settingsCacheTag;
    }

    @Nullable
    public final String getTicketOffersCacheTag() {
        return this.ticketOffersCacheTag;
    }

    public final void setTicketOffersCacheTag(@Nullable String ticketOffersCacheTag) {
        this.ticketOffersCacheTag = ticketOffersCacheTag;
    }

    @Nullable
    public final String getTextsCacheTag() {
        return this.textsCacheTag;
    }

    public final void setTextsCacheTag(@Nullable String textsCacheTag) {
        this.textsCacheTag = textsCacheTag;
    }

    @Nullable
    public final String getInfoObjectsCacheTag() {
        return this.infoObjectsCacheTag;
    }

    public final void setInfoObjectsCacheTag(@Nullable String infoObjectsCacheTag) {
        this.infoObjectsCacheTag = infoObjectsCacheTag;
    }

    @Nullable
    public final String getDeviationsCacheTag() {
        return this.deviationsCacheTag;
    }

    public final void setDeviationsCacheTag(@Nullable String deviationsCacheTag) {
        this.deviationsCacheTag = deviationsCacheTag;
    }

    public final boolean getDeviationSubscriptions() {
        return this.deviationSubscriptions;
    }

    public final void setDeviationSubscriptions(boolean deviationSubscriptions) {
        this.deviationSubscriptions = deviationSubscriptions;
    }

    public final boolean getFeatures() {
        return this.features;
    }

    /**
     * Overwrites only this flag; each setter here touches its own field and nothing else.
     */
    public final void setFeatures(boolean features) {
        this.features = features;
    }
}
