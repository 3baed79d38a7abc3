/*
 * Forwards calls to GlobalNavDirections. Each static method hands its arguments unchanged to one
 * global action factory and returns the directions it gets back, so code in the settings package
 * can build them without naming GlobalNavDirections. The class holds no state, so the order of
 * calls doesn't matter. Its methods match, name for name and body for body, the forwarding methods
 * in SettingsFragmentDirections, SettingsNavigationDirections and SettingsNavigationShortcuts, so
 * a change to one global action's signature touches all four.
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

public class SettingsNavigationActions {

	/**
	 * Private, so the class is never instantiated and serves only as a holder for static methods.
	 */
	private SettingsNavigationActions() {
	}

	@NonNull
	public static GlobalNavDirections.ConfirmDialogDirections createActionWithParams(@Nullable String headerText, @Nullable String description, @NonNull String requestKey, int dataId, @Nullable String buttonText, @Nullable Bundle bundle, int buttonTextId) {
		// The arguments keep their order; dataId and buttonTextId are both ints, so swapping them
		// compiles but sends the wrong values.
		return GlobalNavDirections.actionToConfirmDialog(headerText, description, requestKey, dataId, buttonText, bundle, buttonTextId);
	}

	@NonNull
	public static GlobalNavDirections.DeviationHistoryDirections createDeviationAction(@NonNull Deviation deviation) {
		return GlobalNavDirections.actionToDeviationHistory(deviation);
	}

	@NonNull
	public static GlobalNavDirections.MainAccountDirections createIntAction(int parent) {
		// The name tells only the argument type; the target is the global main-account action.
		return GlobalNavDirections.actionToMainAccount(parent);
	}

	@NonNull
	public static GlobalNavDirections.NumberRegistrationDirections createRegisterReasonAction(int id, @NonNull RegisterReason registerReason) {
		return GlobalNavDirections.actionToNumberRegistration(id, registerReason);
	}

	@NonNull
	public static GlobalNavDirections.OrganizationPaymentAccountDirections createOrganizationPaymentAction(@NonNull OrganizationPaymentAccountViewModel model, @NonNull PurchaseType purchaseType) {
		return GlobalNavDirections.actionToOrganizationPaymentAccountForm(model, purchaseType);
	}

	@NonNull
	public static NavDirections createDefaultAction() {
		// Leads to the global payment action, typed only as NavDirections.
		return GlobalNavDirections.actionToPayment();
	}

	@NonNull
	public static GlobalNavDirections.PaymentOptionNamingDirections createBooleanAction(boolean purchase) {
		return GlobalNavDirections.actionToPaymentOptionNaming(purchase);
	}

	@NonNull
	public static GlobalNavDirections.ProgressDialogDirections createBooleanStringsAction(boolean cancelable, @Nullable String cancelText, @Nullable String cancelRequestKey) {
		return GlobalNavDirections.actionToProgressDialog(cancelable, cancelText, cancelRequestKey);
	}

	@NonNull
	public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections createStringRegisterAction(@NonNull String email, @NonNull RegisterReason registerReason) {
		return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
	}

	@NonNull
	public static GlobalNavDirections.ReceiptRegEmailDirections createIntRegisterAction(int id, @NonNull RegisterReason registerReason) {
		// Takes the same parameter types as createRegisterReasonAction, but targets receipt email
		// registration instead of number registration.
		return GlobalNavDirections.actionToReceiptRegEmail(id, registerReason);
	}

	@NonNull
	public static GlobalNavDirections.StopDetailsDirections createStopDetailsAction(@NonNull StopDetailsInitialDataViewModel stopDetailsInitialDataViewModel) {
		return GlobalNavDirections.actionToStopDetails(stopDetailsInitialDataViewModel);
	}

	@NonNull
	public static GlobalNavDirections.TicketDirections createStringAction(@NonNull String s) {
		return GlobalNavDirections.actionToTicket(s);
	}

	@NonNull
	public static NavDirections createMainAction() {
		// The name hides the target, which is the global vehicle-on-map action.
		return GlobalNavDirections.actionToVehicleOnMap();
	}

	@NonNull
	public static NavDirections createOtherAction() {
		// The name hides the target, which is the global edit-card action.
		return GlobalNavDirections.actionToEditCard();
	}
}
