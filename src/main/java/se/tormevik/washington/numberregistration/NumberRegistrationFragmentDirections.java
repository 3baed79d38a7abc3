/*
 * Supplies the navigation actions reachable from the number-registration screen. These are static
 * forwarders that return GlobalNavDirections factory results unchanged, plus one local action,
 * ActionNumberToConfirm, built by toConfirmNumberRegistration. The local action stores
 * popToDestination and a non-null RegisterReason in a map and converts them to a Bundle only when
 * getArguments is called. Its Bundle keys are the same strings that NumberRegistrationFragmentArgs
 * reads.
 */
package se.tormevik.washington.numberregistration;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class NumberRegistrationFragmentDirections {
  /**
   * Private constructor, so the class is used only through its static methods.
   */
  private NumberRegistrationFragmentDirections() {
  }

  /**
   * Forwards the seven confirm-dialog arguments in order, leaving the nullable ones as given.
   */
  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections toDeepLinkAction(
      @Nullable String headerText, @Nullable String description,
      @NonNull String positiveActionText, int positiveActionTextColor,
      @Nullable String callbackId, @Nullable Bundle uiConfig, int negativeActionText) {
    return GlobalNavDirections.actionToConfirmDialog(headerText, description, positiveActionText, positiveActionTextColor, callbackId, uiConfig, negativeActionText);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(
      @NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  /**
   * Returns the global main-account action built from navigateFromDestinationId.
   */
  @NonNull
  public static GlobalNavDirections.MainAccountDirections toStopDetails(
      @IdRes int navigateFromDestinationId) {
    return GlobalNavDirections.actionToMainAccount(navigateFromDestinationId);
  }

  /**
   * Returns the global number-registration action, which takes the same popToDestination and
   * reason as the local action below.
   */
  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections toRegisterReasonAction(
      int popToDestination, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToNumberRegistration(popToDestination, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections toPaymentAccount(
      @NonNull OrganizationPaymentAccountViewModel cpaModel,
      @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(cpaModel, purchaseType);
  }

  /**
   * Returns the global action from actionToPayment, which takes no arguments.
   */
  @NonNull
  public static NavDirections toHome() {
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections toAccountVerification(
      boolean isPrimaryCard) {
    return GlobalNavDirections.actionToPaymentOptionNaming(isPrimaryCard);
  }

  /**
   * Returns the global progress-dialog action, forwarding its arguments in order.
   */
  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections toTicketSelection(
      boolean fillScreen, @Nullable String translateContentWithNavDestinationId,
      @Nullable String title) {
    return GlobalNavDirections.actionToProgressDialog(fillScreen, translateContentWithNavDestinationId, title);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toNumberAction(
      @NonNull String email, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections toPopAction(int popToDestination,
      @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(popToDestination, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections toStopDetailsModel(
      @NonNull StopDetailsInitialDataViewModel initialData) {
    return GlobalNavDirections.actionToStopDetails(initialData);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections toSearchResult(@NonNull String provOrSvCode) {
    return GlobalNavDirections.actionToTicket(provOrSvCode);
  }

  @NonNull
  public static NavDirections toMain() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static NavDirections toSettings() {
    return GlobalNavDirections.actionToEditCard();
  }

  /**
   * Creates the local action; the constructor rejects a null registerReason with
   * IllegalArgumentException.
   */
  @NonNull
  public static ActionNumberToConfirm toConfirmNumberRegistration(int popToDestination,
      @NonNull RegisterReason registerReason) {
    return new ActionNumberToConfirm(popToDestination, registerReason);
  }

  /**
   * Mutable action identified by its fixed getActionId resource. Setters change the stored
   * arguments in place and return this, so any holder of the same object sees the change.
   */
  public static class ActionNumberToConfirm implements NavDirections {
    /**
     * Argument map read by getArguments, the getters, equals and hashCode.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so the factory method is the only way to create an instance; popToDestination is
     * stored boxed.
     */
    private ActionNumberToConfirm(int popToDestination, @NonNull RegisterReason registerReason) {
      this.arguments.put("popToDestination", popToDestination);
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      } else {
        this.arguments.put("registerReason", registerReason);
      }
    }

    /**
     * Replaces the stored value without a range check, so any int, including 0, is accepted.
     */
    @NonNull
    public ActionNumberToConfirm setPopToDestination(int popToDestination) {
      this.arguments.put("popToDestination", popToDestination);
      return this;
    }

    /**
     * Keeps the constructor's rule that the stored reason is never null.
     */
    @NonNull
    public ActionNumberToConfirm setRegisterReason(@NonNull RegisterReason registerReason) {
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      } else {
        this.arguments.put("registerReason", registerReason);
        return this;
      }
    }

    /**
     * Builds a new Bundle from the current map on every call, so later setter calls show up in the
     * next call but not in Bundles already returned.
     */
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (this.arguments.containsKey("popToDestination")) {
        int popToDestination = (Integer)this.arguments.get("popToDestination");
        __result.putInt("popToDestination", popToDestination);
      }

      if (this.arguments.containsKey("registerReason")) {
        RegisterReason registerReason = (RegisterReason)this.arguments.get("registerReason");
        // The check is on the declared class, so every call takes the same branch; a Parcelable
        // RegisterReason is stored with putParcelable.
        if (Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
          __result.putParcelable("registerReason", Parcelable.class.cast(registerReason));
        } else {
          // For a type that is neither Parcelable nor Serializable, this throws
          // UnsupportedOperationException when getArguments is called, not when the action is
          // created.
          if (!Serializable.class.isAssignableFrom(RegisterReason.class)) {
            throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
          }

          __result.putSerializable("registerReason", Serializable.class.cast(registerReason));
        }
      }

      return __result;
    }

    /**
     * Fixed navigation-graph resource id; equals and hashCode both include it.
     */
    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_numberRegistrationFragment_to_confirmNumberRegistrationFragment;
    }

    public int getPopToDestination() {
      return (Integer)this.arguments.get("popToDestination");
    }

    @NonNull
    public RegisterReason getRegisterReason() {
      return (RegisterReason)this.arguments.get("registerReason");
    }

    /**
     * Equal when both objects are this class and have the same keys, the same popToDestination,
     * reasons equal by equals, and the same action id.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      } else if (object != null && this.getClass() == object.getClass()) {
        ActionNumberToConfirm that = (ActionNumberToConfirm)object;
        if (this.arguments.containsKey("popToDestination") != that.arguments.containsKey("popToDestination")) {
          return false;
        } else if (this.getPopToDestination() != that.getPopToDestination()) {
          return false;
        } else if (this.arguments.containsKey("registerReason") != that.arguments.containsKey("registerReason")) {
          return false;
        } else {
          if (this.getRegisterReason() != null) {
            if (!this.getRegisterReason().equals(that.getRegisterReason())) {
              return false;
            }
          } else if (that.getRegisterReason() != null) {
            return false;
          }

          return this.getActionId() == that.getActionId();
        }
      } else {
        return false;
      }
    }

    /**
     * With popToDestination 2 and a reason hash h, the result is ((31+2)*31+h)*31+actionId, that
     * is (1023+h)*31+actionId; a null reason counts as 0.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + this.getPopToDestination();
      result = 31 * result + (this.getRegisterReason() != null ? this.getRegisterReason().hashCode() : 0);
      result = 31 * result + this.getActionId();
      return result;
    }

    /**
     * Debug string naming the action, its id and both argument values.
     */
    @Override
    public String toString() {
      return "ActionNumberRegistrationFragmentToConfirmNumberRegistrationFragment(actionId=" + this.getActionId() + "){popToDestination=" + this.getPopToDestination() + ", registerReason=" + this.getRegisterReason() + "}";
    }
  }
}
