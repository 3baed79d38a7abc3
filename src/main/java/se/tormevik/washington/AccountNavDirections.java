/*
 * Gathers static factories that return Jetpack Navigation directions objects for account-related
 * screens. Each method passes its arguments, unchanged and in order, to one static factory on
 * GlobalNavDirections and returns what that factory builds. The action id and the argument bundle
 * therefore come entirely from GlobalNavDirections. No state is kept, so the methods can be called
 * in any order, and a caller hands the result to a NavController.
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

/**
 * Serves only as a holder for the static methods below.
 */
public class AccountNavDirections {
  /**
   * Private so that no instance can ever be created.
   */
  private AccountNavDirections() {
  }

  /**
   * Forwards all seven values to actionToConfirmDialog. Only viaStops is marked non-null; the
   * other strings and the Bundle may be null.
   */
  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections toJourneyResults(
      @Nullable String from, @Nullable String to, @NonNull String viaStops, int searchType,
      @Nullable String otherData, @Nullable Bundle key, int appWidgetId) {
    return GlobalNavDirections.actionToConfirmDialog(from, to, viaStops, searchType, otherData, key, appWidgetId);
  }

  /**
   * Wraps the given Deviation in the directions built by actionToDeviationHistory.
   */
  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(
      @NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  /**
   * orderNumber becomes the single argument of the actionToMainAccount directions.
   */
  @NonNull
  public static GlobalNavDirections.MainAccountDirections toOrderDetails(int orderNumber) {
    return GlobalNavDirections.actionToMainAccount(orderNumber);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections toRegisterNumber(int orderNumber,
      @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToNumberRegistration(orderNumber, registerReason);
  }

  /**
   * Both the view model and the purchase type are required and go to
   * actionToOrganizationPaymentAccountForm.
   */
  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections getOrganizationPayment(
      @NonNull OrganizationPaymentAccountViewModel orgPaymentViewModel, @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(orgPaymentViewModel, purchaseType);
  }

  /**
   * Returns argument-free directions from actionToPayment, typed only as NavDirections.
   */
  @NonNull
  public static NavDirections toHome() {
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections toSettings(boolean launchPurchaseFlow) {
    return GlobalNavDirections.actionToPaymentOptionNaming(launchPurchaseFlow);
  }

  /**
   * Passes the login flag and two nullable strings to actionToProgressDialog.
   */
  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections toLogin(boolean isInitialLogin,
      @Nullable String redirectUrl, @Nullable String screenData) {
    return GlobalNavDirections.actionToProgressDialog(isInitialLogin, redirectUrl, screenData);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toVerification(
      @NonNull String message, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(message, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections toRegisterOutcome(int orderNumber,
      @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(orderNumber, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections toStopDetails(
      @NonNull StopDetailsInitialDataViewModel initialData) {
    return GlobalNavDirections.actionToStopDetails(initialData);
  }

  /**
   * ticketUrl is the only argument carried by the actionToTicket directions.
   */
  @NonNull
  public static GlobalNavDirections.TicketDirections getWebPageUrl(@NonNull String ticketUrl) {
    return GlobalNavDirections.actionToTicket(ticketUrl);
  }

  /**
   * Like toHome, returns directions without arguments, here built by actionToVehicleOnMap.
   */
  @NonNull
  public static NavDirections toPurchase() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  /**
   * Returns the argument-free directions built by actionToEditCard.
   */
  @NonNull
  public static NavDirections toSupport() {
    return GlobalNavDirections.actionToEditCard();
  }
}
