/*
 * Mutable container grouping several pieces of synced data: two resource cache tags as plain
 * strings, texts and deviations as ValueList-based objects that carry their own cache tags, plus
 * feature flags, settings, ticket offers and an app version. Every getter returns the stored
 * reference as is, and every setter replaces it without checks, so the fields stay independent of
 * one another. Unlike the other fields, appVersion is a primitive int and cannot be null.
 */
package app.models;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class SyncPayload {
    public static final int $stable = 8;

    /**
     * Only the tag is kept for info objects and stop areas, not their lists.
     */
    @Nullable
    private String infoObjectsCacheTag;

    @Nullable
    private String stopAreasCacheTag;

    @Nullable
    private ValueList<Text> texts;

    @Nullable
    private DeviationList deviations;

    @Nullable
    private FeatureFlags featureFlags;

    /**
     * Starts at 0 until setAppVersion stores a value, so 0 cannot be told apart from an unset
     * version.
     */
    private int appVersion;

    @Nullable
    private Settings settings;

    @Nullable
    private OfferCatalog ticketOffers;

    @Nullable
    public final DeviationList getDeviations() {
        return this.deviations;
    }

    public final void setDeviations(@Nullable DeviationList deviations) {
        this.deviations = deviations;
    }

    @Nullable
    public final FeatureFlags getFeatureFlags() {
        return this.featureFlags;
    }

    public final void setFeatureFlags(@Nullable FeatureFlags featureFlags) {
        this.featureFlags = featureFlags;
    }

    public final int getAppVersion() {
        return this.appVersion;
    }

    public final void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    @Nullable
    public final String getInfoObjectsCacheTag() {
        return this.infoObjectsCacheTag;
    }

    public final void setInfoObjectsCacheTag(@Nullable String infoObjectsCacheTag) {
        this.infoObjectsCacheTag = infoObjectsCacheTag;
    }

    @Nullable
    public final ValueList<Text> getTexts() {
        return this.texts;
    }

    public final void setTexts(@Nullable ValueList<Text> texts) {
        this.texts = texts;
    }

    @Nullable
    public final String getStopAreasCacheTag() {
        return this.stopAreasCacheTag;
    }

    public final void setStopAreasCacheTag(@Nullable String stopAreasCacheTag) {
        this.stopAreasCacheTag = stopAreasCacheTag;
    }

    @Nullable
    public final Settings getSettings() {
        return this.settings;
    }

    public final void setSettings(@Nullable Settings settings) {
        this.settings = settings;
    }

    @Nullable
    public final OfferCatalog getTicketOffers() {
        return this.ticketOffers;
    }

    public final void setTicketOffers(@Nullable OfferCatalog ticketOffers) {
        this.ticketOffers = ticketOffers;
    }
}
