/*
 * Collects static builders for navigation actions. Fourteen of them forward their arguments
 * unchanged to a GlobalNavDirections factory, exactly as AppNavDirections does, and four build
 * actions from R.id action ids directly. Three of those four carry no arguments and use
 * ActionOnlyNavDirections. toHtmlInfo instead returns the nested
 * ActionNimFilterFragmentToHtmlInfoFragment, which stores one required HtmlInfoFragment.InfoType
 * and packs it into a Bundle when the navigation library asks for arguments. Nothing here keeps
 * state between calls, and each call returns a new object.
 */
package se.tormevik.washington;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.HtmlInfoFragment;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class NimFilterNavDirections {
  /**
   * Private so the class is used only through its static methods.
   */
  private NimFilterNavDirections() {
  }

  /**
   * Forwards the confirm-dialog arguments unchanged. Nullability follows the annotations, and
   * imageResource and callBackType are passed without range checks.
   */
  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections navigateWithArgs(
      @Nullable String headerText, @Nullable String messageText,
      @NonNull String confirmButtonText, int imageResource, @Nullable String requestKey,
      @Nullable Bundle bundleData, int callBackType) {
    return GlobalNavDirections.actionToConfirmDialog(headerText, messageText, confirmButtonText, imageResource, requestKey, bundleData, callBackType);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(
      @NonNull Deviation selectedDeviation) {
    return GlobalNavDirections.actionToDeviationHistory(selectedDeviation);
  }

  /**
   * pageToOpen is forwarded as given, with no bounds check here.
   */
  @NonNull
  public static GlobalNavDirections.MainAccountDirections toIndexedPage(int pageToOpen) {
    return GlobalNavDirections.actionToMainAccount(pageToOpen);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections toRegisterReason(
      int numberRegistrationType, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToNumberRegistration(numberRegistrationType, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections toPaymentSelection(
      @NonNull OrganizationPaymentAccountViewModel paymentController,
      @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(paymentController, purchaseType);
  }

  /**
   * Returns plain NavDirections, so callers see only the action id and argument Bundle.
   */
  @NonNull
  public static NavDirections toDefault() {
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections toBooleanOption(
      boolean multipleTicket) {
    return GlobalNavDirections.actionToPaymentOptionNaming(multipleTicket);
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections toBooleanTextOptions(
      boolean showGif, @Nullable String headerText, @Nullable String greetingText) {
    return GlobalNavDirections.actionToProgressDialog(showGif, headerText, greetingText);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegisterByNumber(
      @NonNull String email, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections toRegisterByIndex(int numberReg,
                                                                     @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(numberReg, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections toStopDetails(
      @NonNull StopDetailsInitialDataViewModel stopDetailsData) {
    return GlobalNavDirections.actionToStopDetails(stopDetailsData);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections toTextPage(@NonNull String ticketString) {
    return GlobalNavDirections.actionToTicket(ticketString);
  }

  @NonNull
  public static NavDirections toMainMenu() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static NavDirections toHome() {
    return GlobalNavDirections.actionToEditCard();
  }

  /**
   * An ActionOnlyNavDirections carries an action id and an empty argument Bundle, so the target
   * receives no arguments from this call.
   */
  @NonNull
  public static NavDirections toFilterPrioritise() {
    return new ActionOnlyNavDirections(R.id.action_nimFilterFragment_to_filterPrioritiseFragment);
  }

  @NonNull
  public static NavDirections toFilterWalking() {
    return new ActionOnlyNavDirections(R.id.action_nimFilterFragment_to_filterWalkingFragment);
  }

  /**
   * The constructor rejects a null infoType with IllegalArgumentException, and so does the setter,
   * so the returned action always holds a value.
   */
  @NonNull
  public static ActionNimFilterFragmentToHtmlInfoFragment toHtmlInfo(
      @NonNull HtmlInfoFragment.InfoType infoType) {
    return new ActionNimFilterFragmentToHtmlInfoFragment(infoType);
  }

  @NonNull
  public static NavDirections toLineTypeFilters() {
    return new ActionOnlyNavDirections(R.id.action_nimFilterFragment_to_nimLineTypeFiltersFragment);
  }

  /**
   * Keeps its single argument in a raw HashMap under the key "htmlInfoType". The action id is
   * fixed, so only that argument varies between instances.
   */
  public static class ActionNimFilterFragmentToHtmlInfoFragment implements NavDirections {
    @SuppressWarnings("CanBeFinal")
    private final HashMap arguments = new HashMap();

    private ActionNimFilterFragmentToHtmlInfoFragment(@NonNull HtmlInfoFragment.InfoType htmlInfoType) {
      if (htmlInfoType == null) {
        throw new IllegalArgumentException("Argument \"htmlInfoType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("htmlInfoType", htmlInfoType);
    }

    /**
     * Replaces the stored value in place and returns this same object for chaining, so any holder
     * of this instance also sees the change.
     */
    @NonNull
    public ActionNimFilterFragmentToHtmlInfoFragment setHtmlInfoType(@NonNull HtmlInfoFragment.InfoType htmlInfoType) {
      if (htmlInfoType == null) {
        throw new IllegalArgumentException("Argument \"htmlInfoType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("htmlInfoType", htmlInfoType);
      return this;
    }

    /**
     * Builds a new Bundle on each call. The value is stored with putParcelable if InfoType
     * implements Parcelable, otherwise with putSerializable if it is Serializable, and otherwise
     * the call throws UnsupportedOperationException. Any Java enum is Serializable by the
     * language, so an enum type takes the second branch unless it also implements Parcelable.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("htmlInfoType")) {
        HtmlInfoFragment.InfoType htmlInfoType = (HtmlInfoFragment.InfoType) arguments.get("htmlInfoType");
        if (Parcelable.class.isAssignableFrom(HtmlInfoFragment.InfoType.class) || htmlInfoType == null) {
          __result.putParcelable("htmlInfoType", Parcelable.class.cast(htmlInfoType));
        } else if (Serializable.class.isAssignableFrom(HtmlInfoFragment.InfoType.class)) {
          __result.putSerializable("htmlInfoType", Serializable.class.cast(htmlInfoType));
        } else {
          throw new UnsupportedOperationException(HtmlInfoFragment.InfoType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nimFilterFragment_to_htmlInfoFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public HtmlInfoFragment.InfoType getHtmlInfoType() {
      return (HtmlInfoFragment.InfoType) arguments.get("htmlInfoType");
    }

    /**
     * Compares key presence, then InfoType equality, then the action id. Two instances match only
     * when all three agree.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNimFilterFragmentToHtmlInfoFragment that = (ActionNimFilterFragmentToHtmlInfoFragment) object;
      if (arguments.containsKey("htmlInfoType") != that.arguments.containsKey("htmlInfoType")) {
        return false;
      }
      if (getHtmlInfoType() != null ? !getHtmlInfoType().equals(that.getHtmlInfoType()) : that.getHtmlInfoType() != null) {
          return false;
      }
      if (getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    /**
     * Folds in the InfoType hash and then the action id. With hash h and id a the result is 31 *
     * (31 + h) + a; for example, h = 2 and a = 3 give 31 * 33 + 3 = 1026.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getHtmlInfoType() != null ? getHtmlInfoType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Prints the action id in parentheses, followed by the argument in braces.
     */
    @Override
    public String toString() {
      return "ActionNimFilterFragmentToHtmlInfoFragment(actionId=" + getActionId() + "){"
          + "htmlInfoType=" + getHtmlInfoType()
          + "}";
    }
  }
}
