/*
 * Collects navigation factories for a ticket screen. Most static methods pass their arguments to
 * the matching GlobalNavDirections factory and return its object unchanged. toLendTicketPeriod
 * instead builds the local LendTicketPeriodBottomSheetDirections, which keeps a required int array
 * in a name-keyed map and writes it into the Bundle given to the navigation controller, together
 * with a fixed action id.
 */
package se.tormevik.washington.ticket;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class TicketNavDirections {
  /**
   * Private, so the class is reached only through its static methods.
   */
  private TicketNavDirections() {
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections actionWithArgs(
      @Nullable String title, @Nullable String description, @NonNull String positiveActionText,
      int positiveActionColor, @Nullable String negativeActionText,
      @Nullable Bundle customBundleValues, int callbackId) {
    // Forwards title, texts, colour, custom bundle and callback id, in the same order, to the
    // global confirm-dialog action.
    return GlobalNavDirections.actionToConfirmDialog(title, description, positiveActionText, positiveActionColor, negativeActionText, customBundleValues, callbackId);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections actionToDeviation(
      @NonNull Deviation deviationModel) {
    return GlobalNavDirections.actionToDeviationHistory(deviationModel);
  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections actionToPeriod(int fromFragment) {
    return GlobalNavDirections.actionToMainAccount(fromFragment);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections actionToRegister(
      int viaPoint, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToNumberRegistration(viaPoint, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections actionToPayment(
      @NonNull OrganizationPaymentAccountViewModel organizationAccount,
      @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(organizationAccount, purchaseType);
  }

  @NonNull
  public static NavDirections actionToStart() {
    // Maps to the global payment action and takes no arguments.
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections actionWithFlag(
      boolean supportVerticalPaymentOptions) {
    // Passes supportVerticalPaymentOptions through unchanged to the global payment-option naming
    // action.
    return GlobalNavDirections.actionToPaymentOptionNaming(supportVerticalPaymentOptions);
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections actionWithFlagAndText(
      boolean closable, @Nullable String title, @Nullable String description) {
    // Forwards the closable flag and the optional title and description to the global
    // progress-dialog action.
    return GlobalNavDirections.actionToProgressDialog(closable, title, description);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections actionToRegisterWithNumber(
      @NonNull String regEmail, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(regEmail, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections actionToRegisterWithId(
      int viaPoint, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(viaPoint, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections actionToStopDetails(
      @NonNull StopDetailsInitialDataViewModel detailsViewModel) {
    return GlobalNavDirections.actionToStopDetails(detailsViewModel);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections actionWithText(
      @NonNull String confirmationText) {
    return GlobalNavDirections.actionToTicket(confirmationText);
  }

  @NonNull
  public static NavDirections actionToMain() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static NavDirections actionToNext() {
    return GlobalNavDirections.actionToEditCard();
  }

    @NonNull
    public static LendTicketPeriodBottomSheetDirections toLendTicketPeriod(@NonNull int[] periodArray) {
        // A null periodArray fails in the constructor with IllegalArgumentException, so the
        // returned direction always holds an array.
        return new LendTicketPeriodBottomSheetDirections(
            periodArray
        );
    }


    /**
     * Action with a fixed id and one required int-array argument; the setter replaces the array
     * and returns this so calls can be chained.
     */
    public static class LendTicketPeriodBottomSheetDirections implements NavDirections
    {
        /**
         * Name-keyed store; the constructor always puts periodArray and the setter rejects null,
         * so the key stays present with a non-null value.
         */
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private LendTicketPeriodBottomSheetDirections(@NonNull int[] periodArray) {
            if (periodArray == null) {
                throw new IllegalArgumentException("Argument \"periodArray\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("periodArray", periodArray);
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public LendTicketPeriodBottomSheetDirections setPeriodArray(@NonNull int[] periodArray) {
            if (periodArray == null) {
                throw new IllegalArgumentException("Argument \"periodArray\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("periodArray", periodArray);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // Writes the array with putIntArray under the key "periodArray", the same key
            // LendTicketPeriodBottomSheetArgs.fromBundle reads with getIntArray.
            if (arguments.containsKey("periodArray")) {
                int[] periodArray = (int[]) arguments.get("periodArray");
                __result.putIntArray("periodArray", periodArray);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Fixed action id from the navigation resources; it takes part in equals and hashCode.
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
            // Hashes the array contents and then the action id: result = 31*(31*1 +
            // Arrays.hashCode(periodArray)) + actionId.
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
