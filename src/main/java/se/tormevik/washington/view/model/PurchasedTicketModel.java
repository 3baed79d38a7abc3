/*
 * Holds the details of a purchased ticket as a Serializable value: price model, offer, zone and
 * stop data, direction, transport mode, border points and the traveler articles bought. Display
 * names are stored as maps keyed by language, and getZoneName, getLocalizedTicketType and
 * TravelerArticle.getName pick the entry for LanguageHelper.getLanguageKey() at call time. equals
 * and hashCode use only six of the fields, so two models that differ in price model, stops or area
 * still count as equal.
 */
package se.tormevik.washington.view.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import se.tormevik.utilities.AppUtils;
import se.tormevik.washington.CaseInsensitiveId;
import se.tormevik.washington.language.LanguageHelper;
import se.tormevik.washington.utils.ZoneUtils;

/**
 * Serializable, so the runtime objects held in every field must be serializable too, or writing
 * the model fails with NotSerializableException.
 */
@SuppressWarnings("ConstantConditions")
public class PurchasedTicketModel implements Serializable {

    private final TicketTypeViewModel.CategoryType mCategoryType;
    private final List<TravelerArticle> mTravelerArticles;
    private final CaseInsensitiveId mPriceModelId;
    private final String mTicketTypeOfferId;

    private final List<String> mMandatoryCityZones;

    private final String mStopDescription;
    /**
     * Single-language zone name, used only when mZoneNames is empty. The constructor never sets
     * it.
     */
    @Deprecated
    private String mZoneName;
    private final java.util.Map<java.lang.String, java.lang.String> mZoneNames;
    @Nullable
    private final String mZoneTypeId;
    /**
     * Ticket type names by language key. When this map is null, getLocalizedTicketType returns
     * null.
     */
    @Nullable
    private final java.util.Map<java.lang.String, java.lang.String> mTicketType;
    private final ZoneUtils.DirectionType mDirection;
    @Nullable
    private final ZoneUtils.TransportMode mTransportMode;
    @Nullable
    private final ArrayList<TravelPointViewModel> mStops;
    @Nullable
    private final List<JourneyStop> mBorderPoints;
    @Nullable
    private final String mAreaId;

    /**
     * Model representing a purchased ticket.
     */
    public PurchasedTicketModel(
            @Nullable final String zoneTypeId,
            final java.util.Map<java.lang.String, java.lang.String> zoneNames,
            final CaseInsensitiveId priceModelId, final List<String> mandatoryCityZones,
            final String stopDescription,
            final java.util.Map<java.lang.String, java.lang.String> ticketType,
            final String ticketTypeOfferId,
            final TicketTypeViewModel.CategoryType ticketCategoryType,
            final ArrayList<TravelPointViewModel> stops,
            final List<JourneyStop> borderPoints,
            final List<TravelerArticle> travelerArticles,
            final ZoneUtils.DirectionType direction,
            @Nullable final ZoneUtils.TransportMode transportMode,
            @Nullable final String areaId) {
        // Stores each argument as given, without copying the lists or maps, so later changes made
        // by the caller show through the getters.
        this.mZoneTypeId = zoneTypeId;
        this.mZoneNames = zoneNames;
        this.mPriceModelId = priceModelId;
        this.mMandatoryCityZones = mandatoryCityZones;
        this.mStopDescription = stopDescription;
        this.mStops = stops;
        this.mTravelerArticles = travelerArticles;
        this.mTicketType = ticketType;
        this.mTicketTypeOfferId = ticketTypeOfferId;
        this.mCategoryType = ticketCategoryType;
        this.mDirection = direction;
        this.mTransportMode = transportMode;
        this.mBorderPoints = borderPoints;
        this.mAreaId = areaId;
    }

    @Nullable
    public String getAreaId() {
        return this.mAreaId;
    }

    @NonNull
    public List<JourneyStop> getBorderPoints() {
        // Routes the nullable field through AppUtils.orEmptyList to meet this getter's non-null
        // contract.
        return AppUtils.orEmptyList(this.mBorderPoints);
    }

    public TicketTypeViewModel.CategoryType getCategoryType() {
        return this.mCategoryType;
    }

    public ZoneUtils.DirectionType getDirection() {
        return this.mDirection;
    }

    @Nullable
    public List<String> getMandatoryCityZones() {
        return this.mMandatoryCityZones;
    }

