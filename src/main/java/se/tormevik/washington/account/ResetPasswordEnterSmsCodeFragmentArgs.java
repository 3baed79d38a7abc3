/*
 * Wraps the one required int argument, "parent", in a map filled from a Bundle or a
 * SavedStateHandle, or from the nested builder. Reading without the key throws
 * IllegalArgumentException, and the builder always stores it, so the key is present in every
 * instance. toBundle and toSavedStateHandle create new containers holding only that key. Equality,
 * hash and text form are all derived from the parent value alone.
 */
package se.tormevik.washington.account;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ResetPasswordEnterSmsCodeFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ResetPasswordEnterSmsCodeFragmentArgs() {
  }

  private ResetPasswordEnterSmsCodeFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ResetPasswordEnterSmsCodeFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ResetPasswordEnterSmsCodeFragmentArgs __result = new ResetPasswordEnterSmsCodeFragmentArgs();
    // Sets the class loader the bundle uses to unparcel its values before any key is read.
    bundle.setClassLoader(ResetPasswordEnterSmsCodeFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("parent")) {
      int parent;
      // Bundle.getInt returns 0 if "parent" exists with a non-int type, so that case is silently
      // read as 0.
      parent = bundle.getInt("parent");
      __result.arguments.put("parent", parent);
    } else {
      throw new IllegalArgumentException("Required argument \"parent\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ResetPasswordEnterSmsCodeFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ResetPasswordEnterSmsCodeFragmentArgs __result = new ResetPasswordEnterSmsCodeFragmentArgs();
    if (savedStateHandle.contains("parent")) {
      int parent;
      // The generic get is unboxed into int here. A null value fails with NullPointerException and
      // a value of another type fails with ClassCastException.
      parent = savedStateHandle.get("parent");
      __result.arguments.put("parent", parent);
    } else {
      throw new IllegalArgumentException("Required argument \"parent\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getParent() {
    return (int) arguments.get("parent");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("parent")) {
      int parent = (int) arguments.get("parent");
      // The value is written with putInt, so fromBundle reads back the same int.
      __result.putInt("parent", parent);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("parent")) {
      int parent = (int) arguments.get("parent");
      __result.set("parent", parent);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    ResetPasswordEnterSmsCodeFragmentArgs that = (ResetPasswordEnterSmsCodeFragmentArgs) object;
    // Both sides always hold the key, so this check cannot fail, and the value comparison below
    // decides equality.
    if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
      return false;
    }
    if (getParent() != that.getParent()) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public int hashCode() {
    int result = 1;
    // For parent 7 this gives 31 + 7 = 38, and toString prints
    // ResetPasswordEnterSmsCodeFragmentArgs{parent=7}.
    result = 31 * result + (getParent());
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "ResetPasswordEnterSmsCodeFragmentArgs{"
        + "parent=" + getParent()
        + "}";
  }

  public static final class ResetPasswordEnterSmsCodeFragmentArgsBuilder {
    private final HashMap arguments = new HashMap();

    public ResetPasswordEnterSmsCodeFragmentArgsBuilder(
        @NonNull ResetPasswordEnterSmsCodeFragmentArgs original) {
      // Copies the entries from original, so setParent on the builder never changes that args
      // object.
      this.arguments.putAll(original.arguments);
    }

    public ResetPasswordEnterSmsCodeFragmentArgsBuilder(int parent) {
      this.arguments.put("parent", parent);
    }

    @NonNull
    public ResetPasswordEnterSmsCodeFragmentArgs build() {
      // The constructor copies the builder's map, so a later setParent on the builder does not
      // alter this result.
      ResetPasswordEnterSmsCodeFragmentArgs result = new ResetPasswordEnterSmsCodeFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public ResetPasswordEnterSmsCodeFragmentArgsBuilder setParent(int parent) {
      // Replaces the stored value and returns the same builder for chaining.
      this.arguments.put("parent", parent);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) arguments.get("parent");
    }
  }
}
