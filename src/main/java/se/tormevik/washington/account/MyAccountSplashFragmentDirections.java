/*
 * Builds navigation directions for one screen. Three actions with their own action ids each carry
 * one int argument, parent. Every other factory passes its arguments unchanged to
 * GlobalNavDirections and returns what that yields. Each local action keeps parent boxed in a
 * HashMap, copies it into a fresh Bundle when navigation asks for arguments, and derives equality,
 * hash code and text form from parent plus its action id. setParent changes the action in place
 * and returns it for chaining.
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

public class MyAccountSplashFragmentDirections {
  /**
   * Private, so the class only serves its static factories and is never instantiated.
   */
  private MyAccountSplashFragmentDirections() {
  }

  /**
   * Passes all seven arguments, in the same order, to GlobalNavDirections.actionToConfirmDialog
   * without checking any of them here.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections actionToPaymentDetails(
      @Nullable String title, @Nullable String message, @NonNull String cancelButtonText, int type,
      @Nullable String screenName, @Nullable Bundle extras, int okButtonText) {
    return GlobalNavDirections.actionToConfirmDialog(title, message, cancelButtonText, type, screenName, extras, okButtonText);
  }

  /**
   * Forwards deviation to GlobalNavDirections.actionToDeviationHistory with no local null check.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections actionToDeviation(
      @NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  /**
   * Forwards selectedTab unchanged to GlobalNavDirections.actionToMainAccount.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static GlobalNavDirections.MainAccountDirections actionToSelection(int selectedTab) {
    return GlobalNavDirections.actionToMainAccount(selectedTab);
  }

  /**
   * Passes parent and registerReason, in that order, to
   * GlobalNavDirections.actionToNumberRegistration.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections actionToRegisterNumber(int parent,
      @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToNumberRegistration(parent, registerReason);
  }

  /**
   * Hands organization and purchaseType to
   * GlobalNavDirections.actionToOrganizationPaymentAccountForm.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections actionToOrganizationPayment(
      @NonNull OrganizationPaymentAccountViewModel organization,
      @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(organization, purchaseType);
  }

  /**
   * Takes no arguments and returns the plain NavDirections built by
   * GlobalNavDirections.actionToPayment.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static NavDirections actionToMainScreen() {
    return GlobalNavDirections.actionToPayment();
  }

  /**
   * Forwards the boolean to GlobalNavDirections.actionToPaymentOptionNaming.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections actionWithFlag(boolean setAsDefaultMethod) {
    return GlobalNavDirections.actionToPaymentOptionNaming(setAsDefaultMethod);
  }

  /**
   * Forwards finish, loading and loadingTitle to GlobalNavDirections.actionToProgressDialog; both
   * strings may be null.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections actionWithFlagAndTexts(
      boolean finish, @Nullable String loading, @Nullable String loadingTitle) {
    return GlobalNavDirections.actionToProgressDialog(finish, loading, loadingTitle);
  }

  /**
   * Passes mail and registerReason to GlobalNavDirections.actionToReceiptEmailRegistrationSuccess.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections actionToRegisterText(
      @NonNull String mail, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(mail, registerReason);
  }

  /**
   * Passes parent and registerReason to GlobalNavDirections.actionToReceiptRegEmail.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections actionToRegisterId(int parent,
      @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(parent, registerReason);
  }

  /**
   * Forwards initialData to GlobalNavDirections.actionToStopDetails.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static GlobalNavDirections.StopDetailsDirections actionToStopDetails(
      @NonNull StopDetailsInitialDataViewModel initialData) {
    return GlobalNavDirections.actionToStopDetails(initialData);
  }

  /**
   * Forwards customTitle to GlobalNavDirections.actionToTicket.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static GlobalNavDirections.TicketDirections actionToTextInput(@NonNull String customTitle) {
    return GlobalNavDirections.actionToTicket(customTitle);
  }

  /**
   * Returns the plain NavDirections from GlobalNavDirections.actionToVehicleOnMap; its declared
   * type has no argument setters.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static NavDirections actionToStart() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  /**
   * Returns the plain NavDirections from GlobalNavDirections.actionToEditCard.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static NavDirections actionToEnd() {
    return GlobalNavDirections.actionToEditCard();
  }

  /**
   * Stores parent in a new ActionToCreateAccountFragment; any int is accepted.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static ActionToCreateAccountFragment actionToCreateAccount(int parent) {
    return new ActionToCreateAccountFragment(parent);
  }

  /**
   * Stores parent in a new ActionToMainAccountFragment; any int is accepted.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static ActionToMainAccountFragment actionToMainAccount(int parent) {
    return new ActionToMainAccountFragment(parent);
  }

  /**
   * Stores parent in a new ActionToMyAccountLoginFragment; any int is accepted.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static ActionToMyAccountLoginFragment actionToLogin(int parent) {
    return new ActionToMyAccountLoginFragment(parent);
  }

  /**
   * Action whose only argument is parent. The constructor always stores it, so the key is present
   * for every method below.
   */
  @SuppressWarnings("unchecked")
  public static class ActionToMainAccountFragment implements NavDirections {
    /**
     * Raw map from argument name to boxed value; parent is the only key ever put.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToMainAccountFragment(int parent) {
      this.arguments.put("parent", parent);
    }

    /**
     * Overwrites parent and returns this, so it can be chained before navigating.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionToMainAccountFragment setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    /**
     * Builds a new Bundle on every call, so later setParent calls do not change a Bundle already
     * returned.
     */
    @Override
    @SuppressWarnings("unchecked")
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
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.action_myAccountSplashFragment_to_mainAccountFragment;
    }

    /**
     * Requires the exact same class and equal parent. getActionId is constant per class, so the id
     * check never differs once the class check passes.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToMainAccountFragment that = (ActionToMainAccountFragment) object;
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
     * For parent p and action id a this is 31*(31 + p) + a; for example, p = 2 gives 1023 + a,
     * wrapping on overflow.
     */
    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int result = 1;
      result = 31 * result + getParent();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ActionMyAccountSplashFragmentToMainAccountFragment(actionId=" + getActionId() + "){"
          + "parent=" + getParent()
          + "}";
    }

    /**
     * Unboxes the stored Integer, which the constructor guarantees is present.
     */
    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) arguments.get("parent");
    }
  }

  /**
   * Action whose only argument is parent. The constructor stores it, so every method can rely on
   * the key.
   */
  @SuppressWarnings("unchecked")
  public static class ActionToCreateAccountFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToCreateAccountFragment(int parent) {
      this.arguments.put("parent", parent);
    }

    /**
     * Replaces parent and returns this for chaining; zero and negative values pass through
     * unchanged.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionToCreateAccountFragment setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    /**
     * Writes parent with putInt into a fresh Bundle on each call.
     */
    @Override
    @SuppressWarnings("unchecked")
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
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.action_myAccountSplashFragment_to_createAccountFragment;
    }

    /**
     * Matches only the same class with the same parent; the constant action id adds no further
     * difference.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToCreateAccountFragment that = (ActionToCreateAccountFragment) object;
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
     * Combines parent p and action id a as 961 + 31*p + a, with int overflow wrapping.
     */
    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int result = 1;
      result = 31 * result + getParent();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ActionMyAccountSplashFragmentToCreateAccountFragment(actionId=" + getActionId() + "){"
          + "parent=" + getParent()
          + "}";
    }

    /**
     * Unboxes the stored Integer; the key is set in the constructor and never removed.
     */
    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) arguments.get("parent");
    }
  }

  /**
   * Action whose only argument is parent. The constructor stores it, so the map is never empty.
   */
  @SuppressWarnings("unchecked")
  public static class ActionToMyAccountLoginFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToMyAccountLoginFragment(int parent) {
      this.arguments.put("parent", parent);
    }

    /**
     * Replaces parent and returns this for chaining; every int is accepted.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionToMyAccountLoginFragment setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    /**
     * Copies parent into a new Bundle under the same key on each call.
     */
    @Override
    @SuppressWarnings("unchecked")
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
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.action_myAccountSplashFragment_to_myAccountLoginFragment;
    }

    /**
     * Equal only for the same class with an equal parent value.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToMyAccountLoginFragment that = (ActionToMyAccountLoginFragment) object;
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
     * Folds parent p and action id a into 31*(31 + p) + a; for example, p = 0 gives 961 + a.
     */
    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int result = 1;
      result = 31 * result + getParent();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ActionMyAccountSplashFragmentToMyAccountLoginFragment(actionId=" + getActionId() + "){"
          + "parent=" + getParent()
          + "}";
    }

    /**
     * Unboxes the stored Integer, present since construction.
     */
    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) arguments.get("parent");
    }
  }
}
