/*
 * Supplies the navigation directions available from one destination. Most methods forward their
 * arguments unchanged to GlobalNavDirections action methods and return the result. One local
 * action carries a required int, "parent": its nested class stores parent in a map, copies it into
 * a new Bundle in getArguments, and reports a fixed action id from R. That action's equality and
 * hash cover both the parent value and the action id.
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

public class MainAccountFragmentDirections {
  /**
   * Private because every member is static; instances are never needed.
   */
  private MainAccountFragmentDirections() {
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections toArgumentsDestination(
      @Nullable String title, @Nullable String message, @NonNull String positiveActionText,
      int negativeActionText, @Nullable String requestKey, @Nullable Bundle bundle,
      int customLayoutRes) {
    // Forwards all seven parameters in the same order. title and message share a type, so swapping
    // them compiles and the callee receives them swapped.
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
    // The int goes through unchecked, so validating popUpToAction is left to the callee.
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
    // Parameterless, and typed only as NavDirections, so callers see just the action id and
    // argument bundle. toBackDestination and toHomeDestination below behave the same way.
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
  public static ActionMainAccountFragmentToRemoveAccountFragment actionMainAccountFragmentToRemoveAccountFragment(
      int parent) {
    // parent is a required parameter and the constructor stores it, so getParent and getArguments
    // always find the key.
    return new ActionMainAccountFragmentToRemoveAccountFragment(parent);
  }

  public static class ActionMainAccountFragmentToRemoveAccountFragment implements NavDirections {
    /**
     * Raw map of argument name to boxed value; it only ever holds "parent".
     */
    private final HashMap arguments = new HashMap();

    private ActionMainAccountFragmentToRemoveAccountFragment(int parent) {
      this.arguments.put("parent", parent);
    }

    @NonNull
    public ActionMainAccountFragmentToRemoveAccountFragment setParent(int parent) {
      // Mutates this instance and returns it, so calls chain; no copy is made.
      this.arguments.put("parent", parent);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Builds a new Bundle on every call, so a caller may modify the result without affecting
      // this action.
      Bundle __result = new Bundle();
      if (arguments.containsKey("parent")) {
        int parent = (int) arguments.get("parent");
        __result.putInt("parent", parent);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Fixed for the class, so instances can differ in equals only through parent.
      return R.id.action_mainAccountFragment_to_removeAccountFragment;
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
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
      ActionMainAccountFragmentToRemoveAccountFragment that = (ActionMainAccountFragmentToRemoveAccountFragment) object;
      // The only constructor puts parent, so this presence check matches on both sides and the
      // value comparison decides.
      if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
        return false;
      }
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
      // hash = (31 + parent) * 31 + actionId with int wrap-around. For parent 2 and action id 10
      // this gives 33 * 31 + 10 = 1033.
      result = 31 * result + (getParent());
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      // The text includes the action id as well as parent, which helps tell actions apart in logs.
      return "ActionMainAccountFragmentToRemoveAccountFragment(actionId=" + getActionId() + "){"
          + "parent=" + getParent()
          + "}";
    }
  }
}
