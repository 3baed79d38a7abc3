/*
 * Supplies the navigation actions for the confirm step of number registration. There is one local
 * action, ActionConfirmToSuccess, which carries a pop-to destination id and a RegisterReason, and
 * a set of static methods that return GlobalNavDirections factory results unchanged. The local
 * action keeps its arguments in a map and rejects a null reason whenever one is set. It turns
 * those arguments into a Bundle only when navigation calls getArguments. Each forwarder returns
 * exactly what its GlobalNavDirections factory builds, so the factory it calls, not the method
 * name, decides the destination.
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

public class ConfirmNumberRegistrationDirections {
  /**
   * Private constructor, so the class cannot be instantiated from outside and is used only through
   * its static methods.
   */
  private ConfirmNumberRegistrationDirections() {
  }

  /**
   * Builds the local action; the constructor throws IllegalArgumentException when registerReason
   * is null.
   */
  @NonNull
  public static ActionConfirmToSuccess toNumberRegistrationSuccess(int popToDestination,
      @NonNull RegisterReason registerReason) {
    return new ActionConfirmToSuccess(popToDestination, registerReason);
  }

  /**
   * Returns the global confirm-dialog directions, passing all seven arguments in order; the
   * nullable texts, callbackId and uiConfig go through as given.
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
   * Returns the global progress-dialog action; fillScreen, translateContentWithNavDestinationId
   * and title are forwarded in order.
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

  /**
   * Returns the global action from actionToVehicleOnMap, which takes no arguments.
   */
  @NonNull
  public static NavDirections toMain() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  /**
   * Returns the global action from actionToEditCard, which takes no arguments.
   */
  @NonNull
  public static NavDirections toSettings() {
    return GlobalNavDirections.actionToEditCard();
  }

  /**
   * Mutable navigation action whose destination is fixed by getActionId and whose arguments are a
   * pop-to destination id and a non-null RegisterReason; setters return this so calls can be
   * chained.
   */
  public static class ActionConfirmToSuccess implements NavDirections {
    /**
     * Raw map from argument key to value; the keys must match the strings read by getArguments and
     * the getters, or a value is left out of the Bundle without any error.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so instances come only from toNumberRegistrationSuccess; the int is boxed to
     * Integer when stored.
     */
    private ActionConfirmToSuccess(int popToDestination, @NonNull RegisterReason registerReason) {
      this.arguments.put("popToDestination", popToDestination);
      // Together with the same check in setRegisterReason, this keeps the stored reason non-null
      // for every instance.
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      } else {
        this.arguments.put("registerReason", registerReason);
      }
    }

    /**
     * Overwrites the stored value without a range check, so any int, including 0, is accepted.
     */
    @NonNull
    public ActionConfirmToSuccess setPopToDestination(int popToDestination) {
      this.arguments.put("popToDestination", popToDestination);
      return this;
    }

    @NonNull
    public ActionConfirmToSuccess setRegisterReason(@NonNull RegisterReason registerReason) {
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      } else {
        this.arguments.put("registerReason", registerReason);
        return this;
      }
    }

    /**
     * Copies the map into a new Bundle on each call, so later edits to that Bundle do not reach
     * this action; with popToDestination 7, the Bundle holds int 7 under "popToDestination".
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
        // The type test is on RegisterReason.class itself, so every call takes the same branch; a
        // Parcelable RegisterReason is stored with putParcelable.
        if (Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
          __result.putParcelable("registerReason", Parcelable.class.cast(registerReason));
        } else {
          // Reached only when RegisterReason is not Parcelable; an enum passes here because every
          // Java enum is Serializable, while any other type throws when getArguments is called.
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
      return R.id.action_confirmNumberRegistrationFragment_to_numberRegistrationSuccessFragment;
    }

    /**
     * Unboxes the stored Integer; the constructor always stores this key, so a value is present to
     * read.
     */
    public int getPopToDestination() {
      return (Integer)this.arguments.get("popToDestination");
    }

    @NonNull
    public RegisterReason getRegisterReason() {
      return (RegisterReason)this.arguments.get("registerReason");
    }

    /**
     * Two actions are equal only when they have the same runtime class, the same keys present,
     * equal popToDestination, reasons equal by equals, and the same action id.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      } else if (object != null && this.getClass() == object.getClass()) {
        ActionConfirmToSuccess that = (ActionConfirmToSuccess)object;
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
     * With popToDestination 5 and a reason whose hashCode is h, the result is
     * (31*(31+5)+h)*31+actionId, that is (1116+h)*31+actionId; a null reason counts as 0.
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
     * Debug text naming the action, its id and both argument values.
     */
    @Override
    public String toString() {
      return "ActionConfirmNumberRegistrationFragmentToNumberRegistrationSuccessFragment(actionId=" + this.getActionId() + "){popToDestination=" + this.getPopToDestination() + ", registerReason=" + this.getRegisterReason() + "}";
    }
  }
}
