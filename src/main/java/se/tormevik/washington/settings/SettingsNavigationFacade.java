/*
 * Offers static factories for Settings navigation. Most forward their arguments unchanged to a
 * GlobalNavDirections factory; one builds a ReceiptEmailToRegEmailDirections locally. That nested
 * class keeps popToDestination, registerReason and an optional purchaseArray in one map and
 * exposes fluent setters. getArguments turns the map into a Bundle for the action that getActionId
 * returns. Construction requires a non-null registerReason, so the two required keys exist from
 * the start, while purchaseArray exists only after setPurchaseArray.
 */
package se.tormevik.washington.settings;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;

/**
 * Navigation bridge for Settings that delegates to GlobalNavDirections and
 * provides the receipt email to registration email directions.
 */
public class SettingsNavigationFacade {

	/**
	 * The private constructor leaves only the static factories usable.
	 */
	private SettingsNavigationFacade() {
	}

	@NonNull
	public static GlobalNavDirections.ConfirmDialogDirections purchaseReceiptAction(@Nullable String confirmDialogHeaderText,
																				   @Nullable String confirmDialogDescription,
																				   @NonNull String confirmDialogPositiveButtonText,
																				   int confirmDialogFragmentNegativeButtonText,
																				   @Nullable String confirmDialogFragmentRequestKey,
																				   @Nullable Bundle confirmDialogFragmentResultArguments,
																				   int confirmDialogFragmentCustomViewLayoutId) {
		// Arguments are forwarded by position. Swapping the leading nullable header and
		// description Strings would still compile, so order matters here.
		return GlobalNavDirections.actionToConfirmDialog(confirmDialogHeaderText,
				confirmDialogDescription, confirmDialogPositiveButtonText,
				confirmDialogFragmentNegativeButtonText, confirmDialogFragmentRequestKey,
				confirmDialogFragmentResultArguments, confirmDialogFragmentCustomViewLayoutId);
	}

	@NonNull
	public static GlobalNavDirections.DeviationHistoryDirections deviationAction(@NonNull Deviation deviationHistoryFragmentArgsDeviationArg) {
		return GlobalNavDirections.actionToDeviationHistory(deviationHistoryFragmentArgsDeviationArg);
	}

	@NonNull
	public static GlobalNavDirections.MainAccountDirections popAction(int navDestination) {
		// The int is passed on unchanged as the main-account destination argument.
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
		// Only the NavDirections interface is exposed for the payment directions.
		return GlobalNavDirections.actionToPayment();
	}

	@NonNull
	public static GlobalNavDirections.PaymentOptionNamingDirections toggleAction(boolean isPaymentToggle) {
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
		// No null checks happen here; email and registerReason reach GlobalNavDirections as given.
		return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
	}

	@NonNull
	public static GlobalNavDirections.ReceiptRegEmailDirections popRegisterAction(int popToDestination,
																				 @NonNull RegisterReason registerReason) {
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
		// backAction yields the vehicle-on-map directions.
		return GlobalNavDirections.actionToVehicleOnMap();
	}

	@NonNull
	public static NavDirections closeAction() {
		// closeAction yields the edit-card directions.
		return GlobalNavDirections.actionToEditCard();
	}

	/**
	 * Returns directions from the receipt email screen to the receipt registration email screen.
	 *
	 * @param popToDestination Destination to pop back to.
	 * @param registerReason Reason for the registration.
	 * @return The directions.
	 */
	@NonNull
	public static ReceiptEmailToRegEmailDirections receiptEmailToRegEmailAction(int popToDestination,
																				@NonNull RegisterReason registerReason) {
		// The returned directions already hold both required keys. A null registerReason makes the
		// constructor throw IllegalArgumentException.
		return new ReceiptEmailToRegEmailDirections(popToDestination, registerReason);
	}

	/**
	 * Directions from the receipt email screen to the receipt registration email screen.
	 */
	public static class ReceiptEmailToRegEmailDirections implements NavDirections  {
		/**
		 * Despite its name, this map holds all three arguments keyed by argument name. Key
		 * presence decides what getArguments writes and what equals compares.
		 */
		private final HashMap popToDestination;

		/**
		 * Creates directions with the required arguments.
		 *
		 * @param popToDestination Destination to pop back to.
		 * @param registerReason Reason for the registration.
		 */
		private ReceiptEmailToRegEmailDirections(int popToDestination, @NonNull RegisterReason registerReason) {
			this.popToDestination = new HashMap();
			// The int is boxed to Integer here and stored before registerReason is checked. A
			// throw still leaves no usable object, because construction fails.
			this.popToDestination.put("popToDestination", popToDestination);
			if(registerReason == null) {
				throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
			} else {
				this.popToDestination.put("registerReason", registerReason);
			}
		}

		/**
		 * Sets the purchase array argument.
		 *
		 * @param value The purchase array.
		 * @return These directions.
		 */
		@NonNull
		public ReceiptEmailToRegEmailDirections setPurchaseArray(@Nullable String[] value) {
			// Null is accepted. Afterwards the key exists even with a null value, which equals
			// treats differently from an absent key.
			this.popToDestination.put("purchaseArray", value);
			return this;
		}

		/**
		 * Sets the destination to pop back to.
		 *
		 * @param value The destination id.
		 * @return These directions.
		 */
		@NonNull
		public ReceiptEmailToRegEmailDirections setPopToDestination(int value) {
			// Overwrites the boxed value, so getPopToDestination always finds an Integer.
			this.popToDestination.put("popToDestination", value);
			return this;
		}

