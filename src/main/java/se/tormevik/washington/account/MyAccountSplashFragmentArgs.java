/*
 * Holds an optional int argument, parent, and converts it between a Bundle, a SavedStateHandle and
 * a typed object, falling back to R.id.settingsFragment when parent is absent. The readers store
 * that default in the map when the source lacks the key. The writers emit the default when the map
 * lacks it, so anything written always carries a parent entry. The nested builder copies its map
 * into each built object, so builder and result stay independent.
 */
package se.tormevik.washington.account;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

import se.ostgotatrafiken.washington.R;

public class MyAccountSplashFragmentArgs implements NavArgs {
  /**
   * Maps the argument name to a boxed value. Both readers always put parent, but an object built
   * from an empty builder has no entry.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private MyAccountSplashFragmentArgs() {}

  @SuppressWarnings("unchecked")
  private MyAccountSplashFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static MyAccountSplashFragmentArgs fromBundle(@NonNull Bundle bundle) {
    MyAccountSplashFragmentArgs __result = new MyAccountSplashFragmentArgs();
    // Set before reading, so the Bundle unmarshals with this class's loader.
    bundle.setClassLoader(MyAccountSplashFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("parent")) {
      int parent;
      parent = bundle.getInt("parent");
      __result.arguments.put("parent", parent);
    } else {
      // A missing key is not an error here: the default id is stored instead, so the result always
      // has a parent.
      __result.arguments.put("parent", R.id.settingsFragment);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static MyAccountSplashFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    MyAccountSplashFragmentArgs __result = new MyAccountSplashFragmentArgs();
    if (savedStateHandle.contains("parent")) {
      int parent;
      // Unboxes to int, so a null stored value throws NullPointerException and a non-Integer
      // throws ClassCastException.
      parent = savedStateHandle.get("parent");
      __result.arguments.put("parent", parent);
    } else {
      __result.arguments.put("parent", R.id.settingsFragment);
    }
    return __result;
  }

  /**
   * Unboxes the stored Integer, so it needs the parent key. Objects from fromBundle and
   * fromSavedStateHandle always have it.
   */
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
    } else {
      __result.putInt("parent", R.id.settingsFragment);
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
    } else {
      // Mirrors toBundle: a missing parent is written as the default id rather than left out.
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
    MyAccountSplashFragmentArgs that = (MyAccountSplashFragmentArgs) object;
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
    // For parent p the result is 31 + p; for example, p = 3 gives 34.
    int result = 1;
    result = 31 * result + getParent();
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "MyAccountSplashFragmentArgs{"
        + "parent=" + getParent()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class MyAccountSplashFragmentArgsBuilder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public MyAccountSplashFragmentArgsBuilder(@NonNull MyAccountSplashFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Leaves the map empty. An object built from it still writes the default id through toBundle
     * and toSavedStateHandle.
     */
    @SuppressWarnings("unchecked")
    public MyAccountSplashFragmentArgsBuilder() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public MyAccountSplashFragmentArgs build() {
      MyAccountSplashFragmentArgs result = new MyAccountSplashFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public MyAccountSplashFragmentArgsBuilder setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) arguments.get("parent");
    }
  }
}
