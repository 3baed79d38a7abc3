/*
 * Builds NavDirections objects for navigating away from the payment options screen. Most static
 * methods forward their arguments to a matching GlobalNavDirections factory and return its result
 * unchanged, so action ids and argument handling for those come from there. The exception is the
 * naming-dialog action. It is built locally as a nested NavDirections that keeps one isPurchase
 * flag in a map and exposes it as a Bundle argument under a fixed action id. The class keeps no
 * state and cannot be instantiated.
 */
package se.tormevik.washington.ticket.payment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class PaymentOptionsFragmentDirections {
    /**
     * Private so the class serves only as a holder of static factory methods.
     */
    private PaymentOptionsFragmentDirections() {
    }

    /**
     * Forwards all seven values in the same order to the global confirm-dialog factory;
     * customViewRes and requestCode are plain ints and are not checked here.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections actionWithArguments(@Nullable final String header, @Nullable final String description, @NonNull final String positiveActionText, final int customViewRes, @Nullable final String negativeActionText, @Nullable final Bundle customViewArguments, final int requestCode) {
        return GlobalNavDirections.actionToConfirmDialog(header, description, positiveActionText, customViewRes, negativeActionText, customViewArguments, requestCode);
    }

    @NonNull
    public static NavDirections selectPayment() {
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    @NonNull
    public static NavDirections editPayment() {
        return GlobalNavDirections.actionToEditCard();
    }

    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections forIdReasonDialog(final int destinationToRemove, @NonNull final RegisterReason registerReason) {
        return GlobalNavDirections.actionToReceiptRegEmail(destinationToRemove, registerReason);
    }

    @NonNull
    public static NavDirections toPaymentOptionsSettings() {
        return GlobalNavDirections.actionToPayment();
    }

    /**
     * Creates a fresh direction on each call, so changing the returned object with setPurchase
     * does not affect other callers.
     */
    @NonNull
    public static ActionToPaymentOptionNamingDialogFragment toNamingDialog(final boolean isPurchase) {
        return new ActionToPaymentOptionNamingDialogFragment(isPurchase);
    }

    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections forIdAndReason(final int navigateUpTo, @NonNull final RegisterReason reason) {
        return GlobalNavDirections.actionToNumberRegistration(navigateUpTo, reason);
    }

    /**
     * Equality and hashing depend only on the flag and the action id, so two instances built with
     * the same flag compare equal and hash alike.
     */
    public static class ActionToPaymentOptionNamingDialogFragment implements NavDirections {
        /**
         * Raw map from argument name to boxed value; the constructor always stores isPurchase and
         * nothing removes it, so later reads always find the key.
         */
        private final HashMap values;

        private ActionToPaymentOptionNamingDialogFragment(final boolean isPurchase) {
            this.values = new HashMap();
            this.values.put("isPurchase", isPurchase);
        }

        @NonNull
        @SuppressWarnings("WeakerAccess")
        public ActionToPaymentOptionNamingDialogFragment setPurchase(final boolean value) {
            this.values.put("isPurchase", value);
            return this;
        }

        @Override
        public int getActionId() {
            // Fixed resource id for the settings-to-naming-dialog action, the same whatever the
            // flag is.
            return R.id.action_paymentOptionsSettingsFragment_to_paymentOptionNamingDialogFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            final Bundle __result = new Bundle();
            // The key is always present after construction, so in practice the bundle always
            // carries isPurchase as a boolean.
            if (this.values.containsKey("isPurchase")) {
                __result.putBoolean("isPurchase", (boolean) this.values.get("isPurchase"));
            }
            return __result;
        }

        @Override
        public boolean equals(final Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            final ActionToPaymentOptionNamingDialogFragment that = (ActionToPaymentOptionNamingDialogFragment) object;
            // Checks key presence first, so a side without the key is never treated as equal to
            // one that has it.
            if (this.values.containsKey("isPurchase") != that.values.containsKey("isPurchase")) {
                return false;
            }
            // Compares the unboxed flags; with the key present on both sides the unboxing has a
            // value to read.
            if (getPurchase() != that.getPurchase()) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        public boolean getPurchase() {
            // Casts the stored Boolean to a primitive; the constructor guarantees the key exists,
            // so the cast finds a value.
            return (boolean) this.values.get("isPurchase");
        }

        @Override
        public int hashCode() {
            int result = 1;
            // For isPurchase true the result becomes 31 * 1 + 1 = 32, then 31 * 32 + actionId =
            // 992 + actionId; for false the first step gives 31.
            result = 31 * result + (getPurchase() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Shows the action id and the current flag, for logs and debugging.
            return "ActionPaymentOptionsSettingsFragmentToPaymentOptionNamingDialogFragment(actionId=" + getActionId() + "){isPurchase=" + getPurchase() + "}";
        }
    }

    /**
     * Passes the dismissal flag and the two optional strings straight to the global
     * progress-dialog factory.
     */
    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections withNames(final boolean dismissable, @Nullable String dismissDialogAction, @Nullable final String then) {
        return GlobalNavDirections.actionToProgressDialog(dismissable, dismissDialogAction, then);
    }

    /**
     * The int is forwarded unchanged as the single argument of the main-account action.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections forId(int scanQRCode) {
        return GlobalNavDirections.actionToMainAccount(scanQRCode);
    }

    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections withPurchaseFlag(boolean b) {
        return GlobalNavDirections.actionToPaymentOptionNaming(b);
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections forStopDetails(@NonNull StopDetailsInitialDataViewModel selectedStop) {
        return GlobalNavDirections.actionToStopDetails(selectedStop);
    }

    /**
     * Both arguments are required and go together to the organization payment account form action.
     */
    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections forPurchaseAccount(@NonNull OrganizationPaymentAccountViewModel account, @NonNull PurchaseType purchase) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(account, purchase);
    }

    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections forNameAndReason(@NonNull final String rname, @NonNull final RegisterReason justPayed) {
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(rname, justPayed);
    }

    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections forDeviation(@NonNull Deviation deviation) {
        return GlobalNavDirections.actionToDeviationHistory(deviation);
    }

    @NonNull
    public static GlobalNavDirections.TicketDirections forName(@NonNull String ticketId) {
        return GlobalNavDirections.actionToTicket(ticketId);
    }
}
