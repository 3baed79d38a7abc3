/*
 * Holds the three navigation arguments of the map search screen (isFrom, fromDashboard and
 * startingPoint) in a name-keyed map, and converts them to and from a Bundle and a
 * SavedStateHandle. The two static factories always fill every key, using true, false and null
 * when the source lacks one, while the Builder holds only what its setters put. toBundle and
 * toSavedStateHandle write all three keys and apply the same defaults to absent entries. The
 * getters read the map directly, so they depend on the key being present.
 */
package se.tormevik.washington.search;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import se.tormevik.washington.view.model.TravelPointViewModel;

public class MapSearchFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; the flags are stored boxed, and startingPoint may map to null.
   */
  private final HashMap arguments = new HashMap();

  private MapSearchFragmentArgs() {
  }

  /**
   * putAll copies the builder's entries, so later setter calls on that builder do not reach this
   * instance.
   */
  private MapSearchFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Sets the class loader first so the Bundle can unmarshal a parcelled TravelPointViewModel, then
   * reads each key if present or defaults it; an empty Bundle gives isFrom true, fromDashboard
   * false and startingPoint null.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static MapSearchFragmentArgs fromBundle(@NonNull Bundle bundle) {
    MapSearchFragmentArgs __result = new MapSearchFragmentArgs();
    bundle.setClassLoader(MapSearchFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("isFrom")) {
      boolean isFrom;
      isFrom = bundle.getBoolean("isFrom");
      __result.arguments.put("isFrom", isFrom);
    } else {
      __result.arguments.put("isFrom", true);
    }
    if (bundle.containsKey("fromDashboard")) {
      boolean fromDashboard;
      fromDashboard = bundle.getBoolean("fromDashboard");
      __result.arguments.put("fromDashboard", fromDashboard);
    } else {
      __result.arguments.put("fromDashboard", false);
    }
    if (bundle.containsKey("startingPoint")) {
      TravelPointViewModel startingPoint;
      // The check is on the declared class, not the stored value, so for a given build it either
      // passes on every call or throws on every call.
      if (Parcelable.class.isAssignableFrom(TravelPointViewModel.class) || Serializable.class.isAssignableFrom(TravelPointViewModel.class)) {
        startingPoint = (TravelPointViewModel) bundle.get("startingPoint");
      } else {
        throw new UnsupportedOperationException(TravelPointViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("startingPoint", startingPoint);
    } else {
      __result.arguments.put("startingPoint", null);
    }
    return __result;
  }

  /**
   * Reads the same three keys with the same defaults but skips the Parcelable check; a stored flag
   * is unboxed into a primitive boolean.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static MapSearchFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    MapSearchFragmentArgs __result = new MapSearchFragmentArgs();
    if (savedStateHandle.contains("isFrom")) {
      boolean isFrom;
      isFrom = savedStateHandle.get("isFrom");
      __result.arguments.put("isFrom", isFrom);
    } else {
      __result.arguments.put("isFrom", true);
    }
    if (savedStateHandle.contains("fromDashboard")) {
      boolean fromDashboard;
      fromDashboard = savedStateHandle.get("fromDashboard");
      __result.arguments.put("fromDashboard", fromDashboard);
    } else {
      __result.arguments.put("fromDashboard", false);
    }
    if (savedStateHandle.contains("startingPoint")) {
      TravelPointViewModel startingPoint;
      startingPoint = (TravelPointViewModel) savedStateHandle.get("startingPoint");
      __result.arguments.put("startingPoint", startingPoint);
    } else {
      __result.arguments.put("startingPoint", null);
    }
    return __result;
  }

  /**
   * Requires the key to be present: an instance built without setFromDashboard has no entry, and
   * unboxing the missing value throws NullPointerException.
   */
  public boolean getFromDashboard() {
    return (boolean) arguments.get("fromDashboard");
  }

  /**
   * Same presence requirement as getFromDashboard, for isFrom.
   */
  public boolean getIsFrom() {
    return (boolean) arguments.get("isFrom");
  }

  /**
   * Yields null both when no starting point was stored and when null was stored explicitly.
   */
  @Nullable
  public TravelPointViewModel getStartingPoint() {
    return (TravelPointViewModel) arguments.get("startingPoint");
  }

  /**
   * Writes all three keys whatever the map holds, so a fromBundle on the result never falls back
   * to its defaults; an absent startingPoint becomes a null entry under the key.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("isFrom")) {
      boolean isFrom = (boolean) arguments.get("isFrom");
      __result.putBoolean("isFrom", isFrom);
    } else {
      __result.putBoolean("isFrom", true);
    }
    if (arguments.containsKey("fromDashboard")) {
      boolean fromDashboard = (boolean) arguments.get("fromDashboard");
      __result.putBoolean("fromDashboard", fromDashboard);
    } else {
      __result.putBoolean("fromDashboard", false);
    }
    if (arguments.containsKey("startingPoint")) {
      TravelPointViewModel startingPoint = (TravelPointViewModel) arguments.get("startingPoint");
      // A null starting point takes this branch in every case, and Parcelable.class.cast(null)
      // yields null, so the Bundle stores null under the key.
      if (Parcelable.class.isAssignableFrom(TravelPointViewModel.class) || startingPoint == null) {
        __result.putParcelable("startingPoint", Parcelable.class.cast(startingPoint));
      } else if (Serializable.class.isAssignableFrom(TravelPointViewModel.class)) {
        __result.putSerializable("startingPoint", Serializable.class.cast(startingPoint));
      } else {
        throw new UnsupportedOperationException(TravelPointViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.putSerializable("startingPoint", null);
    }
    return __result;
  }

  /**
   * Mirrors toBundle for a new SavedStateHandle, with the same defaults and the same
   * Parcelable-then-Serializable choice for startingPoint.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("isFrom")) {
      boolean isFrom = (boolean) arguments.get("isFrom");
      __result.set("isFrom", isFrom);
    } else {
      __result.set("isFrom", true);
    }
    if (arguments.containsKey("fromDashboard")) {
      boolean fromDashboard = (boolean) arguments.get("fromDashboard");
      __result.set("fromDashboard", fromDashboard);
    } else {
      __result.set("fromDashboard", false);
    }
    if (arguments.containsKey("startingPoint")) {
      TravelPointViewModel startingPoint = (TravelPointViewModel) arguments.get("startingPoint");
      if (Parcelable.class.isAssignableFrom(TravelPointViewModel.class) || startingPoint == null) {
        __result.set("startingPoint", Parcelable.class.cast(startingPoint));
      } else if (Serializable.class.isAssignableFrom(TravelPointViewModel.class)) {
        __result.set("startingPoint", Serializable.class.cast(startingPoint));
      } else {
        throw new UnsupportedOperationException(TravelPointViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("startingPoint", null);
    }
    return __result;
  }

  /**
   * Two instances are equal when each key is present in both or in neither and the values then
   * match; startingPoint uses equals, with two nulls counting as equal.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    MapSearchFragmentArgs that = (MapSearchFragmentArgs) object;
    if (arguments.containsKey("isFrom") != that.arguments.containsKey("isFrom")) {
      return false;
    }
    if (getIsFrom() != that.getIsFrom()) {
      return false;
    }
    if (arguments.containsKey("fromDashboard") != that.arguments.containsKey("fromDashboard")) {
      return false;
    }
    if (getFromDashboard() != that.getFromDashboard()) {
      return false;
    }
    if (arguments.containsKey("startingPoint") != that.arguments.containsKey("startingPoint")) {
      return false;
    }
    if (getStartingPoint() != null ? !getStartingPoint().equals(that.getStartingPoint()) : that.getStartingPoint() != null) {
      return false;
    }
    return true;
  }

  /**
   * Folds the three values with the multiplier 31; for isFrom true, fromDashboard false and no
   * starting point the running result goes 1, 32, 992, 30752.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getIsFrom() ? 1 : 0);
    result = 31 * result + (getFromDashboard() ? 1 : 0);
    result = 31 * result + (getStartingPoint() != null ? getStartingPoint().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MapSearchFragmentArgs{"
        + "isFrom=" + getIsFrom()
        + ", fromDashboard=" + getFromDashboard()
        + ", startingPoint=" + getStartingPoint()
        + "}";
  }

  /**
   * Mutable builder with its own map; the copy constructor starts from another instance's entries,
   * and the no-argument constructor starts empty with no defaults filled in.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull MapSearchFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    /**
     * Each call copies the current map, so one builder can produce several independent instances.
     */
    @NonNull
    public MapSearchFragmentArgs build() {
      MapSearchFragmentArgs result = new MapSearchFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIsFrom(boolean isFrom) {
      this.arguments.put("isFrom", isFrom);
      return this;
    }

    @NonNull
    public Builder setFromDashboard(boolean fromDashboard) {
      this.arguments.put("fromDashboard", fromDashboard);
      return this;
    }

    @NonNull
    public Builder setStartingPoint(@Nullable TravelPointViewModel startingPoint) {
      this.arguments.put("startingPoint", startingPoint);
      return this;
    }

    /**
     * Same presence rule as the outer getters: calling this before setFromDashboard, or before
     * copying an instance that holds the key, throws NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public boolean getFromDashboard() {
      return (boolean) arguments.get("fromDashboard");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFrom() {
      return (boolean) arguments.get("isFrom");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public TravelPointViewModel getStartingPoint() {
      return (TravelPointViewModel) arguments.get("startingPoint");
    }
  }
}
