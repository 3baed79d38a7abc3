/*
 * Carries a single required navigation argument, htmlInfoType, kept in a map under that key.
 * Instances are built from a Bundle, a SavedStateHandle or the Builder, and can be written back to
 * either container. Every path that puts the value rejects null with IllegalArgumentException.
 * fromBundle and fromSavedStateHandle also throw when the key is missing, since the argument has
 * no default. Equality, hash code and toString all depend only on that one value.
 */
package se.tormevik.washington.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class HtmlInfoFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; "htmlInfoType" is the only key ever stored.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two factory methods, which either fill the map or throw.
   */
  private HtmlInfoFragmentArgs() {
  }

  private HtmlInfoFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to a Builder's map do not reach an instance already
    // built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static HtmlInfoFragmentArgs fromBundle(@NonNull Bundle bundle) {
    HtmlInfoFragmentArgs __result = new HtmlInfoFragmentArgs();
    // Sets the loader so the bundle can rebuild the app's own InfoType when it is read.
    bundle.setClassLoader(HtmlInfoFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("htmlInfoType")) {
      HtmlInfoFragment.InfoType htmlInfoType;
      // The check is on the class, not the value: a Java enum is Serializable and passes it. A
      // type that is neither Parcelable nor Serializable throws UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(HtmlInfoFragment.InfoType.class) || Serializable.class.isAssignableFrom(HtmlInfoFragment.InfoType.class)) {
        htmlInfoType = (HtmlInfoFragment.InfoType) bundle.get("htmlInfoType");
      } else {
        throw new UnsupportedOperationException(HtmlInfoFragment.InfoType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but holds null is rejected the same way as a missing key, both with
      // IllegalArgumentException.
      if (htmlInfoType == null) {
        throw new IllegalArgumentException("Argument \"htmlInfoType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("htmlInfoType", htmlInfoType);
    } else {
      throw new IllegalArgumentException("Required argument \"htmlInfoType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static HtmlInfoFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    HtmlInfoFragmentArgs __result = new HtmlInfoFragmentArgs();
    if (savedStateHandle.contains("htmlInfoType")) {
      // Unlike fromBundle, this needs no class loader or type check, because SavedStateHandle
      // hands back the stored object directly.
      HtmlInfoFragment.InfoType htmlInfoType = savedStateHandle.get("htmlInfoType");
      if (htmlInfoType == null) {
        throw new IllegalArgumentException("Argument \"htmlInfoType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("htmlInfoType", htmlInfoType);
    } else {
      throw new IllegalArgumentException("Required argument \"htmlInfoType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public HtmlInfoFragment.InfoType getHtmlInfoType() {
    return (HtmlInfoFragment.InfoType) arguments.get("htmlInfoType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // If the map lacks the key, an empty Bundle is returned.
    if (arguments.containsKey("htmlInfoType")) {
      HtmlInfoFragment.InfoType htmlInfoType = (HtmlInfoFragment.InfoType) arguments.get("htmlInfoType");
      // The Parcelable branch also takes null, since Parcelable.class.cast(null) is null. An enum
      // InfoType goes to the Serializable branch.
      if (Parcelable.class.isAssignableFrom(HtmlInfoFragment.InfoType.class) || htmlInfoType == null) {
        __result.putParcelable("htmlInfoType", Parcelable.class.cast(htmlInfoType));
      } else if (Serializable.class.isAssignableFrom(HtmlInfoFragment.InfoType.class)) {
        __result.putSerializable("htmlInfoType", Serializable.class.cast(htmlInfoType));
      } else {
        throw new UnsupportedOperationException(HtmlInfoFragment.InfoType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("htmlInfoType")) {
      HtmlInfoFragment.InfoType htmlInfoType = (HtmlInfoFragment.InfoType) arguments.get("htmlInfoType");
      // Same branch order as toBundle, but the value is set into a new SavedStateHandle.
      if (Parcelable.class.isAssignableFrom(HtmlInfoFragment.InfoType.class) || htmlInfoType == null) {
        __result.set("htmlInfoType", Parcelable.class.cast(htmlInfoType));
      } else if (Serializable.class.isAssignableFrom(HtmlInfoFragment.InfoType.class)) {
        __result.set("htmlInfoType", Serializable.class.cast(htmlInfoType));
      } else {
        throw new UnsupportedOperationException(HtmlInfoFragment.InfoType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    HtmlInfoFragmentArgs that = (HtmlInfoFragmentArgs) object;
    // Key presence is compared first, then the values with a null-safe equals.
    if (arguments.containsKey("htmlInfoType") != that.arguments.containsKey("htmlInfoType")) {
      return false;
    }
    if (getHtmlInfoType() != null ? !getHtmlInfoType().equals(that.getHtmlInfoType()) : that.getHtmlInfoType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The value's hash is seeded with 31 * 1; a null value would give 31.
    result = 31 * result + (getHtmlInfoType() != null ? getHtmlInfoType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HtmlInfoFragmentArgs{"
        + "htmlInfoType=" + getHtmlInfoType()
        + "}";
  }

  /**
   * Mutable staging copy of the argument map; build hands its contents to a new instance, so the
   * builder can be reused safely.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull HtmlInfoFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull HtmlInfoFragment.InfoType htmlInfoType) {
      // Checked at runtime because @NonNull alone does not stop a Java caller from passing null.
      if (htmlInfoType == null) {
        throw new IllegalArgumentException("Argument \"htmlInfoType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("htmlInfoType", htmlInfoType);
    }

    @NonNull
    public HtmlInfoFragmentArgs build() {
      HtmlInfoFragmentArgs result = new HtmlInfoFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setHtmlInfoType(@NonNull HtmlInfoFragment.InfoType htmlInfoType) {
      if (htmlInfoType == null) {
        throw new IllegalArgumentException("Argument \"htmlInfoType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("htmlInfoType", htmlInfoType);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public HtmlInfoFragment.InfoType getHtmlInfoType() {
      return (HtmlInfoFragment.InfoType) arguments.get("htmlInfoType");
    }
  }
}
