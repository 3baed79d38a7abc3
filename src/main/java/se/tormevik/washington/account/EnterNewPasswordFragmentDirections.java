/*
 * Navigation directions offered by the enter-new-password screen: a local action to the my-account
 * login screen carrying an int parent, plus the same app-wide shortcuts as AccountDirections, each
 * delegating to one GlobalNavDirections factory with its arguments passed straight through. The
 * nested action stores parent in a private map, filled by its constructor or by setParent, and
 * turns it into a Bundle on demand through getArguments. Its equals and hashCode depend on parent
 * together with the fixed action id, so two actions with the same parent compare equal.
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

public class EnterNewPasswordFragmentDirections {
  /**
   * Private; callers reach this class only through its static factories.
   */
  private EnterNewPasswordFragmentDirections() {
  }

  /**
   * Creates a new action with parent stored up front, so the Bundle from getArguments always
   * contains it.
   */
  @NonNull
  public static ActionEnterNewPasswordFragmentToMyAccountLoginFragment actionToMyAccountLogin(
      int parent) {
    return new ActionEnterNewPasswordFragmentToMyAccountLoginFragment(parent);
  }

  /**
   * From here down, the shortcuts match those of AccountDirections in target and argument order.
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

  /**
   * Returns the payment action and takes no arguments.
   */
  @NonNull
  public static NavDirections openAccountDirections() {
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static PaymentOptionNamingDirections flagDirections(boolean isFirstCard) {
    return GlobalNavDirections.actionToPaymentOptionNaming(isFirstCard);
  }

  /**
   * cancelable, progressTextId and broadcastAction go to the progress dialog factory unchanged;
   * the two strings may be null.
   */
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

  /**
   * Leads to the main account destination with parentId as its only argument.
   */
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

  /**
   * Leads to the ticket destination with incompleteSwishPaymentId as its single required argument.
   */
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
   * Passes the confirm-dialog values through in their declared order; the Bundle and three of the
   * strings may be null.
   */
  @NonNull
  public static ConfirmDialogDirections ticketSearchDirections(@Nullable String headerTextId,
      @Nullable String messageTextId, @NonNull String posButtonTextId, int posButtonColorId,
      @Nullable String posButtonActionId, @Nullable Bundle posBundle, int active) {
    return GlobalNavDirections.actionToConfirmDialog(headerTextId, messageTextId, posButtonTextId,
        posButtonColorId, posButtonActionId, posBundle, active);
  }

  /**
   * Action for the login transition; its id is a constant, and parent is the only argument it
   * carries.
   */
  public static class ActionEnterNewPasswordFragmentToMyAccountLoginFragment implements NavDirections {
    /**
     * One entry under "parent", boxed on write and unboxed to int on every read.
     */
    private final HashMap arguments = new HashMap();

    private ActionEnterNewPasswordFragmentToMyAccountLoginFragment(int parent) {
      this.arguments.put("parent", parent);
    }

    /**
     * Replaces the stored parent and hands back this object so it can be chained.
     */
    @NonNull
    public ActionEnterNewPasswordFragmentToMyAccountLoginFragment setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_enterNewPasswordFragment_to_myAccountLoginFragment;
    }

    /**
     * Makes a fresh Bundle per call; a Bundle already returned keeps the old parent after a later
     * setParent.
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
      ActionEnterNewPasswordFragmentToMyAccountLoginFragment that = (ActionEnterNewPasswordFragmentToMyAccountLoginFragment) object;
      // Checks key presence, then parent, then the constant action id.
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
     * Combines parent and then the action id with multiplier 31: parent 2 gives 31 + 2 = 33, then
     * 33 × 31 = 1023 plus the action id, wrapping silently on overflow.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + getParent();
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Prints the action id in parentheses and parent in braces.
     */
    @Override
    public String toString() {
      return "ActionEnterNewPasswordFragmentToMyAccountLoginFragment(actionId=" + getActionId() + "){"
          + "parent=" + getParent()
          + "}";
    }

    /**
     * Unboxes the Integer stored under "parent".
     */
    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) arguments.get("parent");
    }
  }
}