		/**
		 * Sets the registration reason.
		 *
		 * @param value The registration reason.
		 * @return These directions.
		 */
		@NonNull
		public ReceiptEmailToRegEmailDirections setRegisterReason(@NonNull RegisterReason value) {
			// Rejecting null here keeps getRegisterReason non-null for every instance.
			if(value == null) {
				throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
			} else {
				this.popToDestination.put("registerReason", value);
				return this;
			}
		}

		/**
		 * Returns the arguments as a Bundle.
		 *
		 * @return The arguments.
		 */
		@NonNull
		public Bundle getArguments() {
			Bundle __result = new Bundle();
			// purchaseArray is always written, as an explicit null when setPurchaseArray was never
			// called, so the receiving side always finds the key.
			if(this.popToDestination.containsKey("purchaseArray")) {
				__result.putStringArray("purchaseArray", (String[])this.popToDestination.get("purchaseArray"));
			} else {
				__result.putStringArray("purchaseArray", (String[])null);
			}

			if(this.popToDestination.containsKey("popToDestination")) {
				// Unboxing cannot fail, because the constructor always stores this key and the
				// setter takes a primitive int.
				__result.putInt("popToDestination", ((Integer)this.popToDestination.get("popToDestination")).intValue());
			}

			if(this.popToDestination.containsKey("registerReason")) {
				RegisterReason registerReason = (RegisterReason)this.popToDestination.get("registerReason");
				// A null value goes to putParcelable, since Class.cast passes null through.
				// Otherwise the declared type picks putParcelable, or putSerializable once
				// Serializable is confirmed.
				if(Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
					__result.putParcelable("registerReason", Parcelable.class.cast(registerReason));
				} else {
					if(!Serializable.class.isAssignableFrom(RegisterReason.class)) {
						throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
					}

					__result.putSerializable("registerReason", Serializable.class.cast(registerReason));
				}
			}

			return __result;
		}

		/**
		 * Compares the arguments and the action id.
		 *
		 * @param object The object to compare with.
		 * @return True when both are equal.
		 */
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			} else if(object != null && this.getClass() == object.getClass()) {
				ReceiptEmailToRegEmailDirections that = (ReceiptEmailToRegEmailDirections)object;
				// Key presence is checked first. Directions where setPurchaseArray(null) was
				// called are unequal to ones where it never was, though both getters return null.
				if(this.popToDestination.containsKey("purchaseArray") != that.popToDestination.containsKey("purchaseArray")) {
					return false;
				} else {
					if(this.getPurchaseArray() != null) {
						if(!this.getPurchaseArray().equals(that.getPurchaseArray())) {
							return false;
						}
					} else if(that.getPurchaseArray() != null) {
						return false;
					}

					if(this.popToDestination.containsKey("popToDestination") != that.popToDestination.containsKey("popToDestination")) {
						return false;
					} else if(this.getPopToDestination() != that.getPopToDestination()) {
						return false;
					} else if(this.popToDestination.containsKey("registerReason") != that.popToDestination.containsKey("registerReason")) {
						return false;
					} else {
						if(this.getRegisterReason() != null) {
							if(!this.getRegisterReason().equals(that.getRegisterReason())) {
								return false;
							}
						} else if(that.getRegisterReason() != null) {
							return false;
						}

						// getActionId returns the same resource constant for every instance, so
						// this final step holds whenever the arguments match.
						return this.getActionId() == that.getActionId();
					}
				}
			} else {
				return false;
			}
		}

		/**
		 * Returns the hash code.
		 *
		 * @return The computed result.
		 */
		public int hashCode() {
			// Same 31-multiplier fold as equals' fields plus the action id, with null counting as
			// 0. For no purchaseArray, popToDestination 5 and a null reason, this gives 1 → 31 →
			// 966 → 29946, then 928326 plus the action id.
			int __result = 1;
			__result = 31 * __result + Arrays.hashCode(this.getPurchaseArray());
			// The int adds directly, with no separate hash step.
			__result = 31 * __result + this.getPopToDestination();
			__result = 31 * __result + (this.getRegisterReason() != null?this.getRegisterReason().hashCode():0);
			__result = 31 * __result + this.getActionId();
			return __result;
		}

		/**
		 * Converts the value to a text representation.
		 *
		 * @return The computed result.
		 */
		public String toString() {
			// A String[] in concatenation prints its type and identity hash, not its elements.
			return "ActionReceiptEmailFragmentToReceiptRegEmailFragment(actionId=" + this.getActionId() + "){purchaseArray=" + this.getPurchaseArray() + ", popToDestination=" + this.getPopToDestination() + ", registerReason=" + this.getRegisterReason() + "}";
		}

		/**
		 * Returns the navigation action id.
		 *
		 * @return The action id.
		 */
		public int getActionId() {
			// A generated resource id constant, identical for every instance of this class.
			return R.id.action_receiptEmailFragment_to_receiptRegEmailFragment;
		}

		/**
		 * Returns the purchase array argument.
		 *
		 * @return The purchase array.
		 */
		@Nullable
		public String[] getPurchaseArray() {
			return (String[])this.popToDestination.get("purchaseArray");
		}

		/**
		 * Returns the destination to pop back to.
		 *
		 * @return The destination id.
		 */
		public int getPopToDestination() {
			// Unboxes the stored Integer; the key is guaranteed by the constructor.
			return ((Integer)this.popToDestination.get("popToDestination")).intValue();
		}

		/**
		 * Returns the registration reason.
		 *
		 * @return The registration reason.
		 */
		@NonNull
		public RegisterReason getRegisterReason() {
			// Never null, since the constructor and setRegisterReason both reject null.
			return (RegisterReason)this.popToDestination.get("registerReason");
		}
	}
}
