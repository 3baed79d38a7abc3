/*
 * Holds the arguments of a confirmation dialog in a map keyed by argument name and converts them
 * to and from a Bundle and a SavedStateHandle. fromBundle and fromSavedStateHandle read eight
 * keys, throw IllegalArgumentException for any required key that is absent, and default
 * isCancelable to true; toBundle and toSavedStateHandle write back what the map holds. The Builder
 * fills its own map of the same shape, and build copies it into a new instance; Builder(original)
 * copies an existing instance's map for editing. Getters read the map and cast, so the key names
 * and value types must match across all of these methods. equals, hashCode and toString work from
 * key presence and getter values.
 */
package se.tormevik.washington.dialog;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Implements NavArgs, the navigation library's type for destination arguments; instances come only
 * from the two factory methods or from Builder.build, since both constructors are private.
 */
public class ConfirmDialogArgs implements NavArgs {
  /**
   * The class's only state: argument name to boxed value (String, Integer, Boolean, Bundle or
   * null). Copies made with putAll share the value objects, so an extraBundle is shared, not
   * duplicated.
   */
  @SuppressWarnings("CanBeFinal")
  private final HashMap arguments = new HashMap();

  /**
   * Used by the two factory methods, which fill the map themselves.
   */
  private ConfirmDialogArgs() {
  }

