/*
 * Supplies navigation directions for the journey details screen. Most static methods pass their
 * arguments straight to GlobalNavDirections and return its result, while toStopDetailsAction and
 * toJourneyAction build one of the two nested NavDirections types declared here. Each nested type
 * stores its arguments in a HashMap keyed by argument name, offers typed getters and chaining
 * setters, and turns the map into a Bundle in getArguments under the action id it reports. The
 * first type needs stopData at construction; the second starts empty and fills every missing key
 * with a default when the bundle is built.
 */
package se.tormevik.washington.search;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.ticket.ticketconfigurator.TicketPrepareData;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.JourneyViewModel;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.PurchasedTicketModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

/**
 * Holds only static members and nested classes; the private constructor keeps other classes from
 * creating instances.
 */
public class SearchDirections {
    private SearchDirections() {
    }

    /**
     * Passes all seven arguments in the same order. Per the annotations, requestKeyOnDismiss is
     * the only non-null string, and the two int ids are forwarded without checks.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections journeyDetailsAction(@Nullable String title, @Nullable String message, @NonNull String requestKeyOnDismiss, int positiveID, @Nullable String positiveAction, @Nullable Bundle bundle, int negativeID) {
        return GlobalNavDirections.actionToConfirmDialog(title, message, requestKeyOnDismiss, positiveID, positiveAction, bundle, negativeID);
    }

    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections deviationAction(@NonNull Deviation deviation) {
        return GlobalNavDirections.actionToDeviationHistory(deviation);
    }

    /**
     * parent is an int forwarded as is, with no range or resource validation in this method.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections indexAction(int parent) {
        return GlobalNavDirections.actionToMainAccount(parent);
    }

    /**
     * Forwards parent and reason unchanged; reason must be non-null by annotation.
     */
    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections registerReasonAction(int parent, @NonNull RegisterReason reason) {
        return GlobalNavDirections.actionToNumberRegistration(parent, reason);
    }

