/*
 * Exposes static navigation factories behind a private constructor. The first group forwards
 * unchanged to GlobalNavDirections, like BetaTestNavigation. The rest return directions for
 * actions with fixed resource ids. toComposeTesting and toJourneySuggestions carry no arguments,
 * and toVehicleOnMap wraps a bundle the caller fills. toMapSearch and toSelectPoints return
 * builders that keep optional values in a map and give defaults through their getters. On
 * getArguments these builders write every argument, set or defaulted, into a new Bundle.
 */
package se.tormevik.washington;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;
import se.tormevik.washington.view.model.TravelPointViewModel;

public class DashboardNavigation {
    /**
     * Private and never called, so the class is used only through its static methods.
     */
    private DashboardNavigation() {
    }

    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections actionWithArgs(@Nullable String yesButton,
                                                                       @Nullable String noButton,
                                                                       @NonNull String message,
                                                                       int flagId,
                                                                       @Nullable String requestKey,
                                                                       @Nullable Bundle incomingArgs,
                                                                       int actionId) {
        // Passes every argument to GlobalNavDirections unchanged, so the null rules are whatever that
        // factory enforces.
        return GlobalNavDirections.actionToConfirmDialog(yesButton, noButton, message, flagId, requestKey, incomingArgs, actionId);
    }

    /**
     * Forwards the Deviation unchanged; no null check is made here.
     */
    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(@NonNull Deviation deviation) {
        return GlobalNavDirections.actionToDeviationHistory(deviation);
    }

