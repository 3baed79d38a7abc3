/*
 * Supplies NavDirections for a screen whose one local action is looked up by resource id, while
 * the other fourteen methods repeat AppDirections one for one, each forwarding its arguments
 * unchanged to the same GlobalNavDirections factory. Nothing is stored between calls and the
 * private constructor prevents instances.
 */
package se.tormevik.washington;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class ComposeDirections {
  /**
   * Private and empty, so only the static factories are used.
   */
  private ComposeDirections() {
  }

  @NonNull
  public static NavDirections toComposeComponents() {
    // ActionOnlyNavDirections holds just the action id and reports an empty argument Bundle, so
    // the target receives no arguments; a new object is built on every call.
    return new ActionOnlyNavDirections(R.id.action_composeTestingFragment_to_composeComponentsTestingFragment);
  }

  @NonNull
  public static NavDirections toStart() {
    // Same argument-free payment action as AppDirections.toStart.
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections toSettings(
      boolean isFromPaymentFlow) {
    // The boolean is passed to the payment-option-naming action without change.
    return GlobalNavDirections.actionToPaymentOptionNaming(isFromPaymentFlow);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections toRegisterWithCode(
      int backstackDepth, @NonNull RegisterReason registerReason) {
    // Depth and reason go to the receipt-email registration action; the depth is not range-checked
    // here.
    return GlobalNavDirections.actionToReceiptRegEmail(backstackDepth, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegisterWithPhone(
      @NonNull String email, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections toRegisterNumber(
      int backstackDepth, @NonNull RegisterReason registerReason) {
    // Same argument pair as toRegisterWithCode, aimed at the number-registration action.
    return GlobalNavDirections.actionToNumberRegistration(backstackDepth, registerReason);
  }

  @NonNull
  public static NavDirections toHelp() {
    // Argument-free action to the vehicle-on-map destination.
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static NavDirections toSupport() {
    return GlobalNavDirections.actionToEditCard();
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections toUrl(@NonNull String link) {
    // The link becomes the ticket action's only argument.
    return GlobalNavDirections.actionToTicket(link);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections toStopDetails(
      @NonNull StopDetailsInitialDataViewModel data) {
    return GlobalNavDirections.actionToStopDetails(data);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections toDeviation(
      @NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections toItem(int startDestinationId) {
    // startDestinationId reaches the main-account action as given.
    return GlobalNavDirections.actionToMainAccount(startDestinationId);
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections toAccount(boolean dismissable,
      @Nullable String titleString, @Nullable String messageString) {
    // Builds the progress-dialog action; either text may be null.
    return GlobalNavDirections.actionToProgressDialog(dismissable, titleString, messageString);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections toOrganizationPayment(
      @NonNull OrganizationPaymentAccountViewModel viewModel,
      @NonNull PurchaseType purchaseType) {
    // Passes the view model and purchase type to the organization payment account form action.
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(viewModel, purchaseType);
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections toTicketSearch(
      @Nullable String title, @Nullable String message, @NonNull String confirmText,
      int confirmColor, @Nullable String callbackId,
      @Nullable Bundle triggerPayload, int cancelColor) {
    // All seven confirm-dialog arguments keep their declaration order; only confirmText must be
    // non-null.
    return GlobalNavDirections.actionToConfirmDialog(title, message, confirmText, confirmColor,
        callbackId, triggerPayload, cancelColor);
  }
}
