/*
 * Builds the navigation directions for the journey-suggestions screen, which can be passed to a
 * NavController's navigate. Static factories either forward to GlobalNavDirections for app-wide
 * actions or build directions for this screen's own actions. Two nested NavDirections types
 * collect optional arguments in a map through chained with calls. getArguments turns that map into
 * a Bundle and fills in a default for any key never set. The getters, hashCode and toString read
 * the same map with the same defaults.
 */
package se.tormevik.washington.search;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.RouteLinkViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

/**
 * Holds only static factories, and the private constructor keeps it from being instantiated.
 */
public class JourneyNavigator {
    private JourneyNavigator() {}

    /**
     * Builds the global confirm-dialog directions, passing the title, message, button texts,
     * request code, extras and icon resource through unchanged.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections toStopSearch(@Nullable String title, @Nullable String message, @NonNull String positiveText, int requestCode, @Nullable String negativeText, @Nullable Bundle extras, int iconResId) {
        return GlobalNavDirections.actionToConfirmDialog(title, message, positiveText, requestCode, negativeText, extras, iconResId);
    }

    /**
     * Wraps the given deviation in the global deviation-history action.
     */
    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(@NonNull Deviation deviation) {
        return GlobalNavDirections.actionToDeviationHistory(deviation);
    }

    /**
     * Passes selectedTab through unchanged to the global main-account action.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections toTicketOptions(int selectedTab) {
        return GlobalNavDirections.actionToMainAccount(selectedTab);
    }

    /**
     * Forwards requestCode and reason to the global number-registration action.
     */
    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections toRegisterNumber(int requestCode, @NonNull RegisterReason reason) {
        return GlobalNavDirections.actionToNumberRegistration(requestCode, reason);
    }

