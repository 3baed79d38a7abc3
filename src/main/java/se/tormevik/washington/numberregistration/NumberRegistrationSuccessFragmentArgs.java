/*
 * Carries a destination's arguments, an int popToDestination and a non-null RegisterReason, in a
 * name-keyed map, with the same layout as ConfirmNumberRegistrationFragmentArgs. fromBundle and
 * fromSavedStateHandle read both keys and throw if either is absent or the reason is null. Builder
 * fills the same map and build hands a copy to a new instance. toBundle and toSavedStateHandle
 * write the keys back under the same names for a later round trip. Each way of creating an
 * instance stores both keys, which is what lets the getters unbox and cast without finding null.
 */
package se.tormevik.washington.numberregistration;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class NumberRegistrationSuccessFragmentArgs implements NavArgs {
  /**
   * Untyped map holding an Integer for popToDestination and a RegisterReason for registerReason.
   * Every getter casts its entry back.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Called only by fromBundle and fromSavedStateHandle, which either store both keys or throw.
   */
  private NumberRegistrationSuccessFragmentArgs() {
  }

  /**
   * Called from Builder.build. The entries are copied in, so the builder's map and this one stay
   * separate afterwards.
   */
  private NumberRegistrationSuccessFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static NumberRegistrationSuccessFragmentArgs fromBundle(@NonNull Bundle bundle) {
    NumberRegistrationSuccessFragmentArgs __result = new NumberRegistrationSuccessFragmentArgs();
    // Setting this class's loader lets the bundle rebuild a parcelled RegisterReason when get is
    // called further down.
    bundle.setClassLoader(NumberRegistrationSuccessFragmentArgs.class.getClassLoader());
    // No default exists for either key. If one is absent the call fails with
    // IllegalArgumentException, so no instance lacks it.
    if (bundle.containsKey("popToDestination")) {
      int popToDestination;
      popToDestination = bundle.getInt("popToDestination");
      __result.arguments.put("popToDestination", popToDestination);
    } else {
      throw new IllegalArgumentException("Required argument \"popToDestination\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("registerReason")) {
      RegisterReason registerReason;
      // The test looks only at RegisterReason's class, so its outcome never changes between calls.
      // A stored value of another type fails at the cast with ClassCastException.
      if (Parcelable.class.isAssignableFrom(RegisterReason.class) || Serializable.class.isAssignableFrom(RegisterReason.class)) {
        registerReason = (RegisterReason) bundle.get("registerReason");
      } else {
        throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A null stored under the key fails here, so getRegisterReason never returns null.
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("registerReason", registerReason);
    } else {
      throw new IllegalArgumentException("Required argument \"registerReason\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static NumberRegistrationSuccessFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Same checks as fromBundle, reading from a SavedStateHandle instead of a Bundle.
    NumberRegistrationSuccessFragmentArgs __result = new NumberRegistrationSuccessFragmentArgs();
    if (savedStateHandle.contains("popToDestination")) {
      int popToDestination;
      // The int assignment unboxes the value. A stored null fails with NullPointerException, and
      // another type fails with ClassCastException.
      popToDestination = savedStateHandle.get("popToDestination");
      __result.arguments.put("popToDestination", popToDestination);
    } else {
      throw new IllegalArgumentException("Required argument \"popToDestination\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("registerReason")) {
      RegisterReason registerReason;
      registerReason = savedStateHandle.get("registerReason");
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("registerReason", registerReason);
    } else {
      throw new IllegalArgumentException("Required argument \"registerReason\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public int getPopToDestination() {
    // Unboxing cannot meet null, because every instance is created with this key set.
    return (int) arguments.get("popToDestination");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public RegisterReason getRegisterReason() {
    return (RegisterReason) arguments.get("registerReason");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Both keys exist in every instance, so each branch runs.
    if (arguments.containsKey("popToDestination")) {
      int popToDestination = (int) arguments.get("popToDestination");
      __result.putInt("popToDestination", popToDestination);
    }
    if (arguments.containsKey("registerReason")) {
      RegisterReason registerReason = (RegisterReason) arguments.get("registerReason");
      // Picks putParcelable for a Parcelable class or a null value, which either slot can hold.
      // Otherwise it picks putSerializable when the class is Serializable, as a plain enum would
      // be.
      if (Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
        __result.putParcelable("registerReason", Parcelable.class.cast(registerReason));
      } else if (Serializable.class.isAssignableFrom(RegisterReason.class)) {
        __result.putSerializable("registerReason", Serializable.class.cast(registerReason));
      } else {
        throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Writes the same key names as toBundle, so fromSavedStateHandle accepts the result. The casts
    // change only the static type.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("popToDestination")) {
      int popToDestination = (int) arguments.get("popToDestination");
      __result.set("popToDestination", popToDestination);
    }
    if (arguments.containsKey("registerReason")) {
      RegisterReason registerReason = (RegisterReason) arguments.get("registerReason");
      if (Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
        __result.set("registerReason", Parcelable.class.cast(registerReason));
      } else if (Serializable.class.isAssignableFrom(RegisterReason.class)) {
        __result.set("registerReason", Serializable.class.cast(registerReason));
      } else {
        throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    NumberRegistrationSuccessFragmentArgs that = (NumberRegistrationSuccessFragmentArgs) object;
    // Presence is checked first. Since instances always hold both keys, equality comes down to the
    // two values.
    if (arguments.containsKey("popToDestination") != that.arguments.containsKey("popToDestination")) {
      return false;
    }
    if (getPopToDestination() != that.getPopToDestination()) {
      return false;
    }
    if (arguments.containsKey("registerReason") != that.arguments.containsKey("registerReason")) {
      return false;
    }
    if (getRegisterReason() != null ? !getRegisterReason().equals(that.getRegisterReason()) : that.getRegisterReason() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Multiplies by 31 at each step. With popToDestination 2 and a reason hashing to h, the result
    // is 31 * (31 + 2) + h = 1023 + h.
    int result = 1;
    result = 31 * result + getPopToDestination();
    result = 31 * result + (getRegisterReason() != null ? getRegisterReason().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "NumberRegistrationSuccessFragmentArgs{"
        + "popToDestination=" + getPopToDestination()
        + ", registerReason=" + getRegisterReason()
        + "}";
  }

  /**
   * A chainable mutable builder, seeded from an existing instance or from the two required values.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull NumberRegistrationSuccessFragmentArgs original) {
      // Takes a copy of the original's entries, so this builder's setters cannot alter the
      // original.
      this.arguments.putAll(original.arguments);
    }

    public Builder(int popToDestination, @NonNull RegisterReason registerReason) {
      // The int is stored before the null check, but a null reason aborts construction, so the
      // builder never escapes half filled.
      this.arguments.put("popToDestination", popToDestination);
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("registerReason", registerReason);
    }

    @NonNull
    public NumberRegistrationSuccessFragmentArgs build() {
      // Copies the current entries into a fresh instance on each call, so instances already built
      // are unaffected by later setters.
      NumberRegistrationSuccessFragmentArgs result = new NumberRegistrationSuccessFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setPopToDestination(int popToDestination) {
      this.arguments.put("popToDestination", popToDestination);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setRegisterReason(@NonNull RegisterReason registerReason) {
      // A null reason is refused here as well, keeping the built instance's reason non-null.
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("registerReason", registerReason);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public int getPopToDestination() {
      // Returns the builder's current value. Either constructor stores this key, so unboxing finds
      // a value.
      return (int) arguments.get("popToDestination");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public RegisterReason getRegisterReason() {
      return (RegisterReason) arguments.get("registerReason");
    }
  }
}
