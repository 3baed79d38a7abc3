/*
 * Holds the two arguments a navigation destination receives, an int popToDestination and a
 * non-null RegisterReason, in a map keyed by argument name. Instances come from fromBundle or
 * fromSavedStateHandle, which throw when either key is missing or the reason is null. They can
 * also come from Builder, whose constructors set both keys and whose build copies its map into a
 * new instance. toBundle and toSavedStateHandle write the same key names back so the factories can
 * read them again. Every creation path stores both keys, and the getters, equals, hashCode and
 * toString rely on that when they cast and unbox.
 */
package se.tormevik.washington.numberregistration;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class ConfirmNumberRegistrationFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value, with an Integer under popToDestination and a
   * RegisterReason under registerReason, so every read must cast.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two static factories, which fill the map or throw before the instance is
   * returned.
   */
  private ConfirmNumberRegistrationFragmentArgs() {
  }

  /**
   * Used by Builder.build. putAll copies the entries, so later builder setters leave this instance
   * unchanged.
   */
  private ConfirmNumberRegistrationFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ConfirmNumberRegistrationFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ConfirmNumberRegistrationFragmentArgs __result = new ConfirmNumberRegistrationFragmentArgs();
    // The class loader is set before any read so the bundle can rebuild a RegisterReason it holds
    // in parcelled form.
    bundle.setClassLoader(ConfirmNumberRegistrationFragmentArgs.class.getClassLoader());
    // Both keys are required and have no default. A missing key throws IllegalArgumentException
    // instead of leaving a gap that the unboxing getter would hit later.
    if (bundle.containsKey("popToDestination")) {
      int popToDestination;
      popToDestination = bundle.getInt("popToDestination");
      __result.arguments.put("popToDestination", popToDestination);
    } else {
      throw new IllegalArgumentException("Required argument \"popToDestination\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("registerReason")) {
      RegisterReason registerReason;
      // This check depends only on RegisterReason's class, so it passes or throws the same way on
      // every call. The cast below throws ClassCastException if the stored value has another type.
      if (Parcelable.class.isAssignableFrom(RegisterReason.class) || Serializable.class.isAssignableFrom(RegisterReason.class)) {
        registerReason = (RegisterReason) bundle.get("registerReason");
      } else {
        throw new UnsupportedOperationException(RegisterReason.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but mapped to null is rejected like a missing one, which keeps
      // getRegisterReason non-null.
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
  public static ConfirmNumberRegistrationFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Applies the same required-key and non-null rules as fromBundle, but reads from a
    // SavedStateHandle.
    ConfirmNumberRegistrationFragmentArgs __result = new ConfirmNumberRegistrationFragmentArgs();
    if (savedStateHandle.contains("popToDestination")) {
      int popToDestination;
      // Assigning to an int unboxes the stored value. A null under this key throws
      // NullPointerException, and a non-Integer value throws ClassCastException.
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
    // Unboxes the stored Integer. Every instance holds this key, so the value is never null here.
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
    // Both containsKey checks pass for any instance, because every creation path stores both keys.
    if (arguments.containsKey("popToDestination")) {
      int popToDestination = (int) arguments.get("popToDestination");
      __result.putInt("popToDestination", popToDestination);
    }
    if (arguments.containsKey("registerReason")) {
      RegisterReason registerReason = (RegisterReason) arguments.get("registerReason");
      // Uses putParcelable when the class is Parcelable, or when the value is null, since a null
      // fits either slot. A class that is only Serializable, such as a plain enum, goes to
      // putSerializable.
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
    // Mirrors toBundle with the same key names, so fromSavedStateHandle can read the result back.
    // The casts only narrow the static type.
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
    ConfirmNumberRegistrationFragmentArgs that = (ConfirmNumberRegistrationFragmentArgs) object;
    // Key presence is compared before values. Both instances always hold both keys, so the value
    // checks decide the result.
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
    // Combines the fields with multiplier 31. For popToDestination 5 and a reason whose hashCode
    // is h, the result is 31 * (31 * 1 + 5) + h = 1116 + h.
    int result = 1;
    result = 31 * result + getPopToDestination();
    result = 31 * result + (getRegisterReason() != null ? getRegisterReason().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ConfirmNumberRegistrationFragmentArgs{"
        + "popToDestination=" + getPopToDestination()
        + ", registerReason=" + getRegisterReason()
        + "}";
  }

  /**
   * A mutable builder that starts either from an existing instance or from both required values.
   * Setters return the builder so calls can be chained.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull ConfirmNumberRegistrationFragmentArgs original) {
      // Copies the original's entries, so setters on this builder never change the original.
      this.arguments.putAll(original.arguments);
    }

    public Builder(int popToDestination, @NonNull RegisterReason registerReason) {
      // popToDestination is stored before the null check, but a null reason throws, so no
      // half-filled builder is ever returned.
      this.arguments.put("popToDestination", popToDestination);
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("registerReason", registerReason);
    }

    @NonNull
    public ConfirmNumberRegistrationFragmentArgs build() {
      // Each call copies the current map into a new instance, so later setters or a second build
      // do not affect earlier results.
      ConfirmNumberRegistrationFragmentArgs result = new ConfirmNumberRegistrationFragmentArgs(arguments);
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
      if (registerReason == null) {
        throw new IllegalArgumentException("Argument \"registerReason\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("registerReason", registerReason);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public int getPopToDestination() {
      // Reads the builder's current value. Both constructors set this key, so the unboxing always
      // finds a value.
      return (int) arguments.get("popToDestination");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public RegisterReason getRegisterReason() {
      return (RegisterReason) arguments.get("registerReason");
    }
  }
}