    /**
     * Forwards account and purchaseType to the global action for the organization payment account
     * form.
     */
    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections toPaymentAccount(@NonNull OrganizationPaymentAccountViewModel account, @NonNull PurchaseType purchaseType) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(account, purchaseType);
    }

    /**
     * Returns the global payment action, which takes no arguments.
     */
    @NonNull
    public static NavDirections toJourneyResults() {
        return GlobalNavDirections.actionToPayment();
    }

    /**
     * Passes isEditing to the global payment-option-naming action.
     */
    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections toSearchOptions(boolean isEditing) {
        return GlobalNavDirections.actionToPaymentOptionNaming(isEditing);
    }

    /**
     * Builds the global progress-dialog directions from the cancelable flag and the optional
     * texts.
     */
    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections toJourneySearchResults(boolean cancelable, @Nullable String title, @Nullable String message) {
        return GlobalNavDirections.actionToProgressDialog(cancelable, title, message);
    }

    /**
     * Forwards email and reason to the global receipt-email registration success action.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegisterFlow(@NonNull String email, @NonNull RegisterReason reason) {
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, reason);
    }

    /**
     * Forwards requestCode and reason to the global receipt-email registration action.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections toRegisterOptions(int requestCode, @NonNull RegisterReason reason) {
        return GlobalNavDirections.actionToReceiptRegEmail(requestCode, reason);
    }

    /**
     * Hands the initial data to the global stop-details action.
     */
    @NonNull
    public static GlobalNavDirections.StopDetailsDirections toStopDetails(@NonNull StopDetailsInitialDataViewModel initialData) {
        return GlobalNavDirections.actionToStopDetails(initialData);
    }

    /**
     * Passes ticketId to the global ticket action.
     */
    @NonNull
    public static GlobalNavDirections.TicketDirections toStopInfo(@NonNull String ticketId) {
        return GlobalNavDirections.actionToTicket(ticketId);
    }

    /**
     * Returns the global vehicle-on-map action, which takes no arguments.
     */
    @NonNull
    public static NavDirections toMainMenu() {
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    /**
     * Returns the global edit-card action, which takes no arguments.
     */
    @NonNull
    public static NavDirections toStartPage() {
        return GlobalNavDirections.actionToEditCard();
    }

    /**
     * This local action carries no arguments, so a plain ActionOnlyNavDirections with its action
     * id is enough. toNimFilter and toWalkingDetails work the same way.
     */
    @NonNull
    public static NavDirections toJourneyDetails() {
        return new ActionOnlyNavDirections(R.id.action_journeySuggestionsFragment_to_journeyDetailsFragment);
    }

    @NonNull
    public static NavDirections toNimFilter() {
        return new ActionOnlyNavDirections(R.id.action_journeySuggestionsFragment_to_nimFilterFragment);
    }

    /**
     * routeLink is required, and the constructor throws IllegalArgumentException when it is null.
     * A price can be added afterwards with withPrice.
     */
    @NonNull
    public static ReviewBookingDirections toReviewBooking(@NonNull RouteLinkViewModel routeLink) {
        return new ReviewBookingDirections(routeLink);
    }

    /**
     * Starts with no flags set. Until a with method changes them, getArguments reports
     * onlyStopsAreasAllowed as false and doubleSearchViews as true.
     */
    @NonNull
    public static SelectPointsDirections toSelectPoints() {
        return new SelectPointsDirections();
    }

    @NonNull
    public static NavDirections toWalkingDetails() {
        return new ActionOnlyNavDirections(R.id.action_journeySuggestionsFragment_to_walkingDetailsFragment);
    }

    /**
     * Directions for the review-booking action, with a required routeLink and an optional int
     * price. Each with call changes this instance and returns it, so calls can be chained.
     */
    public static class ReviewBookingDirections implements NavDirections {
        /**
         * Raw map keyed by the Bundle argument names. A key exists only after it is set, which is
         * how getArguments and equals tell set values from unset ones.
         */
        private final HashMap arguments = new HashMap();

        /**
         * NonNull annotations are not enforced at run time, so the explicit check rejects a null
         * routeLink before it is stored.
         */
        private ReviewBookingDirections(@NonNull RouteLinkViewModel routeLink) {
            if(routeLink == null) {
                throw new IllegalArgumentException("Argument \"routeLink\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("routeLink", routeLink);
            }
        }

        @NonNull
        public JourneyNavigator.ReviewBookingDirections withPrice(int price) {
            // Boxes the price so the map can hold it. A second call overwrites the earlier value.
            this.arguments.put("price", Integer.valueOf(price));
            return this;
        }

        @NonNull
        public JourneyNavigator.ReviewBookingDirections withRouteLink(@NonNull RouteLinkViewModel routeLink) {
            // Applies the same null rule as the constructor before replacing the stored link.
            if(routeLink == null) {
                throw new IllegalArgumentException("Argument \"routeLink\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("routeLink", routeLink);
                return this;
            }
        }

        @Override
        public int getActionId() {
            return R.id.action_journeySuggestionsFragment_to_reviewBookingFragment;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // Builds a new Bundle on every call. The price falls back to 0 when withPrice was
            // never called.
            Bundle result = new Bundle();
            if(this.arguments.containsKey("price")) {
                result.putInt("price", ((Integer)this.arguments.get("price")).intValue());
            } else {
                result.putInt("price", 0);
            }

            // The check is made on the RouteLinkViewModel class, not the instance. The link is put
            // as a Parcelable when that class implements Parcelable, and otherwise as a
            // Serializable. If the class implements neither, UnsupportedOperationException is
            // thrown.
            if(this.arguments.containsKey("routeLink")) {
                RouteLinkViewModel routeLink = (RouteLinkViewModel)this.arguments.get("routeLink");
                // A null value also takes the Parcelable branch, because casting null succeeds for
                // any type.
                if(Parcelable.class.isAssignableFrom(RouteLinkViewModel.class) || routeLink == null) {
                    result.putParcelable("routeLink", Parcelable.class.cast(routeLink));
                } else {
                    if(!Serializable.class.isAssignableFrom(RouteLinkViewModel.class)) {
                        throw new UnsupportedOperationException(RouteLinkViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    result.putSerializable("routeLink", Serializable.class.cast(routeLink));
                }
            }

            return result;
        }

        /**
         * Returns 0 if withPrice was never called, matching what getArguments would report.
         */
        public int getPrice() {
            return this.arguments.containsKey("price") ? ((Integer)this.arguments.get("price")).intValue() : 0;
        }

        @NonNull
        public RouteLinkViewModel getRouteLink() {
            // Returns the stored link with no default. Both setters reject null, so it is non-null
            // after construction.
            return (RouteLinkViewModel)this.arguments.get("routeLink");
        }

        /**
         * Uses getPrice, so directions without a price set hash the default of 0.
         */
        @Override
        public int hashCode() {
            // Uses the usual multiply-by-31 chain. For example, with price 5, a route link hash h
            // and action id a, the result goes 1, then 36, then 1116 + h, and finally 34596 + 31h
            // + a.
            int result = 1;
            result = 31 * result + this.getPrice();
            result = 31 * result + (this.getRouteLink() != null?this.getRouteLink().hashCode():0);
            result = 31 * result + this.getActionId();
            return result;
        }

        @Override
        public boolean equals(Object object) {
            if(this == object) {
                return true;
            } else if(object != null && this.getClass() == object.getClass()) {
                JourneyNavigator.ReviewBookingDirections that = (JourneyNavigator.ReviewBookingDirections)object;
                // Whether price was set counts, not only its value. Directions built with
                // withPrice(0) are not equal to ones without a price, although both hash the same.
                if(this.arguments.containsKey("price") != that.arguments.containsKey("price")) {
                    return false;
                } else if(this.getPrice() != that.getPrice()) {
                    return false;
                } else if(this.arguments.containsKey("routeLink") != that.arguments.containsKey("routeLink")) {
                    return false;
                } else {
                    // Compares the route links in a null-aware way, then compares the action ids
                    // last.
                    if(this.getRouteLink() != null) {
                        if(!this.getRouteLink().equals(that.getRouteLink())) {
                            return false;
                        }
                    } else if(that.getRouteLink() != null) {
                        return false;
                    }

                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        @Override
        public String toString() {
            // Reads the values through the getters, so an unset price is shown as 0.
            return "ActionJourneySuggestionsFragmentToReviewBookingFragment(actionId=" + this.getActionId() + "){price=" + this.getPrice() + ", routeLink=" + this.getRouteLink() + "}";
        }
    }

    /**
     * Directions for the select-points action with two optional boolean flags. No constructor
     * arguments are needed.
     */
    public static class SelectPointsDirections implements NavDirections {
        /**
         * Holds only flags that were set explicitly. Absent keys make the getters and getArguments
         * fall back to their defaults.
         */
        private final HashMap arguments = new HashMap();

        private SelectPointsDirections() {
        }

        @NonNull
        public JourneyNavigator.SelectPointsDirections withOnlyStopsAreasAllowed(boolean onlyStopsAreasAllowed) {
            // Overwrites any earlier value for this flag and returns the same instance for
            // chaining.
            this.arguments.put("onlyStopsAreasAllowed", Boolean.valueOf(onlyStopsAreasAllowed));
            return this;
        }

        @NonNull
        public JourneyNavigator.SelectPointsDirections withDoubleSearchViews(boolean doubleSearchViews) {
            // Overwrites any earlier value for this flag and returns the same instance.
            this.arguments.put("doubleSearchViews", Boolean.valueOf(doubleSearchViews));
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_journeySuggestionsFragment_to_selectPointsFragment;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // Always writes both keys. Unset flags get false for onlyStopsAreasAllowed and true
            // for doubleSearchViews.
            Bundle result = new Bundle();
            if(this.arguments.containsKey("onlyStopsAreasAllowed")) {
                result.putBoolean("onlyStopsAreasAllowed", ((Boolean)this.arguments.get("onlyStopsAreasAllowed")).booleanValue());
            } else {
                result.putBoolean("onlyStopsAreasAllowed", false);
            }

            if(this.arguments.containsKey("doubleSearchViews")) {
                result.putBoolean("doubleSearchViews", ((Boolean)this.arguments.get("doubleSearchViews")).booleanValue());
            } else {
                result.putBoolean("doubleSearchViews", true);
            }

            return result;
        }

        /**
         * Unless the matching with method was called, the same default as in getArguments is
         * returned.
         */
        public boolean isOnlyStopsAreasAllowed() {
            return this.arguments.containsKey("onlyStopsAreasAllowed") ? ((Boolean)this.arguments.get("onlyStopsAreasAllowed")).booleanValue() : false;
        }

        /**
         * Defaults to true, matching getArguments.
         */
        public boolean isDoubleSearchViews() {
            return this.arguments.containsKey("doubleSearchViews") ? ((Boolean)this.arguments.get("doubleSearchViews")).booleanValue() : true;
        }

        /**
         * Both getters are called, so flags not set explicitly are hashed with their defaults.
         */
        @Override
        public int hashCode() {
            // With neither flag set and action id a, the steps give 31, then 962, then 29822 + a.
            int result = 1;
            result = 31 * result + (this.isOnlyStopsAreasAllowed()?1:0);
            result = 31 * result + (this.isDoubleSearchViews()?1:0);
            result = 31 * result + this.getActionId();
            return result;
        }

        @Override
        public boolean equals(Object object) {
            if(this == object) {
                return true;
            } else if(object != null && this.getClass() == object.getClass()) {
                JourneyNavigator.SelectPointsDirections that = (JourneyNavigator.SelectPointsDirections)object;
                // A flag set explicitly to its default is still not equal to an unset one. For
                // example, withDoubleSearchViews(true) differs from fresh directions, even though
                // both report true.
                if(this.arguments.containsKey("onlyStopsAreasAllowed") != that.arguments.containsKey("onlyStopsAreasAllowed")) {
                    return false;
                } else if(this.isOnlyStopsAreasAllowed() != that.isOnlyStopsAreasAllowed()) {
                    return false;
                } else if(this.arguments.containsKey("doubleSearchViews") != that.arguments.containsKey("doubleSearchViews")) {
                    return false;
                } else if(this.isDoubleSearchViews() != that.isDoubleSearchViews()) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        @Override
        public String toString() {
            // Shows the effective flag values, defaults included.
            return "ActionJourneySuggestionsFragmentToSelectPointsFragment(actionId=" + this.getActionId() + "){onlyStopsAreasAllowed=" + this.isOnlyStopsAreasAllowed() + ", doubleSearchViews=" + this.isDoubleSearchViews() + "}";
        }
    }
}