    /**
     * model and purchaseType are passed as they are, with no checks in this method.
     */
    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections paymentAccountAction(@NonNull OrganizationPaymentAccountViewModel model, @NonNull PurchaseType purchaseType) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(model, purchaseType);
    }

    /**
     * The return type is plain NavDirections, so callers get no typed setters for extra arguments.
     */
    @NonNull
    public static NavDirections homeAction() {
        return GlobalNavDirections.actionToPayment();
    }

    /**
     * The single boolean is forwarded unchanged.
     */
    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections flagAction(boolean hasPrivateAccounts) {
        return GlobalNavDirections.actionToPaymentOptionNaming(hasPrivateAccounts);
    }

    /**
     * Both strings may be null and are forwarded unchanged, along with the boolean.
     */
    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections tripAction(boolean purchaseOfTrip, @Nullable String titleInCaps, @Nullable String headingText) {
        return GlobalNavDirections.actionToProgressDialog(purchaseOfTrip, titleInCaps, headingText);
    }

    /**
     * Forwards the registered email and the reason type, in that order.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections registerAction(@NonNull String registeredEmail, @NonNull RegisterReason type) {
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(registeredEmail, type);
    }

    /**
     * intendedParent goes through as an int, and reason goes through as given.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections reasonIndexAction(int intendedParent, @NonNull RegisterReason reason) {
        return GlobalNavDirections.actionToReceiptRegEmail(intendedParent, reason);
    }

    /**
     * Global stop details action, distinct from toStopDetailsAction, which uses this class's own
     * directions type and action id.
     */
    @NonNull
    public static GlobalNavDirections.StopDetailsDirections stopDetailsAction(@NonNull StopDetailsInitialDataViewModel stopDetailsArgs) {
        return GlobalNavDirections.actionToStopDetails(stopDetailsArgs);
    }

    /**
     * ticketId must be non-null by annotation and is forwarded as the only argument.
     */
    @NonNull
    public static GlobalNavDirections.TicketDirections textAction(@NonNull String ticketId) {
        return GlobalNavDirections.actionToTicket(ticketId);
    }

    /**
     * Like homeAction, this exposes only the NavDirections interface of the global action.
     */
    @NonNull
    public static NavDirections zonePickerAction() {
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    /**
     * Another untyped NavDirections result from the global actions.
     */
    @NonNull
    public static NavDirections searchAction() {
        return GlobalNavDirections.actionToEditCard();
    }

    /**
     * Builds the local stop details action; its private constructor throws
     * IllegalArgumentException when stopData is null.
     */
    @NonNull
    public static JourneyDetailsToStopDetailsDirections toStopDetailsAction(@NonNull StopDetailsInitialDataViewModel stopDetailsArgs) {
        return new JourneyDetailsToStopDetailsDirections(stopDetailsArgs);
    }

    /**
     * Returns an action with no arguments set, so getArguments would produce every default: null
     * strings and objects, walletHomeFragment as parent, and false for both flags.
     */
    @NonNull
    public static JourneyDetailsToTicketConfiguratorDirections toJourneyAction() {
        return new JourneyDetailsToTicketConfiguratorDirections();
    }

    /**
     * Action from journey details to stop details that carries one required argument, stopData.
     */
    public static class JourneyDetailsToStopDetailsDirections implements NavDirections {
        /**
         * Maps argument name to value; the constructor always puts stopData, so the key is present
         * in every instance.
         */
        private final HashMap arguments;

        /**
         * The cast cannot fail for values put by this class, and the value is never null because
         * both the constructor and setStopData refuse null.
         */
        @NonNull
        public StopDetailsInitialDataViewModel getStopData() {
            return (StopDetailsInitialDataViewModel)this.arguments.get("stopData");
        }

        @NonNull
        public JourneyDetailsToStopDetailsDirections setStopData(@NonNull StopDetailsInitialDataViewModel stopData) {
            // The explicit check keeps the non-null rule for Java callers that ignore the
            // annotation; nothing is stored when it throws.
            if (stopData == null) {
                throw new IllegalArgumentException("Argument \"stopData\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("stopData", stopData);
                return this;
            }
        }

        /**
         * Compares key presence first, then the stopData values with null-safe equals, and last
         * the action id, which is a constant for this class.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                JourneyDetailsToStopDetailsDirections that = (JourneyDetailsToStopDetailsDirections)object;
                if (this.arguments.containsKey("stopData") != that.arguments.containsKey("stopData")) {
                    return false;
                } else if (this.getStopData() != null ? !this.getStopData().equals(that.getStopData()) : that.getStopData() != null) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        /**
         * Writes stopData only when the key is present. The storage kind is chosen from the
         * declared class, so every call takes the same branch for a non-null value.
         */
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("stopData")) {
                StopDetailsInitialDataViewModel stopData = (StopDetailsInitialDataViewModel) this.arguments.get("stopData");
                // A null value also takes the parcelable path, since Parcelable.class.cast(null)
                // returns null without a type check.
                if (Parcelable.class.isAssignableFrom(StopDetailsInitialDataViewModel.class) || stopData == null) {
                    __result.putParcelable("stopData", Parcelable.class.cast(stopData));
                } else {
                    // Reached only for a non-null value whose type is not Parcelable; without
                    // Serializable support the value cannot be stored, so the method throws.
                    if (!Serializable.class.isAssignableFrom(StopDetailsInitialDataViewModel.class)) {
                        throw new UnsupportedOperationException(StopDetailsInitialDataViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __result.putSerializable("stopData", Serializable.class.cast(stopData));
                }
            }

            return __result;
        }

        /**
         * Fixed resource id for this action; equals and hashCode both include it.
         */
        @Override
        public int getActionId() {
            return R.id.action_journeyDetailsFragment_to_stopDetailsFragment;
        }

        @Override
        public int hashCode() {
            // Combines with the usual 31 multiplier: with stopData hash h and action id a, the
            // result is 31*(31+h)+a, that is 961+31h+a, with int overflow wrapping.
            int __result = 1;
            __result = 31 * __result + (this.getStopData() != null ? this.getStopData().hashCode() : 0);
            __result = 31 * __result + this.getActionId();
            return __result;
        }

        @Override
        public String toString() {
            // Reads through the getter, so the text shows the current stopData.
            return "ActionJourneyDetailsFragmentToStopDetailsFragment(actionId=" + this.getActionId() + "){stopData=" + this.getStopData() + "}";
        }

        /**
         * Private, so within this file only toStopDetailsAction creates instances. The map is
         * created before the null check, which may then throw before anything is stored.
         */
        private JourneyDetailsToStopDetailsDirections(@NonNull StopDetailsInitialDataViewModel stopData) {
            this.arguments = new HashMap();
            if (stopData == null) {
                throw new IllegalArgumentException("Argument \"stopData\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("stopData", stopData);
            }
        }
    }

    /**
     * Action from journey details to the ticket configurator with nine optional arguments; none is
     * required, and unset ones take defaults when the bundle is built.
     */
    public static class JourneyDetailsToTicketConfiguratorDirections implements NavDirections {
        /**
         * Holds only the arguments that were set. A key set to null still counts as set, and
         * equals treats that as different from a missing key.
         */
        private final HashMap arguments;

        /**
         * Returns null both when unset and when set to null; equals tells these two apart by key
         * presence.
         */
        @Nullable
        public String getCampaignId() {
            return (String)this.arguments.get("campaignId");
        }

        /**
         * Null when unset or set to null; otherwise the value stored by setHistoryData.
         */
        @Nullable
        public PurchasedTicketModel getHistoryData() {
            return (PurchasedTicketModel)this.arguments.get("historyData");
        }

        /**
         * Null when unset or set to null.
         */
        @Nullable
        public JourneyViewModel getJourneyData() {
            return (JourneyViewModel)this.arguments.get("journeyData");
        }

        /**
         * Returns the stored Boolean, or the getArguments default of false before
         * setNavigateToZonePicker.
         */
        public boolean isNavigateToZonePicker() {
            // Unboxing never meets a null here, because setNavigateToZonePicker takes a primitive
            // boolean that is autoboxed.
            return this.arguments.containsKey("navigateToZonePicker") && (Boolean)this.arguments.get("navigateToZonePicker");
        }

        /**
         * Same as above: without setParent this gives walletHomeFragment, as getArguments does.
         */
        public int getParent() {
            // The Integer stored by setParent is autoboxed from an int, so it is never null when
            // unboxed.
            return this.arguments.containsKey("parent") ? (Integer)this.arguments.get("parent") : R.id.walletHomeFragment;
        }

        /**
         * Checks each argument in turn, first key presence and then value: campaignId, parent,
         * startAction, uri, showTicketWithNavbar, navigateToZonePicker, historyData, prepareData,
         * journeyData, and finally the action id. For example, an instance built with
         * setCampaignId(null) and one that never set campaignId are unequal, even though both
         * report a null campaignId.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                JourneyDetailsToTicketConfiguratorDirections that = (JourneyDetailsToTicketConfiguratorDirections)object;
                if (this.arguments.containsKey("campaignId") != that.arguments.containsKey("campaignId")) {
                    return false;
                } else if (this.getCampaignId() != null ? this.getCampaignId().equals(that.getCampaignId()) : that.getCampaignId() == null) {
                    if (this.arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
                        return false;
                    } else if (this.getParent() != that.getParent()) {
                        return false;
                    } else if (this.arguments.containsKey("startAction") != that.arguments.containsKey("startAction")) {
                        return false;
                    } else if (this.getStartAction() != null ? this.getStartAction().equals(that.getStartAction()) : that.getStartAction() == null) {
                        if (this.arguments.containsKey("uri") != that.arguments.containsKey("uri")) {
                            return false;
                        } else if (this.getUri() != null ? this.getUri().equals(that.getUri()) : that.getUri() == null) {
                            if (this.arguments.containsKey("showTicketWithNavbar") != that.arguments.containsKey("showTicketWithNavbar")) {
                                return false;
                            } else if (this.isShowTicketWithNavbar() != that.isShowTicketWithNavbar()) {
                                return false;
                            } else if (this.arguments.containsKey("navigateToZonePicker") != that.arguments.containsKey("navigateToZonePicker")) {
                                return false;
                            } else if (this.isNavigateToZonePicker() != that.isNavigateToZonePicker()) {
                                return false;
                            } else if (this.arguments.containsKey("historyData") != that.arguments.containsKey("historyData")) {
                                return false;
                            } else if (this.getHistoryData() != null ? this.getHistoryData().equals(that.getHistoryData()) : that.getHistoryData() == null) {
                                if (this.arguments.containsKey("prepareData") != that.arguments.containsKey("prepareData")) {
                                    return false;
                                } else if (this.getPrepareData() != null ? this.getPrepareData().equals(that.getPrepareData()) : that.getPrepareData() == null) {
                                    if (this.arguments.containsKey("journeyData") != that.arguments.containsKey("journeyData")) {
                                        return false;
                                    } else if (this.getJourneyData() != null ? this.getJourneyData().equals(that.getJourneyData()) : that.getJourneyData() == null) {
                                        return this.getActionId() == that.getActionId();
                                    } else {
                                        return false;
                                    }
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        /**
         * Null when unset or stored as null; otherwise the stored value is returned by cast.
         */
        @Nullable
        public TicketPrepareData getPrepareData() {
            return (TicketPrepareData)this.arguments.get("prepareData");
        }

        /**
         * Returns the stored Boolean, or false when the flag was never set.
         */
        public boolean isShowTicketWithNavbar() {
            return this.arguments.containsKey("showTicketWithNavbar") && (Boolean)this.arguments.get("showTicketWithNavbar");
        }

        /**
         * Unlike the stop details action, this writes every one of the nine keys, using a default
         * when a key is missing, so the receiving side finds each key.
         */
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("campaignId")) {
                __result.putString("campaignId", (String)this.arguments.get("campaignId"));
            } else {
                __result.putString("campaignId", (String)null);
            }

            if (this.arguments.containsKey("parent")) {
                __result.putInt("parent", (Integer)this.arguments.get("parent"));
            } else {
                __result.putInt("parent", R.id.walletHomeFragment);
            }

            if (this.arguments.containsKey("startAction")) {
                __result.putString("startAction", (String)this.arguments.get("startAction"));
            } else {
                __result.putString("startAction", (String)null);
            }

            if (this.arguments.containsKey("uri")) {
                __result.putString("uri", (String)this.arguments.get("uri"));
            } else {
                __result.putString("uri", (String)null);
            }

            if (this.arguments.containsKey("showTicketWithNavbar")) {
                __result.putBoolean("showTicketWithNavbar", (Boolean)this.arguments.get("showTicketWithNavbar"));
            } else {
                __result.putBoolean("showTicketWithNavbar", false);
            }

            if (this.arguments.containsKey("navigateToZonePicker")) {
                __result.putBoolean("navigateToZonePicker", (Boolean)this.arguments.get("navigateToZonePicker"));
            } else {
                __result.putBoolean("navigateToZonePicker", false);
            }

            // The three object arguments follow one pattern. A stored value goes through
            // putParcelable when the declared type is Parcelable or the value is null, otherwise
            // through putSerializable if the type allows it; if neither applies, the method throws
            // UnsupportedOperationException.
            PurchasedTicketModel historyData;
            if (this.arguments.containsKey("historyData")) {
                historyData = (PurchasedTicketModel)this.arguments.get("historyData");
                if (Parcelable.class.isAssignableFrom(PurchasedTicketModel.class) || historyData == null) {
                    __result.putParcelable("historyData", Parcelable.class.cast(historyData));
                } else {
                    if (!Serializable.class.isAssignableFrom(PurchasedTicketModel.class)) {
                        throw new UnsupportedOperationException(PurchasedTicketModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __result.putSerializable("historyData", Serializable.class.cast(historyData));
                }
            } else {
                // A missing historyData still creates the key, holding null through
                // putSerializable.
                __result.putSerializable("historyData", (Serializable)null);
            }

            if (this.arguments.containsKey("prepareData")) {
                TicketPrepareData prepareData = (TicketPrepareData)this.arguments.get("prepareData");
                if (Parcelable.class.isAssignableFrom(TicketPrepareData.class) || prepareData == null) {
                    __result.putParcelable("prepareData", Parcelable.class.cast(prepareData));
                } else {
                    if (!Serializable.class.isAssignableFrom(TicketPrepareData.class)) {
                        throw new UnsupportedOperationException(TicketPrepareData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __result.putSerializable("prepareData", Serializable.class.cast(prepareData));
                }
            } else {
                __result.putSerializable("prepareData", (Serializable)null);
            }

            if (this.arguments.containsKey("journeyData")) {
                JourneyViewModel journeyData = (JourneyViewModel)this.arguments.get("journeyData");
                if (Parcelable.class.isAssignableFrom(JourneyViewModel.class) || journeyData == null) {
                    __result.putParcelable("journeyData", Parcelable.class.cast(journeyData));
                } else {
                    if (!Serializable.class.isAssignableFrom(JourneyViewModel.class)) {
                        throw new UnsupportedOperationException(JourneyViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    __result.putSerializable("journeyData", Serializable.class.cast(journeyData));
                }
            } else {
                __result.putSerializable("journeyData", (Serializable)null);
            }

            return __result;
        }

        /**
         * Null both when never set and when set to null.
         */
        @Nullable
        public String getStartAction() {
            return (String)this.arguments.get("startAction");
        }

        @Override
        public int getActionId() {
            return R.id.action_journeyDetailsFragment_to_ticketConfiguratorFragment;
        }

        /**
         * Null both when never set and when set to null.
         */
        @Nullable
        public String getUri() {
            return (String)this.arguments.get("uri");
        }

        /**
         * Folds ten terms with the 31 multiplier. Booleans add 1 or 0, and null or unset objects
         * add 0, so an unset field and one set to null hash alike while equals separates them.
         */
        @Override
        public int hashCode() {
            int __result = 1;
            __result = 31 * __result + (this.getCampaignId() != null ? this.getCampaignId().hashCode() : 0);
            __result = 31 * __result + this.getParent();
            __result = 31 * __result + (this.getStartAction() != null ? this.getStartAction().hashCode() : 0);
            __result = 31 * __result + (this.getUri() != null ? this.getUri().hashCode() : 0);
            __result = 31 * __result + (this.isShowTicketWithNavbar() ? 1 : 0);
            __result = 31 * __result + (this.isNavigateToZonePicker() ? 1 : 0);
            __result = 31 * __result + (this.getHistoryData() != null ? this.getHistoryData().hashCode() : 0);
            __result = 31 * __result + (this.getPrepareData() != null ? this.getPrepareData().hashCode() : 0);
            __result = 31 * __result + (this.getJourneyData() != null ? this.getJourneyData().hashCode() : 0);
            __result = 31 * __result + this.getActionId();
            return __result;
        }

        /**
         * Stores even a null campaignId, which marks the key as present; returns this so setters
         * can chain.
         */
        @NonNull
        public JourneyDetailsToTicketConfiguratorDirections setCampaignId(@Nullable String campaignId) {
            this.arguments.put("campaignId", campaignId);
            return this;
        }

        @NonNull
        public JourneyDetailsToTicketConfiguratorDirections setHistoryData(@Nullable PurchasedTicketModel historyData) {
            this.arguments.put("historyData", historyData);
            return this;
        }

        @NonNull
        public JourneyDetailsToTicketConfiguratorDirections setJourneyData(@Nullable JourneyViewModel journeyData) {
            this.arguments.put("journeyData", journeyData);
            return this;
        }

        /**
         * The primitive is autoboxed to a Boolean, which isNavigateToZonePicker later unboxes.
         */
        @NonNull
        public JourneyDetailsToTicketConfiguratorDirections setNavigateToZonePicker(boolean navigateToZonePicker) {
            this.arguments.put("navigateToZonePicker", navigateToZonePicker);
            return this;
        }

        /**
         * Stores the int as an Integer, with no check that it is a valid destination id.
         */
        @NonNull
        public JourneyDetailsToTicketConfiguratorDirections setParent(int parent) {
            this.arguments.put("parent", parent);
            return this;
        }

        @NonNull
        public JourneyDetailsToTicketConfiguratorDirections setPrepareData(@Nullable TicketPrepareData prepareData) {
            this.arguments.put("prepareData", prepareData);
            return this;
        }

        @NonNull
        public JourneyDetailsToTicketConfiguratorDirections setShowTicketWithNavbar(boolean showTicketWithNavbar) {
            this.arguments.put("showTicketWithNavbar", showTicketWithNavbar);
            return this;
        }

        @NonNull
        public JourneyDetailsToTicketConfiguratorDirections setStartAction(@Nullable String startAction) {
            this.arguments.put("startAction", startAction);
            return this;
        }

        @NonNull
        public JourneyDetailsToTicketConfiguratorDirections setUri(@Nullable String uri) {
            this.arguments.put("uri", uri);
            return this;
        }

        /**
         * Reads through the getters, so unset arguments print their defaults: null, the
         * walletHomeFragment id for parent, and false for the flags.
         */
        @Override
        public String toString() {
            return "ActionJourneyDetailsFragmentToTicketConfiguratorFragment(actionId=" + this.getActionId() + "){campaignId=" + this.getCampaignId() + ", parent=" + this.getParent() + ", startAction=" + this.getStartAction() + ", uri=" + this.getUri() + ", showTicketWithNavbar=" + this.isShowTicketWithNavbar() + ", navigateToZonePicker=" + this.isNavigateToZonePicker() + ", historyData=" + this.getHistoryData() + ", prepareData=" + this.getPrepareData() + ", journeyData=" + this.getJourneyData() + "}";
        }

        /**
         * Private and empty: within this file only toJourneyAction creates instances, and every
         * argument starts missing.
         */
        private JourneyDetailsToTicketConfiguratorDirections() {
            this.arguments = new HashMap();
        }
    }
}
