/*
 * Carries the two required arguments of the vehicle map screen, a VehicleOnMapConfiguration and a
 * VehicleOnMapType, and converts them between a Bundle, a SavedStateHandle and typed getters.
 * fromBundle and fromSavedStateHandle read both keys and throw IllegalArgumentException when
 * either one is absent or null, so an instance built that way always holds both. toBundle and
 * toSavedStateHandle write the values back under the same keys, "configuration" and "type", and
 * pick Parcelable or Serializable storage from the declared class. The nested builder copies or
 * sets the values, and build returns a new instance over a copy of its map.
 */
package se.tormevik.washington;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import se.tormevik.washington.data.dataprovider.SharedPrefsAppDataStorage;

public class VehicleOnMapFragmentArgs implements NavArgs {
  /**
   * An untyped map from argument key to value; every getter casts the value on the way out.
   */
  @NonNull
  private final HashMap arguments = new HashMap();

  /**
   * Gives the builder package-level access to the raw map. It returns the instance's own map, so
   * the caller must copy it rather than change it.
   */
  static HashMap argumentsOf(VehicleOnMapFragmentArgs instance) {
    return instance.arguments;
  }

  @NonNull
  public static VehicleOnMapFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    VehicleOnMapFragmentArgs __result = new VehicleOnMapFragmentArgs();
    // contains separates a missing key from a key stored with null. The first case throws the
    // "missing" message, the second the "null value" message.
    if (savedStateHandle.contains("configuration")) {
      VehicleOnMapConfiguration configuration = savedStateHandle.get("configuration");
      if (configuration == null) {
        throw new IllegalArgumentException("Argument \"configuration\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("configuration", configuration);
    } else {
      throw new IllegalArgumentException("Required argument \"configuration\" is missing and does not have an android:defaultValue");
    }
    // type is checked only after configuration has passed, so a handle lacking both keys reports
    // configuration.
    if (savedStateHandle.contains("type")) {
      SharedPrefsAppDataStorage.VehicleOnMapType type = savedStateHandle.get("type");
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("type", type);
    } else {
      throw new IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static VehicleOnMapFragmentArgs fromBundle(@NonNull Bundle bundle) {
    VehicleOnMapFragmentArgs __result = new VehicleOnMapFragmentArgs();
    // The class loader must be set before bundle.get runs, so the Bundle can rebuild app classes
    // such as the configuration.
    bundle.setClassLoader(VehicleOnMapFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("configuration")) {
      VehicleOnMapConfiguration configuration;
      // Both checks look at the declared class rather than the value, so the same branch is taken
      // on every call. The else branch throws only if the class is neither Parcelable nor
      // Serializable.
      if (Parcelable.class.isAssignableFrom(VehicleOnMapConfiguration.class) || Serializable.class.isAssignableFrom(VehicleOnMapConfiguration.class)) {
        configuration = (VehicleOnMapConfiguration) bundle.get("configuration");
      } else {
        throw new UnsupportedOperationException(VehicleOnMapConfiguration.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (configuration == null) {
        throw new IllegalArgumentException("Argument \"configuration\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("configuration", configuration);
    } else {
      throw new IllegalArgumentException("Required argument \"configuration\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("type")) {
      SharedPrefsAppDataStorage.VehicleOnMapType type;
      // Every Java enum implements Serializable, so an enum type also passes this check.
      if (Parcelable.class.isAssignableFrom(SharedPrefsAppDataStorage.VehicleOnMapType.class) || Serializable.class.isAssignableFrom(SharedPrefsAppDataStorage.VehicleOnMapType.class)) {
        type = (SharedPrefsAppDataStorage.VehicleOnMapType) bundle.get("type");
      } else {
        throw new UnsupportedOperationException(SharedPrefsAppDataStorage.VehicleOnMapType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("type", type);
    } else {
      throw new IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * The value is not checked here. It can be null only in an instance whose map lacks the key,
   * which the factories and the builders never produce.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public VehicleOnMapConfiguration getConfiguration() {
    return (VehicleOnMapConfiguration) arguments.get("configuration");
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public SharedPrefsAppDataStorage.VehicleOnMapType getType() {
    return (SharedPrefsAppDataStorage.VehicleOnMapType) arguments.get("type");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // A key absent from the map is skipped, so the Bundle holds only the entries that are present.
    if (arguments.containsKey("configuration")) {
      VehicleOnMapConfiguration configuration = (VehicleOnMapConfiguration) arguments.get("configuration");
      // Parcelable is preferred when the class implements both interfaces. A null value also takes
      // this path and stores a null Parcelable under the key.
      if (Parcelable.class.isAssignableFrom(VehicleOnMapConfiguration.class) || configuration == null) {
        __result.putParcelable("configuration", Parcelable.class.cast(configuration));
      } else if (Serializable.class.isAssignableFrom(VehicleOnMapConfiguration.class)) {
        // Reached only for a non-null value whose class is Serializable but not Parcelable.
        __result.putSerializable("configuration", Serializable.class.cast(configuration));
      } else {
        throw new UnsupportedOperationException(VehicleOnMapConfiguration.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("type")) {
      SharedPrefsAppDataStorage.VehicleOnMapType type = (SharedPrefsAppDataStorage.VehicleOnMapType) arguments.get("type");
      // type follows the same order as configuration: Parcelable or null first, then Serializable.
      if (Parcelable.class.isAssignableFrom(SharedPrefsAppDataStorage.VehicleOnMapType.class) || type == null) {
        __result.putParcelable("type", Parcelable.class.cast(type));
      } else if (Serializable.class.isAssignableFrom(SharedPrefsAppDataStorage.VehicleOnMapType.class)) {
        __result.putSerializable("type", Serializable.class.cast(type));
      } else {
        throw new UnsupportedOperationException(SharedPrefsAppDataStorage.VehicleOnMapType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle but stores values with set, so fromSavedStateHandle can read the result
    // back under the same keys.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("configuration")) {
      VehicleOnMapConfiguration configuration = (VehicleOnMapConfiguration) arguments.get("configuration");
      if (Parcelable.class.isAssignableFrom(VehicleOnMapConfiguration.class) || configuration == null) {
        __result.set("configuration", Parcelable.class.cast(configuration));
      } else if (Serializable.class.isAssignableFrom(VehicleOnMapConfiguration.class)) {
        __result.set("configuration", Serializable.class.cast(configuration));
      } else {
        throw new UnsupportedOperationException(VehicleOnMapConfiguration.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("type")) {
      SharedPrefsAppDataStorage.VehicleOnMapType type = (SharedPrefsAppDataStorage.VehicleOnMapType) arguments.get("type");
      if (Parcelable.class.isAssignableFrom(SharedPrefsAppDataStorage.VehicleOnMapType.class) || type == null) {
        __result.set("type", Parcelable.class.cast(type));
      } else if (Serializable.class.isAssignableFrom(SharedPrefsAppDataStorage.VehicleOnMapType.class)) {
        __result.set("type", Serializable.class.cast(type));
      } else {
        throw new UnsupportedOperationException(SharedPrefsAppDataStorage.VehicleOnMapType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * Compares key presence and then value, with null-aware equals, for configuration first and then
   * type.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    VehicleOnMapFragmentArgs that = (VehicleOnMapFragmentArgs) object;
    // A missing key never matches a present one, whatever the present key holds.
    if (arguments.containsKey("configuration") != that.arguments.containsKey("configuration")) {
      return false;
    }
    if (getConfiguration() != null ? !getConfiguration().equals(that.getConfiguration()) : that.getConfiguration() != null) {
      return false;
    }
    if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
      return false;
    }
    if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Uses the usual multiply-by-31 combination. With both values null the result is 31 × (31 × 1
    // + 0) + 0 = 961.
    int result = 1;
    result = 31 * result + (getConfiguration() != null ? getConfiguration().hashCode() : 0);
    result = 31 * result + (getType() != null ? getType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VehicleOnMapFragmentArgs{"
        + "configuration=" + getConfiguration()
        + ", type=" + getType()
        + "}";
  }

  /**
   * Private, so instances come only from the two factories or from the builder.
   */
  private VehicleOnMapFragmentArgs() {
  }

  /**
   * The entries are copied into this object's own map, so later changes made through the builder
   * do not reach it.
   */
  private VehicleOnMapFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Starts either from an existing args object or from both required values. The setters replace
   * entries, and the null checks keep each entry non-null.
   */
  public static final class VehicleOnMapFragmentArgsBuilder {
    @NonNull
    private final HashMap arguments = new HashMap();

    public VehicleOnMapFragmentArgsBuilder(@NonNull VehicleOnMapFragmentArgs original) {
      // Copies the original's entries, so edits made through the builder never change the
      // original.
      this.arguments.putAll(VehicleOnMapFragmentArgs.argumentsOf(original));
    }

    public VehicleOnMapFragmentArgsBuilder(@NonNull VehicleOnMapConfiguration configuration,
        @NonNull SharedPrefsAppDataStorage.VehicleOnMapType type) {
      // Throws on null even though @NonNull only declares the rule, so no builder is ever returned
      // with a null value.
      if (configuration == null) {
        throw new IllegalArgumentException("Argument \"configuration\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("configuration", configuration);
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("type", type);
    }

    @NonNull
    public VehicleOnMapFragmentArgs build() {
      // Can be called more than once. Each call copies the current entries, so setters used
      // afterwards do not change args that were already built.
      VehicleOnMapFragmentArgs result = new VehicleOnMapFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public VehicleOnMapFragmentArgsBuilder setConfiguration(
        @NonNull VehicleOnMapConfiguration configuration) {
      if (configuration == null) {
        throw new IllegalArgumentException("Argument \"configuration\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("configuration", configuration);
      return this;
    }

    @NonNull
    public VehicleOnMapFragmentArgsBuilder setType(
        @NonNull SharedPrefsAppDataStorage.VehicleOnMapType type) {
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("type", type);
      return this;
    }

    /**
     * Both keys are always present here, because each constructor fills them and the setters
     * reject null.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public VehicleOnMapConfiguration getConfiguration() {
      return (VehicleOnMapConfiguration) arguments.get("configuration");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public SharedPrefsAppDataStorage.VehicleOnMapType getType() {
      return (SharedPrefsAppDataStorage.VehicleOnMapType) arguments.get("type");
    }
  }
}
