/*
 * Holds ticket offers for display: a list of ticket types plus, for each ticket type, its traveler
 * types and add-ons. Instances come only from the nested Builder, which hands its own collections
 * to the object in build(). Lookups either use a ticket type key directly or scan the keys for a
 * matching offer id. When nothing matches they return an empty list or null rather than throwing.
 */
package se.tormevik.washington.view.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.tormevik.utilities.AppUtils;
import se.tormevik.washington.ticket.AddonAvailabilityState;

public class TicketOffers implements Serializable {

    @Nullable
    private Map<TicketTypeViewModel, List<TicketAddonViewModel>> mAddonsMap;

    @Nullable
    private List<TicketTypeViewModel> mTicketTypes;

    @Nullable
    private Map<TicketTypeViewModel, List<TicketOfferTravelerTypeViewModel>> mTravelerTypesMap;

    @Nullable
    private String mIssuedTimeString;

    /**
     * Setters are private so only the Builder fills the fields.
     */
    private void setAddonsMap(@Nullable Map<TicketTypeViewModel, List<TicketAddonViewModel>> addonsMap) {
        mAddonsMap = addonsMap;
    }

    private void setIssuedTimeString(@Nullable String timeString) {
        mIssuedTimeString = timeString;
    }

    private void setTicketTypes(@Nullable List<TicketTypeViewModel> ticketTypes) {
        mTicketTypes = ticketTypes;
    }

    private void setTravelerTypesMap(@Nullable Map<TicketTypeViewModel, List<TicketOfferTravelerTypeViewModel>> travelerTypesMap) {
        mTravelerTypesMap = travelerTypesMap;
    }

    @NonNull
    public List<TicketAddonViewModel> getAddonsForOffer(@Nullable String offerId){
        if(offerId != null && mAddonsMap != null) {
            Set<TicketTypeViewModel> keySet = mAddonsMap.keySet();
            for (TicketTypeViewModel ticketTypeViewModel : keySet) {
                if (ticketTypeViewModel.getOfferId() != null && ticketTypeViewModel.getOfferId()
                        .equals(offerId)) {
                    return AppUtils.orEmptyList(mAddonsMap.get(ticketTypeViewModel));
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Matches chosenTicketType by map key equality, not by offer id. It keeps, in stored order,
     * the add-ons whose availability contains state.toString().
     */
    public List<TicketAddonViewModel> getAddonsForState(@NonNull TicketTypeViewModel chosenTicketType, @NonNull AddonAvailabilityState state) {
        final List<TicketAddonViewModel> addons =  new ArrayList<>();

        if(mAddonsMap != null) {
            List<TicketAddonViewModel> allAddons = AppUtils.orEmptyList(mAddonsMap.get(chosenTicketType));

            for (TicketAddonViewModel ticketAddonViewModel : allAddons) {
                if (ticketAddonViewModel.getAvailability().contains(state.toString())) {
                    addons.add(ticketAddonViewModel);
                }
            }
        }

        return addons;
    }

    @Nullable
    public String getIssuedTimeString() {
        return mIssuedTimeString;
    }

    @NonNull
    public List<TicketTypeViewModel> getTicketTypes() {
        if (mTicketTypes == null) {
            return new ArrayList<>();
        } else {
            return mTicketTypes;
        }
    }

    @Nullable
    public TicketType getTravelerTypeFor(@NonNull TicketTypeViewModel chosenOffer, @NonNull String travellerTypeId ) {

        if(mTravelerTypesMap != null) {
            List<TicketOfferTravelerTypeViewModel> travelerTypes = AppUtils.orEmptyList(mTravelerTypesMap.get(chosenOffer));

            for(TicketOfferTravelerTypeViewModel travelerType : travelerTypes) {

                if (travelerType.getOriginatingTravelerType().travellerType.equals(travellerTypeId)) {
                    return travelerType;
                }
            }
        }

        return null;
    }

    @NonNull
    public List<TicketOfferTravelerTypeViewModel> getTravelerTypesFor(@NonNull TicketTypeViewModel myChosenTicketType) {

        if(mTravelerTypesMap != null) {
            Set<TicketTypeViewModel> keySet = mTravelerTypesMap.keySet();
            for (TicketTypeViewModel ticketTypeViewModel : keySet) {
                if (ticketTypeViewModel.getOfferId() != null && ticketTypeViewModel.getOfferId().equals(myChosenTicketType.getOfferId())) {
                    return AppUtils.orEmptyList(mTravelerTypesMap.get(ticketTypeViewModel));
                }
            }
        }
        return new ArrayList<>();
    }

    private TicketOffers() {
        // Prevent direct instantiation
    }

    /**
     * build() passes the Builder's own collections, not copies, and returns the same instance on
     * every call. Entries added after build() therefore also appear in the built object.
     */
    public static class Builder {

        @NonNull
        private List<TicketTypeViewModel> mTicketTypes = new ArrayList<>();

        @NonNull
        private Map<TicketTypeViewModel, List<TicketOfferTravelerTypeViewModel>> mTravelerTypesMap = new HashMap<>();

        @NonNull
        private Map<TicketTypeViewModel, List<TicketAddonViewModel>> mAddonsMap = new HashMap<>();

        /**
         * Created up front so setIssuedTime can write into it at any point.
         */
        @NonNull
        private TicketOffers mTicketOffersViewModel = new TicketOffers();


        public Builder() {
            // No special initialization needed.
        }

        /**
         * Appends to the list for ticketType and creates that list on first use. Keys are compared
         * with equals and hashCode, so equal ticket types share one list, and duplicate add-ons
         * are kept.
         */
        public void addAddon(@NonNull TicketTypeViewModel ticketType, @NonNull TicketAddonViewModel addonViewModel) {
            List<TicketAddonViewModel> addons = mAddonsMap.get(ticketType);
            if(addons == null) addons = new ArrayList<>();
            addons.add(addonViewModel);
            mAddonsMap.put(ticketType, addons);
        }

        /**
         * This list is separate from the map keys, so a ticket type can have add-ons without being
         * listed here.
         */
        public void addTicketType(@NonNull TicketTypeViewModel ticketType) {
            mTicketTypes.add(ticketType);
        }

        public void addTravelerType(@NonNull TicketTypeViewModel ticketType, @NonNull TicketOfferTravelerTypeViewModel travelerTypeViewModel) {
            List<TicketOfferTravelerTypeViewModel> travelers = mTravelerTypesMap.get(ticketType);

            if(travelers == null)  travelers = new ArrayList<>();

            travelers.add(travelerTypeViewModel);
            mTravelerTypesMap.put(ticketType, travelers);
        }

        @NonNull
        public TicketOffers build() {
            mTicketOffersViewModel.setTicketTypes(mTicketTypes);
            mTicketOffersViewModel.setTravelerTypesMap(mTravelerTypesMap);
            mTicketOffersViewModel.setAddonsMap(mAddonsMap);
            return mTicketOffersViewModel;
        }

        /**
         * Writes straight into the instance, so it takes effect before or after build().
         */
        public void setIssuedTime(@Nullable String timeString) {
            mTicketOffersViewModel.setIssuedTimeString(timeString);
        }
    }
}
