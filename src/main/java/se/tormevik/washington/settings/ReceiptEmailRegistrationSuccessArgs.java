/*
 * Carries the arguments of one navigation destination in a single map keyed by argument name: a
 * required email, a required RegisterReason and an optional String array of purchases. fromBundle
 * and fromSavedStateHandle read the keys in the order purchaseArray, email, registerReason. They
 * default a missing purchaseArray to null and throw IllegalArgumentException when email or
 * registerReason is missing or null. toBundle and toSavedStateHandle write the map back out, so
 * arguments read by one factory can be written out and read again. The nested builder either
 * copies an existing instance's map or starts from the two required values, and build() hands its
 * map to a copying constructor.
 */
package se.tormevik.washington.settings;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

import se.tormevik.washington.numberregistration.RegisterReason;

/**
 * Safe Args arguments for ReceiptEmailRegistrationSuccessFragment.
 */
public class ReceiptEmailRegistrationSuccessArgs implements NavArgs {

	/**
	 * Single store for all three arguments. Whether a key is present, and not only its value,
	 * decides what equals compares and what toBundle and toSavedStateHandle write.
	 */
	private final HashMap values;

	/**
	 * Creates empty arguments.
	 */
	@SuppressWarnings("unchecked")
	private ReceiptEmailRegistrationSuccessArgs() {
		// Used only by the two factories, which fill the map themselves after construction.
		this.values = new HashMap();
	}

	/**
	 * Creates arguments from a copy of the given map.
	 */
	@SuppressWarnings("unchecked")
	private ReceiptEmailRegistrationSuccessArgs(HashMap argumentsMap) {
		// Copying instead of keeping the passed map means that setter calls made on the builder
		// after build() do not change instances already built.
		this.values = new HashMap();
		this.values.putAll(argumentsMap);
	}

	/**
	 * Returns values.
	 */
	@NonNull
	@SuppressWarnings("unchecked")
	static HashMap getValues(ReceiptEmailRegistrationSuccessArgs receiptEmailRegistrationSuccessArgs) {
		// Returns the live map, not a copy. The builder's copying constructor calls this and
		// immediately copies the entries into its own map.
		return receiptEmailRegistrationSuccessArgs.values;
	}

	/**
	 * Creates arguments from saved state.
	 */
	@NonNull
	@SuppressWarnings("unchecked")
	public static ReceiptEmailRegistrationSuccessArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
		// Keys are checked in a fixed order, so when both email and registerReason are missing the
		// exception names email.
		ReceiptEmailRegistrationSuccessArgs __result = new ReceiptEmailRegistrationSuccessArgs();
		if(savedStateHandle.contains("purchaseArray")) {
			String[] purchaseArray = (String[])savedStateHandle.get("purchaseArray");
			__result.values.put("purchaseArray", purchaseArray);
		} else {
			// An explicit null entry is stored for a missing purchaseArray, so every instance made
			// here has the key, which matters to equals.
			__result.values.put("purchaseArray", (String[])null);
		}

		String email;
		if(savedStateHandle.contains("email")) {
			email = (String)savedStateHandle.get("email");
			// A key that is present but holds null is rejected with a different message from a key
			// that is absent; both raise IllegalArgumentException.
			if(email == null) {
				throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
			}

			__result.values.put("email", email);
		} else {
			throw new IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue");
		}

		RegisterReason registerReason;
		if(savedStateHandle.contains("registerReason")) {
			// The cast throws ClassCastException if the handle holds some other type under this
			// key.
			registerReason = (RegisterReason)savedStateHandle.get("registerReason");
			if(registerReason == null) {
				throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
			}

			__result.values.put("registerReason", registerReason);
		} else {
			throw new IllegalArgumentException("Required argument \"registerReason\" is missing and does not have an android:defaultValue");
		}

