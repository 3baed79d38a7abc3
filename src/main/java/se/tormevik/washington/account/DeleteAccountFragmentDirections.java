/*
 * Navigation directions available from the delete-account screen: one local action to the
 * confirm-delete-account screen that carries an int parent value, plus the same app-wide shortcuts
 * as AccountDirections, each forwarding its arguments to a GlobalNavDirections factory. The nested
 * action class keeps parent in a private map, set at construction and changeable through
 * setParent, and turns it into a Bundle only when getArguments is asked. Equality and hashing
 * combine parent with the fixed action id, so two instances built with the same parent are equal.
 */
package se.tormevik.washington.account;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.GlobalNavDirections.ConfirmDialogDirections;
import se.tormevik.washington.GlobalNavDirections.DeviationHistoryDirections;
import se.tormevik.washington.GlobalNavDirections.MainAccountDirections;
import se.tormevik.washington.GlobalNavDirections.NumberRegistrationDirections;
import se.tormevik.washington.GlobalNavDirections.OrganizationPaymentAccountDirections;
import se.tormevik.washington.GlobalNavDirections.PaymentOptionNamingDirections;
import se.tormevik.washington.GlobalNavDirections.ProgressDialogDirections;
import se.tormevik.washington.GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections;
import se.tormevik.washington.GlobalNavDirections.ReceiptRegEmailDirections;
import se.tormevik.washington.GlobalNavDirections.StopDetailsDirections;
import se.tormevik.washington.GlobalNavDirections.TicketDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class DeleteAccountFragmentDirections {
  /**
   * Private, so the class is used only through its static methods.
   */
  private DeleteAccountFragmentDirections() {
  }

  /**
   * Returns a fresh action object each time, with parent already stored, so getArguments always
   * has a value to write.
   */
  @NonNull
  public static ActionDeleteAccountFragmentToConfirmDeleteAccountFragment actionToConfirmDeleteAccount(
      int parent) {
    return new ActionDeleteAccountFragmentToConfirmDeleteAccountFragment(parent);
  }

  /**
   * The remaining methods are the app-wide shortcuts also found in AccountDirections, with
   * identical targets and argument order.
   */
  @NonNull
  public static NavDirections accountHomeDirections() {
    return GlobalNavDirections.actionToEditCard();
  }

  @NonNull
  public static OrganizationPaymentAccountDirections organizationPaymentDirections(
      @NonNull OrganizationPaymentAccountViewModel organization,
      @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(organization, purchaseType);
  }

  @NonNull
  public static NavDirections openAccountDirections() {
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static PaymentOptionNamingDirections flagDirections(boolean isFirstCard) {
    return GlobalNavDirections.actionToPaymentOptionNaming(isFirstCard);
  }

  @NonNull
  public static ProgressDialogDirections flaggedTextDirections(boolean cancelable,
      @Nullable String progressTextId, @Nullable String broadcastAction) {
    return GlobalNavDirections.actionToProgressDialog(cancelable, progressTextId,
        broadcastAction);
  }

  @NonNull
  public static ReceiptEmailRegistrationSuccessDirections stringRegisterDirections(
      @NonNull String originCall, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(originCall, registerReason);
  }

  @NonNull
  public static ReceiptRegEmailDirections intRegisterDirections(int originCall,
      @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(originCall, registerReason);
  }

  @NonNull
  public static NavDirections homeDirections() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static MainAccountDirections parentIdDirections(int parentId) {
    return GlobalNavDirections.actionToMainAccount(parentId);
  }

  @NonNull
  public static NumberRegistrationDirections registerReasonDirections(int originCall,
      @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToNumberRegistration(originCall, registerReason);
  }

  @NonNull
  public static StopDetailsDirections stopDetailsDirections(
      @NonNull StopDetailsInitialDataViewModel stopDetailsInitialDataViewModel) {
    return GlobalNavDirections.actionToStopDetails(stopDetailsInitialDataViewModel);
  }

  @NonNull
  public static TicketDirections stringDirections(@NonNull String incompleteSwishPaymentId) {
    return GlobalNavDirections.actionToTicket(incompleteSwishPaymentId);
  }

  @NonNull
  public static DeviationHistoryDirections deviationDirections(
      @NonNull Deviation deviationSelected) {
    return GlobalNavDirections.actionToDeviationHistory(deviationSelected);
  }

  /**
   * Forwards all seven confirm-dialog values in order; header, message, button action and bundle
   * may be null.
   */
  @NonNull
  public static ConfirmDialogDirections ticketSearchDirections(@Nullable String headerTextId,
      @Nullable String messageTextId, @NonNull String posButtonTextId, int posButtonColorId,
      @Nullable String posButtonActionId, @Nullable Bundle posBundle, int active) {
    return GlobalNavDirections.actionToConfirmDialog(headerTextId, messageTextId, posButtonTextId,
        posButtonColorId, posButtonActionId, posBundle, active);
  }

  /**
   * Action object handed to navigation; its id is a constant, and only parent varies between
   * instances.
   */
  public static class ActionDeleteAccountFragmentToConfirmDeleteAccountFragment implements NavDirections {
    /**
     * Holds parent boxed as an Integer under the key "parent"; every read unboxes it back to int.
     */
    private final HashMap arguments = new HashMap();

    private ActionDeleteAccountFragmentToConfirmDeleteAccountFragment(int parent) {
      this.arguments.put("parent", parent);
    }

    /**
     * Overwrites the stored parent and returns this same object, so calls can be chained before
     * navigating.
     */
    @NonNull
    public ActionDeleteAccountFragmentToConfirmDeleteAccountFragment setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_deleteAccountFragment_to_confirmDeleteAccountFragment;
    }

    /**
     * Builds a new Bundle on each call, so a later setParent shows up in the next Bundle but not
     * in one already returned.
     */
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("parent")) {
        int parent = (int) arguments.get("parent");
        __result.putInt("parent", parent);
      }
      return __result;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionDeleteAccountFragmentToConfirmDeleteAccountFragment that = (ActionDeleteAccountFragmentToConfirmDeleteAccountFragment) object;
      // Presence of the key is compared first, then the value, and finally the action id, which is
      // the same constant for every instance of this class.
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

    /**
     * Folds parent and then the action id in with multiplier 31: for parent 5 the steps give 1,
     * then 31 + 5 = 36, then 36 × 31 + actionId, and large values wrap around in int arithmetic.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + getParent();
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * The text lists the action id first, then parent inside braces.
     */
    @Override
    public String toString() {
      return "ActionDeleteAccountFragmentToConfirmDeleteAccountFragment(actionId=" + getActionId() + "){"
          + "parent=" + getParent()
          + "}";
    }

    /**
     * Reads the boxed value from the map and unboxes it to int.
     */
    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) arguments.get("parent");
    }
  }
}
