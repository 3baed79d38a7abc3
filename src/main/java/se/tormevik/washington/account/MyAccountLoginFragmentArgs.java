/*
 * Parses, stores and writes back a single required int argument named "parent", using a Bundle or
 * a SavedStateHandle. The static readers fill a fresh instance's map or throw when the key is
 * missing. The builder lets callers start from an int or from existing args and produce new args.
 * No creation path leaves the key out, so getParent, equals, hashCode and toString can all unbox
 * it directly.
 */
package se.tormevik.washington.account;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class MyAccountLoginFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private MyAccountLoginFragmentArgs() {
  }

  private MyAccountLoginFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MyAccountLoginFragmentArgs fromBundle(@NonNull Bundle bundle) {
    MyAccountLoginFragmentArgs __result = new MyAccountLoginFragmentArgs();
    bundle.setClassLoader(MyAccountLoginFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("parent")) {
      int parent;
      parent = bundle.getInt("parent");
      __result.arguments.put("parent", parent);
    } else {
      // No fallback value exists for "parent", so a missing key ends the parse with this exception
      // instead of a default.
      throw new IllegalArgumentException("Required argument \"parent\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MyAccountLoginFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    MyAccountLoginFragmentArgs __result = new MyAccountLoginFragmentArgs();
    if (savedStateHandle.contains("parent")) {
      int parent;
      // Unboxing happens at this assignment: a null stored under the key throws
      // NullPointerException even though contains returned true.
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
    // This check always passes for instances of this class, because every creation path puts the
    // key.
    if (arguments.containsKey("parent")) {
      int parent = (int) arguments.get("parent");
      __result.putInt("parent", parent);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // A fresh handle is built on each call, so edits to the returned handle do not reach these
    // args.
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
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // plain one.
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    MyAccountLoginFragmentArgs that = (MyAccountLoginFragmentArgs) object;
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
    // The hash is just 31 + parent, so parent -31 hashes to 0. Equal args always give equal hashes
    // because both depend only on parent.
    result = 31 * result + (getParent());
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "MyAccountLoginFragmentArgs{"
        + "parent=" + getParent()
        + "}";
  }

  public static final class MyAccountLoginFragmentArgsBuilder {
    private final HashMap arguments = new HashMap();

    public MyAccountLoginFragmentArgsBuilder(@NonNull MyAccountLoginFragmentArgs original) {
      // Copies the mappings, so the builder and original can change independently afterwards.
      this.arguments.putAll(original.arguments);
    }

    public MyAccountLoginFragmentArgsBuilder(int parent) {
      this.arguments.put("parent", parent);
    }

    @NonNull
    public MyAccountLoginFragmentArgs build() {
      MyAccountLoginFragmentArgs result = new MyAccountLoginFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public MyAccountLoginFragmentArgsBuilder setParent(int parent) {
      // Overwrites in place and returns this, so setter calls can be chained before build.
      this.arguments.put("parent", parent);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) arguments.get("parent");
    }
  }
}
