/*
 * Builds navigation directions for a zone picker screen. Most methods forward their arguments
 * unchanged to a GlobalNavDirections factory, while toSelectPoints creates a local action whose
 * two boolean arguments fall back to defaults when left unset. The class has only static members.
 */
package se.tormevik.washington.ticket.zonepicker;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

public class ZonePickerDirections {
	/**
	 * Private so the class cannot be instantiated.
	 */
	private ZonePickerDirections() {
	}

	@NonNull
	public static GlobalNavDirections.ConfirmDialogDirections toSearchWithOptions(@Nullable String headerText, @Nullable String message, @NonNull String actionText, int startPoint, @Nullable String requestKey, @Nullable Bundle chosenOptionArgs, int chosenOptionsId) {
		// Passes every argument through in the same order with no checks; nullable ones may be
		// null.
		return GlobalNavDirections.actionToConfirmDialog(headerText, message, actionText, startPoint, requestKey, chosenOptionArgs, chosenOptionsId);
	}

	@NonNull
	public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(@NonNull Deviation deviation) {
		return GlobalNavDirections.actionToDeviationHistory(deviation);
	}

	@NonNull
	public static GlobalNavDirections.MainAccountDirections toIndexedPage(int followUpDialogId) {
		return GlobalNavDirections.actionToMainAccount(followUpDialogId);
	}

	@NonNull
	public static GlobalNavDirections.NumberRegistrationDirections toRegisterReason(int followUpDialogId, @NonNull RegisterReason reason) {
		return GlobalNavDirections.actionToNumberRegistration(followUpDialogId, reason);
	}

	@NonNull
	public static GlobalNavDirections.OrganizationPaymentAccountDirections toPayment(@NonNull OrganizationPaymentAccountViewModel remoteReferenceStr, @NonNull PurchaseType numberId) {
		return GlobalNavDirections.actionToOrganizationPaymentAccountForm(remoteReferenceStr, numberId);
	}

	/**
	 * Returns the global payment action, typed only as NavDirections, so the result offers no
	 * argument setters.
	 */
	@NonNull
	public static NavDirections toStart() {
		return GlobalNavDirections.actionToPayment();
	}

	@NonNull
	public static GlobalNavDirections.PaymentOptionNamingDirections toFlagged(boolean forceShow) {
		return GlobalNavDirections.actionToPaymentOptionNaming(forceShow);
	}

	@NonNull
	public static GlobalNavDirections.ProgressDialogDirections toWithStrings(boolean actionTag, @Nullable String extraBundle, @Nullable String titleResId) {
		return GlobalNavDirections.actionToProgressDialog(actionTag, extraBundle, titleResId);
	}

	@NonNull
	public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegisterNumber(@NonNull String text, @NonNull RegisterReason reason) {
		return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(text, reason);
	}

	@NonNull
	public static GlobalNavDirections.ReceiptRegEmailDirections toRegisterWithId(int addDevicehadReceiptVisible, @NonNull RegisterReason reason) {
		return GlobalNavDirections.actionToReceiptRegEmail(addDevicehadReceiptVisible, reason);
	}

	@NonNull
	public static GlobalNavDirections.StopDetailsDirections toStopDetails(@NonNull StopDetailsInitialDataViewModel view) {
		return GlobalNavDirections.actionToStopDetails(view);
	}

	@NonNull
	public static GlobalNavDirections.TicketDirections toSearch(@NonNull String location) {
		return GlobalNavDirections.actionToTicket(location);
	}

	@NonNull
	public static NavDirections toMain() {
		return GlobalNavDirections.actionToVehicleOnMap();
	}

	@NonNull
	public static NavDirections toHome() {
		return GlobalNavDirections.actionToEditCard();
	}

	/**
	 * Creates a new action on each call, with no arguments stored until a setter runs.
	 */
	@NonNull
	public static ToSelectPointsAction toSelectPoints() {
		return new ToSelectPointsAction();
	}

	@SuppressWarnings("unused")
	public static class ToSelectPointsAction implements NavDirections {
		@SuppressWarnings("unused")
		private final HashMap arguments = new HashMap();

		/**
		 * Private, so instances come only from toSelectPoints.
		 */
		private ToSelectPointsAction() {
		}

