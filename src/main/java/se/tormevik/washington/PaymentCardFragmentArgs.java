/*
 * Carries the required card argument, a PaymentCardViewModel, for a payment card screen. Reading
 * from a Bundle or a SavedStateHandle throws IllegalArgumentException when the key is missing or
 * its value is null, because there is no default. Writing back stores the card as Parcelable when
 * its type implements that interface, otherwise as Serializable, and throws when it implements
 * neither. The nested builder requires a non-null card when it is created and on each set.
 */
package se.tormevik.washington;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import se.tormevik.washington.view.model.PaymentCardViewModel;

public class PaymentCardFragmentArgs implements NavArgs {
	private final HashMap arguments = new HashMap();

	private PaymentCardFragmentArgs() {
	}

	@SuppressWarnings("unchecked")
	private PaymentCardFragmentArgs(HashMap argumentsMap) {
		this.arguments.putAll(argumentsMap);
	}

	@NonNull
	@SuppressWarnings("unchecked")
	public static PaymentCardFragmentArgs fromBundle(@NonNull Bundle bundle) {
		PaymentCardFragmentArgs __result = new PaymentCardFragmentArgs();
		// Setting the class loader lets the card unparcel with this app's classes.
		bundle.setClassLoader(PaymentCardFragmentArgs.class.getClassLoader());
		if (bundle.containsKey("card")) {
			// Checked before reading: a card type that is neither Parcelable nor Serializable
			// cannot be read from a Bundle at all.
			if (!Parcelable.class.isAssignableFrom(PaymentCardViewModel.class) && !Serializable.class.isAssignableFrom(PaymentCardViewModel.class)) {
				throw new UnsupportedOperationException(PaymentCardViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}

			// Reads by key without a typed getter, so either storage form is accepted.
			PaymentCardViewModel card = (PaymentCardViewModel) bundle.get("card");
			if (card == null) {
				throw new IllegalArgumentException("Argument \"card\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("card", card);
		} else {
			throw new IllegalArgumentException("Required argument \"card\" is missing and does not have an android:defaultValue");
		}
		return __result;
	}

	@NonNull
	@SuppressWarnings("unchecked")
	public static PaymentCardFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
		PaymentCardFragmentArgs __result = new PaymentCardFragmentArgs();
		if (savedStateHandle.contains("card")) {
			// No storage-type check happens here. The value is taken as returned, and only the
			// null check applies.
			PaymentCardViewModel card = savedStateHandle.get("card");
			if (card == null) {
				throw new IllegalArgumentException("Argument \"card\" is marked as non-null but was passed a null value.");
			}
			__result.arguments.put("card", card);
		} else {
			throw new IllegalArgumentException("Required argument \"card\" is missing and does not have an android:defaultValue");
		}
		return __result;
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public PaymentCardViewModel getCard() {
		return (PaymentCardViewModel) arguments.get("card");
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public Bundle toBundle() {
		Bundle __result = new Bundle();
		// Without the key, the bundle is returned empty.
		if (arguments.containsKey("card")) {
			PaymentCardViewModel card = (PaymentCardViewModel) arguments.get("card");
			// Parcelable is chosen when the class implements both interfaces, and a null card also
			// takes this branch.
			if (Parcelable.class.isAssignableFrom(PaymentCardViewModel.class) || card == null) {
				__result.putParcelable("card", Parcelable.class.cast(card));
			} else if (Serializable.class.isAssignableFrom(PaymentCardViewModel.class)) {
				__result.putSerializable("card", Serializable.class.cast(card));
			} else {
				throw new UnsupportedOperationException(PaymentCardViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}
		}
		return __result;
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public SavedStateHandle toSavedStateHandle() {
		SavedStateHandle __result = new SavedStateHandle();
		if (arguments.containsKey("card")) {
			PaymentCardViewModel card = (PaymentCardViewModel) arguments.get("card");
			// Applies the same choice of storage form as toBundle, but to the handle.
			if (Parcelable.class.isAssignableFrom(PaymentCardViewModel.class) || card == null) {
				__result.set("card", Parcelable.class.cast(card));
			} else if (Serializable.class.isAssignableFrom(PaymentCardViewModel.class)) {
				__result.set("card", Serializable.class.cast(card));
			} else {
				throw new UnsupportedOperationException(PaymentCardViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}
		}
		return __result;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		PaymentCardFragmentArgs that = (PaymentCardFragmentArgs) object;
		// Both args must hold or lack the key, and the cards must then be equal by their equals,
		// with two nulls counted as equal.
		if (arguments.containsKey("card") != that.arguments.containsKey("card")) {
			return false;
		}
		if (getCard() != null ? !getCard().equals(that.getCard()) : that.getCard() != null) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		// For example, a card whose hashCode is 5 gives 31 * 1 + 5 = 36, and no card gives 31.
		result = 31 * result + (getCard() != null ? getCard().hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "PayExEditCardFragmentArgs{"
				+ "card=" + getCard()
				+ "}";
	}

	/**
	 * Builder over its own argument map. It starts either from a copy of existing args or from a
	 * required card.
	 */
	public static final class PaymentCardArgsBuilder {
		private final HashMap arguments = new HashMap();

		@SuppressWarnings("unchecked")
		public PaymentCardArgsBuilder(@NonNull PaymentCardFragmentArgs original) {
			this.arguments.putAll(original.arguments);
		}

		@SuppressWarnings("unchecked")
		public PaymentCardArgsBuilder(@NonNull PaymentCardViewModel card) {
			// Rejects null at run time despite the annotation, matching the rule that is enforced
			// when args are read.
			if (card == null) {
				throw new IllegalArgumentException("Argument \"card\" is marked as non-null but was passed a null value.");
			}
			this.arguments.put("card", card);
		}

		@NonNull
		public PaymentCardFragmentArgs build() {
			// The args constructor copies the map, so later setCard calls do not change args
			// already built.
			PaymentCardFragmentArgs result = new PaymentCardFragmentArgs(arguments);
			return result;
		}

		@SuppressWarnings("unchecked")
		@NonNull
		public PaymentCardArgsBuilder setCard(@NonNull PaymentCardViewModel card) {
			if (card == null) {
				throw new IllegalArgumentException("Argument \"card\" is marked as non-null but was passed a null value.");
			}
			this.arguments.put("card", card);
			return this;
		}

		@SuppressWarnings("unchecked")
		@NonNull
		public PaymentCardViewModel getCard() {
			return (PaymentCardViewModel) arguments.get("card");
		}
	}
}
