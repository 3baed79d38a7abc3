/*
 * Builds the navigation directions for the select-points screen. Most static factories forward to
 * GlobalNavDirections for app-wide actions. toJourneySuggestions returns an argument-free local
 * action. toMapSearch returns MapSearchDirections, whose chained with calls fill an argument map.
 * getArguments turns that map into a Bundle and supplies defaults for the from flag, the dashboard
 * flag and the starting point whenever they were never set.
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
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;
import se.tormevik.washington.view.model.TravelPointViewModel;

/**
 * Holds only static factories, and the private constructor blocks instantiation.
 */
public class SelectPointsNavigator {
    private SelectPointsNavigator() {}

    /**
     * Passes the dialog texts, request code, extras and icon resource straight to the global
     * confirm-dialog action.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections toStopSearch(@Nullable String title, @Nullable String message, @NonNull String positiveText, int requestCode, @Nullable String negativeText, @Nullable Bundle extras, int iconResId) {
        return GlobalNavDirections.actionToConfirmDialog(title, message, positiveText, requestCode, negativeText, extras, iconResId);
    }

    /**
     * Wraps the deviation in the global deviation-history action.
     */
    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(@NonNull Deviation deviation) {
        return GlobalNavDirections.actionToDeviationHistory(deviation);
    }

