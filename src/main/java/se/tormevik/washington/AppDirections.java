/*
 * Builds NavDirections for app-wide navigation targets by forwarding each method's arguments, in
 * the same order, to one GlobalNavDirections action factory and returning that result unchanged.
 * No state is held, so the methods can be called in any order, and the private constructor
 * prevents instances.
 */
package se.tormevik.washington;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class AppDirections {
  /**
   * Private and empty, so the class is used only through its static factories.
   */
  private AppDirections() {
  }

  /**
   * Returns the argument-free global action to the payment destination.
   */
  @NonNull
  public static NavDirections toStart() {
    return GlobalNavDirections.actionToPayment();
  }

  /**
   * isFromPaymentFlow is passed on unchanged as the payment-option-naming action's argument.
   */
  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections toSettings(
      boolean isFromPaymentFlow) {
    return GlobalNavDirections.actionToPaymentOptionNaming(isFromPaymentFlow);
  }

  /**
   * backstackDepth and registerReason go to the receipt-email registration action as given; no
   * range check is made on the depth here.
   */
  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections toRegisterWithCode(
      int backstackDepth, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(backstackDepth, registerReason);
  }

  /**
   * Targets the email-registration success destination, carrying the given email and reason.
   */
  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegisterWithPhone(
      @NonNull String email, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
  }

  /**
   * Takes the same argument pair as toRegisterWithCode but builds the number-registration action.
   */
  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections toRegisterNumber(
      int backstackDepth, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToNumberRegistration(backstackDepth, registerReason);
  }

  /**
   * Argument-free action to the vehicle-on-map destination.
   */
  @NonNull
  public static NavDirections toHelp() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static NavDirections toSupport() {
    return GlobalNavDirections.actionToEditCard();
  }

  /**
   * The link string becomes the ticket action's argument.
   */
  @NonNull
  public static GlobalNavDirections.TicketDirections toUrl(@NonNull String link) {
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

  /**
   * startDestinationId is handed to the main-account action as given.
   */
  @NonNull
  public static GlobalNavDirections.MainAccountDirections toItem(int startDestinationId) {
    return GlobalNavDirections.actionToMainAccount(startDestinationId);
  }

  /**
   * Builds the progress-dialog action; either text may be null.
   */
  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections toAccount(boolean dismissable,
      @Nullable String titleString, @Nullable String messageString) {
    return GlobalNavDirections.actionToProgressDialog(dismissable, titleString, messageString);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections toOrganizationPayment(
      @NonNull OrganizationPaymentAccountViewModel viewModel,
      @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(viewModel, purchaseType);
  }

  /**
   * Forwards all seven confirm-dialog arguments in declaration order; title, message, callbackId
   * and triggerPayload may be null, but confirmText may not.
   */
  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections toTicketSearch(
      @Nullable String title, @Nullable String message, @NonNull String confirmText,
      int confirmColor, @Nullable String callbackId,
      @Nullable Bundle triggerPayload, int cancelColor) {
    return GlobalNavDirections.actionToConfirmDialog(title, message, confirmText, confirmColor,
        callbackId, triggerPayload, cancelColor);
  }
}
