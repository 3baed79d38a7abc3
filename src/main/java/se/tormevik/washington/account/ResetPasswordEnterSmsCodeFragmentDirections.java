/*
 * Supplies the navigation directions reachable from one destination. Most methods forward their
 * arguments unchanged to GlobalNavDirections action methods. One local action takes an optional
 * int, "parent": it stays unset until setParent is called, and R.id.settingsFragment is used in
 * its place. getArguments writes either the set value or that default, so the bundle it returns
 * always has a "parent" entry.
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

public class ResetPasswordEnterSmsCodeFragmentDirections {
  /**
   * Private because every member is static; instances are never created.
   */
  private ResetPasswordEnterSmsCodeFragmentDirections() {
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections toArgumentsDestination(
      @Nullable String title, @Nullable String message, @NonNull String positiveActionText,
      int negativeActionText, @Nullable String requestKey, @Nullable Bundle bundle,
      int customLayoutRes) {
    // The seven values pass through in order, and nothing here checks the Nullable ones.
    return GlobalNavDirections.actionToConfirmDialog(title, message, positiveActionText, negativeActionText, requestKey, bundle, customLayoutRes);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections toDeviationDestination(
      @NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections toIdDestination(
      int popUpToAction) {
    return GlobalNavDirections.actionToMainAccount(popUpToAction);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections toIdRegisterReasonDestination(
      int destinationId, @NonNull RegisterReason reason) {
    return GlobalNavDirections.actionToNumberRegistration(destinationId, reason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections toPaymentAccountDestination(
      @NonNull OrganizationPaymentAccountViewModel paymentAccount,
      @NonNull PurchaseType postPurchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(paymentAccount, postPurchaseType);
  }

  @NonNull
  public static NavDirections toStartDestination() {
    // Takes no arguments and returns the callee's result typed only as NavDirections.
    // toBackDestination and toHomeDestination follow the same shape.
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections toFlagDestination(
      boolean displayAddPaymentOption) {
    return GlobalNavDirections.actionToPaymentOptionNaming(displayAddPaymentOption);
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections toFlagTextDestination(
      boolean isCancelable, @Nullable String message,
      @Nullable String progressDialogueLifecycleViewModelName) {
    return GlobalNavDirections.actionToProgressDialog(isCancelable, message, progressDialogueLifecycleViewModelName);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toTextRegisterReasonDestination(
      @NonNull String email, @NonNull RegisterReason reason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, reason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections toIdReasonDestination(
      int destinationId, @NonNull RegisterReason reason) {
    return GlobalNavDirections.actionToReceiptRegEmail(destinationId, reason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections toStopDetailsDestination(
      @NonNull StopDetailsInitialDataViewModel stopData) {
    return GlobalNavDirections.actionToStopDetails(stopData);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections toTextDestination(@NonNull String agencyId) {
    return GlobalNavDirections.actionToTicket(agencyId);
  }

  @NonNull
  public static NavDirections toBackDestination() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static NavDirections toHomeDestination() {
    return GlobalNavDirections.actionToEditCard();
  }

  @NonNull
  public static ActionResetPasswordEnterSmsCodeFragmentToEnterNewPasswordFragment actionResetPasswordEnterSmsCodeFragmentToEnterNewPasswordFragment(
      ) {
    // Takes no parameters because parent has a default; callers override it with setParent on the
    // result.
    return new ActionResetPasswordEnterSmsCodeFragmentToEnterNewPasswordFragment();
  }

  public static class ActionResetPasswordEnterSmsCodeFragmentToEnterNewPasswordFragment implements NavDirections {
    /**
     * Empty until setParent is called; absence of the key means the default applies.
     */
    private final HashMap arguments = new HashMap();

    private ActionResetPasswordEnterSmsCodeFragmentToEnterNewPasswordFragment() {
    }

    @NonNull
    public ActionResetPasswordEnterSmsCodeFragmentToEnterNewPasswordFragment setParent(
        int parent) {
      // Stores the value in place and returns this, so the call chains straight off the factory
      // method.
      this.arguments.put("parent", parent);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Either branch writes "parent", so the bundle never lacks it, even when the map is empty.
      if (arguments.containsKey("parent")) {
        int parent = (int) arguments.get("parent");
        __result.putInt("parent", parent);
      } else {
        __result.putInt("parent", R.id.settingsFragment);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Constant for the class, so equals compares it only for symmetry with hashCode.
      return R.id.action_resetPasswordEnterSmsCodeFragment_to_enterNewPasswordFragment;
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      // Falls back to the same default as the bundle when setParent has not been called.
      if (!arguments.containsKey("parent")) {
        return R.id.settingsFragment;
      }
      return (int) arguments.get("parent");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionResetPasswordEnterSmsCodeFragmentToEnterNewPasswordFragment that = (ActionResetPasswordEnterSmsCodeFragmentToEnterNewPasswordFragment) object;
      // Presence is compared first. An action with parent explicitly set to R.id.settingsFragment
      // therefore does not equal an unset one, even though both report the same getParent and
      // hashCode.
      if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
        return false;
      }
      // Both sides lacking "parent" still reach this comparison, and getParent then returns the
      // default for each.
      if (getParent() != that.getParent()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int hashCode() {
      int result = 1;
      // hashCode and toString both call getParent, so they use the default when "parent" was never set.
      result = 31 * result + (getParent());
      // For an unset action the hash is (31 + R.id.settingsFragment) * 31 + the action id,
      // wrapping on int overflow.
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      // An unset action and one explicitly set to the default print identical text, even though
      // equals treats them as different.
      return "ActionResetPasswordEnterSmsCodeFragmentToEnterNewPasswordFragment(actionId=" + getActionId() + "){"
          + "parent=" + getParent()
          + "}";
    }
  }
}
