/*
 * Static factories for the navigation actions used from the map search screen; the private
 * constructor prevents instantiation. Most methods pass their arguments unchanged to one
 * GlobalNavDirections factory and return its directions object, so the factory called, not the
 * method name, shows the destination. Two actions are built here instead: toJourneySuggestions
 * returns a bare action id, and toSelectPoints returns a nested directions object. That object's
 * two boolean flags default to the same values that SelectPointsFragmentArgs.fromBundle applies to
 * the same keys.
 */
package se.tormevik.washington.search;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class MapSearchNavigationFacade {

    private MapSearchNavigationFacade(){

    }

    /**
     * Passes all seven arguments in the order received to the confirm-dialog factory;
     * contentLayoutId and removeOnAnimationEnd are plain ints handed on without checks.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections toJourneyResults(@Nullable String headerText,
                                                                               @Nullable String description,
                                                                               @NonNull String tag,
                                                                               int contentLayoutId,
                                                                               @Nullable String further,
                                                                               @Nullable Bundle tags,
                                                                               int removeOnAnimationEnd) {
        return GlobalNavDirections.actionToConfirmDialog(headerText, description, tag, contentLayoutId, further, tags, removeOnAnimationEnd);
    }
    /**
     * Wraps the given Deviation in the deviation-history action.
     */
    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(@NonNull Deviation deviationModel) {
        return GlobalNavDirections.actionToDeviationHistory(deviationModel);
    }

    /**
     * Forwards currentScreenDest to the main-account action factory.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections toTripOverview(int currentScreenDest) {
        return GlobalNavDirections.actionToMainAccount(currentScreenDest);
    }

    /**
     * Forwards the current destination and the RegisterReason to the number-registration action.
     */
    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections toNumberRegistration(int currentScreenDest,
                                                                                       @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToNumberRegistration(currentScreenDest, registerReason);
    }

    /**
     * Builds the organization-payment-account form action from the account view model and purchase
     * type.
     */
    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections toPaymentAccountPurchase(@NonNull OrganizationPaymentAccountViewModel viewModel,
                                                                                                    @NonNull PurchaseType purchaseType) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(viewModel, purchaseType);
    }

    /**
     * Returns the shared payment action, which takes no arguments here.
     */
    @NonNull
    public static NavDirections toSearchMain() {
        return GlobalNavDirections.actionToPayment();
    }

    /**
     * isPurchase is the only value given to the payment-option-naming action.
     */
    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections toSearchOptions(boolean isPurchase) {
        return GlobalNavDirections.actionToPaymentOptionNaming(isPurchase);
    }

    /**
     * Builds the progress-dialog action; colorResId is a String here and is forwarded as it is.
     */
    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections toSearchWithPoints(boolean isCancelable,
                                                                                  @Nullable String colorResId,
                                                                                  @Nullable String positiveString) {
        return GlobalNavDirections.actionToProgressDialog(isCancelable,colorResId,positiveString);
    }

    /**
     * Builds the receipt-email registration success action from the address and reason.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegisterCode(@NonNull String emailAddress,
                                                                                               @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(emailAddress, registerReason);
    }

    /**
     * Builds the receipt e-mail registration action from the current destination and reason.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections  toRegisterReasonAction(int currentScreenDest,
                                                                                        @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptRegEmail(currentScreenDest, registerReason);
    }

    /**
     * Forwards the stop details model to the stop-details action.
     */
    @NonNull
    public static GlobalNavDirections.StopDetailsDirections toStopDetails(@NonNull StopDetailsInitialDataViewModel stationData) {
        return GlobalNavDirections.actionToStopDetails(stationData);
    }

    /**
     * Hands ticketId to the ticket action.
     */
    @NonNull
    public static GlobalNavDirections.TicketDirections toSearchByName(@NonNull String ticketId) {
        return GlobalNavDirections.actionToTicket(ticketId);
    }

    /**
     * Returns the argument-less vehicle-on-map action.
     */
    @NonNull
    public static NavDirections toStartScreen() {
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    /**
     * Returns the argument-less edit-card action.
     */
    @NonNull
    public static NavDirections toSettings() {
        return GlobalNavDirections.actionToEditCard();
    }

    /**
     * The destination takes no arguments, so an ActionOnlyNavDirections carries just this action
     * id and an empty argument Bundle.
     */
    @NonNull
    public static NavDirections toJourneySuggestions() {
        return new ActionOnlyNavDirections(R.id.action_mapSearchFragment_to_journeySuggestionsFragment);
    }

    /**
     * Returns a fresh object with no flags set, so its getters and getArguments report the
     * defaults until a setter is chained.
     */
    @NonNull
    public static ActionMapSearchFragmentToSelectPointsFragment toSelectPoints() {
        return new ActionMapSearchFragmentToSelectPointsFragment();
    }

    /**
     * Directions from the map search screen to the point selection screen; a flag is in the map
     * only once its setter has been called, while getArguments always writes both keys.
     */
    public static class ActionMapSearchFragmentToSelectPointsFragment implements NavDirections {
        /**
         * Holds only the flags passed to the setters; an absent key means its default applies.
         */
        private final HashMap arguments = new HashMap();

        private ActionMapSearchFragmentToSelectPointsFragment() {
        }

        /**
         * Returns the default true unless setDoubleSearchViews was called.
         */
        public boolean getDoubleSearchViews() {
            return arguments.containsKey("doubleSearchViews") ? (boolean) arguments.get("doubleSearchViews") : true;
        }

        /**
         * Returns the default false unless setOnlyStopsAreasAllowed was called.
         */
        public boolean getOnlyStopsAreasAllowed() {
            return arguments.containsKey("onlyStopsAreasAllowed") ? (boolean) arguments.get("onlyStopsAreasAllowed") : false;
        }

        /**
         * Returns this so setters chain, as in
         * toSelectPoints().setDoubleSearchViews(false).setOnlyStopsAreasAllowed(true).
         */
        @NonNull
        public ActionMapSearchFragmentToSelectPointsFragment setDoubleSearchViews(boolean doubleSearchViews) {
            this.arguments.put("doubleSearchViews", doubleSearchViews);
            return this;
        }

        @NonNull
        public ActionMapSearchFragmentToSelectPointsFragment setOnlyStopsAreasAllowed(boolean onlyStopsAreasAllowed) {
            this.arguments.put("onlyStopsAreasAllowed", onlyStopsAreasAllowed);
            return this;
        }

        /**
         * A flag set explicitly differs from an unset one even at the default value: an instance
         * after setDoubleSearchViews(true) is not equal to a fresh instance, though both hash
         * alike.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionMapSearchFragmentToSelectPointsFragment that = (ActionMapSearchFragmentToSelectPointsFragment) object;
            // The getters fall back to the defaults for flags that were never set.
            if (arguments.containsKey("onlyStopsAreasAllowed") != that.arguments.containsKey("onlyStopsAreasAllowed")) {
                return false;
            }
            if (getOnlyStopsAreasAllowed() != that.getOnlyStopsAreasAllowed()) {
                return false;
            }
            if (arguments.containsKey("doubleSearchViews") != that.arguments.containsKey("doubleSearchViews")) {
                return false;
            }
            if (getDoubleSearchViews() != that.getDoubleSearchViews()) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        /**
         * Always writes both keys, so SelectPointsFragmentArgs.fromBundle on the receiving side
         * reads the intended values; a fresh instance yields onlyStopsAreasAllowed false and
         * doubleSearchViews true.
         */
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("onlyStopsAreasAllowed")) {
                boolean onlyStopsAreasAllowed = (boolean) arguments.get("onlyStopsAreasAllowed");
                __result.putBoolean("onlyStopsAreasAllowed", onlyStopsAreasAllowed);
            } else {
                __result.putBoolean("onlyStopsAreasAllowed", false);
            }
            if (arguments.containsKey("doubleSearchViews")) {
                boolean doubleSearchViews = (boolean) arguments.get("doubleSearchViews");
                __result.putBoolean("doubleSearchViews", doubleSearchViews);
            } else {
                __result.putBoolean("doubleSearchViews", true);
            }
            return __result;
        }

        /**
         * Goes through the getters, so unset flags hash as their defaults; the action id is folded
         * in last.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getOnlyStopsAreasAllowed() ? 1 : 0);
            result = 31 * result + (getDoubleSearchViews() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionMapSearchFragmentToSelectPointsFragment(actionId=" + getActionId() + "){"
                    + "onlyStopsAreasAllowed=" + getOnlyStopsAreasAllowed()
                    + ", doubleSearchViews=" + getDoubleSearchViews()
                    + "}";
        }

        /**
         * The same id for every instance; equals, hashCode and toString include it.
         */
        @Override
        public int getActionId() {
            return R.id.action_mapSearchFragment_to_selectPointsFragment;
        }
    }

}
