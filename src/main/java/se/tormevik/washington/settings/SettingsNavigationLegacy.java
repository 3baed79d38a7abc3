/*
 * Provides a non-instantiable set of static methods, each returning the directions built by one
 * GlobalNavDirections factory from the same arguments in the same order. Nothing is stored between
 * calls, and no method validates its inputs, so @NonNull parameters are forwarded exactly as
 * received. Method names differ from the destinations they reach; for instance homeAction returns
 * the payment directions and backAction the vehicle-on-map directions, so the delegated call shows
 * where each one leads.
 */
package se.tormevik.washington.settings;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

/**
 * Navigation bridge that delegates to GlobalNavDirections.
 */
public class SettingsNavigationLegacy {

	/**
	 * The private constructor means the class is used only through its static methods.
	 */
	private SettingsNavigationLegacy() {
	}

	@NonNull
	public static GlobalNavDirections.ConfirmDialogDirections purchaseReceiptAction(@Nullable String confirmDialogHeaderText,
																				   @Nullable String confirmDialogDescription,
																				   @NonNull String confirmDialogPositiveButtonText,
																				   int confirmDialogFragmentNegativeButtonText,
																				   @Nullable String confirmDialogFragmentRequestKey,
																				   @Nullable Bundle confirmDialogFragmentResultArguments,
																				   int confirmDialogFragmentCustomViewLayoutId) {
		// Positional forwarding of seven values. The header and description Strings are both
		// nullable and could be swapped unnoticed by the compiler.
		return GlobalNavDirections.actionToConfirmDialog(confirmDialogHeaderText, confirmDialogDescription, confirmDialogPositiveButtonText, confirmDialogFragmentNegativeButtonText, confirmDialogFragmentRequestKey, confirmDialogFragmentResultArguments, confirmDialogFragmentCustomViewLayoutId);
	}

	@NonNull
	public static GlobalNavDirections.DeviationHistoryDirections deviationAction(@NonNull Deviation deviationHistoryFragmentArgsDeviationArg) {
		return GlobalNavDirections.actionToDeviationHistory(deviationHistoryFragmentArgsDeviationArg);
	}

	@NonNull
	public static GlobalNavDirections.MainAccountDirections popAction(int navDestination) {
		// The int goes unchanged into actionToMainAccount.
		return GlobalNavDirections.actionToMainAccount(navDestination);
	}

	@NonNull
	public static GlobalNavDirections.NumberRegistrationDirections registerReasonAction(int popToDestination,
																					   @NonNull RegisterReason registerReason) {
		return GlobalNavDirections.actionToNumberRegistration(popToDestination, registerReason);
	}

	@NonNull
	public static GlobalNavDirections.OrganizationPaymentAccountDirections paymentAccountAction(@NonNull OrganizationPaymentAccountViewModel paymentAccountModel,
																						  @NonNull PurchaseType purchaseType) {
		return GlobalNavDirections.actionToOrganizationPaymentAccountForm(paymentAccountModel, purchaseType);
	}

	@NonNull
	public static NavDirections homeAction() {
		// Exposed only as NavDirections, leading to the payment directions.
		return GlobalNavDirections.actionToPayment();
	}

	@NonNull
	public static GlobalNavDirections.PaymentOptionNamingDirections toggleAction(boolean isPaymentToggle) {
		// The boolean becomes the payment-option-naming argument as is.
		return GlobalNavDirections.actionToPaymentOptionNaming(isPaymentToggle);
	}

	@NonNull
	public static GlobalNavDirections.ProgressDialogDirections flaggedAction(boolean enableBackPress,
																			  @Nullable String callbackId,
																			  @Nullable String progressDialogueLifecycleViewModelName) {
		// All three values, including the nullable callback id and view-model name, pass through
		// unchanged.
		return GlobalNavDirections.actionToProgressDialog(enableBackPress, callbackId, progressDialogueLifecycleViewModelName);
	}

	@NonNull
	public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections emailRegistrationAction(@NonNull String email,
																										@NonNull RegisterReason registerReason) {
		return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
	}

	@NonNull
	public static GlobalNavDirections.ReceiptRegEmailDirections popRegisterAction(int popToDestination,
																				 @NonNull RegisterReason registerReason) {
		// popToDestination precedes registerReason both here and in the delegated call.
		return GlobalNavDirections.actionToReceiptRegEmail(popToDestination, registerReason);
	}

	@NonNull
	public static GlobalNavDirections.StopDetailsDirections stopDetailsAction(@NonNull StopDetailsInitialDataViewModel stopDetailsViewModel) {
		return GlobalNavDirections.actionToStopDetails(stopDetailsViewModel);
	}

	@NonNull
	public static GlobalNavDirections.TicketDirections stringAction(@NonNull String ticketId) {
		return GlobalNavDirections.actionToTicket(ticketId);
	}

	@NonNull
	public static NavDirections backAction() {
		// Returns the vehicle-on-map directions.
		return GlobalNavDirections.actionToVehicleOnMap();
	}

	@NonNull
	public static NavDirections closeAction() {
		// Returns the edit-card directions.
		return GlobalNavDirections.actionToEditCard();
	}
}
