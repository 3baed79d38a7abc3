/*
 * Carries the review-booking screen's two arguments, an int price and a non-null
 * RouteLinkViewModel, and converts them to and from a Bundle or a SavedStateHandle. fromBundle and
 * fromSavedStateHandle read both keys and throw IllegalArgumentException when either one is
 * missing or routeLink is null; toBundle and toSavedStateHandle write back the keys the map holds.
 * Instances come only from those two readers or from the nested builder, whose build copies its
 * map into a new args object. Both values live in one untyped HashMap keyed by argument name.
 */
package se.tormevik.washington.booking;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import se.tormevik.washington.view.model.RouteLinkViewModel;

public class ReviewBookingFragmentArgs implements NavArgs {
  /**
   * Keys are "price" (a boxed Integer) and "routeLink"; every instance holds both, because each
   * reader and each builder constructor requires them.
   */
  private final HashMap arguments = new HashMap();

  private ReviewBookingFragmentArgs() {
  }

  private ReviewBookingFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static ReviewBookingFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ReviewBookingFragmentArgs __result = new ReviewBookingFragmentArgs();
    // Lets the Bundle unparcel RouteLinkViewModel with this class's loader instead of a default
    // that may not know the class.
    bundle.setClassLoader(ReviewBookingFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("price")) {
      int price;
      // getInt runs only after containsKey, so a missing price is never silently read as 0.
      price = bundle.getInt("price");
      __result.arguments.put("price", price);
    } else {
      throw new IllegalArgumentException("Required argument \"price\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("routeLink")) {
      RouteLinkViewModel routeLink;
      // The check is on the class, not the value, so for a given RouteLinkViewModel type the same
      // branch is taken on every call.
      if (Parcelable.class.isAssignableFrom(RouteLinkViewModel.class) || Serializable.class.isAssignableFrom(RouteLinkViewModel.class)) {
        routeLink = (RouteLinkViewModel) bundle.get("routeLink");
      } else {
        throw new UnsupportedOperationException(RouteLinkViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but mapped to null is rejected here, separately from a missing key.
      if (routeLink == null) {
        throw new IllegalArgumentException("Argument \"routeLink\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("routeLink", routeLink);
    } else {
      throw new IllegalArgumentException("Required argument \"routeLink\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public static ReviewBookingFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ReviewBookingFragmentArgs __result = new ReviewBookingFragmentArgs();
    if (savedStateHandle.contains("price")) {
      int price;
      // The stored Integer is unboxed into an int, so a "price" key mapped to null throws
      // NullPointerException here rather than IllegalArgumentException.
      price = savedStateHandle.get("price");
      __result.arguments.put("price", price);
    } else {
      throw new IllegalArgumentException("Required argument \"price\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("routeLink")) {
      RouteLinkViewModel routeLink;
      // No Parcelable or Serializable check is made, since SavedStateHandle returns the stored
      // object as it is.
      routeLink = savedStateHandle.get("routeLink");
      if (routeLink == null) {
        throw new IllegalArgumentException("Argument \"routeLink\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("routeLink", routeLink);
    } else {
      throw new IllegalArgumentException("Required argument \"routeLink\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public int getPrice() {
    // Unboxes the stored Integer; the key is always present given how instances are built.
    return (int) arguments.get("price");
  }

  @NonNull
  public RouteLinkViewModel getRouteLink() {
    return (RouteLinkViewModel) arguments.get("routeLink");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("price")) {
      int price = (int) arguments.get("price");
      __result.putInt("price", price);
    }
    if (arguments.containsKey("routeLink")) {
      RouteLinkViewModel routeLink = (RouteLinkViewModel) arguments.get("routeLink");
      // Uses putParcelable when the class is Parcelable and falls back to putSerializable
      // otherwise; Parcelable wins if the class is both.
      if (Parcelable.class.isAssignableFrom(RouteLinkViewModel.class) || routeLink == null) {
        __result.putParcelable("routeLink", Parcelable.class.cast(routeLink));
      } else if (Serializable.class.isAssignableFrom(RouteLinkViewModel.class)) {
        __result.putSerializable("routeLink", Serializable.class.cast(routeLink));
      } else {
        throw new UnsupportedOperationException(RouteLinkViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("price")) {
      int price = (int) arguments.get("price");
      __result.set("price", price);
    }
    if (arguments.containsKey("routeLink")) {
      RouteLinkViewModel routeLink = (RouteLinkViewModel) arguments.get("routeLink");
      // Mirrors toBundle's choice, so a value saved here casts the same way it would into a
      // Bundle.
      if (Parcelable.class.isAssignableFrom(RouteLinkViewModel.class) || routeLink == null) {
        __result.set("routeLink", Parcelable.class.cast(routeLink));
      } else if (Serializable.class.isAssignableFrom(RouteLinkViewModel.class)) {
        __result.set("routeLink", Serializable.class.cast(routeLink));
      } else {
        throw new UnsupportedOperationException(RouteLinkViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    ReviewBookingFragmentArgs that = (ReviewBookingFragmentArgs) object;
    // Presence is compared before the values, although every instance holds both keys.
    if (arguments.containsKey("price") != that.arguments.containsKey("price")) {
      return false;
    }
    if (getPrice() != that.getPrice()) {
      return false;
    }
    if (arguments.containsKey("routeLink") != that.arguments.containsKey("routeLink")) {
      return false;
    }
    // routeLink is compared with equals, while price is compared as a plain int above.
    if (getRouteLink() != null ? !getRouteLink().equals(that.getRouteLink()) : that.getRouteLink() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With result starting at 1, price 100 gives 31 * 1 + 100 = 131, and then the final value is
    // 31 * 131 + routeLink's hash, that is 4061 plus that hash.
    result = 31 * result + getPrice();
    result = 31 * result + (getRouteLink() != null ? getRouteLink().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ReviewBookingFragmentArgs{"
        + "price=" + getPrice()
        + ", routeLink=" + getRouteLink()
        + "}";
  }

  /**
   * Mutable builder over its own map; build copies the entries into a new args object, so later
   * setter calls do not change args that were already built.
   */
  public static final class ReviewBookingFragmentArgsBuilder {
    private final HashMap arguments = new HashMap();

    public ReviewBookingFragmentArgsBuilder(@NonNull ReviewBookingFragmentArgs original) {
      // Copies the original's entries, so setters used here leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    public ReviewBookingFragmentArgsBuilder(int price, @NonNull RouteLinkViewModel routeLink) {
      this.arguments.put("price", price);
      // @NonNull is not enforced at run time, so the null check is done explicitly before storing.
      if (routeLink == null) {
        throw new IllegalArgumentException("Argument \"routeLink\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("routeLink", routeLink);
    }

    @NonNull
    public ReviewBookingFragmentArgs build() {
      ReviewBookingFragmentArgs result = new ReviewBookingFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public ReviewBookingFragmentArgsBuilder setPrice(int price) {
      // Overwrites any earlier price; no range check is applied.
      this.arguments.put("price", price);
      return this;
    }

    @NonNull
    public ReviewBookingFragmentArgsBuilder setRouteLink(@NonNull RouteLinkViewModel routeLink) {
      // Rejects null for the same reason as the constructor, keeping routeLink non-null in every
      // built object.
      if (routeLink == null) {
        throw new IllegalArgumentException("Argument \"routeLink\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("routeLink", routeLink);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getPrice() {
      // Reads the builder's own map, which always holds price because both constructors set it.
      return (int) arguments.get("price");
    }

    @NonNull
    public RouteLinkViewModel getRouteLink() {
      return (RouteLinkViewModel) arguments.get("routeLink");
    }
  }
}