		@NonNull
		@SuppressWarnings("unused")
		public ToSelectPointsAction setOnlyStopsAreasAllowed(boolean onlyStopsAreasAllowed) {
			// Overwrites any earlier value and returns this for chaining.
			arguments.put("onlyStopsAreasAllowed", onlyStopsAreasAllowed);
			return this;
		}

		@NonNull
		@SuppressWarnings("unused")
		public ToSelectPointsAction setDoubleSearchViews(boolean doubleSearchViews) {
			arguments.put("doubleSearchViews", doubleSearchViews);
			return this;
		}

		@SuppressWarnings("unused")
		@Override
		public int getActionId() {
			// Constant action id from generated resources, the same for every instance.
			return R.id.action_zonePickerFragment_to_selectPointsFragment;
		}

		/**
		 * Missing keys take defaults: onlyStopsAreasAllowed is false and doubleSearchViews is
		 * true. The getters return the same defaults for a missing key.
		 */
		@SuppressWarnings("unused")
		@NonNull
		@Override
		public Bundle getArguments() {
			// Builds a fresh bundle on each call that always holds both keys.
			Bundle result = new Bundle();
			if (arguments.containsKey("onlyStopsAreasAllowed")) {
				boolean onlyStopsAreasAllowed = (boolean) arguments.get("onlyStopsAreasAllowed");
				result.putBoolean("onlyStopsAreasAllowed", onlyStopsAreasAllowed);
			} else {
				result.putBoolean("onlyStopsAreasAllowed", false);
			}
			if (arguments.containsKey("doubleSearchViews")) {
				boolean doubleSearchViews = (boolean) arguments.get("doubleSearchViews");
				result.putBoolean("doubleSearchViews", doubleSearchViews);
			} else {
				result.putBoolean("doubleSearchViews", true);
			}
			return result;
		}

		@SuppressWarnings("unused")
		public boolean getOnlyStopsAreasAllowed() {
			// Unboxes the stored Boolean; a missing key yields the default instead.
			return arguments.containsKey("onlyStopsAreasAllowed") ? (boolean) arguments.get("onlyStopsAreasAllowed") : false;
		}

		@SuppressWarnings("unused")
		public boolean getDoubleSearchViews() {
			return arguments.containsKey("doubleSearchViews") ? (boolean) arguments.get("doubleSearchViews") : true;
		}

		/**
		 * Compares whether each key was set as well as its value. An action with doubleSearchViews
		 * set to true therefore differs from one that left it unset, though both give the same
		 * getArguments bundle.
		 */
		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			ToSelectPointsAction that = (ToSelectPointsAction) object;
			if (arguments.containsKey("onlyStopsAreasAllowed") != that.arguments.containsKey("onlyStopsAreasAllowed")) {
				return false;
			}
			if (getOnlyStopsAreasAllowed() != that.getOnlyStopsAreasAllowed()) {
				return false;
			}
			if (arguments.containsKey("doubleSearchViews") != that.arguments.containsKey("doubleSearchViews")) {
				return false;
			}
			if (getDoubleSearchViews() != that.getDoubleSearchViews()) {
				return false;
			}
			if (getActionId() != that.getActionId()) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			// Hashes only resolved values, so the two actions in the equals example share a hash
			// while being unequal, which the hashCode contract allows. With nothing set: 31 + 0 =
			// 31, then 31 * 31 + 1 = 962, then 29822 plus the action id.
			int result = 1;
			// Arguments that were never set count with the same defaults that getArguments
			// supplies.
			result = 31 * result + (getOnlyStopsAreasAllowed() ? 1 : 0);
			result = 31 * result + (getDoubleSearchViews() ? 1 : 0);
			result = 31 * result + getActionId();
			return result;
		}

		@Override
		public String toString() {
			// Reads through the getters, so unset arguments print their defaults.
			return "ActionZonePickerFragmentToSelectPointsFragment(actionId=" + getActionId() + "){"
					+ "onlyStopsAreasAllowed=" + getOnlyStopsAreasAllowed()
					+ ", doubleSearchViews=" + getDoubleSearchViews()
					+ "}";
		}
	}
}
