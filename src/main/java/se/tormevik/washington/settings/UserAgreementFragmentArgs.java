/*
 * Carries a single boolean navigation argument, useNavControllerBack, that defaults to true
 * whenever it is not supplied. fromBundle and fromSavedStateHandle read it into a string-keyed
 * map, and toBundle and toSavedStateHandle write it back out. The nested builder creates instances
 * from nothing or as a copy of an existing instance. Because a default exists, a missing key is
 * never an error when reading, unlike required arguments.
 */
package se.tormevik.washington.settings;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class UserAgreementFragmentArgs implements NavArgs {
  /**
   * Instances read through the factories always hold the key. One built with the empty builder and
   * no setUseNavControllerBack call does not.
   */
  private final HashMap values = new HashMap();

  private UserAgreementFragmentArgs() {
  }

  private UserAgreementFragmentArgs(HashMap argumentsMap) {
    this.values.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UserAgreementFragmentArgs fromBundle(@NonNull Bundle bundle) {
    UserAgreementFragmentArgs __result = new UserAgreementFragmentArgs();
    // Set before reading so Bundle unmarshalling resolves classes with the app's loader.
    bundle.setClassLoader(UserAgreementFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("useNavControllerBack")) {
      boolean useNavControllerBack;
      useNavControllerBack = bundle.getBoolean("useNavControllerBack");
      __result.values.put("useNavControllerBack", useNavControllerBack);
    } else {
      // A missing key becomes true, not getBoolean's default of false.
      __result.values.put("useNavControllerBack", true);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UserAgreementFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    UserAgreementFragmentArgs __result = new UserAgreementFragmentArgs();
    if (savedStateHandle.contains("useNavControllerBack")) {
      boolean useNavControllerBack;
      // Unboxing throws NullPointerException if the key is present but holds null.
      useNavControllerBack = savedStateHandle.get("useNavControllerBack");
      __result.values.put("useNavControllerBack", useNavControllerBack);
    } else {
      __result.values.put("useNavControllerBack", true);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getUseNavControllerBack() {
    // Unboxes the stored Boolean. On an instance built without the value, the key is absent and
    // this throws NullPointerException.
    return (boolean) values.get("useNavControllerBack");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (values.containsKey("useNavControllerBack")) {
      boolean useNavControllerBack = (boolean) values.get("useNavControllerBack");
      __result.putBoolean("useNavControllerBack", useNavControllerBack);
    } else {
      // Writes the default true when the key is absent, giving the receiver the same value a
      // missing key would produce on reading.
      __result.putBoolean("useNavControllerBack", true);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (values.containsKey("useNavControllerBack")) {
      boolean useNavControllerBack = (boolean) values.get("useNavControllerBack");
      __result.set("useNavControllerBack", useNavControllerBack);
    } else {
      __result.set("useNavControllerBack", true);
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
    UserAgreementFragmentArgs that = (UserAgreementFragmentArgs) object;
    // Key presence is compared first, so an instance with the key and one without it are found
    // unequal without reading either value.
    if (values.containsKey("useNavControllerBack") != that.values.containsKey(
        "useNavControllerBack")) {
      return false;
    }
    if (getUseNavControllerBack() != that.getUseNavControllerBack()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // true hashes to 31*1+1 = 32 and false to 31*1+0 = 31.
    result = 31 * result + (getUseNavControllerBack() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "UserAgreementFragmentArgs{"
        + "useNavControllerBack=" + getUseNavControllerBack()
        + "}";
  }

  public static final class UserAgreementFragmentArgsBuilder {
    private final HashMap values = new HashMap();

    /**
     * Starts empty. Unless setUseNavControllerBack is called before build, the built instance
     * lacks the key.
     */
    public UserAgreementFragmentArgsBuilder() {
    }

    @SuppressWarnings("unchecked")
    public UserAgreementFragmentArgsBuilder(@NonNull UserAgreementFragmentArgs original) {
      this.values.putAll(original.values);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public UserAgreementFragmentArgs build() {
      // The private constructor copies the map, so later setter calls on this builder do not
      // change instances already built.
      UserAgreementFragmentArgs result = new UserAgreementFragmentArgs(values);
      return result;
    }

    @NonNull
    public UserAgreementFragmentArgsBuilder setUseNavControllerBack(boolean useNavControllerBack) {
      this.values.put("useNavControllerBack", useNavControllerBack);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public boolean getUseNavControllerBack() {
      // Throws NullPointerException when neither a copied instance nor the setter has supplied the
      // value.
      return (boolean) values.get("useNavControllerBack");
    }
  }
}