  /**
   * Copies the entries into this instance's own map, so changes the Builder makes after build do
   * not reach the built object.
   */
  private ConfirmDialogArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ConfirmDialogArgs fromBundle(@NonNull Bundle bundle) {
    ConfirmDialogArgs __result = new ConfirmDialogArgs();
    // Set before any read so that Parcelable values in the bundle, such as extraBundle, are
    // unmarshalled with this class's loader.
    bundle.setClassLoader(ConfirmDialogArgs.class.getClassLoader());
    // A present key with a null value is accepted for headerText, description and requestKey; only
    // positiveActionText rejects null.
    if (bundle.containsKey("headerText")) {
      String headerText;
      headerText = bundle.getString("headerText");
      __result.arguments.put("headerText", headerText);
    } else {
      throw new IllegalArgumentException("Required argument \"headerText\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("description")) {
      String description;
      description = bundle.getString("description");
      __result.arguments.put("description", description);
    } else {
      throw new IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("positiveActionText")) {
      String positiveActionText;
      positiveActionText = bundle.getString("positiveActionText");
      if (positiveActionText == null) {
        throw new IllegalArgumentException("Argument \"positiveActionText\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("positiveActionText", positiveActionText);
    } else {
      throw new IllegalArgumentException("Required argument \"positiveActionText\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("negativeActionText")) {
      int negativeActionText;
      // Bundle.getInt returns 0 when the key holds something other than an int, so that case
      // stores 0 rather than throwing.
      negativeActionText = bundle.getInt("negativeActionText");
      __result.arguments.put("negativeActionText", negativeActionText);
    } else {
      throw new IllegalArgumentException("Required argument \"negativeActionText\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("requestKey")) {
      String requestKey;
      requestKey = bundle.getString("requestKey");
      __result.arguments.put("requestKey", requestKey);
    } else {
      throw new IllegalArgumentException("Required argument \"requestKey\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("extraBundle")) {
      Bundle extraBundle;
      // Bundle implements Parcelable, so the value is read with bundle.get and cast to Bundle.
      if (Parcelable.class.isAssignableFrom(Bundle.class) || Serializable.class.isAssignableFrom(Bundle.class)) {
        extraBundle = (Bundle) bundle.get("extraBundle");
      } else {
        throw new UnsupportedOperationException(Bundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("extraBundle", extraBundle);
    } else {
      throw new IllegalArgumentException("Required argument \"extraBundle\" is missing and does not have an android:defaultValue");
    }
    // The only optional argument: when it is absent the map gets true, so every instance made here
    // holds the isCancelable key.
    if (bundle.containsKey("isCancelable")) {
      boolean isCancelable;
      isCancelable = bundle.getBoolean("isCancelable");
      __result.arguments.put("isCancelable", isCancelable);
    } else {
      __result.arguments.put("isCancelable", true);
    }
    if (bundle.containsKey("customViewRes")) {
      int customViewRes;
      customViewRes = bundle.getInt("customViewRes");
      __result.arguments.put("customViewRes", customViewRes);
    } else {
      throw new IllegalArgumentException("Required argument \"customViewRes\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Applies the same presence and null rules as fromBundle, key by key, but reads the values from
   * the handle.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static ConfirmDialogArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ConfirmDialogArgs __result = new ConfirmDialogArgs();
    if (savedStateHandle.contains("headerText")) {
      String headerText;
      headerText = savedStateHandle.get("headerText");
      __result.arguments.put("headerText", headerText);
    } else {
      throw new IllegalArgumentException("Required argument \"headerText\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("description")) {
      String description;
      description = savedStateHandle.get("description");
      __result.arguments.put("description", description);
    } else {
      throw new IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("positiveActionText")) {
      String positiveActionText;
      positiveActionText = savedStateHandle.get("positiveActionText");
      if (positiveActionText == null) {
        throw new IllegalArgumentException("Argument \"positiveActionText\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("positiveActionText", positiveActionText);
    } else {
      throw new IllegalArgumentException("Required argument \"positiveActionText\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("negativeActionText")) {
      int negativeActionText;
      // Assigning to int unboxes the stored value, so a key present with null throws
      // NullPointerException instead of IllegalArgumentException; the same holds for isCancelable
      // and customViewRes below.
      negativeActionText = savedStateHandle.get("negativeActionText");
      __result.arguments.put("negativeActionText", negativeActionText);
    } else {
      throw new IllegalArgumentException("Required argument \"negativeActionText\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("requestKey")) {
      String requestKey;
      requestKey = savedStateHandle.get("requestKey");
      __result.arguments.put("requestKey", requestKey);
    } else {
      throw new IllegalArgumentException("Required argument \"requestKey\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("extraBundle")) {
      Bundle extraBundle;
      if (Parcelable.class.isAssignableFrom(Bundle.class) || Serializable.class.isAssignableFrom(Bundle.class)) {
        extraBundle = (Bundle) savedStateHandle.get("extraBundle");
      } else {
        throw new UnsupportedOperationException(Bundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("extraBundle", extraBundle);
    } else {
      throw new IllegalArgumentException("Required argument \"extraBundle\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("isCancelable")) {
      boolean isCancelable;
      isCancelable = savedStateHandle.get("isCancelable");
      __result.arguments.put("isCancelable", isCancelable);
    } else {
      __result.arguments.put("isCancelable", true);
    }
    if (savedStateHandle.contains("customViewRes")) {
      int customViewRes;
      customViewRes = savedStateHandle.get("customViewRes");
      __result.arguments.put("customViewRes", customViewRes);
    } else {
      throw new IllegalArgumentException("Required argument \"customViewRes\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * The factory methods and both Builder constructors always store this key as an Integer, so the
   * unboxing cast has a value to read.
   */
  @SuppressWarnings("unchecked")
  public int getCustomViewRes() {
    return (int) arguments.get("customViewRes");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getDescription() {
    return (String) arguments.get("description");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public Bundle getExtraBundle() {
    // Returns the stored Bundle itself, so changes to it show through every instance that shares
    // it.
    return (Bundle) arguments.get("extraBundle");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getHeaderText() {
    return (String) arguments.get("headerText");
  }

  /**
   * A missing key reads as true, the same default the factory methods apply; the key is missing
   * only for instances built without setCancelable.
   */
  @SuppressWarnings("unchecked")
  public boolean isCancelable() {
    Object isCancelable = arguments.get("isCancelable");
    return isCancelable == null || (boolean) isCancelable;
  }

  @SuppressWarnings("unchecked")
  public int getNegativeActionText() {
    // Like customViewRes, this key is always stored as an Integer, so the cast never unboxes null.
    return (int) arguments.get("negativeActionText");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getPositiveActionText() {
    // Every path that stores this key rejects null, so the NonNull result holds.
    return (String) arguments.get("positiveActionText");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getRequestKey() {
    return (String) arguments.get("requestKey");
  }

  /**
   * Writes only the keys present in the map, except isCancelable, which is always written and set
   * to true when absent; an instance built without setCancelable therefore comes back from
   * fromBundle with isCancelable true.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("headerText")) {
      String headerText = (String) arguments.get("headerText");
      __result.putString("headerText", headerText);
    }
    if (arguments.containsKey("description")) {
      String description = (String) arguments.get("description");
      __result.putString("description", description);
    }
    if (arguments.containsKey("positiveActionText")) {
      String positiveActionText = (String) arguments.get("positiveActionText");
      __result.putString("positiveActionText", positiveActionText);
    }
    if (arguments.containsKey("negativeActionText")) {
      int negativeActionText = (int) arguments.get("negativeActionText");
      __result.putInt("negativeActionText", negativeActionText);
    }
    if (arguments.containsKey("requestKey")) {
      String requestKey = (String) arguments.get("requestKey");
      __result.putString("requestKey", requestKey);
    }
    if (arguments.containsKey("extraBundle")) {
      Bundle extraBundle = (Bundle) arguments.get("extraBundle");
      // A null extraBundle also takes the putParcelable path, so the key is written with a null
      // value, and fromBundle later reads it back as null without throwing.
      if (Parcelable.class.isAssignableFrom(Bundle.class) || extraBundle == null) {
        __result.putParcelable("extraBundle", Parcelable.class.cast(extraBundle));
      } else if (Serializable.class.isAssignableFrom(Bundle.class)) {
        __result.putSerializable("extraBundle", Serializable.class.cast(extraBundle));
      } else {
        throw new UnsupportedOperationException(Bundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("isCancelable")) {
      // Unboxing needs a non-null Boolean; every path that stores this key stores a primitive
      // boolean, so it is never null.
      boolean isCancelable = (boolean) arguments.get("isCancelable");
      __result.putBoolean("isCancelable", isCancelable);
    } else {
      __result.putBoolean("isCancelable", true);
    }
    if (arguments.containsKey("customViewRes")) {
      int customViewRes = (int) arguments.get("customViewRes");
      __result.putInt("customViewRes", customViewRes);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle with set calls: the same keys, the same null handling and the same true
    // default for isCancelable.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("headerText")) {
      String headerText = (String) arguments.get("headerText");
      __result.set("headerText", headerText);
    }
    if (arguments.containsKey("description")) {
      String description = (String) arguments.get("description");
      __result.set("description", description);
    }
    if (arguments.containsKey("positiveActionText")) {
      String positiveActionText = (String) arguments.get("positiveActionText");
      __result.set("positiveActionText", positiveActionText);
    }
    if (arguments.containsKey("negativeActionText")) {
      int negativeActionText = (int) arguments.get("negativeActionText");
      __result.set("negativeActionText", negativeActionText);
    }
    if (arguments.containsKey("requestKey")) {
      String requestKey = (String) arguments.get("requestKey");
      __result.set("requestKey", requestKey);
    }
    if (arguments.containsKey("extraBundle")) {
      Bundle extraBundle = (Bundle) arguments.get("extraBundle");
      // As in toBundle, a null extraBundle is still set, so the key stays present in the handle.
      if (Parcelable.class.isAssignableFrom(Bundle.class) || extraBundle == null) {
        __result.set("extraBundle", Parcelable.class.cast(extraBundle));
      } else if (Serializable.class.isAssignableFrom(Bundle.class)) {
        __result.set("extraBundle", Serializable.class.cast(extraBundle));
      } else {
        throw new UnsupportedOperationException(Bundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("isCancelable")) {
      boolean isCancelable = (boolean) arguments.get("isCancelable");
      __result.set("isCancelable", isCancelable);
    } else {
      __result.set("isCancelable", true);
    }
    if (arguments.containsKey("customViewRes")) {
      int customViewRes = (int) arguments.get("customViewRes");
      __result.set("customViewRes", customViewRes);
    }
    return __result;
  }

  /**
   * Compares key presence before each value, so two instances whose getters all agree can still
   * differ.
   */
  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ConfirmDialogArgs that = (ConfirmDialogArgs) object;
    if (arguments.containsKey("headerText") != that.arguments.containsKey("headerText")) {
      return false;
    }
    if (getHeaderText() != null ? !getHeaderText().equals(that.getHeaderText()) : that.getHeaderText() != null) {
      return false;
    }
    if (arguments.containsKey("description") != that.arguments.containsKey("description")) {
      return false;
    }
    if (getDescription() != null ? !getDescription().equals(that.getDescription()) : that.getDescription() != null) {
      return false;
    }
    if (arguments.containsKey("positiveActionText") != that.arguments.containsKey("positiveActionText")) {
      return false;
    }
    if (getPositiveActionText() != null ? !getPositiveActionText().equals(that.getPositiveActionText()) : that.getPositiveActionText() != null) {
      return false;
    }
    if (arguments.containsKey("negativeActionText") != that.arguments.containsKey("negativeActionText")) {
      return false;
    }
    // Compared by value with no null check, which relies on the key always being present as an
    // Integer.
    if (getNegativeActionText() != that.getNegativeActionText()) {
      return false;
    }
    if (arguments.containsKey("requestKey") != that.arguments.containsKey("requestKey")) {
      return false;
    }
    if (getRequestKey() != null ? !getRequestKey().equals(that.getRequestKey()) : that.getRequestKey() != null) {
      return false;
    }
    if (arguments.containsKey("extraBundle") != that.arguments.containsKey("extraBundle")) {
      return false;
    }
    if (getExtraBundle() != null ? !getExtraBundle().equals(that.getExtraBundle()) : that.getExtraBundle() != null) {
      return false;
    }
    // Example: an instance built without setCancelable and one from fromBundle with isCancelable
    // true both return true from isCancelable, but they differ here because only the second holds
    // the key.
    if (arguments.containsKey("isCancelable") != that.arguments.containsKey("isCancelable")) {
      return false;
    }
    if (isCancelable() != that.isCancelable()) {
      return false;
    }
    if (arguments.containsKey("customViewRes") != that.arguments.containsKey("customViewRes")) {
      return false;
    }
    if (getCustomViewRes() != that.getCustomViewRes()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the getter values in field order with multiplier 31; null strings and bundles add 0,
    // and isCancelable adds 1 or 0. Key presence is ignored, so the two instances in the equals
    // example get the same hash, which unequal objects are allowed to share.
    int result = 1;
    result = 31 * result + (getHeaderText() != null ? getHeaderText().hashCode() : 0);
    result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
    result = 31 * result + (getPositiveActionText() != null ? getPositiveActionText().hashCode() : 0);
    result = 31 * result + getNegativeActionText();
    result = 31 * result + (getRequestKey() != null ? getRequestKey().hashCode() : 0);
    result = 31 * result + (getExtraBundle() != null ? getExtraBundle().hashCode() : 0);
    result = 31 * result + (isCancelable() ? 1 : 0);
    result = 31 * result + getCustomViewRes();
    return result;
  }

  @Override
  public String toString() {
    // Prints getter values, so a missing isCancelable key shows as true.
    return "ConfirmDialogFragmentArgs{"
        + "headerText=" + getHeaderText()
        + ", description=" + getDescription()
        + ", positiveActionText=" + getPositiveActionText()
        + ", negativeActionText=" + getNegativeActionText()
        + ", requestKey=" + getRequestKey()
        + ", extraBundle=" + getExtraBundle()
        + ", isCancelable=" + isCancelable()
        + ", customViewRes=" + getCustomViewRes()
        + "}";
  }

  /**
   * Edits its own mutable map of the same shape; build can be called repeatedly, and each call
   * copies the entries current at that moment.
   */
  public static final class Builder {
    @SuppressWarnings("CanBeFinal")
    private final HashMap arguments = new HashMap();

    /**
     * Starts from all entries of original, including whether isCancelable is present.
     */
    public Builder(@NonNull ConfirmDialogArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Stores every argument except isCancelable, which stays absent and reads as true until
     * setCancelable is called. positiveActionText is checked before it is stored, so a null makes
     * construction throw.
     */
    public Builder(@Nullable String headerText, @Nullable String description,
        @NonNull String positiveActionText, int negativeActionText, @Nullable String requestKey,
        @Nullable Bundle extraBundle, int customViewRes) {
      this.arguments.put("headerText", headerText);
      this.arguments.put("description", description);
      if (positiveActionText == null) {
        throw new IllegalArgumentException("Argument \"positiveActionText\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("positiveActionText", positiveActionText);
      this.arguments.put("negativeActionText", negativeActionText);
      this.arguments.put("requestKey", requestKey);
      this.arguments.put("extraBundle", extraBundle);
      this.arguments.put("customViewRes", customViewRes);
    }

    @NonNull
    public ConfirmDialogArgs build() {
      // The constructor copies the map, so later setter calls on this Builder leave the returned
      // instance unchanged.
      ConfirmDialogArgs result = new ConfirmDialogArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCustomViewRes(int customViewRes) {
      this.arguments.put("customViewRes", customViewRes);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setDescription(@Nullable String description) {
      // Unlike setPositiveActionText, this setter accepts null; the null is stored and later
      // written to a bundle as a present key.
      this.arguments.put("description", description);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setExtraBundle(@Nullable Bundle extraBundle) {
      this.arguments.put("extraBundle", extraBundle);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setHeaderText(@Nullable String headerText) {
      this.arguments.put("headerText", headerText);
      return this;
    }

    @NonNull
    public Builder setCancelable(boolean isCancelable) {
      // Stores the key explicitly, which changes the result of equals even when the value is true.
      this.arguments.put("isCancelable", isCancelable);
      return this;
    }

    @NonNull
    public Builder setNegativeActionText(int negativeActionText) {
      this.arguments.put("negativeActionText", negativeActionText);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setPositiveActionText(@NonNull String positiveActionText) {
      // Throws before writing, so a rejected call leaves the previous value in place.
      if (positiveActionText == null) {
        throw new IllegalArgumentException("Argument \"positiveActionText\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("positiveActionText", positiveActionText);
      return this;
    }

    @NonNull
    public Builder setRequestKey(@Nullable String requestKey) {
      this.arguments.put("requestKey", requestKey);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getCustomViewRes() {
      // Both constructors store this key, so the cast always finds an Integer.
      return (int) arguments.get("customViewRes");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getDescription() {
      return (String) arguments.get("description");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Bundle getExtraBundle() {
      return (Bundle) arguments.get("extraBundle");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getHeaderText() {
      return (String) arguments.get("headerText");
    }

    @SuppressWarnings("unchecked")
    public boolean isCancelable() {
      Object isCancelable = arguments.get("isCancelable");
      // Same true-when-absent rule as ConfirmDialogArgs.isCancelable.
      return isCancelable == null || (boolean) isCancelable;
    }

    @SuppressWarnings("unchecked")
    public int getNegativeActionText() {
      return (int) arguments.get("negativeActionText");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPositiveActionText() {
      return (String) arguments.get("positiveActionText");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getRequestKey() {
      return (String) arguments.get("requestKey");
    }
  }
}
