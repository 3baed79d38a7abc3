/*
 * Holds the typed arguments of the number-registration screen: a required int popToDestination and
 * a required, non-null RegisterReason. Values come in through fromBundle, fromSavedStateHandle or
 * the Builder, each of which checks presence and nullness. They go out through toBundle or
 * toSavedStateHandle, which write the same two keys back. Every path shares one map keyed by
 * argument name, so the key strings must stay identical across readers and writers. Instances have
 * no setters: to change a value, copy the instance into a Builder and build again.
 */
package se.tormevik.washington.numberregistration;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class NumberRegistrationFragmentArgs implements NavArgs {
  /**
   * Map from argument key to value; it is filled once while the instance is created and then read
   * by the getters and converters.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two static readers, which fill the map themselves before returning.
   */
  private NumberRegistrationFragmentArgs() {
  }

  /**
   * putAll copies the entries, so later Builder changes do not reach an instance that is already
   * built.
   */
  private NumberRegistrationFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Reads the two arguments in a fixed order and throws IllegalArgumentException at the first one
   * missing, so a Bundle lacking both reports popToDestination.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static NumberRegistrationFragmentArgs fromBundle(@NonNull Bundle bundle) {
    NumberRegistrationFragmentArgs __result = new NumberRegistrationFragmentArgs();
    // Sets this class's loader on the Bundle so that a Parcelable or Serializable RegisterReason
    // can be unmarshalled when it is read.
    bundle.setClassLoader(NumberRegistrationFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("popToDestination")) {
      int popToDestination = bundle.getInt("popToDestination");
      __result.arguments.put("popToDestination", popToDestination);
    } else {
      throw new IllegalArgumentException("Required argument \"popToDestination\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("registerReason")) {
      // The type test runs before the value is read, so an unsupported RegisterReason type fails
      // with UnsupportedOperationException even when a value is present.
      if (!Parcelable.class.isAssignableFrom(RegisterReason.class) && !Serializable.class.isAssignableFrom(RegisterReason.class)) {
        throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }

      // bundle.get returns an untyped object; the cast throws ClassCastException if another type
      // is stored under this key.
      RegisterReason registerReason = (RegisterReason)bundle.get("registerReason");
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      } else {
        __result.arguments.put("registerReason", registerReason);
        return __result;
      }
    } else {
      throw new IllegalArgumentException("Required argument \"registerReason\" is missing and does not have an android:defaultValue");
    }
  }

  /**
   * Mirrors fromBundle for a SavedStateHandle, but without the class-loader step or the
   * Parcelable/Serializable check.
   */
  @NonNull
  public static NumberRegistrationFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle
  ) {
    NumberRegistrationFragmentArgs __result = new NumberRegistrationFragmentArgs();
    if (savedStateHandle.contains("popToDestination")) {
      // Auto-unboxing means a key present with a null value throws NullPointerException here
      // rather than IllegalArgumentException.
      int popToDestination = savedStateHandle.get("popToDestination");
      __result.arguments.put("popToDestination", popToDestination);
    } else {
      throw new IllegalArgumentException("Required argument \"popToDestination\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("registerReason")) {
      RegisterReason registerReason = (RegisterReason)savedStateHandle.get("registerReason");
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      } else {
        __result.arguments.put("registerReason", registerReason);
      }
    } else {
      throw new IllegalArgumentException("Required argument \"registerReason\" is missing and does not have an android:defaultValue");
    }

    return __result;
  }

  /**
   * Unboxes the stored Integer; every creation path stores this key, so a value is present.
   */
  public int getPopToDestination() {
    return (Integer)this.arguments.get("popToDestination");
  }

  @NonNull
  public RegisterReason getRegisterReason() {
    return (RegisterReason)this.arguments.get("registerReason");
  }

  /**
   * Writes only the keys present in the map; since every instance holds both keys, the Bundle
   * carries both and meets fromBundle's required-key checks.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (this.arguments.containsKey("popToDestination")) {
      int popToDestination = (Integer)this.arguments.get("popToDestination");
      __result.putInt("popToDestination", popToDestination);
    }

    if (this.arguments.containsKey("registerReason")) {
      RegisterReason registerReason = (RegisterReason)this.arguments.get("registerReason");
      // Chooses the storage form from the declared type: a Parcelable type goes in with
      // putParcelable, and otherwise putSerializable is used, for example for an enum, which is
      // always Serializable.
      if (Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
        __result.putParcelable("registerReason", Parcelable.class.cast(registerReason));
      } else {
        if (!Serializable.class.isAssignableFrom(RegisterReason.class)) {
          throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }

        __result.putSerializable("registerReason", Serializable.class.cast(registerReason));
      }
    }

    return __result;
  }

  /**
   * Same branching as toBundle, but each value is written into a new SavedStateHandle through set.
   */
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (this.arguments.containsKey("popToDestination")) {
      int popToDestination = (Integer)this.arguments.get("popToDestination");
      __result.set("popToDestination", popToDestination);
    }

    if (this.arguments.containsKey("registerReason")) {
      RegisterReason registerReason = (RegisterReason)this.arguments.get("registerReason");
      if (Parcelable.class.isAssignableFrom(RegisterReason.class) || registerReason == null) {
        __result.set("registerReason", Parcelable.class.cast(registerReason));
      } else {
        if (!Serializable.class.isAssignableFrom(RegisterReason.class)) {
          throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }

        __result.set("registerReason", Serializable.class.cast(registerReason));
      }
    }

    return __result;
  }

  /**
   * Compares key presence and values only; unlike the action classes, there is no action id to
   * compare.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    } else if (object != null && this.getClass() == object.getClass()) {
      NumberRegistrationFragmentArgs that = (NumberRegistrationFragmentArgs)object;
      if (this.arguments.containsKey("popToDestination") != that.arguments.containsKey("popToDestination")) {
        return false;
      } else if (this.getPopToDestination() != that.getPopToDestination()) {
        return false;
      } else if (this.arguments.containsKey("registerReason") != that.arguments.containsKey("registerReason")) {
        return false;
      } else {
        if (this.getRegisterReason() != null) {
          if (!this.getRegisterReason().equals(that.getRegisterReason())) {
            return false;
          }
        } else if (that.getRegisterReason() != null) {
          return false;
        }

        return true;
      }
    } else {
      return false;
    }
  }

  /**
   * With popToDestination 3 and a reason hash h, the result is 31*(31+3)+h = 1054+h; a null reason
   * adds 0.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + this.getPopToDestination();
    result = 31 * result + (this.getRegisterReason() != null ? this.getRegisterReason().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "NumberRegistrationFragmentArgs{popToDestination=" + this.getPopToDestination() + ", registerReason=" + this.getRegisterReason() + "}";
  }

  /**
   * Mutable staging copy of the argument map; build hands the map to a new instance, which takes
   * its own copy.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries, so setters called here leave the original unchanged.
     */
    public Builder(@NonNull NumberRegistrationFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Starts from explicit values; a null reason throws before any instance can exist.
     */
    public Builder(int popToDestination, @NonNull RegisterReason registerReason) {
      this.arguments.put("popToDestination", popToDestination);
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      } else {
        this.arguments.put("registerReason", registerReason);
      }
    }

    @NonNull
    public NumberRegistrationFragmentArgs build() {
      NumberRegistrationFragmentArgs result = new NumberRegistrationFragmentArgs(this.arguments);
      return result;
    }

    @NonNull
    public Builder setPopToDestination(int popToDestination) {
      this.arguments.put("popToDestination", popToDestination);
      return this;
    }

    /**
     * Applies the same null rule as the constructor, so a built instance never holds a null
     * reason.
     */
    @NonNull
    public Builder setRegisterReason(@NonNull RegisterReason registerReason) {
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      } else {
        this.arguments.put("registerReason", registerReason);
        return this;
      }
    }

    public int getPopToDestination() {
      return (Integer)this.arguments.get("popToDestination");
    }

    @NonNull
    public RegisterReason getRegisterReason() {
      return (RegisterReason)this.arguments.get("registerReason");
    }
  }
}
