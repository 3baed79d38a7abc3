/*
 * Holds one required int argument, "parent", for a destination, read from either a Bundle or a
 * SavedStateHandle and kept in a private map. Both readers throw IllegalArgumentException when the
 * key is absent, and both builder constructors fill it. Every instance therefore holds "parent",
 * and getParent never unboxes null. toBundle and toSavedStateHandle write the value back under the
 * same key, so output from either writer can be read back by the matching reader.
 */
package se.tormevik.washington.account;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class MainAccountFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; each value is a boxed Integer that every getter casts and
   * unboxes.
   */
  private final HashMap arguments = new HashMap();

  private MainAccountFragmentArgs() {
  }

  private MainAccountFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MainAccountFragmentArgs fromBundle(@NonNull Bundle bundle) {
    MainAccountFragmentArgs __result = new MainAccountFragmentArgs();
    bundle.setClassLoader(MainAccountFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("parent")) {
      int parent;
      // getInt yields 0 when the key holds a value of another type, so a non-int "parent" reads as
      // 0 rather than failing.
      parent = bundle.getInt("parent");
      __result.arguments.put("parent", parent);
    } else {
      throw new IllegalArgumentException("Required argument \"parent\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MainAccountFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    MainAccountFragmentArgs __result = new MainAccountFragmentArgs();
    if (savedStateHandle.contains("parent")) {
      int parent;
      // Assigning the generic result to an int unboxes it. A stored null throws
      // NullPointerException and a non-Integer throws ClassCastException, which differs from the
      // Bundle path.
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

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    MainAccountFragmentArgs that = (MainAccountFragmentArgs) object;
    if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
      return false;
    }
    // Presence was matched just above, and every instance holds the key, so this unboxing cannot
    // hit null.
    if (getParent() != that.getParent()) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public int hashCode() {
    int result = 1;
    // Starts from 1, so parent 5 gives 31 * 1 + 5 = 36. Very large values wrap on int overflow.
    result = 31 * result + (getParent());
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "MainAccountFragmentArgs{"
        + "parent=" + getParent()
        + "}";
  }

  public static final class MainAccountFragmentArgsBuilder {
    private final HashMap arguments = new HashMap();

    public MainAccountFragmentArgsBuilder(@NonNull MainAccountFragmentArgs original) {
      // Copies the entries, so later setParent calls on the builder leave original unchanged.
      this.arguments.putAll(original.arguments);
    }

    public MainAccountFragmentArgsBuilder(int parent) {
      this.arguments.put("parent", parent);
    }

    @NonNull
    public MainAccountFragmentArgs build() {
      // The private constructor copies the map again, so changing the builder after build does not
      // touch the returned args.
      MainAccountFragmentArgs result = new MainAccountFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public MainAccountFragmentArgsBuilder setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) arguments.get("parent");
    }
  }
}