		return __result;
	}

	/**
	 * Creates arguments from incoming extras.
	 */
	@NonNull
	@SuppressWarnings("unchecked")
	public static ReceiptEmailRegistrationSuccessArgs fromBundle(@NonNull Bundle bundle) {
		ReceiptEmailRegistrationSuccessArgs __result = new ReceiptEmailRegistrationSuccessArgs();
		// Setting this class's loader before any read lets the Bundle unmarshal app-defined
		// classes such as RegisterReason when bundle.get is called below.
		bundle.setClassLoader(ReceiptEmailRegistrationSuccessArgs.class.getClassLoader());
		if(bundle.containsKey("purchaseArray")) {
			// getStringArray yields null both for an explicit null entry and for a value of
			// another type, so either case leaves purchaseArray null.
			String[] purchaseArray = bundle.getStringArray("purchaseArray");
			__result.values.put("purchaseArray", purchaseArray);
		} else {
			__result.values.put("purchaseArray", (String[])null);
		}

		String email;
		if(bundle.containsKey("email")) {
			email = bundle.getString("email");
			if(email == null) {
				throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
			}

			__result.values.put("email", email);
		} else {
			throw new IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue");
		}

		if(bundle.containsKey("registerReason")) {
			// The check runs against the declared class, not the stored value. It fails with
			// UnsupportedOperationException before anything is read if RegisterReason is neither
			// Parcelable nor Serializable.
			if(!Parcelable.class.isAssignableFrom(RegisterReason.class) && !Serializable.class.isAssignableFrom(RegisterReason.class)) {
				throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}

			RegisterReason registerReason = (RegisterReason)bundle.get("registerReason");
			if(registerReason == null) {
				throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
			}

			__result.values.put("registerReason", registerReason);
		} else {
			throw new IllegalArgumentException("Required argument \"registerReason\" is missing and does not have an android:defaultValue");
		}

		return __result;
	}

	/**
	 * Returns current value.
	 */
	@NonNull
	@SuppressWarnings("unchecked")
	public String getEmail() {
		// Never null for instances from the shown factories or builder, since each of those paths
		// either stores a non-null email or throws.
		return (String)this.values.get("email");
	}

	/**
	 * Returns current value.
	 */
	@Nullable
	@SuppressWarnings("unchecked")
	public String[] getPurchaseArray() {
		// Null both when the key is absent and when it holds an explicit null.
		return (String[])this.values.get("purchaseArray");
	}

	/**
	 * Returns current value.
	 */
	@NonNull
	@SuppressWarnings("unchecked")
	public RegisterReason getRegisterReason() {
		return (RegisterReason)this.values.get("registerReason");
	}

	/**
	 * Compares two values.
	 */
	@SuppressWarnings("unchecked")
	public boolean equals(Object object) {
		if(this == object) {
			return true;
		} else if(object != null && this.getClass() == object.getClass()) {
			ReceiptEmailRegistrationSuccessArgs that = (ReceiptEmailRegistrationSuccessArgs)object;
			// Key presence is compared before the value. An instance built without
			// setPurchaseArray has no key, so it is unequal to one made by fromBundle with no
			// purchaseArray, even though both getters return null.
			if(this.values.containsKey("purchaseArray") != that.values.containsKey("purchaseArray")) {
				return false;
			} else {
				if(this.getPurchaseArray() != null) {
					if(!this.getPurchaseArray().equals(that.getPurchaseArray())) {
						return false;
					}
				} else if(that.getPurchaseArray() != null) {
					return false;
				}

				if(this.values.containsKey("email") != that.values.containsKey("email")) {
					return false;
				} else {
					if(this.getEmail() != null) {
						if(!this.getEmail().equals(that.getEmail())) {
							return false;
						}
					} else if(that.getEmail() != null) {
						return false;
					}

					if(this.values.containsKey("registerReason") != that.values.containsKey("registerReason")) {
						return false;
					} else {
						if(this.getRegisterReason() != null) {
							if(!this.getRegisterReason().equals(that.getRegisterReason())) {
								return false;
							}
						} else if(that.getRegisterReason() != null) {
							return false;
						}

						return true;
					}
				}
			}
		} else {
			return false;
		}
	}

	/**
	 * Returns computed value.
	 */
	@SuppressWarnings("unchecked")
	public int hashCode() {
		// Standard 31-multiplier fold over the three values, with null counting as 0. With all
		// three null the result is ((1·31+0)·31+0)·31+0 = 29791.
		int __result = 1;
		// Arrays.hashCode hashes by the array's elements and returns 0 for a null array.
		__result = 31 * __result + Arrays.hashCode(this.getPurchaseArray());
		__result = 31 * __result + (this.getEmail() != null?this.getEmail().hashCode():0);
		__result = 31 * __result + (this.getRegisterReason() != null?this.getRegisterReason().hashCode():0);
		return __result;
	}

	/**
	 * Converts this args object to a Bundle.
	 */
	@SuppressWarnings("unchecked")
	@NonNull
	public Bundle toBundle() {
		Bundle __result = new Bundle();
		// purchaseArray is always written, as an explicit null when the key is absent. Email and
		// registerReason are written only when their keys exist.
		if(this.values.containsKey("purchaseArray")) {
			__result.putStringArray("purchaseArray", (String[])this.values.get("purchaseArray"));
		} else {
			__result.putStringArray("purchaseArray", (String[])null);
		}

		if(this.values.containsKey("email")) {
			__result.putString("email", (String)this.values.get("email"));
		}

		if(this.values.containsKey("registerReason")) {
			RegisterReason registerReason = (RegisterReason)this.values.get("registerReason");
			// A null value goes to putParcelable, since Class.cast passes null through. A non-null
			// value goes to putParcelable when the declared type is Parcelable, otherwise to
			// putSerializable once Serializable is confirmed.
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
	 * Converts this args object to SavedStateHandle.
	 */
	@SuppressWarnings("unchecked")
	@NonNull
	public SavedStateHandle toSavedStateHandle() {
		// Writes the same keys under the same presence rules as toBundle, into a fresh handle.
		SavedStateHandle __result = new SavedStateHandle();
		if(this.values.containsKey("purchaseArray")) {
			__result.set("purchaseArray", (String[])this.values.get("purchaseArray"));
		} else {
			__result.set("purchaseArray", (String[])null);
		}

		if(this.values.containsKey("email")) {
			__result.set("email", (String)this.values.get("email"));
		}

		if(this.values.containsKey("registerReason")) {
			RegisterReason registerReason = (RegisterReason)this.values.get("registerReason");
			if(Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
				__result.set("registerReason", Parcelable.class.cast(registerReason));
			} else {
				if(!Serializable.class.isAssignableFrom(RegisterReason.class)) {
					throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
				}

				__result.set("registerReason", Serializable.class.cast(registerReason));
			}
		}

		return __result;
	}

	/**
	 * Returns a debug string.
	 */
	@SuppressWarnings("unchecked")
	public String toString() {
		// Concatenating a String[] prints its type and identity hash, not its elements.
		return "ReceiptEmailRegistrationSuccessFragmentArgs{purchaseArray=" + this.getPurchaseArray() + ", email=" + this.getEmail() + ", registerReason=" + this.getRegisterReason() + "}";
	}

	/**
	 * Mutable map-backed builder. Either constructor leaves it holding both required values, so
	 * build() yields an instance whose non-null getters hold.
	 */
	public static final class ReceiptEmailRegistrationSuccessArgsBuilder {
		private final HashMap values;

		@SuppressWarnings("unchecked")
		public ReceiptEmailRegistrationSuccessArgsBuilder(@NonNull ReceiptEmailRegistrationSuccessArgs original) {
			this.values = new HashMap();
			// Copies the entries so that setters on the builder never change the original
			// instance's map.
			this.values.putAll(ReceiptEmailRegistrationSuccessArgs.getValues(original));
		}

		@SuppressWarnings("unchecked")
		public ReceiptEmailRegistrationSuccessArgsBuilder(@NonNull String email, @NonNull RegisterReason registerReason) {
			this.values = new HashMap();
			if(email == null) {
				throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
			} else {
				this.values.put("email", email);
				if(registerReason == null) {
					throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
				} else {
					this.values.put("registerReason", registerReason);
				}
			}
		}

		@NonNull
		@SuppressWarnings("unchecked")
		public ReceiptEmailRegistrationSuccessArgs build() {
			// The constructor copies this map, so the builder stays usable and later changes are
			// not seen by this result.
			ReceiptEmailRegistrationSuccessArgs __result = new ReceiptEmailRegistrationSuccessArgs(this.values);
			return __result;
		}

		@NonNull
		@SuppressWarnings("unchecked")
		public ReceiptEmailRegistrationSuccessArgsBuilder setEmail(@NonNull String email) {
			if(email == null) {
				throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
			} else {
				this.values.put("email", email);
				return this;
			}
		}

		@NonNull
		@SuppressWarnings("unchecked")
		public ReceiptEmailRegistrationSuccessArgsBuilder setPurchaseArray(@Nullable String[] purchaseArray) {
			// Null is accepted. After this call the key exists even when its value is null, and
			// equals treats that differently from an absent key.
			this.values.put("purchaseArray", purchaseArray);
			return this;
		}

		@NonNull
		@SuppressWarnings("unchecked")
		public ReceiptEmailRegistrationSuccessArgsBuilder setRegisterReason(@NonNull RegisterReason registerReason) {
			if(registerReason == null) {
				throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
			} else {
				this.values.put("registerReason", registerReason);
				return this;
			}
		}

		@SuppressWarnings("unchecked")
		@NonNull
		public String getEmail() {
			// Reads the builder's current map, reflecting any setter called so far.
			return (String)this.values.get("email");
		}

		@SuppressWarnings("unchecked")
		@Nullable
		public String[] getPurchaseArray() {
			return (String[])this.values.get("purchaseArray");
		}

		@SuppressWarnings("unchecked")
		@NonNull
		public RegisterReason getRegisterReason() {
			return (RegisterReason)this.values.get("registerReason");
		}
	}
}
