/*
 * Static helpers that each return a navigation directions object for an app-wide destination by
 * forwarding their arguments, unchanged and in the same order, to one GlobalNavDirections factory.
 * The class holds no state and has only a private constructor, so it is used purely through these
 * static calls. Which screen a method leads to is set by the factory it calls. Nullable arguments
 * stay nullable on the way through, and non-null ones carry the @NonNull annotation for callers to
 * respect.
 */
package se.tormevik.washington.account;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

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

public class AccountDirections {
  /**
   * Private and empty, so no instance is ever created; every member is static.
   */
  private AccountDirections() {
  }

  /**
   * Leads to the organization payment account form; the organization view model and the purchase
   * type are both annotated non-null.
   */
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

  /**
   * Leads to payment option naming, with isFirstCard as the only argument passed on.
   */
  @NonNull
  public static PaymentOptionNamingDirections flagDirections(boolean isFirstCard) {
    return GlobalNavDirections.actionToPaymentOptionNaming(isFirstCard);
  }

  /**
   * Leads to the progress dialog; progressTextId and broadcastAction may be null and are forwarded
   * as given, with cancelable alongside.
   */
  @NonNull
  public static ProgressDialogDirections flaggedTextDirections(boolean cancelable,
      @Nullable String progressTextId, @Nullable String broadcastAction) {
    return GlobalNavDirections.actionToProgressDialog(cancelable, progressTextId,
        broadcastAction);
  }

  /**
   * Leads to receipt email registration success and takes originCall as a String, unlike
   * intRegisterDirections, which takes it as an int.
   */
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

  /**
   * Leads to the vehicle-on-map action and needs no arguments.
   */
  @NonNull
  public static NavDirections homeDirections() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static MainAccountDirections parentIdDirections(int parentId) {
    return GlobalNavDirections.actionToMainAccount(parentId);
  }

  /**
   * Same argument pair as intRegisterDirections, but the result leads to number registration.
   */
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
   * Leads to the confirm dialog; all seven values go through in order, and among the strings only
   * posButtonTextId is annotated non-null.
   */
  @NonNull
  public static ConfirmDialogDirections ticketSearchDirections(@Nullable String headerTextId,
      @Nullable String messageTextId, @NonNull String posButtonTextId, int posButtonColorId,
      @Nullable String posButtonActionId, @Nullable Bundle posBundle, int active) {
    return GlobalNavDirections.actionToConfirmDialog(headerTextId, messageTextId, posButtonTextId,
        posButtonColorId, posButtonActionId, posBundle, active);
  }

  /**
   * Takes no arguments and returns the edit card action.
   */
  @NonNull
  public static NavDirections accountHomeDirections() {
    return GlobalNavDirections.actionToEditCard();
  }
}
