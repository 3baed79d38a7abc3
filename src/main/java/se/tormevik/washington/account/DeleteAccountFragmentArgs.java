/*
 * Holds a single required int argument, parent, and converts it between a Bundle, a
 * SavedStateHandle and a typed object. fromBundle and fromSavedStateHandle reject input that lacks
 * parent. toBundle and toSavedStateHandle write it back under the same key. The nested builder
 * keeps its own map and copies it into each object it builds, so later builder changes leave
 * objects already built untouched.
 */
package se.tormevik.washington.account;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class DeleteAccountFragmentArgs implements NavArgs {
  /**
   * Maps the argument name to a boxed value. Every construction path puts parent or throws, so the
   * key is always present.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private DeleteAccountFragmentArgs() {}

  /**
   * Copies the given map, so the builder's map and this object's map stay independent.
   */
  @SuppressWarnings("unchecked")
  private DeleteAccountFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static DeleteAccountFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DeleteAccountFragmentArgs __result = new DeleteAccountFragmentArgs();
    // Set before any read, so the Bundle unmarshals its contents with this class's loader.
    bundle.setClassLoader(DeleteAccountFragmentArgs.class.getClassLoader());
    // A Bundle without parent is rejected with IllegalArgumentException, because this argument has
    // no default.
    if (bundle.containsKey("parent")) {
      int parent;
      parent = bundle.getInt("parent");
      __result.arguments.put("parent", parent);
    } else {
      throw new IllegalArgumentException("Required argument \"parent\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static DeleteAccountFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    DeleteAccountFragmentArgs __result = new DeleteAccountFragmentArgs();
    if (savedStateHandle.contains("parent")) {
      int parent;
      // Unboxes the stored object to int. A null stored under parent throws NullPointerException,
      // and a non-Integer value throws ClassCastException.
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

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    // Equal only for the same class with the same presence and value of parent.
    DeleteAccountFragmentArgs that = (DeleteAccountFragmentArgs) object;
    if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
      return false;
    }
    if (getParent() != that.getParent()) {
      return false;
    }
    return true;
  }

  /**
   * For parent p the result is 31 + p; for example, p = 7 gives 38.
   */
  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    result = 31 * result + getParent();
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "DeleteAccountFragmentArgs{"
        + "parent=" + getParent()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class DeleteAccountFragmentArgsBuilder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of an existing object's map, so setParent on the builder leaves the
     * original unchanged.
     */
    @SuppressWarnings("unchecked")
    public DeleteAccountFragmentArgsBuilder(@NonNull DeleteAccountFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Starts with parent already set, so build() always yields an object that has the key.
     */
    @SuppressWarnings("unchecked")
    public DeleteAccountFragmentArgsBuilder(int parent) {
      this.arguments.put("parent", parent);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public DeleteAccountFragmentArgs build() {
      DeleteAccountFragmentArgs result = new DeleteAccountFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public DeleteAccountFragmentArgsBuilder setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) arguments.get("parent");
    }
  }
}
