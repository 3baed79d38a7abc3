/*
 * Builds the navigation actions available from the password-reset screen. It offers the same
 * app-wide actions as the other direction holders, forwarded to GlobalNavDirections, plus three
 * local actions tied to fixed R.id action ids. Each local action class keeps its arguments in a
 * HashMap, offers typed getters and chainable setters, and turns the map into a Bundle in
 * getArguments for the navigation component. The local classes have private constructors, so their
 * instances come only from the static to… factories, and each constructor stores every argument,
 * so the getters and getArguments always find their keys.
 */
package se.tormevik.washington.account;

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
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class PasswordResetDirections {
    /**
     * Private so the class holds only static factories.
     */
    private PasswordResetDirections() {
    }

    /**
     * Arguments are passed by position to actionToConfirmDialog, so the parameter order here must
     * stay the same as that method's.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections openWithStringArgs(
            @Nullable String title, @Nullable String description, @NonNull String resultKey,
            int layoutId, @Nullable String extraString, @Nullable Bundle extraBundle,
            int extraInt) {
        return GlobalNavDirections.actionToConfirmDialog(title, description, resultKey, layoutId, extraString, extraBundle, extraInt);
    }

    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections openDeviation(
            @NonNull Deviation deviation) {
        return GlobalNavDirections.actionToDeviationHistory(deviation);
    }

    /**
     * Passes parent to the global main-account action without checking its value.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections openWithId(int parent) {
        return GlobalNavDirections.actionToMainAccount(parent);
    }

    /**
     * The popToDestination id and the reason go to the global number-registration action in this
     * order.
     */
    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections openRegistration(
            int popToDestination, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToNumberRegistration(popToDestination, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections openOrganizationPayment(
            @NonNull OrganizationPaymentAccountViewModel organizationPaymentAccountViewModelPass,
            @NonNull PurchaseType purchaseType) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(organizationPaymentAccountViewModelPass, purchaseType);
    }

    /**
     * The global action takes no arguments, so the result is a plain NavDirections rather than a
     * dedicated class.
     */
    @NonNull
    public static NavDirections openHome() {
        return GlobalNavDirections.actionToPayment();
    }

    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections openWithFlag(
            boolean isPaymentMethodExpired) {
        return GlobalNavDirections.actionToPaymentOptionNaming(isPaymentMethodExpired);
    }

    /**
     * The flag and both nullable strings are passed on unchanged.
     */
    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections openWithFlagAndStrings(
            boolean handlePaymentTransaction, @Nullable String processingHeader,
            @Nullable String intentKey) {
        return GlobalNavDirections.actionToProgressDialog(handlePaymentTransaction, processingHeader, intentKey);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections openRegistrationByPhone(
            @NonNull String phoneNumber, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(phoneNumber, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections openRegistrationById(
            int popToDestination, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptRegEmail(popToDestination, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections openStopDetails(
            @NonNull StopDetailsInitialDataViewModel stopDetailsInitialDataViewModel) {
        return GlobalNavDirections.actionToStopDetails(stopDetailsInitialDataViewModel);
    }

    @NonNull
    public static GlobalNavDirections.TicketDirections openWithText(
            @NonNull String url) {
        return GlobalNavDirections.actionToTicket(url);
    }

    /**
     * Returns the directions from actionToVehicleOnMap, which takes no arguments.
     */
    @NonNull
    public static NavDirections openSupport() {
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    /**
     * Returns the directions from actionToEditCard, which also takes no arguments.
     */
    @NonNull
    public static NavDirections openSettings() {
        return GlobalNavDirections.actionToEditCard();
    }

    @NonNull
    public static ActionToConfirmNumberRegistration toConfirmNumberRegistration(
            int popToDestination, @NonNull RegisterReason registerReason) {
        return new ActionToConfirmNumberRegistration(popToDestination, registerReason);
    }

    /**
     * Stores parent as given; the returned object can still be changed with setParent before
     * navigating.
     */
    @NonNull
    public static ActionToPasswordResetEmailConfirmed toPasswordResetEmailConfirmed(int parent) {
        return new ActionToPasswordResetEmailConfirmed(parent);
    }

    @NonNull
    public static ActionToResetPasswordEnterSmsCode toResetPasswordEnterSmsCode(int parent) {
        return new ActionToResetPasswordEnterSmsCode(parent);
    }

    /**
     * Carries popToDestination and registerReason to the confirm-number-registration destination.
     * The constructor sets both keys, and each setter replaces one of them.
     */
    public static class ActionToConfirmNumberRegistration implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionToConfirmNumberRegistration(int popToDestination,
                @NonNull RegisterReason registerReason) {
            // popToDestination is stored before the null check, but if the check throws, the
            // constructor fails and the partly filled instance is never returned.
            this.arguments.put("popToDestination", popToDestination);
            if (registerReason == null) {
                throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("registerReason", registerReason);
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionToConfirmNumberRegistration that = (ActionToConfirmNumberRegistration) object;
            // For each argument, whether it is present is compared first and then its value, so
            // instances match only when both arguments agree.
            if (arguments.containsKey("popToDestination") != that.arguments.containsKey("popToDestination")) {
                return false;
            }
            if (getPopToDestination() != that.getPopToDestination()) {
                return false;
            }
            if (arguments.containsKey("registerReason") != that.arguments.containsKey("registerReason")) {
                return false;
            }
            // Compares registerReason with its own equals and treats two nulls as equal.
            if (getRegisterReason() != null ? !getRegisterReason().equals(that.getRegisterReason()) : that.getRegisterReason() != null) {
                return false;
            }
            // The action id is a constant of this class, so this check passes for any two
            // instances that get this far.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        @SuppressWarnings("unchecked")
        public int hashCode() {
            int result = 1;
            // Example with popToDestination 2: 31 * 1 + 2 = 33, then 33 * 31 plus the reason's
            // hash, then that result times 31 plus the action id. int overflow wraps, and equal
            // objects still get equal results.
            result = 31 * result + getPopToDestination();
            result = 31 * result + (getRegisterReason() != null ? getRegisterReason().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public String toString() {
            // Shows the action's resource name, its id and both arguments in one string, for
            // logging.
            return "ActionResetPasswordFragmentToConfirmNumberRegistrationFragment(actionId="
                    + getActionId() + "){"
                    + "popToDestination=" + getPopToDestination()
                    + ", registerReason=" + getRegisterReason()
                    + "}";
        }

        @Override
        @SuppressWarnings("unchecked")
        public int getActionId() {
            // NavController.navigate uses this id to find the action in the navigation graph, and
            // getArguments to fill the target's arguments.
            return R.id.action_resetPasswordFragment_to_confirmNumberRegistrationFragment;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // A new Bundle is built on each call, so editing it does not change this object.
            Bundle __result = new Bundle();
            if (arguments.containsKey("popToDestination")) {
                int popToDestination = (int) arguments.get("popToDestination");
                __result.putInt("popToDestination", popToDestination);
            }
            if (arguments.containsKey("registerReason")) {
                RegisterReason registerReason = (RegisterReason) arguments.get("registerReason");
                // Chooses the Bundle method by RegisterReason's type. A Parcelable type uses
                // putParcelable; otherwise a Serializable type, including any Java enum, uses
                // putSerializable. A type that is neither makes this call throw
                // UnsupportedOperationException.
                if (Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
                    __result.putParcelable("registerReason", Parcelable.class.cast(registerReason));
                } else if (Serializable.class.isAssignableFrom(RegisterReason.class)) {
                    __result.putSerializable("registerReason", Serializable.class.cast(registerReason));
                } else {
                    throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        public int getPopToDestination() {
            // Unboxes the stored Integer; the constructor makes sure the key exists.
            return (int) arguments.get("popToDestination");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public RegisterReason getRegisterReason() {
            // Returns the stored reason, which the constructor and setter keep non-null.
            return (RegisterReason) arguments.get("registerReason");
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ActionToConfirmNumberRegistration setPopToDestination(int popToDestination) {
            this.arguments.put("popToDestination", popToDestination);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ActionToConfirmNumberRegistration setRegisterReason(
                @NonNull RegisterReason registerReason) {
            // Same run-time guard as the constructor, so the stored reason stays non-null after
            // any setter call.
            if (registerReason == null) {
                throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("registerReason", registerReason);
            return this;
        }
    }

    /**
     * Carries a single int parent to the destination reached through the email-confirmed action.
     */
    public static class ActionToPasswordResetEmailConfirmed implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionToPasswordResetEmailConfirmed(int parent) {
            // The only argument; it is set here so that getParent and getArguments always find it.
            this.arguments.put("parent", parent);
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionToPasswordResetEmailConfirmed that = (ActionToPasswordResetEmailConfirmed) object;
            if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
                return false;
            }
            // Values are compared only after both sides are known to have the key.
            if (getParent() != that.getParent()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        @SuppressWarnings("unchecked")
        public int hashCode() {
            int result = 1;
            // Example: parent 4 gives 31 * 1 + 4 = 35, then 35 * 31 plus the action id.
            result = 31 * result + getParent();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public String toString() {
            return "ActionResetPasswordFragmentToPasswordResetEmailConfirmedFragment(actionId="
                    + getActionId() + "){"
                    + "parent=" + getParent()
                    + "}";
        }

        @Override
        @SuppressWarnings("unchecked")
        public int getActionId() {
            // Fixed for this class, so equals and hashCode differ between instances only through
            // parent.
            return R.id.action_resetPasswordFragment_to_PasswordResetEmailConfirmedFragment;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // The key is always set by the constructor, so the bundle always carries parent as an
            // int.
            if (arguments.containsKey("parent")) {
                int parent = (int) arguments.get("parent");
                __result.putInt("parent", parent);
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        public int getParent() {
            return (int) arguments.get("parent");
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ActionToPasswordResetEmailConfirmed setParent(int parent) {
            // Replaces the value and returns this for chaining before the action is passed to
            // navigation.
            this.arguments.put("parent", parent);
            return this;
        }
    }

    /**
     * Same shape as the email-confirmed action, but it leads to the SMS-code entry destination
     * through its own action id.
     */
    public static class ActionToResetPasswordEnterSmsCode implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionToResetPasswordEnterSmsCode(int parent) {
            // Stores the one required argument at construction, so it is never missing later.
            this.arguments.put("parent", parent);
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionToResetPasswordEnterSmsCode that = (ActionToResetPasswordEnterSmsCode) object;
            if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
                return false;
            }
            // Compares parents as unboxed ints; the action ids are checked next.
            if (getParent() != that.getParent()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        @SuppressWarnings("unchecked")
        public int hashCode() {
            int result = 1;
            // Same formula as the email-confirmed action. Both classes can have the same parent
            // term, but each has its own action id.
            result = 31 * result + getParent();
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public String toString() {
            return "ActionResetPasswordFragmentToResetPasswordEnterSmsCodeFragment(actionId="
                    + getActionId() + "){"
                    + "parent=" + getParent()
                    + "}";
        }

        @Override
        @SuppressWarnings("unchecked")
        public int getActionId() {
            // This id, not the class, is what selects the destination when the action is passed to
            // navigation.
            return R.id.action_resetPasswordFragment_to_resetPasswordEnterSmsCodeFragment;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // Writes parent as an int under the key the target screen's argument reader looks for.
            if (arguments.containsKey("parent")) {
                int parent = (int) arguments.get("parent");
                __result.putInt("parent", parent);
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        public int getParent() {
            // Returns the current value, including any change made later by setParent.
            return (int) arguments.get("parent");
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ActionToResetPasswordEnterSmsCode setParent(int parent) {
            // Overwrites the stored value and returns this, so calls can be chained.
            this.arguments.put("parent", parent);
            return this;
        }
    }
}
