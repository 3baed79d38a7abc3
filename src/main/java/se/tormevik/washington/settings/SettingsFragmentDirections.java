/*
 * Builds the navigation directions that a settings screen passes to a NavController. Actions
 * without arguments come back as ActionOnlyNavDirections, which hold only an action id. Actions
 * with arguments come back as small builder classes. A set of global actions is forwarded
 * unchanged to GlobalNavDirections. Each builder keeps its values in a private HashMap, filled by
 * its constructor and by setters that return this for chaining. getArguments copies that map into
 * a fresh Bundle and writes a default for any optional key never set. equals and hashCode cover
 * the values and the action id, and equals also tells an unset key from one set explicitly.
 */
package se.tormevik.washington.settings;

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

public class SettingsFragmentDirections {
  /**
   * Private, so the class is used only through its static factories and never instantiated.
   */
  private SettingsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionToAbout() {
    // ActionOnlyNavDirections hands the NavController an empty argument Bundle, so the destination
    // receives no values from here.
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_aboutFragment);
  }

  @NonNull
  public static NavDirections actionToAppearance() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_appearanceFragment);
  }

  @NonNull
  public static NavDirections actionToBetaTest() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_betaTestMainFragment);
  }

  @NonNull
  public static NavDirections actionToBuildType() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_buildTypeFragment);
  }

  @NonNull
  public static NavDirections actionToLanguage() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_languageFragment);
  }

  @NonNull
  public static MainAccountActionArgs newMainAccountArgs(int parent) {
    // parent is required, so the builder stores it at construction and getParent never finds the
    // key missing.
    return new MainAccountActionArgs(parent);
  }

  @NonNull
  public static MyAccountSplashActionArgs newMyAccountSplashArgs() {
    // Starts with no parent; getArguments and getParent fall back to R.id.settingsFragment until
    // setParent is called.
    return new MyAccountSplashActionArgs();
  }

  @NonNull
  public static NavDirections actionToNumber() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_numberFragment);
  }

  @NonNull
  public static PaymentOptionsActionArgs newPaymentOptionsArgs(boolean isPurhase) {
    // The value is stored under the key isPurhase, spelled exactly as the builder below spells it.
    return new PaymentOptionsActionArgs(isPurhase);
  }

  @NonNull
  public static NavDirections actionToReceiptMenu() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_receiptMenuFragment);
  }

  @NonNull
  public static NavDirections actionToRemoveHistory() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_removeHistoryFragment);
  }

  @NonNull
  public static NavDirections actionToScreenBrightness() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_screenBrightnessFragment);
  }

  @NonNull
  public static NavDirections actionToTrafficTrackingSettings() {
    // This id starts with SettingsFragment in capitals, unlike the other action ids here, and it
    // must match the generated resource name exactly.
    return new ActionOnlyNavDirections(R.id.action_SettingsFragment_to_trafficTrackingSettingsFragment);
  }

  @NonNull
  public static UserAgreementActionArgs newUserAgreementArgs() {
    // useNavControllerBack starts unset and reads as true until setUseNavControllerBack changes
    // it.
    return new UserAgreementActionArgs();
  }

  @NonNull
  public static ComposeVouchersActionArgs newComposeVouchersArgs() {
    // voucherId starts unset, so it reads as null and getArguments writes a null string for it.
    return new ComposeVouchersActionArgs();
  }

  @NonNull
  public static VouchersActionArgs newVouchersArgs() {
    return new VouchersActionArgs();
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections createActionWithParams(@Nullable String headerText, @Nullable String description, @NonNull String requestKey, int dataId, @Nullable String buttonText, @Nullable Bundle bundle, int buttonTextId) {
    // Pure pass-through in the same order; dataId and buttonTextId are both ints, so swapping them
    // would compile but send the wrong values.
    return GlobalNavDirections.actionToConfirmDialog(headerText, description, requestKey, dataId, buttonText, bundle, buttonTextId);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections createDeviationAction(@NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections createIntAction(int parent) {
    // Goes through the global main-account action, not the settings-specific action that
    // newMainAccountArgs builds, although both take an int parent.
    return GlobalNavDirections.actionToMainAccount(parent);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections createRegisterReasonAction(int id, @NonNull RegisterReason registerReason) {
    // id comes before registerReason, the same order that createIntRegisterAction uses, but this
    // one leads to number registration.
    return GlobalNavDirections.actionToNumberRegistration(id, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections createOrganizationPaymentAction(@NonNull OrganizationPaymentAccountViewModel model, @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(model, purchaseType);
  }

  @NonNull
  public static NavDirections createDefaultAction() {
    // The name says default, but the result is the global payment action, typed only as
    // NavDirections.
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections createBooleanAction(boolean purchase) {
    // The flag is passed straight on; nothing here checks it or gives it a default.
    return GlobalNavDirections.actionToPaymentOptionNaming(purchase);
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections createBooleanStringsAction(boolean cancelable, @Nullable String cancelText, @Nullable String cancelRequestKey) {
    // cancelText and cancelRequestKey may both be null, and they are forwarded as given.
    return GlobalNavDirections.actionToProgressDialog(cancelable, cancelText, cancelRequestKey);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections createStringRegisterAction(@NonNull String email, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections createIntRegisterAction(int id, @NonNull RegisterReason registerReason) {
    // This leads to receipt email registration, while createRegisterReasonAction, with the same
    // parameter types, leads to number registration.
    return GlobalNavDirections.actionToReceiptRegEmail(id, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections createStopDetailsAction(@NonNull StopDetailsInitialDataViewModel stopDetailsInitialDataViewModel) {
    return GlobalNavDirections.actionToStopDetails(stopDetailsInitialDataViewModel);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections createStringAction(@NonNull String s) {
    return GlobalNavDirections.actionToTicket(s);
  }

  @NonNull
  public static NavDirections createMainAction() {
    // The name says nothing of the target; it returns the global vehicle-on-map action.
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static NavDirections createOtherAction() {
    // Returns the global edit-card action with no arguments attached.
    return GlobalNavDirections.actionToEditCard();
  }

  /**
   * Directions to the user agreement screen with one optional boolean, useNavControllerBack, that
   * defaults to true.
   */
  public static class UserAgreementActionArgs implements NavDirections {
    /**
     * Raw map from argument name to boxed value; a key is present only after it has been set,
     * which equals uses to tell an explicit value from the default.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so only the outer class creates one, through newUserAgreementArgs.
     */
    private UserAgreementActionArgs() {
    }

    @NonNull
    public UserAgreementActionArgs setUseNavControllerBack(boolean useNavControllerBack) {
      // The value is autoboxed to Boolean, and a later call overwrites the earlier one.
      this.arguments.put("useNavControllerBack", useNavControllerBack);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, so later setter calls don't change a Bundle already
      // handed out.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("useNavControllerBack")) {
        // This unboxing cast can't fail, because the only writer, setUseNavControllerBack, stores
        // a boolean.
        boolean useNavControllerBack = (boolean) arguments.get("useNavControllerBack");
        __outBundle.putBoolean("useNavControllerBack", useNavControllerBack);
      } else {
        // Writing the default even when unset means the Bundle always contains this key.
        __outBundle.putBoolean("useNavControllerBack", true);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_settingsFragment_to_userAgreementFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean isUseNavControllerBack() {
      // Uses the same default of true as getArguments; change both together or the getter and the
      // Bundle will disagree.
      return arguments.containsKey("useNavControllerBack") ? (boolean) arguments.get("useNavControllerBack") : true;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      UserAgreementActionArgs that = (UserAgreementActionArgs) object;
      // Example: an instance left at the default and one set to true both report true, yet this
      // check makes them unequal, while hashCode still gives both the same value.
      if (arguments.containsKey("useNavControllerBack") != that.arguments.containsKey("useNavControllerBack")) {
        return false;
      }
      if (isUseNavControllerBack() != that.isUseNavControllerBack()) {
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
      // With true: 31*1+1 = 32, then 32*31 = 992, plus the action id in the next step.
      result = 31 * result + (isUseNavControllerBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows the effective value, including the default, not whether the key was set.
      return "ActionSettingsFragmentToUserAgreementFragment(actionId=" + getActionId() + "){"
          + "useNavControllerBack=" + isUseNavControllerBack()
          + "}";
    }
  }

  /**
   * Directions to the main account screen carrying a required int parent.
   */
  public static class MainAccountActionArgs implements NavDirections {
    private final HashMap arguments = new HashMap();

    private MainAccountActionArgs(int parent) {
      // Storing parent here keeps the key always present, which getParent and hashCode rely on.
      this.arguments.put("parent", parent);
    }

    @NonNull
    public MainAccountActionArgs setParent(int parent) {
      // Overwrites the value given to the constructor; there is no way to remove the key.
      this.arguments.put("parent", parent);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("parent")) {
        int parent = (int) arguments.get("parent");
        __outBundle.putInt("parent", parent);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_settingsFragment_to_mainAccountFragment;
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      // This unboxing has no default and would fail on a missing key, which the constructor rules
      // out.
      return (int) arguments.get("parent");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      MainAccountActionArgs that = (MainAccountActionArgs) object;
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

    @Override
    public int hashCode() {
      int result = 1;
      // Example: parent 5 gives 31*1+5 = 36, then 36*31 = 1116 plus the action id; int arithmetic
      // wraps silently on overflow.
      result = 31 * result + getParent();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSettingsFragmentToMainAccountFragment(actionId=" + getActionId() + "){"
          + "parent=" + getParent()
          + "}";
    }
  }

  /**
   * Directions to the my-account splash screen with an optional int parent that falls back to
   * R.id.settingsFragment.
   */
  public static class MyAccountSplashActionArgs implements NavDirections {
    private final HashMap arguments = new HashMap();

    private MyAccountSplashActionArgs() {
    }

    @NonNull
    public MyAccountSplashActionArgs setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("parent")) {
        int parent = (int) arguments.get("parent");
        __outBundle.putInt("parent", parent);
      } else {
        // The fallback is the settings fragment's own id, the same value that getParent returns
        // when parent is unset.
        __outBundle.putInt("parent", R.id.settingsFragment);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_settingsFragment_to_myAccountSplashFragment;
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      // Must use the same fallback as getArguments so the getter matches what is sent.
      return arguments.containsKey("parent") ? (int) arguments.get("parent") : R.id.settingsFragment;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      MyAccountSplashActionArgs that = (MyAccountSplashActionArgs) object;
      // A parent left unset and one set explicitly to R.id.settingsFragment report the same value
      // but are unequal here.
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

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + getParent();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSettingsFragmentToMyAccountSplashFragment(actionId=" + getActionId() + "){"
          + "parent=" + getParent()
          + "}";
    }
  }

  /**
   * Directions to the payment options screen carrying a required boolean under the key isPurhase.
   */
  public static class PaymentOptionsActionArgs implements NavDirections {
    private final HashMap arguments = new HashMap();

    private PaymentOptionsActionArgs(boolean isPurhase) {
      // The string isPurhase appears in the constructor, setter, getter, getArguments and equals;
      // all of them must stay identical, or the value is lost or reads as missing.
      this.arguments.put("isPurhase", isPurhase);
    }

    @NonNull
    public PaymentOptionsActionArgs setPurchase(boolean isPurhase) {
      // setPurchase writes the same isPurhase key, replacing the constructor's value.
      this.arguments.put("isPurhase", isPurhase);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("isPurhase")) {
        boolean isPurhase = (boolean) arguments.get("isPurhase");
        __outBundle.putBoolean("isPurhase", isPurhase);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_settingsFragment_to_paymentOptionsFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean isPurchase() {
      // The cast can't meet a missing key, because the constructor always stores one.
      return (boolean) arguments.get("isPurhase");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      PaymentOptionsActionArgs that = (PaymentOptionsActionArgs) object;
      if (arguments.containsKey("isPurhase") != that.arguments.containsKey("isPurhase")) {
        return false;
      }
      if (isPurchase() != that.isPurchase()) {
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
      // true adds 1 and false adds 0, so the result is 992 plus the action id for true, and 961
      // plus the action id for false.
      result = 31 * result + (isPurchase() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSettingsFragmentToPaymentOptionsFragment(actionId=" + getActionId() + "){"
          + "isPurhase=" + isPurchase()
          + "}";
    }
  }

  /**
   * Directions to the voucher compose screen with an optional voucherId that may be null.
   */
  public static class ComposeVouchersActionArgs implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ComposeVouchersActionArgs() {
    }

    @NonNull
    public ComposeVouchersActionArgs setVoucherId(@Nullable String voucherId) {
      // null is a valid value here: after setVoucherId(null), containsKey is true but getVoucherId
      // still returns null.
      this.arguments.put("voucherId", voucherId);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("voucherId")) {
        String voucherId = (String) arguments.get("voucherId");
        __outBundle.putString("voucherId", voucherId);
      } else {
        // An unset id is written as a null string, so the Bundle always contains the voucherId
        // key.
        __outBundle.putString("voucherId", null);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_settingsFragment_to_vouchersComposeFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getVoucherId() {
      // Returns null both when the id is unset and when it was set to null, since HashMap.get
      // can't tell the two apart.
      return (String) arguments.get("voucherId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ComposeVouchersActionArgs that = (ComposeVouchersActionArgs) object;
      if (arguments.containsKey("voucherId") != that.arguments.containsKey("voucherId")) {
        return false;
      }
      // Null-safe comparison: two nulls match, but a null and a string don't.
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
      // A null id hashes as 0, so an unset id gives 31*31 = 961 plus the action id.
      result = 31 * result + (getVoucherId() != null ? getVoucherId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSettingsFragmentToVouchersComposeFragment(actionId=" + getActionId() + "){"
          + "voucherId=" + getVoucherId()
          + "}";
    }
  }

  /**
   * Same shape as ComposeVouchersActionArgs, but bound to the vouchers screen's action id.
   */
  public static class VouchersActionArgs implements NavDirections {
    private final HashMap arguments = new HashMap();

    private VouchersActionArgs() {
    }

    @NonNull
    public VouchersActionArgs setVoucherId(@Nullable String voucherId) {
      this.arguments.put("voucherId", voucherId);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("voucherId")) {
        String voucherId = (String) arguments.get("voucherId");
        __outBundle.putString("voucherId", voucherId);
      } else {
        // As in the compose builder, an unset id still goes into the Bundle as a null string.
        __outBundle.putString("voucherId", null);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_settingsFragment_to_vouchersFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getVoucherId() {
      return (String) arguments.get("voucherId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      VouchersActionArgs that = (VouchersActionArgs) object;
      // An id set to null and one left unset are unequal here, yet they hash alike.
      if (arguments.containsKey("voucherId") != that.arguments.containsKey("voucherId")) {
        return false;
      }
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
      result = 31 * result + (getVoucherId() != null ? getVoucherId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSettingsFragmentToVouchersFragment(actionId=" + getActionId() + "){"
          + "voucherId=" + getVoucherId()
          + "}";
    }
  }
}
