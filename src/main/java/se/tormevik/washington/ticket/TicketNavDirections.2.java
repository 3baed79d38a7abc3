/*
 * Collects static factories that return navigation directions for leaving the ticket screens. Most
 * of them pass their arguments unchanged to a GlobalNavDirections action, which decides the
 * destination. toLendTicketPeriod instead builds the nested directions class, which keeps an int
 * array in its own map. When navigation asks for it, that class puts the array into a Bundle under
 * "periodArray", alongside a fixed action id.
 */
package se.tormevik.washington.ticket;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.Arrays;
import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

/**
 * Navigation directions for Ticket module.
 * Global actions delegate to GlobalNavDirections.
 */
public class TicketNavDirections {
    // Private constructor to prevent instantiation
    private TicketNavDirections() {}

    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections openTicketFlow(
        @Nullable String headerText,
        @Nullable String messageText,
        @NonNull String positiveTextKey,
        int positiveTextValue,
        @Nullable String negativeTextKey,
        @Nullable Bundle extras,
        int negativeTextValue) {
        // Arguments are passed on in the declared order, including extras before
        // negativeTextValue.
        return GlobalNavDirections.actionToConfirmDialog(
            headerText,
            messageText,
            positiveTextKey,
            positiveTextValue,
            negativeTextKey,
            extras,
            negativeTextValue
        );
    }

    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(@NonNull Deviation deviation) {
        return GlobalNavDirections.actionToDeviationHistory(
            deviation
        );
    }

    @NonNull
    public static GlobalNavDirections.MainAccountDirections toTicketById(int ticketId) {
        // The int id is passed unchanged to the main-account action. toStringArg, below, takes a
        // String id instead.
        return GlobalNavDirections.actionToMainAccount(
            ticketId
        );
    }

    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections toRegisterReason(int registerId, @NonNull RegisterReason reason) {
        return GlobalNavDirections.actionToNumberRegistration(
            registerId,
            reason
        );
    }

    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections toPaymentAccount(@NonNull OrganizationPaymentAccountViewModel organizationPaymentAccountViewModel, @NonNull PurchaseType purchaseId) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(
            organizationPaymentAccountViewModel,
            purchaseId
        );
    }

    @NonNull
    public static NavDirections toStartDestination() {
        // Returns the payment action as a plain NavDirections, with no arguments.
        return GlobalNavDirections.actionToPayment();
    }

    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections toFlagged(boolean isFlagged) {
        return GlobalNavDirections.actionToPaymentOptionNaming(
            isFlagged
        );
    }

    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections toFlaggedMessage(
        boolean flagMsg,
        @Nullable String mSg,
        @Nullable String flaggedMessage) {
        // The flag and both optional strings go through unchanged; either string may be null.
        return GlobalNavDirections.actionToProgressDialog(
            flagMsg,
            mSg,
            flaggedMessage
        );
    }

    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toStringReason(@NonNull String reasonLabel, @NonNull RegisterReason reason) {
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(
            reasonLabel,
            reason
        );
    }

    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections toIdReason(int id, @NonNull RegisterReason reason) {
        return GlobalNavDirections.actionToReceiptRegEmail(
            id,
            reason
        );
    }

    @NonNull
    public static GlobalNavDirections.StopDetailsDirections toStopDetails(@NonNull StopDetailsInitialDataViewModel initialData) {
        return GlobalNavDirections.actionToStopDetails(
            initialData
        );
    }

    @NonNull
    public static GlobalNavDirections.TicketDirections toStringArg(@NonNull String ticketId) {
        // The String id goes to the ticket action unchanged.
        return GlobalNavDirections.actionToTicket(
            ticketId
        );
    }

    @NonNull
    public static NavDirections toMainMenu() {
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    @NonNull
    public static NavDirections toAlternativeStart() {
        return GlobalNavDirections.actionToEditCard();
    }

    @NonNull
    public static LendTicketPeriodBottomSheetDirections toLendTicketPeriod(@NonNull int[] periodArray) {
        // A null array is rejected by the nested constructor with IllegalArgumentException.
        return new LendTicketPeriodBottomSheetDirections(
            periodArray
        );
    }


    public static class LendTicketPeriodBottomSheetDirections implements NavDirections
    {
        /**
         * Holds one entry, "periodArray", which is set by the constructor and replaced by the
         * setter.
         */
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private LendTicketPeriodBottomSheetDirections(@NonNull int[] periodArray) {
            if (periodArray == null) {
                throw new IllegalArgumentException("Argument \"periodArray\" is marked as non-null but was passed a null value.");
            }
            // The caller's array reference is stored, not a copy, so later changes to that array
            // show up in getArguments.
            this.arguments.put("periodArray", periodArray);
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public LendTicketPeriodBottomSheetDirections setPeriodArray(@NonNull int[] periodArray) {
            if (periodArray == null) {
                throw new IllegalArgumentException("Argument \"periodArray\" is marked as non-null but was passed a null value.");
            }
            // Replaces the stored array and returns this same object for chaining.
            this.arguments.put("periodArray", periodArray);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // The key is set in the constructor, so the bundle always carries the array.
            if (arguments.containsKey("periodArray")) {
                int[] periodArray = (int[]) arguments.get("periodArray");
                __result.putIntArray("periodArray", periodArray);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Always the same resource action id, whatever the array holds.
            return R.id.action_lendTicketPeriodFragment_to_lendTicketPeriodBottomSheet;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public int[] getPeriodArray() {
            return (int[]) arguments.get("periodArray");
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
            LendTicketPeriodBottomSheetDirections that = (LendTicketPeriodBottomSheetDirections) object;
            if (arguments.containsKey("periodArray") != that.arguments.containsKey("periodArray")) {
                return false;
            }
            // Compares the stored arrays through equals after the key-presence check, then the
            // action ids.
            if (getPeriodArray() != null ? !getPeriodArray().equals(that.getPeriodArray()) : that.getPeriodArray() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Uses the array's content hash. An empty array hashes to 1, so the result is 31*1+1 =
            // 32, and then 32*31 plus the action id.
            result = 31 * result + Arrays.hashCode(getPeriodArray());
            result = 31 * result + getActionId();
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        public String toString() {
            return "ActionLendTicketPeriodFragmentToLendTicketPeriodBottomSheet(actionId=" + getActionId() + "){"
                    + "periodArray=" + getPeriodArray()
                    + "}";
        }
    }
}