    /**
     * orgId is not validated, so zero or negative values reach actionToMainAccount unchanged.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections toRouteDetails(int orgId) {
        return GlobalNavDirections.actionToMainAccount(orgId);
    }

    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections toRegisterReason(int orgId,
                                                                               @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToNumberRegistration(orgId, registerReason);
    }

    /**
     * Both arguments pass straight to actionToOrganizationPaymentAccountForm in the same order.
     */
    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections toPaymentAccount(@NonNull OrganizationPaymentAccountViewModel activateById, @NonNull PurchaseType scan_qr_code) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(activateById, scan_qr_code);
    }

    /**
     * Declared as plain NavDirections, so callers get only the action id and bundle the delegate
     * provides.
     */
    @NonNull
    public static NavDirections toHome() {
        return GlobalNavDirections.actionToPayment();
    }

    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections toBoolPage(boolean shouldUserDefine) {
        return GlobalNavDirections.actionToPaymentOptionNaming(shouldUserDefine);
    }

    /**
     * message and requestKey may be null; showIcon is passed as is.
     */
    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections toFlaggedPage(boolean showIcon, @Nullable String message, @Nullable String requestKey) {
        return GlobalNavDirections.actionToProgressDialog(showIcon, message, requestKey);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegistration(@NonNull String email, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections toRegistrationById(int i, @NonNull RegisterReason scan_qr_code) {
        return GlobalNavDirections.actionToReceiptRegEmail(i, scan_qr_code);
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections toStopDetails(@NonNull StopDetailsInitialDataViewModel builder) {
        return GlobalNavDirections.actionToStopDetails(builder);
    }

    @NonNull
    public static GlobalNavDirections.TicketDirections toStringPage(@NonNull String ticketId) {
        return GlobalNavDirections.actionToTicket(ticketId);
    }

    @NonNull
    public static NavDirections toMapSearchHome() {
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    @NonNull
    public static NavDirections toNimHome() {
        return GlobalNavDirections.actionToEditCard();
    }

    /**
     * Returns an ActionOnlyNavDirections, which carries only this action id and an empty argument
     * bundle.
     */
    @NonNull
    public static NavDirections toComposeTesting() {
        return new ActionOnlyNavDirections(R.id.action_nimDashboardFragment_to_composeTestingFragment);
    }

    /**
     * Same shape as toComposeTesting but with a different action id; no arguments can be attached.
     */
    @NonNull
    public static NavDirections toJourneySuggestions() {
        return new ActionOnlyNavDirections(R.id.action_nimDashboardFragment_to_journeySuggestionsFragment);
    }

    /**
     * Each call returns a new builder with nothing set, so getArguments yields the defaults:
     * isFrom true, fromDashboard false and a null startingPoint.
     */
    @NonNull
    public static MapSearchDirections toMapSearch() {
        return new MapSearchDirections();
    }

    /**
     * Builder for three optional arguments held in a raw map. A key is present only after its
     * setter runs, and that presence, not just the value, decides equals.
     */
    public static class MapSearchDirections implements NavDirections {
        private final HashMap arguments = new HashMap();

        public boolean getFromDashboard() {
            // Without setFromDashboard this gives the same default of false that getArguments
            // sends.
            return arguments.containsKey("fromDashboard") && (boolean) arguments.get("fromDashboard");
        }

        public boolean getIsFrom() {
            // Without setIsFrom this gives the same default of true that getArguments sends.
            return !arguments.containsKey("isFrom") || (boolean) arguments.get("isFrom");
        }

        /**
         * Returns null both when no starting point was set and when null was set explicitly; only
         * containsKey tells the two apart.
         */
        @Nullable
        public TravelPointViewModel getStartingPoint() {
            return (TravelPointViewModel) arguments.get("startingPoint");
        }

        /**
         * Stores a boxed Boolean that the getters and getArguments unbox, and returns this for
         * chaining.
         */
        @NonNull
        public MapSearchDirections setFromDashboard(boolean fromDashboard) {
            this.arguments.put("fromDashboard", fromDashboard);
            return this;
        }

        /**
         * Setting true gives the same getter value and bundle as leaving it unset, but it still
         * marks the key as present for equals.
         */
        @NonNull
        public MapSearchDirections setIsFrom(boolean isFrom) {
            this.arguments.put("isFrom", isFrom);
            return this;
        }

        /**
         * Compares key presence before values. For example, a builder after setIsFrom(true) is not
         * equal to a fresh one, even though both report isFrom true and produce the same bundle.
         * The final action id check always passes, since getActionId returns a constant.
         */
        @Override
        @SuppressWarnings("unchecked")
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else {
                if (object != null && this.getClass() == object.getClass()) {
                    MapSearchDirections that = (MapSearchDirections) object;
                    if (this.arguments.containsKey("isFrom") != that.arguments.containsKey("isFrom")) {
                        return false;
                    } else if (this.getIsFrom() != that.getIsFrom()) {
                        return false;
                    } else if (this.arguments.containsKey("fromDashboard") != that.arguments.containsKey("fromDashboard")) {
                        return false;
                    } else if (this.getFromDashboard() != that.getFromDashboard()) {
                        return false;
                    } else if (this.arguments.containsKey("startingPoint") != that.arguments.containsKey("startingPoint")) {
                        return false;
                    } else if (this.getStartingPoint() != null ? !this.getStartingPoint().equals(that.getStartingPoint()) : that.getStartingPoint() != null) {
                        return false;
                    } else {
                        return this.getActionId() == that.getActionId();
                    }
                } else {
                    return false;
                }
            }
        }

        /**
         * Accepts null. A null set here still counts as present in equals, and getArguments passes
         * it on through putParcelable.
         */
        @NonNull
        public MapSearchDirections setStartingPoint(@Nullable TravelPointViewModel startingPoint) {
            this.arguments.put("startingPoint", startingPoint);
            return this;
        }

        /**
         * Always writes all three keys, using true for isFrom, false for fromDashboard and null
         * for startingPoint when they are unset, so the receiving side finds every key.
         */
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("isFrom")) {
                boolean isFrom = (boolean) this.arguments.get("isFrom");
                __result.putBoolean("isFrom", isFrom);
            } else {
                __result.putBoolean("isFrom", true);
            }

            if (this.arguments.containsKey("fromDashboard")) {
                boolean fromDashboard = (boolean) this.arguments.get("fromDashboard");
                __result.putBoolean("fromDashboard", fromDashboard);
            } else {
                __result.putBoolean("fromDashboard", false);
            }

            if (this.arguments.containsKey("startingPoint")) {
                TravelPointViewModel startingPoint = (TravelPointViewModel) this.arguments.get("startingPoint");
                // The branch is picked by the declared class; a null value goes to putParcelable
                // because casting null always succeeds.
                if (Parcelable.class.isAssignableFrom(TravelPointViewModel.class) || startingPoint == null) {
                    __result.putParcelable("startingPoint", Parcelable.class.cast(startingPoint));
                } else {
                    if (!Serializable.class.isAssignableFrom(TravelPointViewModel.class)) {
                        throw new UnsupportedOperationException(TravelPointViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __result.putSerializable("startingPoint", Serializable.class.cast(startingPoint));
                }
            } else {
                // An unset starting point still gets a key in the bundle, holding null.
                __result.putSerializable("startingPoint", null);
            }

            return __result;
        }

        /**
         * Hashes the getter values and the action id, not key presence. Builders that equals tells
         * apart only by presence therefore share a hash, which the equals contract allows.
         */
        public int hashCode() {
            int __result = 1;
            __result = 31 * __result + (this.getIsFrom() ? 1 : 0);
            __result = 31 * __result + (this.getFromDashboard() ? 1 : 0);
            __result = 31 * __result + (this.getStartingPoint() != null ? this.getStartingPoint().hashCode() : 0);
            __result = 31 * __result + this.getActionId();
            return __result;
        }

        public String toString() {
            return "ActionNimDashboardFragmentToMapSearchFragment(actionId=" + this.getActionId() + "){isFrom=" + this.getIsFrom() + ", fromDashboard=" + this.getFromDashboard() + ", startingPoint=" + this.getStartingPoint() + "}";
        }

        /**
         * Private, so instances come only from toMapSearch.
         */
        private MapSearchDirections() {
        }

        public int getActionId() {
            return R.id.action_nimDashboardFragment_to_mapSearchFragment;
        }
    }

    /**
     * Each call returns a new builder whose defaults are onlyStopsAreasAllowed false and
     * doubleSearchViews true.
     */
    @NonNull
    public static SelectPointsDirections toSelectPoints() {
        return new SelectPointsDirections();
    }

    /**
     * Each call creates its own bundle and anonymous directions. Because equals is not overridden,
     * two results compare by identity, even if their bundles match.
     */
    @NonNull
    public static NavDirections toVehicleOnMap() {
        // The arguments bundle is kept, so the caller fills in the vehicle map arguments before navigating.
        final Bundle arguments = new Bundle();
        return new NavDirections() {
            @Override
            public int getActionId() {
                return R.id.action_nimDashboardFragment_to_vehicleOnMapFragment;
            }

            @NonNull
            @Override
            public Bundle getArguments() {
                return arguments;
            }
        };
    }

    /**
     * Builder for two optional booleans, with the same map and key-presence rules as
     * MapSearchDirections.
     */
    public static class SelectPointsDirections implements NavDirections {
        private final HashMap arguments = new HashMap();

        public boolean getDoubleSearchViews() {
            // Without setDoubleSearchViews this gives the same default of true as the bundle.
            return !this.arguments.containsKey("doubleSearchViews") || (boolean) this.arguments.get("doubleSearchViews");
        }

        /**
         * Without setOnlyStopsAreasAllowed this gives false, the same default that getArguments
         * writes.
         */
        public boolean getOnlyStopsAreasAllowed() {
            return this.arguments.containsKey("onlyStopsAreasAllowed") && (boolean) this.arguments.get("onlyStopsAreasAllowed");
        }

        /**
         * Stores the boxed value and returns this for chaining.
         */
        @NonNull
        public SelectPointsDirections setDoubleSearchViews(boolean doubleSearchViews) {
            this.arguments.put("doubleSearchViews", doubleSearchViews);
            return this;
        }

        @NonNull
        public SelectPointsDirections setOnlyStopsAreasAllowed(boolean onlyStopsAreasAllowed) {
            this.arguments.put("onlyStopsAreasAllowed", onlyStopsAreasAllowed);
            return this;
        }

        /**
         * Both presence and value of each key must match. For example, a builder after
         * setOnlyStopsAreasAllowed(false) differs from a fresh one, even though both read false.
         */
        @Override
        @SuppressWarnings("unchecked")
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else {
                if (object != null && this.getClass() == object.getClass()) {
                    SelectPointsDirections that = (SelectPointsDirections) object;
                    if (this.arguments.containsKey("onlyStopsAreasAllowed") != that.arguments.containsKey("onlyStopsAreasAllowed")) {
                        return false;
                    } else if (this.getOnlyStopsAreasAllowed() != that.getOnlyStopsAreasAllowed()) {
                        return false;
                    } else if (this.arguments.containsKey("doubleSearchViews") != that.arguments.containsKey("doubleSearchViews")) {
                        return false;
                    } else if (this.getDoubleSearchViews() != that.getDoubleSearchViews()) {
                        return false;
                    } else {
                        return this.getActionId() == that.getActionId();
                    }
                } else {
                    return false;
                }
            }
        }

        /**
         * Always writes both keys, using false for onlyStopsAreasAllowed and true for
         * doubleSearchViews when they are unset.
         */
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("onlyStopsAreasAllowed")) {
                boolean onlyStopsAreasAllowed = (boolean) this.arguments.get("onlyStopsAreasAllowed");
                __result.putBoolean("onlyStopsAreasAllowed", onlyStopsAreasAllowed);
            } else {
                __result.putBoolean("onlyStopsAreasAllowed", false);
            }

            if (this.arguments.containsKey("doubleSearchViews")) {
                boolean doubleSearchViews = (boolean) this.arguments.get("doubleSearchViews");
                __result.putBoolean("doubleSearchViews", doubleSearchViews);
            } else {
                __result.putBoolean("doubleSearchViews", true);
            }

            return __result;
        }

        /**
         * Hashes only the getter values and the action id, so it stays consistent with equals.
         */
        public int hashCode() {
            int __result = 1;
            __result = 31 * __result + (this.getOnlyStopsAreasAllowed() ? 1 : 0);
            __result = 31 * __result + (this.getDoubleSearchViews() ? 1 : 0);
            __result = 31 * __result + this.getActionId();
            return __result;
        }

        public String toString() {
            return "ActionNimDashboardFragmentToSelectPointsFragment(actionId=" + this.getActionId() + "){onlyStopsAreasAllowed=" + this.getOnlyStopsAreasAllowed() + ", doubleSearchViews=" + this.getDoubleSearchViews() + "}";
        }

        /**
         * Private, so instances come only from toSelectPoints.
         */
        private SelectPointsDirections() {
        }

        /**
         * Fixed action resource id, independent of the stored arguments.
         */
        public int getActionId() {
            return R.id.action_nimDashboardFragment_to_selectPointsFragment;
        }
    }
}
