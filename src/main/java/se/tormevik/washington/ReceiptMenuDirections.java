/*
 * Builds Navigation component directions for leaving the receipt menu. Most static methods forward
 * to GlobalNavDirections or wrap a fixed action id in ActionOnlyNavDirections, so a caller only
 * picks a method and passes its arguments. The one local destination with arguments, the
 * registration email screen, has its own NavDirections class. That class keeps its arguments in a
 * map keyed by name, checks the non-null ones when they are set, and turns them into a Bundle when
 * the navigation controller calls getArguments. The private constructor keeps the outer class from
 * being instantiated.
 */
package se.tormevik.washington;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class ReceiptMenuDirections {
    private ReceiptMenuDirections() {
    }

    @NonNull
    public static NavDirections actionToPayment() {
        return GlobalNavDirections.actionToPayment();
    }

    /**
     * The start screen is reached through the global vehicle-on-map action, not through an action
     * owned by this menu.
     */
    @NonNull
    public static NavDirections actionToStartScreen() {
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    /**
     * Settings resolves to the global edit-card action.
     */
    @NonNull
    public static NavDirections actionToSettings() {
        return GlobalNavDirections.actionToEditCard();
    }

    /**
     * Creates the receipt menu's own action to the registration email screen. popToDestination is
     * stored as given, and a null registerReason makes the constructor throw
     * IllegalArgumentException. The returned object can still be changed with its chained setters
     * before navigating.
     */
    @NonNull
    public static ReceiptMenuDirections.ReceiptMenuToRegEmailDirections actionReceiptMenuToReceiptRegEmail(
            int popToDestination, @NonNull RegisterReason registerReason) {
        return new ReceiptMenuDirections.ReceiptMenuToRegEmailDirections(popToDestination, registerReason);
    }

    @NonNull
    public static NavDirections actionToPurchaseHistory() {
        // ActionOnlyNavDirections carries an empty argument Bundle, so the action id alone selects
        // the purchase history screen.
        return new ActionOnlyNavDirections(R.id.action_receiptMenuFragment_to_purchaseHistoryFragment);
    }

    @NonNull
    public static NavDirections actionToReceiptEmail() {
        return new ActionOnlyNavDirections(R.id.action_receiptMenuFragment_to_receiptEmailFragment);
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections actionToStopDetails(@NonNull StopDetailsInitialDataViewModel initialData) {
        return GlobalNavDirections.actionToStopDetails(initialData);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections actionToReceiptEmailRegistrationSuccess(@NonNull String email, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
    }

    /**
     * Passes every dialog argument through unchanged: title, message, negativeText and extras may
     * be null, while positiveText may not.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections actionToConfirmDialog(
            @Nullable String title,
            @Nullable String message,
            @NonNull String positiveText,
            int requestCode,
            @Nullable String negativeText,
            @Nullable Bundle extras,
            int style) {
        return GlobalNavDirections.actionToConfirmDialog(title, message, positiveText, requestCode, negativeText, extras, style);
    }

    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections actionToProgressDialog(boolean cancelable, @Nullable String title, @Nullable String message) {
        return GlobalNavDirections.actionToProgressDialog(cancelable, title, message);
    }

    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections actionToNumberRegistration(int popToDestination, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToNumberRegistration(popToDestination, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections actionToOrganizationPaymentAccountForm(@NonNull OrganizationPaymentAccountViewModel account, @NonNull PurchaseType purchaseType) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(account, purchaseType);
    }

    @NonNull
    public static GlobalNavDirections.MainAccountDirections actionToMainAccount(int popToDestination) {
        return GlobalNavDirections.actionToMainAccount(popToDestination);
    }

    @NonNull
    public static GlobalNavDirections.TicketDirections actionToTicket(@NonNull String ticketId) {
        return GlobalNavDirections.actionToTicket(ticketId);
    }

    /**
     * Unlike actionReceiptMenuToReceiptRegEmail, this uses the global action rather than the
     * receipt menu's own action id.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections actionToReceiptRegEmail(int popToDestination, @NonNull RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptRegEmail(popToDestination, registerReason);
    }

    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections actionToDeviationHistory(@NonNull Deviation deviation) {
        return GlobalNavDirections.actionToDeviationHistory(deviation);
    }

    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections actionToPaymentOptionNaming(boolean isNew) {
        return GlobalNavDirections.actionToPaymentOptionNaming(isNew);
    }

    /**
     * Directions for the receipt menu's own action to the registration email screen. Arguments
     * live in an untyped map, so a key can be absent, present with null, or present with a value.
     * getArguments, equals, hashCode and toString all read from that map.
     */
    public static class ReceiptMenuToRegEmailDirections implements NavDirections {
        /**
         * Keys are popToDestination, registerReason and purchaseArray. The constructor fills the
         * first two, and purchaseArray is stored only by setPurchaseArray.
         */
        private final HashMap arguments = new HashMap();

        private ReceiptMenuToRegEmailDirections(int popToDestination, @NonNull RegisterReason registerReason) {
            // The int is boxed to Integer here, so getPopToDestination can unbox it later with no
            // null check.
            this.arguments.put("popToDestination", popToDestination);
            // The explicit check enforces @NonNull at run time, because the annotation alone does
            // not stop a null argument.
            if (registerReason != null) {
                this.arguments.put("registerReason", registerReason);
            } else {
                throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
            }
        }

        @NonNull
        public ReceiptMenuDirections.ReceiptMenuToRegEmailDirections setPopToDestination(int popToDestination) {
            this.arguments.put("popToDestination", popToDestination);
            return this;
        }

        @NonNull
        public ReceiptMenuDirections.ReceiptMenuToRegEmailDirections setRegisterReason(@NonNull RegisterReason registerReason) {
            if (registerReason != null) {
                this.arguments.put("registerReason", registerReason);
                return this;
            } else {
                throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
            }
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // A fresh Bundle is built on every call, so the next navigation sees any setter calls
            // made before it.
            Bundle bundle = new Bundle();
            // purchaseArray is always written, as null when it was never set, so the destination
            // always finds the key.
            if (this.arguments.containsKey("purchaseArray")) {
                bundle.putStringArray("purchaseArray", (String[])this.arguments.get("purchaseArray"));
            } else {
                bundle.putStringArray("purchaseArray", (String[])null);
            }

            // Always true for objects made by the constructor, which stores popToDestination.
            if (this.arguments.containsKey("popToDestination")) {
                bundle.putInt("popToDestination", (Integer)this.arguments.get("popToDestination"));
            }

            RegisterReason registerReason;
            if (this.arguments.containsKey("registerReason")) {
                registerReason = (RegisterReason)this.arguments.get("registerReason");
                // The class check picks the Bundle method. Parcelable types go through
                // putParcelable, other Serializable types go through putSerializable, and a type
                // that is neither throws UnsupportedOperationException. A null value also takes
                // the putParcelable path.
                if (Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
                    bundle.putParcelable("registerReason", Parcelable.class.cast(registerReason));
                } else {
                    if (!Serializable.class.isAssignableFrom(RegisterReason.class)) {
                        throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                    }

                    bundle.putSerializable("registerReason", Serializable.class.cast(registerReason));
                }
            }

            return bundle;
        }

        @Override
        public int getActionId() {
            // The action id of the receipt menu's own navigation action; equals and hashCode both
            // include it.
            return R.id.action_receiptMenuFragment_to_receiptRegEmailFragment;
        }

        @Nullable
        public String[] getPurchaseArray() {
            return (String[])this.arguments.get("purchaseArray");
        }

        public int getPopToDestination() {
            // Unboxes the stored Integer; the key is always present because the constructor stores
            // it.
            return (Integer)this.arguments.get("popToDestination");
        }

        @NonNull
        public RegisterReason getRegisterReason() {
            return (RegisterReason)this.arguments.get("registerReason");
        }

        @NonNull
        public ReceiptMenuDirections.ReceiptMenuToRegEmailDirections setPurchaseArray(@Nullable String[] purchaseArray) {
            this.arguments.put("purchaseArray", purchaseArray);
            return this;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (other != null && this.getClass() == other.getClass()) {
                ReceiptMenuDirections.ReceiptMenuToRegEmailDirections that = (ReceiptMenuDirections.ReceiptMenuToRegEmailDirections)other;
                if (this.arguments.containsKey("purchaseArray") != that.arguments.containsKey("purchaseArray")) {
                    return false;
                } else if (this.getPurchaseArray() != null) {
                    if (!this.getPurchaseArray().equals(that.getPurchaseArray())) {
                        return false;
                    }
                } else if (that.getPurchaseArray() != null) {
                    return false;
                }

                if (this.arguments.containsKey("popToDestination") != that.arguments.containsKey("popToDestination")) {
                    return false;
                } else if (this.getPopToDestination() != that.getPopToDestination()) {
                    return false;
                } else if (this.arguments.containsKey("registerReason") != that.arguments.containsKey("registerReason")) {
                    return false;
                } else if (this.getRegisterReason() != null) {
                    if (!this.getRegisterReason().equals(that.getRegisterReason())) {
                        return false;
                    }
                } else if (that.getRegisterReason() != null) {
                    return false;
                }

                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Folds each field into a running hash with multiplier 31. A null purchaseArray gives
            // 0 through Arrays.hashCode, and a null registerReason gives noHash. For example, with
            // no purchaseArray, popToDestination 5, reason hash r and action id a: ((31 + 0) * 31
            // + 5) * 31 gives 29946, so the result is (29946 + r) * 31 + a.
            byte noHash = 0;
            int result = 1 * 31;
            int purchaseArrayHash = Arrays.hashCode(this.getPurchaseArray());
            int popToDestination = this.getPopToDestination();
            int registerReasonHash = noHash;
            if (this.getRegisterReason() != null) {
                registerReasonHash = this.getRegisterReason().hashCode();
            }
            return (((result + purchaseArrayHash) * 31 + popToDestination) * 31 + registerReasonHash) * 31 + this.getActionId();
        }

        @Override
        public String toString() {
            // String concatenation prints the array as its type and identity hash, not its
            // elements.
            return "ActionReceiptMenuFragmentToReceiptRegEmailFragment(actionId=" + this.getActionId() + "){purchaseArray=" + this.getPurchaseArray() + ", popToDestination=" + this.getPopToDestination() + ", registerReason=" + this.getRegisterReason() + "}";
        }
    }
}
