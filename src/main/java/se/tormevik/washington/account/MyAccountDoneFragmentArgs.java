/*
 * Holds the required int argument parent for the my-account-done screen and moves it between this
 * object, a Bundle and a SavedStateHandle. Reading from a Bundle or SavedStateHandle that lacks
 * the key throws IllegalArgumentException, while writing out simply skips a missing key. The
 * builder must be given parent, either directly or by copying an existing instance, and build
 * copies its map into a new instance.
 */
package se.tormevik.washington.account;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class MyAccountDoneFragmentArgs implements NavArgs {
  /**
   * Key "parent" maps to a boxed int that every getter and conversion reads.
   */
  private final HashMap arguments = new HashMap();

  private MyAccountDoneFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private MyAccountDoneFragmentArgs(HashMap argumentsMap) {
    // Copies entries, so the builder can keep changing without affecting the built instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MyAccountDoneFragmentArgs fromBundle(
      @NonNull android.os.Bundle bundle) {
    MyAccountDoneFragmentArgs __result = new MyAccountDoneFragmentArgs();
    // Sets the bundle's class loader to this class's before the key is read.
    bundle.setClassLoader(MyAccountDoneFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("parent")) {
      int parent;
      parent = bundle.getInt("parent");
      __result.arguments.put("parent", parent);
    }
    else {
      // No default exists, so a missing key stops creation with IllegalArgumentException rather
      // than yielding an instance without parent.
      throw new IllegalArgumentException("Required argument \"parent\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MyAccountDoneFragmentArgs fromSavedStateHandle(
      @NonNull androidx.lifecycle.SavedStateHandle savedStateHandle) {
    MyAccountDoneFragmentArgs __result = new MyAccountDoneFragmentArgs();
    if (savedStateHandle.contains("parent")) {
      int parent;
      // The value from the handle is unboxed to int on assignment.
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
    // The key check means nothing is written when parent is absent; no default is added.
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
    MyAccountDoneFragmentArgs that = (MyAccountDoneFragmentArgs) object;
    // Key presence must agree before the parent values themselves are compared.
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
    // The hash is 31 × 1 + parent, so parent 4 hashes to 35.
    result = 31 * result + getParent();
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "MyAccountDoneFragmentArgs{"
        + "parent=" + getParent()
        + "}";
  }

  public static final class MyAccountDoneFragmentArgsBuilder {
    private final HashMap arguments = new HashMap();

    public MyAccountDoneFragmentArgsBuilder(@NonNull MyAccountDoneFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Requires parent up front, mirroring the required argument; setParent can replace it
     * afterwards.
     */
    public MyAccountDoneFragmentArgsBuilder(int parent) {
      this.arguments.put("parent", parent);
    }

    @NonNull
    public MyAccountDoneFragmentArgs build() {
      MyAccountDoneFragmentArgs result = new MyAccountDoneFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public MyAccountDoneFragmentArgsBuilder setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) arguments.get("parent");
    }
  }
}
