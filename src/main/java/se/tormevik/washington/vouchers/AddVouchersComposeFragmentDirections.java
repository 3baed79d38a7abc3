/*
 * Builds the navigation directions used to leave the add-vouchers compose screen. Only the action
 * to the voucher compose screen is built here, as an object that holds an optional voucherId.
 * Every other static method passes its arguments unchanged to the matching GlobalNavDirections
 * factory and returns what that factory returns. A caller takes the returned NavDirections,
 * optionally sets voucherId, and gives it to the navigation library, which reads getActionId and
 * getArguments.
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

public class AddVouchersComposeFragmentDirections {
  /**
   * The private constructor means the class is never instantiated; callers use only the static
   * factories.
   */
  private AddVouchersComposeFragmentDirections() {
  }

  @NonNull
  public static ActionAddVouchersComposeFragmentToVoucherComposeFragment actionToVoucherComposeFragment(
      ) {
    // Each call returns a new action whose value map is empty, so voucherId stays unset until
    // setVoucherId is called.
    return new ActionAddVouchersComposeFragmentToVoucherComposeFragment();
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections voucherDetailsDirections(
      @Nullable String headerText, @Nullable String description,
      @NonNull String positiveActionText, int negativeActionText,
      @Nullable String requestKey, @Nullable Bundle extraBundle, int customViewRes) {
    // All seven arguments go to the global confirm-dialog factory in the same order, with no
    // checks or conversion here.
    return GlobalNavDirections.actionToConfirmDialog(headerText, description, positiveActionText, negativeActionText, requestKey, extraBundle, customViewRes);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections deviationDirections(
      @NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections voucherTypeDirections(int parent) {
    // The int parent is passed through as is; this method does not check its range.
    return GlobalNavDirections.actionToMainAccount(parent);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections registerReasonIntDirections(
      int fragment, @NonNull RegisterReason registerReason) {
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
    // Returns the global payment directions, widened to the plain NavDirections type.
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
  public static NavDirections voucherListDirections() {
    // Returns the global vehicle-on-map directions, typed as plain NavDirections.
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static NavDirections voucherFragmentDirections() {
    // Returns the global edit-card directions, typed as plain NavDirections.
    return GlobalNavDirections.actionToEditCard();
  }

  /**
   * Action toward the voucher compose screen. Its arguments live in a raw HashMap keyed by
   * argument name, and the map records whether voucherId was set at all. Because of this, an
   * explicitly stored null and a never-set value are different states.
   */
  public static class ActionAddVouchersComposeFragmentToVoucherComposeFragment implements
      NavDirections {
    /**
     * The only key ever stored is "voucherId". The constructor is private, so instances come only
     * from actionToVoucherComposeFragment.
     */
    private final HashMap values;

    private ActionAddVouchersComposeFragmentToVoucherComposeFragment() {
      values = new HashMap();
    }

    @NonNull
    public ActionAddVouchersComposeFragmentToVoucherComposeFragment setVoucherId(
        @Nullable String voucherId) {
      // The key is stored even when the value is null, which marks the argument as set. The setter
      // returns this so calls can be chained, for example
      // actionToVoucherComposeFragment().setVoucherId("abc").
      this.values.put("voucherId", voucherId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Both branches write the key, so the bundle always contains "voucherId". An unset action
      // therefore yields the same bundle as setVoucherId(null).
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
      // This id selects the action in the navigation graph, and equals and hashCode both include
      // it.
      return R.id.action_addVouchersComposeFragment_to_voucherComposeFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getVoucherId() {
      // Returns null both when the value was never set and when it was set to null, because
      // HashMap.get gives null for a missing key.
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
      ActionAddVouchersComposeFragmentToVoucherComposeFragment that = (ActionAddVouchersComposeFragmentToVoucherComposeFragment) object;
      // Key presence is compared first. A fresh action and one given setVoucherId(null) both
      // return null from getVoucherId, yet they are not equal.
      if (values.containsKey("voucherId") != that.values.containsKey("voucherId")) {
        return false;
      }
      // A null-safe string comparison: two nulls match, and a null never matches a non-null value.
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
      // The hash folds in the voucherId hash, or 0 for null, and then the action id, using the
      // usual multiplier of 31. For a null voucherId the result is 31*(31*1+0)+actionId, which is
      // 961 plus the action id.
      result = 31 * result + (getVoucherId() != null ? getVoucherId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Gives the action id followed by the current voucherId, for example voucherId=null when it
      // is unset.
      return "ActionAddVouchersComposeFragmentToVoucherComposeFragment(actionId=" + getActionId() + "){"
          + "voucherId=" + getVoucherId()
          + "}";
    }
  }
}