    /**
     * Forwards selectedTab to the global main-account action.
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
     * Forwards the account and purchase type to the global organization-payment-account form
     * action.
     */
    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections toPaymentAccount(@NonNull OrganizationPaymentAccountViewModel account, @NonNull PurchaseType purchaseType) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(account, purchaseType);
    }

    /**
     * Returns the global payment action, which has no arguments.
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
     * Forwards the cancelable flag and the optional texts to the global progress-dialog action.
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
     * Returns the global vehicle-on-map action, which has no arguments.
     */
    @NonNull
    public static NavDirections toMainMenu() {
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    /**
     * Returns the global edit-card action, which has no arguments.
     */
    @NonNull
    public static NavDirections toStartPage() {
        return GlobalNavDirections.actionToEditCard();
    }

    /**
     * This local action carries no arguments, so its action id alone is enough.
     */
    @NonNull
    public static NavDirections toJourneySuggestions() {
        return new ActionOnlyNavDirections(R.id.action_selectPointsFragment_to_journeySuggestionsFragment);
    }

    /**
     * Returns directions with nothing set. Until a with method changes them, they report isFrom as
     * true, fromDashboard as false and no starting point.
     */
    @NonNull
    public static SelectPointsNavigator.MapSearchDirections toMapSearch() {
        return new SelectPointsNavigator.MapSearchDirections();
    }

    /**
     * Directions for the map-search action with two optional flags and an optional starting point.
     * Each with call changes this instance and returns it.
     */
    public static class MapSearchDirections implements NavDirections {
        /**
         * A key is present only once its with method has been called, even when the stored value
         * is null.
         */
        private final HashMap arguments = new HashMap();

        private MapSearchDirections() {
        }

        @NonNull
        public SelectPointsNavigator.MapSearchDirections withFrom(boolean from) {
            // Stored under the key "isFrom", which is also the Bundle key, not under the
            // parameter's name.
            this.arguments.put("isFrom", Boolean.valueOf(from));
            return this;
        }

        @NonNull
        public SelectPointsNavigator.MapSearchDirections withFromDashboard(boolean fromDashboard) {
            // Overwrites any earlier value and returns the same instance.
            this.arguments.put("fromDashboard", Boolean.valueOf(fromDashboard));
            return this;
        }

        @NonNull
        public SelectPointsNavigator.MapSearchDirections withStartingPoint(@Nullable TravelPointViewModel startingPoint) {
            // Accepts null, and storing null still adds the key. equals therefore treats
            // withStartingPoint(null) as different from never calling it.
            this.arguments.put("startingPoint", startingPoint);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_selectPointsFragment_to_mapSearchFragment;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // Always writes all three keys. Unset flags become true for isFrom and false for
            // fromDashboard.
            Bundle result = new Bundle();
            if(this.arguments.containsKey("isFrom")) {
                result.putBoolean("isFrom", ((Boolean)this.arguments.get("isFrom")).booleanValue());
            } else {
                result.putBoolean("isFrom", true);
            }

            if(this.arguments.containsKey("fromDashboard")) {
                result.putBoolean("fromDashboard", ((Boolean)this.arguments.get("fromDashboard")).booleanValue());
            } else {
                result.putBoolean("fromDashboard", false);
            }

            if(this.arguments.containsKey("startingPoint")) {
                TravelPointViewModel startingPoint = (TravelPointViewModel)this.arguments.get("startingPoint");
                // A stored null takes the Parcelable branch. Otherwise the class check decides
                // between Parcelable and Serializable, and a class that is neither throws
                // UnsupportedOperationException.
                if(Parcelable.class.isAssignableFrom(TravelPointViewModel.class) || startingPoint == null) {
                    result.putParcelable("startingPoint", Parcelable.class.cast(startingPoint));
                } else {
                    if(!Serializable.class.isAssignableFrom(TravelPointViewModel.class)) {
                        throw new UnsupportedOperationException(TravelPointViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    result.putSerializable("startingPoint", Serializable.class.cast(startingPoint));
                }
            } else {
                // With no starting point set, the key is still written, with a null value.
                result.putSerializable("startingPoint", null);
            }

            return result;
        }

        /**
         * Unless their with method was called, both boolean getters return the defaults of
         * getArguments.
         */
        public boolean isFrom() {
            return this.arguments.containsKey("isFrom") ? ((Boolean)this.arguments.get("isFrom")).booleanValue() : true;
        }

        /**
         * Defaults to false, as in getArguments.
         */
        public boolean isFromDashboard() {
            return this.arguments.containsKey("fromDashboard") ? ((Boolean)this.arguments.get("fromDashboard")).booleanValue() : false;
        }

        @Nullable
        public TravelPointViewModel getStartingPoint() {
            // Returns null both when nothing was set and when null was set explicitly.
            return (TravelPointViewModel)this.arguments.get("startingPoint");
        }

        /**
         * Hashing calls the boolean getters, so unset flags are hashed with their defaults.
         */
        @Override
        public int hashCode() {
            // With nothing set and action id a, the steps give 32, then 992, then 30752, and
            // finally 953312 + a.
            int result = 1;
            result = 31 * result + (this.isFrom()?1:0);
            result = 31 * result + (this.isFromDashboard()?1:0);
            result = 31 * result + (this.getStartingPoint() != null?this.getStartingPoint().hashCode():0);
            result = 31 * result + this.getActionId();
            return result;
        }

        @Override
        public boolean equals(Object object) {
            if(this == object) {
                return true;
            } else if(object != null && this.getClass() == object.getClass()) {
                SelectPointsNavigator.MapSearchDirections that = (SelectPointsNavigator.MapSearchDirections)object;
                // Presence is compared before value for every argument. An explicit default, such
                // as withFrom(true), is therefore not equal to fresh directions, although both
                // hash the same.
                if(this.arguments.containsKey("isFrom") != that.arguments.containsKey("isFrom")) {
                    return false;
                } else if(this.isFrom() != that.isFrom()) {
                    return false;
                } else if(this.arguments.containsKey("fromDashboard") != that.arguments.containsKey("fromDashboard")) {
                    return false;
                } else if(this.isFromDashboard() != that.isFromDashboard()) {
                    return false;
                } else if(this.arguments.containsKey("startingPoint") != that.arguments.containsKey("startingPoint")) {
                    return false;
                } else {
                    // The starting points are compared in a null-aware way, and the action id is
                    // checked last.
                    if(this.getStartingPoint() != null) {
                        if(!this.getStartingPoint().equals(that.getStartingPoint())) {
                            return false;
                        }
                    } else if(that.getStartingPoint() != null) {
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
            // Reads through the getters, so the defaults appear for flags that were never set.
            return "ActionSelectPointsFragmentToMapSearchFragment(actionId=" + this.getActionId() + "){isFrom=" + this.isFrom() + ", fromDashboard=" + this.isFromDashboard() + ", startingPoint=" + this.getStartingPoint() + "}";
        }
    }
}
