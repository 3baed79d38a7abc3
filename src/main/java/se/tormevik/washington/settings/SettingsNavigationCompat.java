/*
 * Collects static factory methods that each forward their arguments unchanged and in the same
 * order to one GlobalNavDirections factory, then return the directions it builds. The class holds
 * no state and cannot be instantiated. No method adds checks of its own, so @NonNull parameters
 * reach GlobalNavDirections exactly as passed. Method names do not name their targets; for
 * example, backAction returns the vehicle-on-map directions and closeAction returns the edit-card
 * directions, so the called factory is the reliable guide.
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
public class SettingsNavigationCompat {

	/**
	 * The private constructor keeps the class static-only.
	 */
	private SettingsNavigationCompat() {
	}

	@NonNull
	public static GlobalNavDirections.ConfirmDialogDirections purchaseReceiptAction(@Nullable String confirmDialogHeaderText,
																				   @Nullable String confirmDialogDescription,
																				   @NonNull String confirmDialogPositiveButtonText,
																				   int confirmDialogFragmentNegativeButtonText,
																				   @Nullable String confirmDialogFragmentRequestKey,
																				   @Nullable Bundle confirmDialogFragmentResultArguments,
																				   int confirmDialogFragmentCustomViewLayoutId) {
		// Seven arguments are passed by position. The two leading nullable Strings can be swapped
		// without a compile error, whereas the String positive-button text and the int
		// negative-button value cannot.
		return GlobalNavDirections.actionToConfirmDialog(confirmDialogHeaderText, confirmDialogDescription, confirmDialogPositiveButtonText, confirmDialogFragmentNegativeButtonText, confirmDialogFragmentRequestKey, confirmDialogFragmentResultArguments, confirmDialogFragmentCustomViewLayoutId);
	}

	@NonNull
	public static GlobalNavDirections.DeviationHistoryDirections deviationAction(@NonNull Deviation deviationHistoryFragmentArgsDeviationArg) {
		return GlobalNavDirections.actionToDeviationHistory(deviationHistoryFragmentArgsDeviationArg);
	}

	@NonNull
	public static GlobalNavDirections.MainAccountDirections popAction(int navDestination) {
		// navDestination is forwarded as actionToMainAccount's single int argument.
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
		// The static return type is plain NavDirections, so callers see only that interface for
		// the payment directions.
		return GlobalNavDirections.actionToPayment();
	}

	@NonNull
	public static GlobalNavDirections.PaymentOptionNamingDirections toggleAction(boolean isPaymentToggle) {
		// The boolean is passed straight through as the payment-option-naming argument.
		return GlobalNavDirections.actionToPaymentOptionNaming(isPaymentToggle);
	}

	@NonNull
	public static GlobalNavDirections.ProgressDialogDirections flaggedAction(boolean enableBackPress,
																			  @Nullable String callbackId,
																			  @Nullable String progressDialogueLifecycleViewModelName) {
		return GlobalNavDirections.actionToProgressDialog(enableBackPress, callbackId, progressDialogueLifecycleViewModelName);
	}

	@NonNull
	public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections emailRegistrationAction(@NonNull String email,
																										@NonNull RegisterReason registerReason) {
		// Email and registerReason go straight through with no null checks in this class.
		return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
	}

	@NonNull
	public static GlobalNavDirections.ReceiptRegEmailDirections popRegisterAction(int popToDestination,
																				 @NonNull RegisterReason registerReason) {
		// popToDestination and registerReason reach actionToReceiptRegEmail in the same order they
		// arrive.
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
		// backAction yields the vehicle-on-map directions from GlobalNavDirections.
		return GlobalNavDirections.actionToVehicleOnMap();
	}

	@NonNull
	public static NavDirections closeAction() {
		// closeAction yields the edit-card directions.
		return GlobalNavDirections.actionToEditCard();
	}
}
