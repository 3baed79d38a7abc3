/*
 * Result model extending BaseResultDataModel, holding optional sections for stop areas, info
 * objects, deviations, ticket offers, texts, settings and feature flags, plus two standalone cache
 * tags. The list sections extend ValueList, so each also exposes its own cache tag and
 * not-modified marker from CachedResource. Every field is nullable and every accessor passes the
 * reference straight through, so an absent section shows up as null and callers must check each
 * one.
 */
package app.models;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import se.tormevik.washington.data.model.BaseResultDataModel;

@StabilityInferred(parameters = 0)
public final class SyncResponse extends BaseResultDataModel {
    public static final int $stable = 8;

    @Nullable
    private StopAreaList stopAreas;

    @Nullable
    private InfoObjectList infoObjects;

    @Nullable
    private DeviationList deviations;

    /**
     * A bare tag with no list beside it, unlike the list sections, which carry their tags inside.
     */
    @Nullable
    private String ticketsCacheTag;

    @Nullable
    private OfferCatalog ticketOffers;

    @Nullable
    private ValueList<Text> texts;

    @Nullable
    private Settings settings;

    /**
     * Named features here but featureFlags in SyncPayload, so under Gson's default naming the two
     * classes use different JSON keys for the same type.
     */
    @Nullable
    private FeatureFlags features;

    /**
     * Gson reads this from appDeviationsCacheTag, so the Java name does not match the JSON key.
     */
    @SerializedName("appDeviationsCacheTag")
    @Nullable
    private String personalDeviationsCacheTag;

    @Nullable
    public final StopAreaList getStopAreas() {
        return this.stopAreas;
    }

    public final void setStopAreas(@Nullable StopAreaList stopAreas) {
        this.stopAreas = stopAreas;
    }

    @Nullable
    public final InfoObjectList getInfoObjects() {
        return this.infoObjects;
    }

    public final void setInfoObjects(@Nullable InfoObjectList infoObjects) {
        this.infoObjects = infoObjects;
    }

    @Nullable
    public final DeviationList getDeviations() {
        return this.deviations;
    }

    public final void setDeviations(@Nullable DeviationList deviations) {
        this.deviations = deviations;
    }

    @Nullable
    public final String getTicketsCacheTag() {
        return this.ticketsCacheTag;
    }

    public final void setTicketsCacheTag(@Nullable String ticketsCacheTag) {
        this.ticketsCacheTag = ticketsCacheTag;
    }

    @Nullable
    public final OfferCatalog getTicketOffers() {
        return this.ticketOffers;
    }

    public final void setTicketOffers(@Nullable OfferCatalog ticketOffers) {
        this.ticketOffers = ticketOffers;
    }

    @Nullable
    public final ValueList<Text> getTexts() {
        return this.texts;
    }

    public final void setTexts(@Nullable ValueList<Text> texts) {
        this.texts = texts;
    }

    @Nullable
    public final Settings getSettings() {
        return this.settings;
    }

    public final void setSettings(@Nullable Settings settings) {
        this.settings = settings;
    }

    @Nullable
    public final FeatureFlags getFeatures() {
        return this.features;
    }

    public final void setFeatures(@Nullable FeatureFlags features) {
        this.features = features;
    }

    @Nullable
    public final String getPersonalDeviationsCacheTag() {
        return this.personalDeviationsCacheTag;
    }

    public final void setPersonalDeviationsCacheTag(@Nullable String personalDeviationsCacheTag) {
        this.personalDeviationsCacheTag = personalDeviationsCacheTag;
    }
}
