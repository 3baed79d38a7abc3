/*
 * Carries a progress dialog's arguments: three required values (showRetry,
 * progressDialogueLifecycleViewModelName and callbackId) and two optional flags, isCancelable
 * defaulting to true and useFragmentResultListener defaulting to false. fromBundle and
 * fromSavedStateHandle check the required keys in that order, throw IllegalArgumentException
 * naming the first one missing, and then fill in defaults for any absent optional key. toBundle
 * and toSavedStateHandle write every stored value and the defaults for absent flags, so the output
 * holds all five keys whenever the required ones are set. The nested Builder edits its own map,
 * which build copies into a new instance.
 */
package se.tormevik.washington.dialog;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ProgressDialogFragmentArgs implements NavArgs {
  /**
   * Maps argument names to values. The two strings may be stored as null, so a key present with a
   * null value differs from a missing key.
   */
  private final HashMap arguments = new HashMap();

  private ProgressDialogFragmentArgs() {
  }

  /**
   * Copies all builder entries, so the new instance does not share the builder's map.
   */
  private ProgressDialogFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ProgressDialogFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ProgressDialogFragmentArgs __result = new ProgressDialogFragmentArgs();
    // Required keys are checked one after another. For example, a handle holding only showRetry
    // fails at progressDialogueLifecycleViewModelName, before callbackId is looked at.
    if (savedStateHandle.contains("showRetry")) {
      boolean showRetry = savedStateHandle.get("showRetry");
      __result.arguments.put("showRetry", showRetry);
    } else {
      throw new IllegalArgumentException("Required argument \"showRetry\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("progressDialogueLifecycleViewModelName")) {
      // A present key holding null is accepted and stored as null; only a missing key is an error.
      String progressDialogueLifecycleViewModelName = savedStateHandle.get("progressDialogueLifecycleViewModelName");
      __result.arguments.put("progressDialogueLifecycleViewModelName", progressDialogueLifecycleViewModelName);
    } else {
      throw new IllegalArgumentException("Required argument \"progressDialogueLifecycleViewModelName\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("callbackId")) {
      String callbackId = savedStateHandle.get("callbackId");
      __result.arguments.put("callbackId", callbackId);
    } else {
      throw new IllegalArgumentException("Required argument \"callbackId\" is missing and does not have an android:defaultValue");
    }
    // Optional flag: an absent key is filled with true instead of failing.
    if (savedStateHandle.contains("isCancelable")) {
      boolean isCancelable = savedStateHandle.get("isCancelable");
      __result.arguments.put("isCancelable", isCancelable);
    } else {
      __result.arguments.put("isCancelable", true);
    }
    // An absent useFragmentResultListener is filled with false.
    if (savedStateHandle.contains("useFragmentResultListener")) {
      boolean useFragmentResultListener = savedStateHandle.get("useFragmentResultListener");
      __result.arguments.put("useFragmentResultListener", useFragmentResultListener);
    } else {
      __result.arguments.put("useFragmentResultListener", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ProgressDialogFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ProgressDialogFragmentArgs __result = new ProgressDialogFragmentArgs();
    // The class loader is set on the bundle before any value is read.
    bundle.setClassLoader(ProgressDialogFragmentArgs.class.getClassLoader());
    // Each read is guarded by containsKey because getBoolean and getString return false or null
    // for a missing key, which would hide a missing required argument.
    if (bundle.containsKey("showRetry")) {
      boolean showRetry;
      showRetry = bundle.getBoolean("showRetry");
      __result.arguments.put("showRetry", showRetry);
    } else {
      throw new IllegalArgumentException("Required argument \"showRetry\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("progressDialogueLifecycleViewModelName")) {
      String progressDialogueLifecycleViewModelName;
      // getString yields null when the key maps to null, and that null is kept as the argument
      // value.
      progressDialogueLifecycleViewModelName = bundle.getString("progressDialogueLifecycleViewModelName");
      __result.arguments.put("progressDialogueLifecycleViewModelName", progressDialogueLifecycleViewModelName);
    } else {
      throw new IllegalArgumentException("Required argument \"progressDialogueLifecycleViewModelName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("callbackId")) {
      String callbackId;
      callbackId = bundle.getString("callbackId");
      __result.arguments.put("callbackId", callbackId);
    } else {
      throw new IllegalArgumentException("Required argument \"callbackId\" is missing and does not have an android:defaultValue");
    }
    // Same defaults as the SavedStateHandle path, so both sources give equal args for equal input.
    if (bundle.containsKey("isCancelable")) {
      boolean isCancelable;
      isCancelable = bundle.getBoolean("isCancelable");
      __result.arguments.put("isCancelable", isCancelable);
    } else {
      __result.arguments.put("isCancelable", true);
    }
    if (bundle.containsKey("useFragmentResultListener")) {
      boolean useFragmentResultListener;
      useFragmentResultListener = bundle.getBoolean("useFragmentResultListener");
      __result.arguments.put("useFragmentResultListener", useFragmentResultListener);
    } else {
      __result.arguments.put("useFragmentResultListener", false);
    }
    return __result;
  }

  /**
   * Instances from fromBundle or fromSavedStateHandle always hold all five keys, so this read
   * finds a value.
   */
  public boolean isShowRetry() {
    return (boolean) arguments.get("showRetry");
  }

  /**
   * Returns null when the argument was passed as null.
   */
  @Nullable
  public String getProgressDialogueLifecycleViewModelName() {
    return (String) arguments.get("progressDialogueLifecycleViewModelName");
  }

  @Nullable
  public String getCallbackId() {
    return (String) arguments.get("callbackId");
  }

  public boolean isCancelable() {
    return (boolean) arguments.get("isCancelable");
  }

  public boolean isUseFragmentResultListener() {
    return (boolean) arguments.get("useFragmentResultListener");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("showRetry")) {
      boolean showRetry = (boolean) arguments.get("showRetry");
      __result.putBoolean("showRetry", showRetry);
    }
    if (arguments.containsKey("progressDialogueLifecycleViewModelName")) {
      String progressDialogueLifecycleViewModelName = (String) arguments.get("progressDialogueLifecycleViewModelName");
      __result.putString("progressDialogueLifecycleViewModelName", progressDialogueLifecycleViewModelName);
    }
    if (arguments.containsKey("callbackId")) {
      String callbackId = (String) arguments.get("callbackId");
      __result.putString("callbackId", callbackId);
    }
    // If the map lacks the flag, as after a Builder that never called setCancelable, true is
    // written, which is the value the receiver would default to anyway.
    if (arguments.containsKey("isCancelable")) {
      boolean isCancelable = (boolean) arguments.get("isCancelable");
      __result.putBoolean("isCancelable", isCancelable);
    } else {
      __result.putBoolean("isCancelable", true);
    }
    if (arguments.containsKey("useFragmentResultListener")) {
      boolean useFragmentResultListener = (boolean) arguments.get("useFragmentResultListener");
      __result.putBoolean("useFragmentResultListener", useFragmentResultListener);
    } else {
      // An absent flag is written as false, the same default the parsers apply.
      __result.putBoolean("useFragmentResultListener", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("showRetry")) {
      boolean showRetry = (boolean) arguments.get("showRetry");
      __result.set("showRetry", showRetry);
    }
    if (arguments.containsKey("progressDialogueLifecycleViewModelName")) {
      String progressDialogueLifecycleViewModelName = (String) arguments.get("progressDialogueLifecycleViewModelName");
      __result.set("progressDialogueLifecycleViewModelName", progressDialogueLifecycleViewModelName);
    }
    if (arguments.containsKey("callbackId")) {
      String callbackId = (String) arguments.get("callbackId");
      __result.set("callbackId", callbackId);
    }
    // Uses the same defaulting as toBundle, so both outputs carry identical keys and values.
    if (arguments.containsKey("isCancelable")) {
      boolean isCancelable = (boolean) arguments.get("isCancelable");
      __result.set("isCancelable", isCancelable);
    } else {
      __result.set("isCancelable", true);
    }
    if (arguments.containsKey("useFragmentResultListener")) {
      boolean useFragmentResultListener = (boolean) arguments.get("useFragmentResultListener");
      __result.set("useFragmentResultListener", useFragmentResultListener);
    } else {
      __result.set("useFragmentResultListener", false);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ProgressDialogFragmentArgs that = (ProgressDialogFragmentArgs) object;
    // Fields are compared in declared order, first by key presence and then by value; the first
    // difference returns false.
    if (arguments.containsKey("showRetry") != that.arguments.containsKey("showRetry")) {
      return false;
    }
    if (isShowRetry() != that.isShowRetry()) {
      return false;
    }
    if (arguments.containsKey("progressDialogueLifecycleViewModelName") != that.arguments.containsKey("progressDialogueLifecycleViewModelName")) {
      return false;
    }
    // The strings are compared with equals, and null counts as equal only to null.
    if (getProgressDialogueLifecycleViewModelName() != null ? !getProgressDialogueLifecycleViewModelName().equals(that.getProgressDialogueLifecycleViewModelName()) : that.getProgressDialogueLifecycleViewModelName() != null) {
      return false;
    }
    if (arguments.containsKey("callbackId") != that.arguments.containsKey("callbackId")) {
      return false;
    }
    if (getCallbackId() != null ? !getCallbackId().equals(that.getCallbackId()) : that.getCallbackId() != null) {
      return false;
    }
    if (arguments.containsKey("isCancelable") != that.arguments.containsKey("isCancelable")) {
      return false;
    }
    if (isCancelable() != that.isCancelable()) {
      return false;
    }
    if (arguments.containsKey("useFragmentResultListener") != that.arguments.containsKey("useFragmentResultListener")) {
      return false;
    }
    if (isUseFragmentResultListener() != that.isUseFragmentResultListener()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: showRetry true, both strings null, isCancelable true, useFragmentResultListener
    // false gives 32, then 992, then 30752, then 953313, then 29552703.
    result = 31 * result + (isShowRetry() ? 1 : 0);
    result = 31 * result + (getProgressDialogueLifecycleViewModelName() != null ? getProgressDialogueLifecycleViewModelName().hashCode() : 0);
    result = 31 * result + (getCallbackId() != null ? getCallbackId().hashCode() : 0);
    result = 31 * result + (isCancelable() ? 1 : 0);
    result = 31 * result + (isUseFragmentResultListener() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ProgressDialogFragmentArgs{"
        + "showRetry=" + isShowRetry()
        + ", progressDialogueLifecycleViewModelName=" + getProgressDialogueLifecycleViewModelName()
        + ", callbackId=" + getCallbackId()
        + ", isCancelable=" + isCancelable()
        + ", useFragmentResultListener=" + isUseFragmentResultListener()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ProgressDialogFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Sets only the three required values. The optional flags stay absent until their setters run,
     * and toBundle then writes their defaults.
     */
    @SuppressWarnings("unchecked")
    public Builder(boolean showRetry,
        @Nullable String progressDialogueLifecycleViewModelName, @Nullable String callbackId) {
      this.arguments.put("showRetry", showRetry);
      this.arguments.put("progressDialogueLifecycleViewModelName", progressDialogueLifecycleViewModelName);
      this.arguments.put("callbackId", callbackId);
    }

    @NonNull
    public ProgressDialogFragmentArgs build() {
      // build copies the builder map, so the builder can be changed further and reused for more
      // instances.
      ProgressDialogFragmentArgs result = new ProgressDialogFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setShowRetry(boolean showRetry) {
      this.arguments.put("showRetry", showRetry);
      return this;
    }

    @NonNull
    public Builder setProgressDialogueLifecycleViewModelName(
        @Nullable String progressDialogueLifecycleViewModelName) {
      this.arguments.put("progressDialogueLifecycleViewModelName", progressDialogueLifecycleViewModelName);
      return this;
    }

    @NonNull
    public Builder setCallbackId(@Nullable String callbackId) {
      this.arguments.put("callbackId", callbackId);
      return this;
    }

    /**
     * Stores under the key isCancelable, the name read by fromBundle and toBundle, even though the
     * setter is named setCancelable.
     */
    @NonNull
    public Builder setCancelable(boolean isCancelable) {
      this.arguments.put("isCancelable", isCancelable);
      return this;
    }

    @NonNull
    public Builder setUseFragmentResultListener(boolean useFragmentResultListener) {
      this.arguments.put("useFragmentResultListener", useFragmentResultListener);
      return this;
    }

    /**
     * These getters read this builder's own map, not any instance built from it.
     */
    @SuppressWarnings("unchecked")
    public boolean isShowRetry() {
      return (boolean) arguments.get("showRetry");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getProgressDialogueLifecycleViewModelName() {
      return (String) arguments.get("progressDialogueLifecycleViewModelName");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getCallbackId() {
      return (String) arguments.get("callbackId");
    }

    @SuppressWarnings("unchecked")
    public boolean isCancelable() {
      return (boolean) arguments.get("isCancelable");
    }

    @SuppressWarnings("unchecked")
    public boolean isUseFragmentResultListener() {
      return (boolean) arguments.get("useFragmentResultListener");
    }
  }
}
