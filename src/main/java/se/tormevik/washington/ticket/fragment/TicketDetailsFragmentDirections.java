/*
 * Navigation actions that leave the ticket details screen. Most static factories forward their
 * arguments unchanged to GlobalNavDirections, so the target and the argument handling live there.
 * actionToScreenBrightness wraps a local action ID with no arguments. actionToTicketZone builds
 * ActionToTicketZone, which stores one required ticketId in a map and turns it into a Bundle when
 * navigation asks for arguments.
 */
package se.tormevik.washington.ticket.fragment;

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

public class TicketDetailsFragmentDirections {

    /**
     * Private constructor, so the class is used only through its static factories.
     */
    private TicketDetailsFragmentDirections() {
    }


    @NonNull
    public static ActionToTicketZone actionToTicketZone(@NonNull String ticketId) {
        return new ActionToTicketZone(ticketId);
    }

    /**
     * Opens the shared confirm dialog action. The seven arguments pass through positionally in the
     * order received, and nothing is checked or defaulted here.
     */
    @NonNull
    public static GlobalNavDirections.ConfirmDialogDirections actionToTicketSearch(
            @Nullable String title, @Nullable String message,
            @NonNull String positiveText, int negativeText, @Nullable String id,
            @Nullable Bundle payload, int type) {
        return GlobalNavDirections.actionToConfirmDialog(title, message, positiveText, negativeText, id, payload, type);
    }

    /**
     * Carries a single ticketId argument for the local ticket zone action. Equality and hashing
     * cover that id and the action ID.
     */
    public static class ActionToTicketZone implements NavDirections {

        /**
         * Raw map from argument name to value. The constructor always puts ticketId and no method
         * removes it.
         */
        private final HashMap arguments = new HashMap();

        private ActionToTicketZone(@NonNull String ticketId) {
            // Rejects null at runtime, because a Java caller can ignore the @NonNull annotation.
            if (ticketId == null) {
                throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("ticketId", ticketId);
        }

        /**
         * Replaces the id and returns this for chaining. Null is refused the same way as in the
         * constructor.
         */
        @NonNull
        public ActionToTicketZone setTicketId(@NonNull String ticketId) {
            if (ticketId == null) {
                throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
            } else {
                this.arguments.put("ticketId", ticketId);
                return this;
            }
        }

        @NonNull
        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // The key is always present after construction, so the Bundle always carries ticketId
            // as a string.
            if (this.arguments.containsKey("ticketId")) {
                String ticketId = (String) this.arguments.get("ticketId");
                __result.putString("ticketId", ticketId);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_ticketDetailsFragment_to_ticketZoneFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getTicketId() {
            return (String) this.arguments.get("ticketId");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionToTicketZone that = (ActionToTicketZone) object;
            // Compares key presence first, then the id with null-aware equality, then the action
            // ID.
            if (this.arguments.containsKey("ticketId") != that.arguments.containsKey("ticketId")) {
                return false;
            }
            if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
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
            // Worked example: ticketId "A" hashes to 65, so 31 + 65 = 96, then 96 * 31 = 2976,
            // plus the action ID. Large values wrap as int arithmetic.
            result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Lists the action ID and the current ticketId.
            return "ActionTicketDetailsFragmentToTicketZoneFragment(actionId=" + getActionId() + "){" +
                    "ticketId=" + getTicketId() +
                    "}";
        }
    }

    /**
     * Shared main account action with the given result navigation ID. Nothing is added locally.
     */
    @NonNull
    public static GlobalNavDirections.MainAccountDirections actionToOrder(int orderResultNavId) {
    return GlobalNavDirections.actionToMainAccount(orderResultNavId);
    }

    /**
     * Shared number registration action. The callback ID and reason pass straight through.
     */
    @NonNull
    public static GlobalNavDirections.NumberRegistrationDirections actionToRegister(int registrationCallbackNavId, @NonNull RegisterReason reason) {
        return GlobalNavDirections.actionToNumberRegistration(registrationCallbackNavId, reason);
    }


    /**
     * Shared ticket action carrying the given id unchanged.
     */
    @NonNull
    public static GlobalNavDirections.TicketDirections actionToTicketDetails(@NonNull String tickedId) {
        return GlobalNavDirections.actionToTicket(tickedId);
    }

    /**
     * Shared payment option naming action. The receipt flag passes through.
     */
    @NonNull
    public static GlobalNavDirections.PaymentOptionNamingDirections actionToSettings(boolean paymentOptionShowReceipt) {
        return GlobalNavDirections.actionToPaymentOptionNaming(paymentOptionShowReceipt);
    }

    /**
     * Shared receipt registration email action with the callback ID and reason.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptRegEmailDirections actionToRegisterCode(int actionResultCallbackNavId, @NonNull RegisterReason reason) {
        return GlobalNavDirections.actionToReceiptRegEmail(actionResultCallbackNavId, reason);
    }


    /**
     * Shared receipt email registration success action with the email and reason.
     */
    @NonNull
    public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections actionToNumberRegistration(@NonNull String email, @NonNull RegisterReason reason) {
        return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, reason);
    }

    /**
     * Shared progress dialog action. The flag and both strings pass through positionally.
     */
    @NonNull
    public static GlobalNavDirections.ProgressDialogDirections actionToFilter(boolean cancelable, @Nullable String requestID, @Nullable String title) {
        return GlobalNavDirections.actionToProgressDialog(cancelable, requestID, title);
    }

    /**
     * Shared organization payment account form action with the model and purchase type.
     */
    @NonNull
    public static GlobalNavDirections.OrganizationPaymentAccountDirections actionToPayment(@NonNull OrganizationPaymentAccountViewModel model, @NonNull PurchaseType purchaseType) {
        return GlobalNavDirections.actionToOrganizationPaymentAccountForm(model, purchaseType);
    }

    /**
     * Returns the shared actionToPayment direction with no local arguments.
     */
    @NonNull
    public static NavDirections actionToHome() {
        return GlobalNavDirections.actionToPayment();
    }

    /**
     * Returns the shared actionToVehicleOnMap direction with no local arguments.
     */
    @NonNull
    public static NavDirections actionToMain() {
        return GlobalNavDirections.actionToVehicleOnMap();
    }

    /**
     * Local action with its own action ID. ActionOnlyNavDirections supplies an empty argument
     * Bundle.
     */
    @NonNull
    public static NavDirections actionToScreenBrightness() {
        return new ActionOnlyNavDirections(R.id.action_ticketDetailsFragment_to_screenBrightnessFragment);
    }

    /**
     * Returns the shared actionToEditCard direction with no local arguments.
     */
    @NonNull
    public static NavDirections actionToNotifications() {
        return GlobalNavDirections.actionToEditCard();
    }

    /**
     * Shared stop details action with the place model passed on as is.
     */
    @NonNull
    public static GlobalNavDirections.StopDetailsDirections actionToStopDetails(@NonNull StopDetailsInitialDataViewModel transportPlace) {
        return GlobalNavDirections.actionToStopDetails(transportPlace);
    }

    /**
     * Shared deviation history action with the deviation passed on as is.
     */
    @NonNull
    public static GlobalNavDirections.DeviationHistoryDirections actionToDeviation(@NonNull Deviation deviation) {
        return GlobalNavDirections.actionToDeviationHistory(deviation);
    }
}
