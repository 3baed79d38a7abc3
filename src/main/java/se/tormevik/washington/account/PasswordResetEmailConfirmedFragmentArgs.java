/*
 * Carries the required int argument parent for the password-reset-email-confirmed screen and
 * converts it to and from a Bundle or SavedStateHandle. Both reading paths demand the key and
 * throw IllegalArgumentException when it is missing, whereas both writing paths only copy a parent
 * that is present. Instances come from fromBundle, fromSavedStateHandle or the builder, whose
 * constructors take either a parent or an existing instance to copy. build copies the builder's
 * map, so the builder and the built instance stay independent.
 */
package se.tormevik.washington.account;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PasswordResetEmailConfirmedFragmentArgs implements NavArgs {
  /**
   * Single entry under "parent", boxed; getParent, equals, hashCode and toString all unbox it.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Empty instance used only by the static readers, which fill in parent or throw.
   */
  private PasswordResetEmailConfirmedFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private PasswordResetEmailConfirmedFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PasswordResetEmailConfirmedFragmentArgs fromBundle(
      @NonNull android.os.Bundle bundle) {
    PasswordResetEmailConfirmedFragmentArgs __result = new PasswordResetEmailConfirmedFragmentArgs();
    // Aims the bundle at this class's loader before any lookup.
    bundle.setClassLoader(PasswordResetEmailConfirmedFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("parent")) {
      int parent;
      parent = bundle.getInt("parent");
      __result.arguments.put("parent", parent);
    }
    else {
      // A missing parent has no default value, so reading fails here with
      // IllegalArgumentException.
      throw new IllegalArgumentException("Required argument \"parent\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PasswordResetEmailConfirmedFragmentArgs fromSavedStateHandle(
      @NonNull androidx.lifecycle.SavedStateHandle savedStateHandle) {
    PasswordResetEmailConfirmedFragmentArgs __result = new PasswordResetEmailConfirmedFragmentArgs();
    if (savedStateHandle.contains("parent")) {
      int parent;
      // Unboxes whatever the handle holds under "parent" into an int.
      parent = savedStateHandle.get("parent");
      __result.arguments.put("parent", parent);
    }
    else {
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
  public android.os.Bundle toBundle() {
    android.os.Bundle __result = new android.os.Bundle();
    // Writes parent only if it is stored; otherwise the Bundle stays empty.
    if (arguments.containsKey("parent")) {
      int parent = (int) arguments.get("parent");
      __result.putInt("parent", parent);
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
    PasswordResetEmailConfirmedFragmentArgs that = (PasswordResetEmailConfirmedFragmentArgs) object;
    // Compares key presence first, then the parent values.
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
    int result = 1;
    // Adds parent once to 31: parent 10 gives 41.
    result = 31 * result + getParent();
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "PasswordResetEmailConfirmedFragmentArgs{"
        + "parent=" + getParent()
        + "}";
  }

  public static final class PasswordResetEmailConfirmedFragmentArgsBuilder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies all entries of an existing instance as a starting point for changes.
     */
    public PasswordResetEmailConfirmedFragmentArgsBuilder(
        @NonNull PasswordResetEmailConfirmedFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Takes parent at construction, since the argument has no default.
     */
    public PasswordResetEmailConfirmedFragmentArgsBuilder(int parent) {
      this.arguments.put("parent", parent);
    }

    @NonNull
    public PasswordResetEmailConfirmedFragmentArgs build() {
      PasswordResetEmailConfirmedFragmentArgs result = new PasswordResetEmailConfirmedFragmentArgs(arguments);
      return result;
    }

    /**
     * Replaces parent in the builder's map; instances already built keep their own copy.
     */
    @NonNull
    public PasswordResetEmailConfirmedFragmentArgsBuilder setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) arguments.get("parent");
    }
  }
}
