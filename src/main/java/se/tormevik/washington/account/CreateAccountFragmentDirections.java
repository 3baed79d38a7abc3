/*
 * Builds navigation directions for one screen. Two actions, ActionToAccountDone and
 * ActionToInfoFragment, keep their own argument map and action id. Every other factory passes its
 * arguments unchanged to GlobalNavDirections and returns what that yields. Each local action
 * stores values in a HashMap keyed by argument name and copies them into a fresh Bundle when
 * navigation asks for arguments. Equality, hash code and text form are all derived from those
 * stored values plus the action id. Setters change the action in place and return it, so calls can
 * be chained before the action is handed to navigation.
 */
package se.tormevik.washington.account;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.InfoFragment;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class CreateAccountFragmentDirections {
  /**
   * Private, so the class is only a holder for its static factories and is never instantiated.
   */
  private CreateAccountFragmentDirections() {
  }

  /**
   * Stores parent in a new ActionToAccountDone; any int is accepted, and it later reaches the
   * Bundle through putInt.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static ActionToAccountDone actionToAccountDone(int parent) {
    return new ActionToAccountDone(parent);
  }

  /**
   * A null infoType fails at once with IllegalArgumentException from the action's constructor; a
   * null text is kept, so the key still exists.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static ActionToInfoFragment actionToInfoFragment(@NonNull InfoFragment.InfoType infoType,
      @Nullable String text) {
    return new ActionToInfoFragment(infoType, text);
  }

  /**
   * Passes all seven arguments, in the same order, to GlobalNavDirections.actionToConfirmDialog;
   * no check is made here, so any null handling is left to that method.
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
   * Passes parent and registerReason through, in that order, to
   * GlobalNavDirections.actionToNumberRegistration.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections actionToRegisterNumber(int parent,
      @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToNumberRegistration(parent, registerReason);
  }

  /**
   * Hands organization and purchaseType, in that order, to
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
   * Takes no arguments and returns the result of GlobalNavDirections.actionToPayment. The declared
   * NavDirections type offers no setters, so callers can only read its id and arguments.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static NavDirections actionToMainScreen() {
    return GlobalNavDirections.actionToPayment();
  }

  /**
   * Forwards the single boolean to GlobalNavDirections.actionToPaymentOptionNaming.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections actionWithFlag(boolean setAsDefaultMethod) {
    return GlobalNavDirections.actionToPaymentOptionNaming(setAsDefaultMethod);
  }

  /**
   * Forwards finish, loading and loadingTitle, in that order, to
   * GlobalNavDirections.actionToProgressDialog; both strings may be null.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections actionWithFlagAndTexts(
      boolean finish, @Nullable String loading, @Nullable String loadingTitle) {
    return GlobalNavDirections.actionToProgressDialog(finish, loading, loadingTitle);
  }

  /**
   * Passes mail and registerReason through to
   * GlobalNavDirections.actionToReceiptEmailRegistrationSuccess.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections actionToRegisterText(
      @NonNull String mail, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(mail, registerReason);
  }

  /**
   * Passes parent and registerReason through to GlobalNavDirections.actionToReceiptRegEmail.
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
   * Takes no arguments and returns the plain NavDirections built by
   * GlobalNavDirections.actionToVehicleOnMap.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static NavDirections actionToStart() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  /**
   * Takes no arguments and returns the plain NavDirections built by
   * GlobalNavDirections.actionToEditCard.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static NavDirections actionToEnd() {
    return GlobalNavDirections.actionToEditCard();
  }

  /**
   * Action carrying infoType and text. The constructor puts both keys and nothing removes them, so
   * every containsKey test in this class is true.
   */
  @SuppressWarnings("unchecked")
  public static class ActionToInfoFragment implements NavDirections {
    /**
     * Raw map from argument name to value; infoType is held as an InfoFragment.InfoType and text
     * as a String or null.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToInfoFragment(@NonNull InfoFragment.InfoType infoType, @Nullable String text) {
      // Rejecting null here keeps getInfoType, declared non-null, from ever returning null.
      if (infoType == null) {
      throw new IllegalArgumentException("Argument \"infoType\" is marked as non-null but was passed a null value.");
    }
      this.arguments.put("infoType", infoType);
      // Stored even when null, so getArguments still writes a text entry holding null.
      this.arguments.put("text", text);
    }

    /**
     * Applies the same null rejection as the constructor, then overwrites the stored value and
     * returns this for chaining.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionToInfoFragment setInfoType(@NonNull InfoFragment.InfoType infoType) {
      if (infoType == null) {
      throw new IllegalArgumentException("Argument \"infoType\" is marked as non-null but was passed a null value.");
    }
      this.arguments.put("infoType", infoType);
      return this;
    }

    /**
     * Accepts null and replaces any earlier text; nothing is validated.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionToInfoFragment setText(@Nullable String text) {
      this.arguments.put("text", text);
      return this;
    }

    /**
     * Builds a new Bundle on every call, so a later setter call does not change a Bundle that was
     * already returned.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("infoType")) {
        InfoFragment.InfoType infoType = (InfoFragment.InfoType) arguments.get("infoType");
        // The writer is chosen from the declared class, not the value. If InfoFragment.InfoType
        // implements Parcelable, or the value is null, putParcelable is used. If it only
        // implements Serializable, putSerializable is used; Java enums are Serializable, so an
        // enum type takes that branch. A type implementing neither throws
        // UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(InfoFragment.InfoType.class) || infoType == null) {
          __result.putParcelable("infoType", Parcelable.class.cast(infoType));
        } else if (Serializable.class.isAssignableFrom(InfoFragment.InfoType.class)) {
          __result.putSerializable("infoType", Serializable.class.cast(infoType));
        } else {
          throw new UnsupportedOperationException(InfoFragment.InfoType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("text")) {
        String text = (String) arguments.get("text");
        __result.putString("text", text);
      }
      return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.action_createAccountFragment_to_infoFragment;
    }

    /**
     * Requires the exact same class, so subclasses never compare equal. getActionId is a constant
     * for this class, so once the class check passes the final id comparison never differs.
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
      ActionToInfoFragment that = (ActionToInfoFragment) object;
      if (arguments.containsKey("infoType") != that.arguments.containsKey("infoType")) {
        return false;
      }
      // Null-aware comparison: two nulls count as equal, and equals is only called when the left
      // side is non-null.
      if (getInfoType() != null ? !getInfoType().equals(that.getInfoType()) : that.getInfoType() != null) {
        return false;
      }
      if (arguments.containsKey("text") != that.arguments.containsKey("text")) {
        return false;
      }
      if (getText() != null ? !getText().equals(that.getText()) : that.getText() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Folds infoType, text and action id with multiplier 31, using 0 for null. With hashes h1 and
     * h2 and id a, the result is 29791 + 961*h1 + 31*h2 + a, wrapping on int overflow.
     */
    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getInfoType() != null ? getInfoType().hashCode() : 0);
      result = 31 * result + (getText() != null ? getText().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ActionCreateAccountFragmentToInfoFragment(actionId=" + getActionId() + "){"
          + "infoType=" + getInfoType()
          + ", text=" + getText()
          + "}";
    }

    /**
     * Casts the stored value; it is never null, because both the constructor and setInfoType
     * reject null.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public InfoFragment.InfoType getInfoType() {
      return (InfoFragment.InfoType) arguments.get("infoType");
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getText() {
      return (String) arguments.get("text");
    }
  }

  /**
   * Action with a single int parent. The value is held boxed in the map and is always present,
   * because the constructor stores it.
   */
  @SuppressWarnings("unchecked")
  public static class ActionToAccountDone implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToAccountDone(int parent) {
      this.arguments.put("parent", parent);
    }

    /**
     * Overwrites parent and returns this for chaining; zero and negative values are accepted as
     * they are.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionToAccountDone setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    /**
     * Unboxes parent and writes it with putInt into a new Bundle on each call.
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
      return R.id.action_createAccountFragment_to_accountDone;
    }

    /**
     * Equal only for the same class with the same parent; the action id is constant for this
     * class.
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
      ActionToAccountDone that = (ActionToAccountDone) object;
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
     * For parent p and action id a this gives 31*(31 + p) + a; for example, p = 5 gives 1116 + a.
     * Int overflow wraps silently.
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
      return "ActionCreateAccountFragmentToAccountDone(actionId=" + getActionId() + "){"
          + "parent=" + getParent()
          + "}";
    }

    /**
     * Unboxes the stored Integer. The constructor guarantees the key, so this never unboxes null.
     */
    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) arguments.get("parent");
    }
  }
}
