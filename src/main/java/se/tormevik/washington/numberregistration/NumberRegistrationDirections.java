/*
 * Collects navigation directions for one screen. Fourteen static methods pass their arguments
 * straight to GlobalNavDirections and return what it builds. toReceiptRegEmail instead builds the
 * local ToReceiptRegEmailAction, which keeps popToDestination, a non-null registerReason and an
 * optional purchaseArray in a map. That action exposes the values as a Bundle from getArguments,
 * together with a fixed action id from R. Its setters return the same object, so callers can chain
 * them before the action is used.
 */
package se.tormevik.washington.numberregistration;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class NumberRegistrationDirections {
  /**
   * Private, so the class is only a holder of static factories.
   */
  private NumberRegistrationDirections() {
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections actionWithBundle(@Nullable String firstText,
      @Nullable String secondText, @NonNull String thirdText, int firstNumber, @Nullable String fourthText,
      @Nullable Bundle bundle, int secondNumber) {
    // Arguments pass through in the same order. firstNumber and secondNumber become the fourth and
    // seventh parameters of actionToConfirmDialog.
    return GlobalNavDirections.actionToConfirmDialog(firstText, secondText, thirdText, firstNumber, fourthText, bundle,
        secondNumber);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections actionToDeviation(@NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections actionWithNumber(int number) {
    return GlobalNavDirections.actionToMainAccount(number);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections actionWithRegisterReason(int number,
      @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToNumberRegistration(number, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections actionToOrganizationPayment(
      @NonNull OrganizationPaymentAccountViewModel account, @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(account, purchaseType);
  }

  @NonNull
  public static NavDirections toStart() {
    return GlobalNavDirections.actionToEditCard();
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections actionWithFlag(boolean flag) {
    return GlobalNavDirections.actionToPaymentOptionNaming(flag);
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections actionWithFlagAndTexts(boolean flag,
      @Nullable String firstText, @Nullable String secondText) {
    return GlobalNavDirections.actionToProgressDialog(flag, firstText, secondText);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections actionWithTextAndRegisterReason(
      @NonNull String text, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(text, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections actionWithDestinationAndRegisterReason(
      int destination, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(destination, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections actionToStopDetails(
      @NonNull StopDetailsInitialDataViewModel stopDetails) {
    return GlobalNavDirections.actionToStopDetails(stopDetails);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections actionWithText(@NonNull String text) {
    return GlobalNavDirections.actionToTicket(text);
  }

  @NonNull
  public static NavDirections toNextStep() {
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static NavDirections toHome() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  /**
   * The only factory here that builds a local action. purchaseArray starts unset and can be added
   * with setPurchaseArray.
   */
  @NonNull
  public static ToReceiptRegEmailAction toReceiptRegEmail(int popToDestination,
      @NonNull RegisterReason registerReason) {
    return new ToReceiptRegEmailAction(popToDestination, registerReason);
  }

  public static class ToReceiptRegEmailAction implements NavDirections {
    /**
     * Raw map from argument name to value. purchaseArray may be missing, or present with a null
     * value after setPurchaseArray(null).
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so toReceiptRegEmail is the only way to create one. The null check runs after
     * popToDestination is stored, but a null reason throws before the object is returned.
     */
    private ToReceiptRegEmailAction(int popToDestination, @NonNull RegisterReason registerReason) {
      this.arguments.put("popToDestination", popToDestination);
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("registerReason", registerReason);
    }

    @NonNull
    public ToReceiptRegEmailAction setPopToDestination(int popToDestination) {
      this.arguments.put("popToDestination", popToDestination);
      return this;
    }

    @NonNull
    public ToReceiptRegEmailAction setPurchaseArray(@Nullable String[] purchaseArray) {
      this.arguments.put("purchaseArray", purchaseArray);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ToReceiptRegEmailAction setRegisterReason(@NonNull RegisterReason registerReason) {
      // Rejects null so getRegisterReason and the Bundle always carry a reason.
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("registerReason", registerReason);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // purchaseArray is always written, as null when it was never set, so the receiver finds the
      // key either way. For toReceiptRegEmail(3, r) with no further setters, the Bundle holds
      // purchaseArray null, popToDestination 3 and registerReason r.
      if (arguments.containsKey("purchaseArray")) {
        String[] purchaseArray = (String[]) arguments.get("purchaseArray");
        __result.putStringArray("purchaseArray", purchaseArray);
      } else {
        __result.putStringArray("purchaseArray", null);
      }
      // Always present here, because the constructor stores both required keys and the setters
      // only replace them.
      if (arguments.containsKey("popToDestination")) {
        int popToDestination = (int) arguments.get("popToDestination");
        __result.putInt("popToDestination", popToDestination);
      }
      if (arguments.containsKey("registerReason")) {
        RegisterReason registerReason = (RegisterReason) arguments.get("registerReason");
        // Parcelable classes and null values go to putParcelable. A class that is only
        // Serializable goes to putSerializable.
        if (Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
          __result.putParcelable("registerReason", Parcelable.class.cast(registerReason));
        } else if (Serializable.class.isAssignableFrom(RegisterReason.class)) {
          __result.putSerializable("registerReason", Serializable.class.cast(registerReason));
        } else {
          throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // A fixed id from the generated R class. equals and hashCode include it alongside the
      // arguments.
      return R.id.action_numberRegistrationSuccessFragment_to_receiptRegEmailFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String[] getPurchaseArray() {
      // Returns null both when the array was never set and when it was set to null. The two cases
      // differ only in key presence.
      return (String[]) arguments.get("purchaseArray");
    }

    @SuppressWarnings("unchecked")
    public int getPopToDestination() {
      // Unboxes the stored Integer. The key is present in every instance.
      return (int) arguments.get("popToDestination");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public RegisterReason getRegisterReason() {
      return (RegisterReason) arguments.get("registerReason");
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
      ToReceiptRegEmailAction that = (ToReceiptRegEmailAction) object;
      // An action whose purchaseArray was set to null is not equal to one where it was never set,
      // even though both getters return null.
      if (arguments.containsKey("purchaseArray") != that.arguments.containsKey("purchaseArray")) {
        return false;
      }
      if (getPurchaseArray() != null ? !getPurchaseArray().equals(that.getPurchaseArray()) : that.getPurchaseArray() != null) {
        return false;
      }
      if (arguments.containsKey("popToDestination") != that.arguments.containsKey("popToDestination")) {
        return false;
      }
      // Compared only after key presence matches, so both sides hold a value to unbox.
      if (getPopToDestination() != that.getPopToDestination()) {
        return false;
      }
      if (arguments.containsKey("registerReason") != that.arguments.containsKey("registerReason")) {
        return false;
      }
      if (getRegisterReason() != null ? !getRegisterReason().equals(that.getRegisterReason()) : that.getRegisterReason() != null) {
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
      // Arrays.hashCode gives 0 for a null array. With purchaseArray null, popToDestination 3,
      // reason hash h and action id i, the steps give 31, then 964, then 29884 + h, then 926404 +
      // 31h + i, wrapping on int overflow.
      result = 31 * result + Arrays.hashCode(getPurchaseArray());
      result = 31 * result + getPopToDestination();
      result = 31 * result + (getRegisterReason() != null ? getRegisterReason().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The label uses the action's long name with the action id in parentheses, followed by the
      // three arguments.
      return "ActionNumberRegistrationSuccessFragmentToReceiptRegEmailFragment(actionId=" + getActionId() + "){"
          + "purchaseArray=" + getPurchaseArray()
          + ", popToDestination=" + getPopToDestination()
          + ", registerReason=" + getRegisterReason()
          + "}";
    }
  }
}
