/*
 * Builds NavDirections for the account screens. Two nested action classes cover the login screen's
 * routes to the splash and reset-password fragments; each keeps its single "parent" int in an
 * arguments map that getArguments copies into a Bundle, and a static factory creates each one. The
 * remaining static methods forward their arguments unchanged to GlobalNavDirections, so what they
 * return is decided there. The two local factories return a new object on every call, and no state
 * is shared between calls.
 */
package se.tormevik.washington.account;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

/**
 * Navigation directions for the account module.
 */
public class AccountNavigationActions {
    /**
     * Private so the class is used only through its static methods.
     */
    private AccountNavigationActions() { }

    /**
     * The parent argument is optional here: when it is unset, getArguments and hashCode use
     * R.id.settingsFragment instead.
     */
    public static class MyAccountLoginToSplashAction implements NavDirections {
        /**
         * Untyped map holding "parent" as a boxed Integer; whether the key is present is what
         * separates "unset" from any set value.
         */
        private final HashMap arguments = new HashMap();
        private MyAccountLoginToSplashAction() { }

        /**
         * Unboxes the stored value directly, so calling this before setParent throws
         * NullPointerException instead of returning the default; getArguments gives the defaulted
         * value.
         */
        public int getParent() { return (int) this.arguments.get("parent"); }

        @NonNull
        public MyAccountLoginToSplashAction setParent(int parent) {
            this.arguments.put("parent", parent);
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MyAccountLoginToSplashAction that = (MyAccountLoginToSplashAction) o;
            // An action with parent unset is unequal to one whose parent was set explicitly, even
            // when the set value is R.id.settingsFragment.
            if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) return false;
            if (arguments.containsKey("parent") && getParent() != that.getParent()) return false;
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() { return ((arguments.containsKey("parent") ? getParent() : R.id.settingsFragment) + 31) * 31 + getActionId(); }

        @Override
        public int getActionId() { return R.id.action_myAccountLoginFragment_to_myAccountSplashFragment; }

        @NonNull
        @Override
        public Bundle getArguments() {
            // The Bundle always receives a "parent" entry, either the stored value or
            // R.id.settingsFragment.
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("parent")) {
                __outBundle.putInt("parent", (int) this.arguments.get("parent"));
            } else {
                __outBundle.putInt("parent", R.id.settingsFragment);
            }
            return __outBundle;
        }

        @Override
        public String toString() {
            // Reads the raw map, so an unset parent prints as "parent=null" instead of the
            // default.
            return "ActionMyAccountLoginFragmentToMyAccountSplashFragment(actionId=" + getActionId() + "){" +
                    "parent=" + this.arguments.get("parent") +
                    "}";
        }
    }

    @NonNull
    public static MyAccountLoginToSplashAction actionMyAccountLoginToSplash() {
        return new MyAccountLoginToSplashAction();
    }

    /**
     * Here parent is required: the constructor stores it, so every instance holds the key from
     * creation on.
     */
    public static class MyAccountLoginToResetPasswordAction implements NavDirections {
        private final HashMap arguments = new HashMap();
        private MyAccountLoginToResetPasswordAction(int parent) {
            this.arguments.put("parent", parent);
        }

        public int getParent() { return (int) this.arguments.get("parent"); }

        @NonNull
        public MyAccountLoginToResetPasswordAction setParent(int parent) {
            this.arguments.put("parent", parent);
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MyAccountLoginToResetPasswordAction that = (MyAccountLoginToResetPasswordAction) o;
            if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) return false;
            // No presence check is needed before getParent, because the constructor always puts
            // the key.
            if (getParent() != that.getParent()) return false;
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() { return (getParent() + 31) * 31 + getActionId(); }

        @Override
        public int getActionId() { return R.id.action_myAccountLoginFragment_to_resetPasswordFragment; }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // Always true for instances made through the constructor, so the Bundle always carries
            // "parent".
            if (this.arguments.containsKey("parent")) {
                __outBundle.putInt("parent", (int) this.arguments.get("parent"));
            }
            return __outBundle;
        }

        @Override
        public String toString() {
            return "ActionMyAccountLoginFragmentToResetPasswordFragment(actionId=" + getActionId() + "){" +
                    "parent=" + getParent() +
                    "}";
        }
    }

    /**
     * Unlike actionMyAccountLoginToSplash, the parent must be supplied up front.
     */
    @NonNull
    public static MyAccountLoginToResetPasswordAction actionMyAccountLoginToResetPassword(int parent) {
        return new MyAccountLoginToResetPasswordAction(parent);
    }

    /**
     * Arguments are passed to actionToConfirmDialog by position, so each value's meaning comes
     * from that method's parameter order, not from the names used here.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections navigateToAccountAction(@Nullable String title, @Nullable String message, @NonNull String confirmTag, int confirmButtonText, @Nullable String cancelButtonText, @Nullable Bundle extras, int xmlResId) {
        return GlobalNavDirections.actionToConfirmDialog(title, message, confirmTag, confirmButtonText, cancelButtonText, extras, xmlResId);
    }

    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections navigateToDeviationAction(@NonNull Deviation item) {
        return GlobalNavDirections.actionToDeviationHistory(item);
    }

    /**
     * Passes parent through to GlobalNavDirections.actionToMainAccount.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections navigateToCountAction(int parent) {
        return GlobalNavDirections.actionToMainAccount(parent);
    }

    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections navigateToRegisterAction(int parent, @NonNull RegisterReason reason) {
        return GlobalNavDirections.actionToNumberRegistration(parent, reason);
    }

    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections navigateToPaymentAccountAction(@NonNull OrganizationPaymentAccountViewModel model, @NonNull PurchaseType pt) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(model, pt);
    }

    /**
     * Returns the plain NavDirections from actionToPayment; this method adds no arguments.
     */
    @NonNull
    public static NavDirections navigateToHomeAction() {
        return GlobalNavDirections.actionToPayment();
    }

    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections navigateToToggleAction(boolean usePayment) {
        return GlobalNavDirections.actionToPaymentOptionNaming(usePayment);
    }

    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections navigateToOptionAction(boolean cancellable, @Nullable String message, @Nullable String parameter) {
        return GlobalNavDirections.actionToProgressDialog(cancellable, message, parameter);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections navigateToNumberAction(@NonNull String productToActivate, @NonNull RegisterReason reason) {
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(productToActivate, reason);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections navigateToRegisterStepAction(int parent, @NonNull RegisterReason reason) {
        return GlobalNavDirections.actionToReceiptRegEmail(parent, reason);
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections navigateToStopDetailsAction(@NonNull StopDetailsInitialDataViewModel initialData) {
        return GlobalNavDirections.actionToStopDetails(initialData);
    }

    @NonNull
    public static GlobalNavDirections.TicketDirections navigateToTextAction(@NonNull String confirmText) {
        return GlobalNavDirections.actionToTicket(confirmText);
    }

    /**
     * Returns whatever GlobalNavDirections.actionToVehicleOnMap gives, with no arguments.
     */
    @NonNull
    public static NavDirections navigateToSplashAction() {
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    /**
     * Returns whatever GlobalNavDirections.actionToEditCard gives, with no arguments.
     */
    @NonNull
    public static NavDirections navigateToLoginAction() {
        return GlobalNavDirections.actionToEditCard();
    }
}
