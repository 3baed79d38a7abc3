/*
 * Builds the navigation directions used to leave the add-vouchers screen. Only the action to the
 * voucher screen is built here, as an object holding an optional voucherId. The other static
 * methods hand their arguments straight to GlobalNavDirections factories and return those results.
 * The navigation library reads the chosen action's id and arguments through the NavDirections
 * methods.
 */
package se.tormevik.washington.vouchers;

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

public class AddVouchersFragmentDirections {
  /**
   * The private constructor leaves only the static factories in use.
   */
  private AddVouchersFragmentDirections() {
  }

  @NonNull
  public static ActionAddVouchersFragmentToVoucherFragment actionToVoucherFragment(
      ) {
    // Returns a new action with an empty map, so voucherId counts as unset until setVoucherId is
    // called.
    return new ActionAddVouchersFragmentToVoucherFragment();
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections voucherDetailsDirections(
      @Nullable String headerText, @Nullable String description,
      @NonNull String positiveActionText, int negativeActionText,
      @Nullable String requestKey, @Nullable Bundle extraBundle, int customViewRes) {
    // Forwards all seven confirm-dialog arguments unchanged and in order to the global factory.
    return GlobalNavDirections.actionToConfirmDialog(headerText, description, positiveActionText, negativeActionText, requestKey, extraBundle, customViewRes);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections deviationDirections(
      @NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections voucherTypeDirections(int parent) {
    return GlobalNavDirections.actionToMainAccount(parent);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections registerReasonIntDirections(
      int fragment, @NonNull RegisterReason registerReason) {
    // Passes the int and the RegisterReason straight to the global number-registration factory.
    return GlobalNavDirections.actionToNumberRegistration(fragment, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections paymentAccountDirections(
      @NonNull OrganizationPaymentAccountViewModel account,
      @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(account, purchaseType);
  }

  @NonNull
  public static NavDirections voucherNavDirections() {
    // Returns the global payment directions as plain NavDirections.
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections booleanDirections(
      boolean needsPaymentCard) {
    return GlobalNavDirections.actionToPaymentOptionNaming(needsPaymentCard);
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections booleanStringDirections(
      boolean closeOnSuccess, @Nullable String successCallback,
      @Nullable String viewModelClzName) {
    return GlobalNavDirections.actionToProgressDialog(closeOnSuccess, successCallback, viewModelClzName);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections registerReasonStringDirections(
      @NonNull String emailAddress, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(emailAddress, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections registerReasonDirections(
      int fragment, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(fragment, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections stopDetailsDirections(
      @NonNull StopDetailsInitialDataViewModel stopDetailsInitialData) {
    return GlobalNavDirections.actionToStopDetails(stopDetailsInitialData);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections stringDirections(@NonNull String ticketData) {
    return GlobalNavDirections.actionToTicket(ticketData);
  }

  @NonNull
  public static NavDirections addVoucherDirections() {
    // Returns the global vehicle-on-map directions as plain NavDirections.
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static NavDirections voucherListDirections() {
    // Returns the global edit-card directions as plain NavDirections.
    return GlobalNavDirections.actionToEditCard();
  }

  /**
   * Action toward the voucher screen. It stores voucherId in a raw HashMap so that whether the
   * value was set is kept apart from the value itself, and equals relies on that difference.
   */
  public static class ActionAddVouchersFragmentToVoucherFragment implements NavDirections {
    /**
     * The map holds at most the single key "voucherId".
     */
    private final HashMap values;

    private ActionAddVouchersFragmentToVoucherFragment() {
      values = new HashMap();
    }

    @NonNull
    public ActionAddVouchersFragmentToVoucherFragment setVoucherId(@Nullable String voucherId) {
      // Putting the key, even with a null value, records that the argument was set. Returning this
      // lets the call be chained onto actionToVoucherFragment().
      this.values.put("voucherId", voucherId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Either branch puts "voucherId", so the resulting bundle always contains the key; when the
      // value is unset it holds null.
      if (values.containsKey("voucherId")) {
        String voucherId = (String) values.get("voucherId");
        __result.putString("voucherId", voucherId);
      } else {
        __result.putString("voucherId", null);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // This action id goes to the navigation library, and it also takes part in equals and
      // hashCode.
      return R.id.action_addVouchersFragment_to_voucherFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getVoucherId() {
      // The same null comes back for a value that was never set and for one explicitly set to
      // null.
      return (String) values.get("voucherId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionAddVouchersFragmentToVoucherFragment that = (ActionAddVouchersFragmentToVoucherFragment) object;
      // Two actions whose voucherId values are both null still differ if only one of them had
      // setVoucherId called.
      if (values.containsKey("voucherId") != that.values.containsKey("voucherId")) {
        return false;
      }
      // The comparison is null-safe: null matches only null, and otherwise String.equals decides.
      if (getVoucherId() != null ? !getVoucherId().equals(that.getVoucherId()) : that.getVoucherId() != null) {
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
      // Each step multiplies by 31 and adds the next part: first the voucherId hash (0 if null),
      // then the action id. Equal actions therefore always hash alike.
      result = 31 * result + (getVoucherId() != null ? getVoucherId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows the action id and the voucherId as the getter returns it.
      return "ActionAddVouchersFragmentToVoucherFragment(actionId=" + getActionId() + "){"
          + "voucherId=" + getVoucherId()
          + "}";
    }
  }
}
