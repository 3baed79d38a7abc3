/*
 * Holds the single int argument parent for the enter-new-password screen and converts it to and
 * from a Bundle or a SavedStateHandle. Whenever parent is absent, reading or writing substitutes
 * R.id.settingsFragment, so a caller that passes nothing still gets that value on the other side.
 * The builder either copies the entries of an existing instance or starts empty, and build copies
 * its map into a new instance.
 */
package se.tormevik.washington.account;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

import se.ostgotatrafiken.washington.R;

public class EnterNewPasswordFragmentArgs implements NavArgs {
  /**
   * Key "parent" maps to a boxed int; equality, hashing and conversion all read through this map.
   */
  private final HashMap arguments = new HashMap();

  private EnterNewPasswordFragmentArgs() {
  }

  /**
   * Copies the entries, so later setParent calls on the builder do not change an instance already
   * built.
   */
  @SuppressWarnings("unchecked")
  private EnterNewPasswordFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static EnterNewPasswordFragmentArgs fromBundle(
      @NonNull android.os.Bundle bundle) {
    EnterNewPasswordFragmentArgs __result = new EnterNewPasswordFragmentArgs();
    // Points the bundle at this class's loader before reading from it.
    bundle.setClassLoader(EnterNewPasswordFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("parent")) {
      int parent;
      parent = bundle.getInt("parent");
      __result.arguments.put("parent", parent);
    }
    else {
      // Missing key: falls back to R.id.settingsFragment instead of failing.
      __result.arguments.put("parent", R.id.settingsFragment);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static EnterNewPasswordFragmentArgs fromSavedStateHandle(
      @NonNull androidx.lifecycle.SavedStateHandle savedStateHandle) {
    EnterNewPasswordFragmentArgs __result = new EnterNewPasswordFragmentArgs();
    if (savedStateHandle.contains("parent")) {
      int parent;
      // The stored value is unboxed to int here.
      parent = savedStateHandle.get("parent");
      __result.arguments.put("parent", parent);
    }
    else {
      __result.arguments.put("parent", R.id.settingsFragment);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getParent() {
    return (int) arguments.get("parent");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public android.os.Bundle toBundle() {
    android.os.Bundle __result = new android.os.Bundle();
    if (arguments.containsKey("parent")) {
      int parent = (int) arguments.get("parent");
      __result.putInt("parent", parent);
    }
    else {
      // With no stored parent, as after building from an empty builder, this still writes
      // R.id.settingsFragment, matching the reading side.
      __result.putInt("parent", R.id.settingsFragment);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public androidx.lifecycle.SavedStateHandle toSavedStateHandle() {
    androidx.lifecycle.SavedStateHandle __result = new androidx.lifecycle.SavedStateHandle();
    if (arguments.containsKey("parent")) {
      int parent = (int) arguments.get("parent");
      __result.set("parent", parent);
    }
    else {
      __result.set("parent", R.id.settingsFragment);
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
    EnterNewPasswordFragmentArgs that = (EnterNewPasswordFragmentArgs) object;
    // Key presence must agree before the parent values are compared.
    if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
      return false;
    }
    if (getParent() != that.getParent()) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    // Starts from 1 and adds parent once: for parent 7 the result is 31 × 1 + 7 = 38.
    int result = 1;
    result = 31 * result + getParent();
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "EnterNewPasswordFragmentArgs{"
        + "parent=" + getParent()
        + "}";
  }

  public static final class EnterNewPasswordFragmentArgsBuilder {
    private final HashMap arguments = new HashMap();

    public EnterNewPasswordFragmentArgsBuilder(@NonNull EnterNewPasswordFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Starts with no parent; build then gives an instance whose conversions fall back to
     * R.id.settingsFragment.
     */
    public EnterNewPasswordFragmentArgsBuilder() {
    }

    @NonNull
    public EnterNewPasswordFragmentArgs build() {
      EnterNewPasswordFragmentArgs result = new EnterNewPasswordFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public EnterNewPasswordFragmentArgsBuilder setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) arguments.get("parent");
    }
  }
}
