/*
 * Gives a fragment one place to build NavDirections for each screen it can navigate to. Most
 * factory methods pass their arguments to the matching GlobalNavDirections factory and return its
 * result, so argument checks and action ids come from there. Only actionToHtmlInfo builds a local
 * type, ActionToHtmlInfo, which stores the required InfoType in a map and turns it into a Bundle
 * when the navigation controller asks for arguments.
 */
package se.tormevik.washington.ticket;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.HtmlInfoFragment.InfoType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class TicketAddonDirections {
  /**
   * Private, so the class is used only through its static factories.
   */
  private TicketAddonDirections() {
  }

  @NonNull
  public static ActionToHtmlInfo actionToHtmlInfo(@NonNull InfoType htmlInfoType) {
    // A null htmlInfoType is rejected by the constructor with IllegalArgumentException, before any
    // navigation happens.
    return new ActionToHtmlInfo(htmlInfoType);
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections actionWithArgs(
      @Nullable String title, @Nullable String description, @NonNull String positiveActionText,
      int positiveActionColor, @Nullable String negativeActionText,
      @Nullable Bundle customBundleValues, int callbackId) {
    // Forwards all seven arguments unchanged and in the same order; the nullable title,
    // description, negative text and bundle pass through as null.
    return GlobalNavDirections.actionToConfirmDialog(title, description, positiveActionText, positiveActionColor, negativeActionText, customBundleValues, callbackId);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections actionToDeviation(
      @NonNull Deviation deviationModel) {
    return GlobalNavDirections.actionToDeviationHistory(deviationModel);
  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections actionToPeriod(int fromFragment) {
    // Returns the global main-account action, with fromFragment passed through unchanged.
    return GlobalNavDirections.actionToMainAccount(fromFragment);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections actionToRegister(
      int viaPoint, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToNumberRegistration(viaPoint, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections actionToPayment(
      @NonNull OrganizationPaymentAccountViewModel organizationAccount,
      @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(organizationAccount, purchaseType);
  }

  @NonNull
  public static NavDirections actionToStart() {
    // Takes no arguments and returns the global payment action as a plain NavDirections.
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections actionWithFlag(
      boolean supportVerticalPaymentOptions) {
    return GlobalNavDirections.actionToPaymentOptionNaming(supportVerticalPaymentOptions);
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections actionWithFlagAndText(
      boolean closable, @Nullable String title, @Nullable String description) {
    return GlobalNavDirections.actionToProgressDialog(closable, title, description);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections actionToRegisterWithNumber(
      @NonNull String regEmail, @NonNull RegisterReason registerReason) {
    // Returns the receipt e-mail registration success action, carrying regEmail and the register
    // reason.
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(regEmail, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections actionToRegisterWithId(
      int viaPoint, @NonNull RegisterReason registerReason) {
    // Returns the receipt e-mail registration action, with viaPoint and the reason passed through.
    return GlobalNavDirections.actionToReceiptRegEmail(viaPoint, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections actionToStopDetails(
      @NonNull StopDetailsInitialDataViewModel detailsViewModel) {
    return GlobalNavDirections.actionToStopDetails(detailsViewModel);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections actionWithText(
      @NonNull String confirmationText) {
    return GlobalNavDirections.actionToTicket(confirmationText);
  }

  @NonNull
  public static NavDirections actionToMain() {
    // Returns the global vehicle-on-map action, which takes no arguments.
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static NavDirections actionToNext() {
    // Returns the global edit-card action, which takes no arguments.
    return GlobalNavDirections.actionToEditCard();
  }

  /**
   * Direction with a fixed action id and one required InfoType argument; setHtmlInfoType replaces
   * the value and returns this so calls can be chained.
   */
  public static class ActionToHtmlInfo implements NavDirections {
    @SuppressWarnings("unchecked")
    private final HashMap __nav_haku_arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionToHtmlInfo(@NonNull InfoType htmlInfoType) {
      if (htmlInfoType == null) {
        throw new IllegalArgumentException("Argument \"htmlInfoType\" is marked as non-null but was passed a null value.");
      }
      this.__nav_haku_arguments.put("htmlInfoType", htmlInfoType);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionToHtmlInfo setHtmlInfoType(@NonNull InfoType htmlInfoType) {
      if (htmlInfoType == null) {
        throw new IllegalArgumentException("Argument \"htmlInfoType\" is marked as non-null but was passed a null value.");
      }
      this.__nav_haku_arguments.put("htmlInfoType", htmlInfoType);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if(this == object) {
        return true;
      }
      if(object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionToHtmlInfo that = (ActionToHtmlInfo)object;
      if(this.__nav_haku_arguments.containsKey("htmlInfoType") != that.__nav_haku_arguments.containsKey("htmlInfoType")) {
        return false;
      }
      // Compares the InfoType values with equals and then the action ids, so two instances are
      // equal only when both match.
      if(getHtmlInfoType() != null ? !getHtmlInfoType().equals(that.getHtmlInfoType()) : that.getHtmlInfoType() != null) {
        return false;
      }
      if(getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __haku_nav_result = new Bundle();

      if(this.__nav_haku_arguments.containsKey("htmlInfoType")) {
        InfoType htmlInfoType = (InfoType) this.__nav_haku_arguments.get("htmlInfoType");
        // Chooses the Bundle method from the declared class: putParcelable when InfoType
        // implements Parcelable, otherwise putSerializable when it implements Serializable.
        if(Parcelable.class.isAssignableFrom(InfoType.class) || htmlInfoType == null) {
          __haku_nav_result.putParcelable("htmlInfoType", Parcelable.class.cast(htmlInfoType));
        }
        else if(Serializable.class.isAssignableFrom(InfoType.class)) {
          __haku_nav_result.putSerializable("htmlInfoType", Serializable.class.cast(htmlInfoType));
        }
        else {
          // Reached only when InfoType implements neither interface, so the failure shows up at
          // navigation time rather than at compile time.
          throw new UnsupportedOperationException(InfoType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }

      return __haku_nav_result;
    }

    @Override
    public int getActionId() {
      // This id ties the direction to one navigation-graph action; equals and hashCode both
      // include it.
      return R.id.action_ticketAddonFragment_to_htmlInfoFragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int hashCode() {
      int result = 1;
      // Folds in the type's hash, or 0 for null, and then the action id: result = 31*(31*1 +
      // typeHash) + actionId.
      result = 31 * result + (getHtmlInfoType() != null ? getHtmlInfoType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public InfoType getHtmlInfoType() {
      return (InfoType) this.__nav_haku_arguments.get("htmlInfoType");
    }

    @Override
    public String toString() {
      return "ActionTicketAddonFragmentToHtmlInfoFragment("
          + "actionId=" + getActionId() + ")"
          + "{"
          + "htmlInfoType=" + getHtmlInfoType()
          + "}";
    }
  }
}
