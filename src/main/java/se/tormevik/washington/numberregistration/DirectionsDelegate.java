/*
 * Offers static shortcuts, each returning unchanged what one GlobalNavDirections factory builds,
 * with no local actions, state or argument checks of its own. The factory it calls, not the method
 * name, fixes the destination: for example, toStopDetails yields the main-account action and
 * toHome yields the payment action. Method for method, these match the forwarders in
 * ConfirmNumberRegistrationDirections and NumberRegistrationFragmentDirections and call the same
 * factories.
 */
package se.tormevik.washington.numberregistration;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class DirectionsDelegate {
  /**
   * Private constructor, so the class is usable from outside only through its static methods.
   */
  private DirectionsDelegate() {
  }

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

  @NonNull
  public static GlobalNavDirections.MainAccountDirections toStopDetails(
      @IdRes int navigateFromDestinationId) {
    return GlobalNavDirections.actionToMainAccount(navigateFromDestinationId);
  }

  /**
   * Builds the global number-registration action from the same popToDestination and reason that
   * the local actions in this package carry.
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
   * Returns the global progress-dialog action, forwarding the three arguments in order.
   */
  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections toTicketSelection(
      boolean fillScreen, @Nullable String translateContentWithNavDestinationId,
      @Nullable String title) {
    return GlobalNavDirections.actionToProgressDialog(fillScreen, translateContentWithNavDestinationId, title);
  }

  /**
   * Returns the receipt-email success action for the given email and reason.
   */
  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toNumberAction(
      @NonNull String email, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
  }

  /**
   * Returns the receipt-email registration action, with popToDestination kept as given.
   */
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

  /**
   * Forwards provOrSvCode as the only argument of the global ticket action.
   */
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
}