    @Override
    public boolean equals(Object other) {
        // Compare by reference
        if (other == this) {
            return true;
        }

        // Compare by null
        if (other == null) {
            return false;
        }

        // Compare by class type
        if (!(other instanceof PurchasedTicketModel)) {
            return false;
        }

        // Compare every field
        final PurchasedTicketModel comparison = (PurchasedTicketModel) other;
        // The zone name is compared through getZoneName, which depends on the current language
        // key, so the result can change when the language changes. Traveler articles are compared
        // as ordered lists using TravelerArticle.equals.
        return (Objects.equals(comparison.getZoneName(), getZoneName())) &&
                (Objects.equals(comparison.getStopDescription(), getStopDescription())) &&
                (Objects.equals(comparison.getTravelerArticles(), getTravelerArticles())) &&
                (Objects.equals(comparison.getTicketTypeOfferId(), getTicketTypeOfferId())) && (Objects.equals(comparison.getTransportMode(), getTransportMode())) &&
                (Objects.equals(comparison.getDirection(), getDirection()));
    }

    @Nullable
    public CaseInsensitiveId getPriceModelId() {
        return this.mPriceModelId;
    }

    public String getStopDescription() {
        return this.mStopDescription;
    }

    @Override
    public int hashCode() {
        // Hashes the same six values that equals compares, which keeps the two consistent.
        return Objects.hash(
                getZoneName(),
                getStopDescription(),
                getTravelerArticles(),
                getTicketTypeOfferId(),
                getTransportMode(),
                getDirection());
    }

    @Nullable
    public ArrayList<TravelPointViewModel> getStops() {
        return this.mStops;
    }

    @Nullable
    public String getLocalizedTicketType() {
        if (this.mTicketType != null) {
            // Returns null when the map has no entry for the current language.
            return this.mTicketType.get(LanguageHelper.getLanguageKey());
        }

        return null;
    }

    public String getTicketTypeOfferId() {
        return this.mTicketTypeOfferId;
    }

    @Nullable
    public ZoneUtils.TransportMode getTransportMode() {
        return this.mTransportMode;
    }

    public List<TravelerArticle> getTravelerArticles() {
        return this.mTravelerArticles;
    }

    @Nullable
    public String getZoneName() {
        // When AppUtils.isEmptyMap reports no names, falls back to mZoneName. Otherwise returns
        // the current language's entry, which may itself be null.
        if (AppUtils.isEmptyMap(this.mZoneNames)) {
            return this.mZoneName;
        } else {
            return mZoneNames.get(LanguageHelper.getLanguageKey());
        }
    }

    @Nullable
    public String getZoneTypeId() {
        return this.mZoneTypeId;
    }

    /**
     * One article in the purchase: an id, a traveler type, names by language and the number
     * bought.
     */
    public static class TravelerArticle implements Serializable {
        private java.util.Map<java.lang.String, java.lang.String> mNames;
        private String mId;
        private @Deprecated String mName;
        private int mCount;
        private String mTravellerType;

        public TravelerArticle(final String articleId, final String travellerType, final java.util.Map<java.lang.String, java.lang.String> names, final int articleCount) {
            this.mId = articleId;
            this.mNames = names;
            this.mCount = articleCount;
            this.mTravellerType = travellerType;
        }

        public int getCount() {
            return this.mCount;
        }

        public String getId() {
            return this.mId;
        }

        public java.util.Map<java.lang.String, java.lang.String> getNames() {
            return this.mNames;
        }

        public String getTravellerType() {
            return this.mTravellerType;
        }

        @Override
        public boolean equals(Object other) {
            // Compare by reference.
            if (other == this) {
                return true;
            }

            // Compare by null.
            if (other == null) {
                return false;
            }

            // Compare by class type.
            if (!(other instanceof TravelerArticle)) {
                return false;
            }

            TravelerArticle comparison = (TravelerArticle) other;
            // Equality rests on id and count only. Names and traveler type are ignored, so the
            // same article with different names counts as equal.
            return comparison.mId.equals(this.mId) && comparison.mCount == this.mCount;
        }

        public String getName() {
            // Uses the same fallback as getZoneName: the deprecated single name when the map is
            // empty, otherwise the current language's entry.
            if (AppUtils.isEmptyMap(this.mNames)) {
                return this.mName;
            } else {
                return this.mNames.get(LanguageHelper.getLanguageKey());
            }
        }

        @Override
        public int hashCode() {
            // Hashes id and count, matching equals.
            return Objects.hash(this.mId, this.mCount);
        }
    }
}
