/*
 * Carries the two navigation arguments of InfoFragment, a required non-null infoType and a
 * nullable text, in one map keyed by their names. Instances are read from a Bundle or
 * SavedStateHandle, where both keys must be present, or put together with the nested builder. They
 * are written back with toBundle or toSavedStateHandle, which emit only the keys present in the
 * map. Getters, equals, hashCode and toString all read that map, so the string keys must match
 * across every method.
 */
package se.tormevik.washington.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class InfoFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value. Every accessor casts what it reads, so only an InfoType
   * may be stored under "infoType" and only a String or null under "text".
   */
  private final HashMap arguments = new HashMap();

  private InfoFragmentArgs() {
  }

  /**
   * Copies the given map rather than keeping it, so a builder that goes on changing its own map
   * after build does not alter this instance.
   */
  private InfoFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static InfoFragmentArgs fromBundle(@NonNull Bundle bundle) {
    InfoFragmentArgs __result = new InfoFragmentArgs();
    // Sets the class loader before any value is read so that a Parcelable or Serializable InfoType
    // can be unmarshalled into the app's class.
    bundle.setClassLoader(InfoFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("infoType")) {
      // Accepts the stored value only when InfoType implements Parcelable or Serializable; if it
      // implements neither, the else branch throws.
      if (Parcelable.class.isAssignableFrom(InfoFragment.InfoType.class) || Serializable.class.isAssignableFrom(InfoFragment.InfoType.class)) {
        InfoFragment.InfoType infoType = (InfoFragment.InfoType) bundle.get("infoType");
        if (infoType == null) {
          throw new IllegalArgumentException("Argument \"infoType\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("infoType", infoType);
      } else {
        throw new UnsupportedOperationException(InfoFragment.InfoType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key is an error for both arguments, since neither has a default. A present key
      // with a null value is rejected for infoType but kept for text.
      throw new IllegalArgumentException("Required argument \"infoType\" is missing and does not have an android:defaultValue");
    }
    // Text is stored even when null, so containsKey("text") still reports it as set.
    if (bundle.containsKey("text")) {
      String text;
      text = bundle.getString("text");
      __result.arguments.put("text", text);
    } else {
      throw new IllegalArgumentException("Required argument \"text\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static InfoFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    InfoFragmentArgs __result = new InfoFragmentArgs();
    // Applies the same presence and null checks as fromBundle, but SavedStateHandle returns typed
    // values without a class-loader step or an interface check.
    if (savedStateHandle.contains("infoType")) {
      InfoFragment.InfoType infoType;
      infoType = savedStateHandle.get("infoType");
      if (infoType == null) {
        throw new IllegalArgumentException("Argument \"infoType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("infoType", infoType);
    } else {
      throw new IllegalArgumentException("Required argument \"infoType\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("text")) {
      String text;
      text = savedStateHandle.get("text");
      __result.arguments.put("text", text);
    } else {
      throw new IllegalArgumentException("Required argument \"text\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public InfoFragment.InfoType getInfoType() {
    return (InfoFragment.InfoType) arguments.get("infoType");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getText() {
    return (String) arguments.get("text");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("infoType")) {
      InfoFragment.InfoType infoType = (InfoFragment.InfoType) arguments.get("infoType");
      // A null infoType takes the Parcelable branch because casting null always succeeds, so the
      // key is written with a null value instead of being dropped.
      if (Parcelable.class.isAssignableFrom(InfoFragment.InfoType.class) || infoType == null) {
        __result.putParcelable("infoType", Parcelable.class.cast(infoType));
      } else if (Serializable.class.isAssignableFrom(InfoFragment.InfoType.class)) {
        __result.putSerializable("infoType", Serializable.class.cast(infoType));
      } else {
        throw new UnsupportedOperationException(InfoFragment.InfoType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("text")) {
      String text = (String) arguments.get("text");
      __result.putString("text", text);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle, setting each present key on a new SavedStateHandle.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("infoType")) {
      InfoFragment.InfoType infoType = (InfoFragment.InfoType) arguments.get("infoType");
      if (Parcelable.class.isAssignableFrom(InfoFragment.InfoType.class) || infoType == null) {
        __result.set("infoType", Parcelable.class.cast(infoType));
      } else if (Serializable.class.isAssignableFrom(InfoFragment.InfoType.class)) {
        __result.set("infoType", Serializable.class.cast(infoType));
      } else {
        throw new UnsupportedOperationException(InfoFragment.InfoType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("text")) {
      String text = (String) arguments.get("text");
      __result.set("text", text);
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
    InfoFragmentArgs that = (InfoFragmentArgs) object;
    // Two instances differ if one has a key the other lacks, even when both would read back null
    // for it.
    if (arguments.containsKey("infoType") != that.arguments.containsKey("infoType")) {
      return false;
    }
    if (getInfoType() != null ? !getInfoType().equals(that.getInfoType()) : that.getInfoType() != null) {
      return false;
    }
    if (arguments.containsKey("text") != that.arguments.containsKey("text")) {
      return false;
    }
    return getText() != null ? getText().equals(that.getText()) : that.getText() == null;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Combines the two values with the 31-multiplier scheme and counts null as 0. Key presence is
    // left out of the hash, which stays consistent with equals because equal instances hold equal
    // values.
    result = 31 * result + (getInfoType() != null ? getInfoType().hashCode() : 0);
    result = 31 * result + (getText() != null ? getText().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "InfoFragmentArgs{"
        + "infoType=" + getInfoType()
        + ", text=" + getText()
        + "}";
  }

  /**
   * Mutable builder that holds its own map. build hands that map to the private constructor, which
   * copies it.
   */
  public static final class InfoFragmentArgsBuilder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public InfoFragmentArgsBuilder(@NonNull InfoFragment.InfoType infoType, @Nullable String text) {
      // Checked at runtime because the annotation alone does not stop a caller from passing null.
      if (infoType == null) {
        throw new IllegalArgumentException("Argument \"infoType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("infoType", infoType);
      this.arguments.put("text", text);
    }

    /**
     * Starts from a copy of an existing instance's map, so changes made through the setters never
     * reach the original.
     */
    public InfoFragmentArgsBuilder(@NonNull InfoFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public InfoFragmentArgs build() {
      InfoFragmentArgs result = new InfoFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public InfoFragmentArgsBuilder setInfoType(@NonNull InfoFragment.InfoType infoType) {
      if (infoType == null) {
        throw new IllegalArgumentException("Argument \"infoType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("infoType", infoType);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public InfoFragmentArgsBuilder setText(@Nullable String text) {
      // Null is stored as a value, which leaves the key present.
      this.arguments.put("text", text);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public InfoFragment.InfoType getInfoType() {
      return (InfoFragment.InfoType) arguments.get("infoType");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @Nullable
    public String getText() {
      return (String) arguments.get("text");
    }
  }
}
