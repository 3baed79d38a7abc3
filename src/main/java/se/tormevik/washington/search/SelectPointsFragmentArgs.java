/*
 * Holds the two boolean arguments of the point selection screen, onlyStopsAreasAllowed and
 * doubleSearchViews, and converts them between a Bundle, a SavedStateHandle and this map-backed
 * form. Both factories and both writers use the defaults false and true for missing keys. These
 * match the defaults of the directions object built by MapSearchNavigationFacade.toSelectPoints,
 * so navigating with no flags set gives the same values on this side. The Builder starts empty, so
 * its instances hold only the flags that were set on it.
 */
package se.tormevik.washington.search;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SelectPointsFragmentArgs implements NavArgs {
  /**
   * Flags are stored boxed under their argument names.
   */
  private final HashMap arguments = new HashMap();

  private SelectPointsFragmentArgs() {
  }

  private SelectPointsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * An empty Bundle gives onlyStopsAreasAllowed false and doubleSearchViews true; a Bundle from
   * the directions' getArguments always carries both keys.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static SelectPointsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SelectPointsFragmentArgs __result = new SelectPointsFragmentArgs();
    bundle.setClassLoader(SelectPointsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("onlyStopsAreasAllowed")) {
      boolean onlyStopsAreasAllowed;
      onlyStopsAreasAllowed = bundle.getBoolean("onlyStopsAreasAllowed");
      __result.arguments.put("onlyStopsAreasAllowed", onlyStopsAreasAllowed);
    } else {
      __result.arguments.put("onlyStopsAreasAllowed", false);
    }
    if (bundle.containsKey("doubleSearchViews")) {
      boolean doubleSearchViews;
      doubleSearchViews = bundle.getBoolean("doubleSearchViews");
      __result.arguments.put("doubleSearchViews", doubleSearchViews);
    } else {
      __result.arguments.put("doubleSearchViews", true);
    }
    return __result;
  }

  /**
   * Same keys and defaults as fromBundle; each stored value is unboxed into a primitive boolean.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static SelectPointsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SelectPointsFragmentArgs __result = new SelectPointsFragmentArgs();
    if (savedStateHandle.contains("onlyStopsAreasAllowed")) {
      boolean onlyStopsAreasAllowed;
      onlyStopsAreasAllowed = savedStateHandle.get("onlyStopsAreasAllowed");
      __result.arguments.put("onlyStopsAreasAllowed", onlyStopsAreasAllowed);
    } else {
      __result.arguments.put("onlyStopsAreasAllowed", false);
    }
    if (savedStateHandle.contains("doubleSearchViews")) {
      boolean doubleSearchViews;
      doubleSearchViews = savedStateHandle.get("doubleSearchViews");
      __result.arguments.put("doubleSearchViews", doubleSearchViews);
    } else {
      __result.arguments.put("doubleSearchViews", true);
    }
    return __result;
  }

  /**
   * Needs the key present: an instance built without setDoubleSearchViews has no entry, and
   * unboxing the missing value throws NullPointerException.
   */
  public boolean getDoubleSearchViews() {
    return (boolean) arguments.get("doubleSearchViews");
  }

  public boolean getOnlyStopsAreasAllowed() {
    return (boolean) arguments.get("onlyStopsAreasAllowed");
  }

  /**
   * Writes both keys in every case, filling a missing one with its default.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("onlyStopsAreasAllowed")) {
      boolean onlyStopsAreasAllowed = (boolean) arguments.get("onlyStopsAreasAllowed");
      __result.putBoolean("onlyStopsAreasAllowed", onlyStopsAreasAllowed);
    } else {
      __result.putBoolean("onlyStopsAreasAllowed", false);
    }
    if (arguments.containsKey("doubleSearchViews")) {
      boolean doubleSearchViews = (boolean) arguments.get("doubleSearchViews");
      __result.putBoolean("doubleSearchViews", doubleSearchViews);
    } else {
      __result.putBoolean("doubleSearchViews", true);
    }
    return __result;
  }

  /**
   * Same logic as toBundle, writing into a new SavedStateHandle.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("onlyStopsAreasAllowed")) {
      boolean onlyStopsAreasAllowed = (boolean) arguments.get("onlyStopsAreasAllowed");
      __result.set("onlyStopsAreasAllowed", onlyStopsAreasAllowed);
    } else {
      __result.set("onlyStopsAreasAllowed", false);
    }
    if (arguments.containsKey("doubleSearchViews")) {
      boolean doubleSearchViews = (boolean) arguments.get("doubleSearchViews");
      __result.set("doubleSearchViews", doubleSearchViews);
    } else {
      __result.set("doubleSearchViews", true);
    }
    return __result;
  }

  /**
   * Presence of each key must match before values are compared, so a factory-made instance, which
   * always has both keys, is unequal to a Builder-made one that lacks either key.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SelectPointsFragmentArgs that = (SelectPointsFragmentArgs) object;
    if (arguments.containsKey("onlyStopsAreasAllowed") != that.arguments.containsKey("onlyStopsAreasAllowed")) {
      return false;
    }
    if (getOnlyStopsAreasAllowed() != that.getOnlyStopsAreasAllowed()) {
      return false;
    }
    if (arguments.containsKey("doubleSearchViews") != that.arguments.containsKey("doubleSearchViews")) {
      return false;
    }
    if (getDoubleSearchViews() != that.getDoubleSearchViews()) {
      return false;
    }
    return true;
  }

  /**
   * Folds the flags with the multiplier 31; for onlyStopsAreasAllowed false and doubleSearchViews
   * true the running result goes 1, 31, 962.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getOnlyStopsAreasAllowed() ? 1 : 0);
    result = 31 * result + (getDoubleSearchViews() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SelectPointsFragmentArgs{"
        + "onlyStopsAreasAllowed=" + getOnlyStopsAreasAllowed()
        + ", doubleSearchViews=" + getDoubleSearchViews()
        + "}";
  }

  /**
   * Builder with its own map, starting empty or as a copy of an existing instance's entries.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull SelectPointsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    /**
     * The new instance copies the map, so later setter calls on this builder leave it unchanged.
     */
    @NonNull
    public SelectPointsFragmentArgs build() {
      SelectPointsFragmentArgs result = new SelectPointsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setOnlyStopsAreasAllowed(boolean onlyStopsAreasAllowed) {
      this.arguments.put("onlyStopsAreasAllowed", onlyStopsAreasAllowed);
      return this;
    }

    @NonNull
    public Builder setDoubleSearchViews(boolean doubleSearchViews) {
      this.arguments.put("doubleSearchViews", doubleSearchViews);
      return this;
    }

    /**
     * Unboxes the stored value, so call it only after the flag was set or copied in.
     */
    @SuppressWarnings("unchecked")
    public boolean getDoubleSearchViews() {
      return (boolean) arguments.get("doubleSearchViews");
    }

    @SuppressWarnings("unchecked")
    public boolean getOnlyStopsAreasAllowed() {
      return (boolean) arguments.get("onlyStopsAreasAllowed");
    }
  }
}
