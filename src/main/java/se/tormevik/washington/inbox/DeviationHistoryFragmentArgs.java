/*
 * Reads the required deviation argument out of a navigation Bundle and keeps it in a map keyed by
 * argument name. fromBundle is the only way to build an instance, and it throws unless the bundle
 * holds a non-null Deviation, so getDeviation always finds a value.
 */
package se.tormevik.washington.inbox;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import se.tormevik.washington.view.model.Deviation;

/**
 * Typed view of the deviation history screen's navigation argument "deviation" (required).
 */
public class DeviationHistoryFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private DeviationHistoryFragmentArgs() {}

  @SuppressWarnings("unchecked")
  @NonNull
  public static DeviationHistoryFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DeviationHistoryFragmentArgs __result = new DeviationHistoryFragmentArgs();
    // Uses this class's loader so a parcelled Deviation can be read back from the bundle.
    bundle.setClassLoader(DeviationHistoryFragmentArgs.class.getClassLoader());
    if (!bundle.containsKey("deviation")) {
      throw new IllegalArgumentException("Required argument \"deviation\" is missing and does not have an android:defaultValue");
    }
    Deviation deviation;
    // Checked at run time: if Deviation is neither Parcelable nor Serializable, reading fails even
    // when the key exists.
    if (Parcelable.class.isAssignableFrom(Deviation.class) || Serializable.class.isAssignableFrom(Deviation.class)) {
      deviation = (Deviation) bundle.get("deviation");
    } else {
      throw new UnsupportedOperationException(Deviation.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
    }
    if (deviation == null) {
      throw new IllegalArgumentException("Argument \"deviation\" is marked as non-null but was passed a null value.");
    }
    __result.arguments.put("deviation", deviation);
    return __result;
  }

  @NonNull
  public Deviation getDeviation() {
    return (Deviation) arguments.get("deviation");
  }
}
