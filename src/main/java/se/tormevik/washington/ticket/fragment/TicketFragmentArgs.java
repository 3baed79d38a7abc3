/*
 * Carries six navigation arguments for a ticket screen: a required ticketId string and five
 * booleans, showNavbar, animate, showActivationDialog, isMultiTicket and wasActivated. fromBundle
 * and fromSavedStateHandle read each key, fill in a default for any absent flag (true for
 * showNavbar, false for the other four) and throw when ticketId is absent or null. toBundle and
 * toSavedStateHandle always write all five flags, using the same defaults for any flag missing
 * from the map, and write ticketId when it is present. The nested builder starts from a ticket id
 * or from a copy of an existing instance, and build copies its map into each new object.
 */
package se.tormevik.washington.ticket.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TicketFragmentArgs implements NavArgs {
  /**
   * Maps argument names to values: Boolean for the five flags and String for ticketId, which is
   * why each getter casts to that type.
   */
  private final HashMap arguments = new HashMap();

  private TicketFragmentArgs() {
  }

  private TicketFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static TicketFragmentArgs fromBundle(@NonNull Bundle bundle) {
    TicketFragmentArgs __result = new TicketFragmentArgs();
    // Sets the class loader the bundle uses when it unparcels values, before any key is read.
    bundle.setClassLoader(TicketFragmentArgs.class.getClassLoader());
    // Worked example: a bundle holding only ticketId "T1" yields showNavbar true and animate,
    // showActivationDialog, isMultiTicket and wasActivated all false.
    if (bundle.containsKey("showNavbar")) {
      // getBoolean is reached only when the key exists, so the stored value is what gets copied
      // into the map.
      boolean showNavbar = bundle.getBoolean("showNavbar");
      __result.arguments.put("showNavbar", showNavbar);
    } else {
      __result.arguments.put("showNavbar", true);
    }
    if (bundle.containsKey("animate")) {
      boolean animate = bundle.getBoolean("animate");
      __result.arguments.put("animate", animate);
    } else {
      __result.arguments.put("animate", false);
    }
    // Reading order does not matter for the result, but a missing or null ticketId throws here and
    // discards the flags already read, since __result is never returned.
    if (bundle.containsKey("ticketId")) {
      String ticketId;
      ticketId = bundle.getString("ticketId");
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ticketId", ticketId);
    } else {
      throw new IllegalArgumentException("Required argument \"ticketId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("showActivationDialog")) {
      boolean showActivationDialog = bundle.getBoolean("showActivationDialog");
      __result.arguments.put("showActivationDialog", showActivationDialog);
    } else {
      __result.arguments.put("showActivationDialog", false);
    }
    if (bundle.containsKey("isMultiTicket")) {
      boolean isMultiTicket = bundle.getBoolean("isMultiTicket");
      __result.arguments.put("isMultiTicket", isMultiTicket);
    } else {
      __result.arguments.put("isMultiTicket", false);
    }
    if (bundle.containsKey("wasActivated")) {
      boolean wasActivated = bundle.getBoolean("wasActivated");
      __result.arguments.put("wasActivated", wasActivated);
    } else {
      __result.arguments.put("wasActivated", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static TicketFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    TicketFragmentArgs __result = new TicketFragmentArgs();
    if (savedStateHandle.contains("showNavbar")) {
      // The generic get result is cast to Boolean and unboxed, so the handle must hold a Boolean
      // under this key.
      boolean showNavbar = savedStateHandle.get("showNavbar");
      __result.arguments.put("showNavbar", showNavbar);
    } else {
      __result.arguments.put("showNavbar", true);
    }
    if (savedStateHandle.contains("animate")) {
      boolean animate = savedStateHandle.get("animate");
      __result.arguments.put("animate", animate);
    } else {
      __result.arguments.put("animate", false);
    }
    if (savedStateHandle.contains("ticketId")) {
      String ticketId;
      // The assignment casts the stored value to String; a non-String value under this key raises
      // ClassCastException.
      ticketId = savedStateHandle.get("ticketId");
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ticketId", ticketId);
    } else {
      throw new IllegalArgumentException("Required argument \"ticketId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("showActivationDialog")) {
      boolean showActivationDialog = savedStateHandle.get("showActivationDialog");
      __result.arguments.put("showActivationDialog", showActivationDialog);
    } else {
      __result.arguments.put("showActivationDialog", false);
    }
    if (savedStateHandle.contains("isMultiTicket")) {
      boolean isMultiTicket = savedStateHandle.get("isMultiTicket");
      __result.arguments.put("isMultiTicket", isMultiTicket);
    } else {
      __result.arguments.put("isMultiTicket", false);
    }
    if (savedStateHandle.contains("wasActivated")) {
      boolean wasActivated = savedStateHandle.get("wasActivated");
      __result.arguments.put("wasActivated", wasActivated);
    } else {
      __result.arguments.put("wasActivated", false);
    }
    return __result;
  }

  /**
   * The cast unboxes the stored Boolean; instances read from a Bundle or a SavedStateHandle always
   * hold all five flags, so these getters find a value there.
   */
  public boolean getShowNavbar() {
    return (boolean) arguments.get("showNavbar");
  }

  public boolean getAnimate() {
    return (boolean) arguments.get("animate");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTicketId() {
    // Returns the String stored under "ticketId", which every construction path shown sets to a
    // non-null value.
    return (String) arguments.get("ticketId");
  }

  public boolean getShowActivationDialog() {
    return (boolean) arguments.get("showActivationDialog");
  }

  public boolean getIsMultiTicket() {
    return (boolean) arguments.get("isMultiTicket");
  }

  public boolean getWasActivated() {
    return (boolean) arguments.get("wasActivated");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Missing flags are written with the same defaults fromBundle applies, so fromBundle on this
    // output restores the same flag values.
    if (arguments.containsKey("showNavbar")) {
      boolean showNavbar = (boolean) arguments.get("showNavbar");
      __result.putBoolean("showNavbar", showNavbar);
    } else {
      __result.putBoolean("showNavbar", true);
    }
    if (arguments.containsKey("animate")) {
      boolean animate = (boolean) arguments.get("animate");
      __result.putBoolean("animate", animate);
    } else {
      __result.putBoolean("animate", false);
    }
    // ticketId has no default, so it is written only when present; every construction path shown
    // does store it.
    if (arguments.containsKey("ticketId")) {
      String ticketId = (String) arguments.get("ticketId");
      __result.putString("ticketId", ticketId);
    }
    if (arguments.containsKey("showActivationDialog")) {
      boolean showActivationDialog = (boolean) arguments.get("showActivationDialog");
      __result.putBoolean("showActivationDialog", showActivationDialog);
    } else {
      __result.putBoolean("showActivationDialog", false);
    }
    if (arguments.containsKey("isMultiTicket")) {
      boolean isMultiTicket = (boolean) arguments.get("isMultiTicket");
      __result.putBoolean("isMultiTicket", isMultiTicket);
    } else {
      __result.putBoolean("isMultiTicket", false);
    }
    if (arguments.containsKey("wasActivated")) {
      boolean wasActivated = (boolean) arguments.get("wasActivated");
      __result.putBoolean("wasActivated", wasActivated);
    } else {
      __result.putBoolean("wasActivated", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Uses the same keys and defaults as toBundle, so fromSavedStateHandle on this handle reads
    // back the same values.
    if (arguments.containsKey("showNavbar")) {
      boolean showNavbar = (boolean) arguments.get("showNavbar");
      __result.set("showNavbar", showNavbar);
    } else {
      __result.set("showNavbar", true);
    }
    if (arguments.containsKey("animate")) {
      boolean animate = (boolean) arguments.get("animate");
      __result.set("animate", animate);
    } else {
      __result.set("animate", false);
    }
    if (arguments.containsKey("ticketId")) {
      String ticketId = (String) arguments.get("ticketId");
      __result.set("ticketId", ticketId);
    }
    if (arguments.containsKey("showActivationDialog")) {
      boolean showActivationDialog = (boolean) arguments.get("showActivationDialog");
      __result.set("showActivationDialog", showActivationDialog);
    } else {
      __result.set("showActivationDialog", false);
    }
    if (arguments.containsKey("isMultiTicket")) {
      boolean isMultiTicket = (boolean) arguments.get("isMultiTicket");
      __result.set("isMultiTicket", isMultiTicket);
    } else {
      __result.set("isMultiTicket", false);
    }
    if (arguments.containsKey("wasActivated")) {
      boolean wasActivated = (boolean) arguments.get("wasActivated");
      __result.set("wasActivated", wasActivated);
    } else {
      __result.set("wasActivated", false);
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
    TicketFragmentArgs that = (TicketFragmentArgs) object;
    // For each argument the key's presence is compared before its value, so an instance without a
    // flag is not equal to one that stores that flag's default.
    if (arguments.containsKey("showNavbar") != that.arguments.containsKey("showNavbar")) {
      return false;
    }
    if (getShowNavbar() != that.getShowNavbar()) {
      return false;
    }
    if (arguments.containsKey("animate") != that.arguments.containsKey("animate")) {
      return false;
    }
    if (getAnimate() != that.getAnimate()) {
      return false;
    }
    if (arguments.containsKey("ticketId") != that.arguments.containsKey("ticketId")) {
      return false;
    }
    // Null-safe string comparison: two null ids match, and a null id never equals a non-null one.
    if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
      return false;
    }
    if (arguments.containsKey("showActivationDialog") != that.arguments.containsKey("showActivationDialog")) {
      return false;
    }
    if (getShowActivationDialog() != that.getShowActivationDialog()) {
      return false;
    }
    if (arguments.containsKey("isMultiTicket") != that.arguments.containsKey("isMultiTicket")) {
      return false;
    }
    if (getIsMultiTicket() != that.getIsMultiTicket()) {
      return false;
    }
    if (arguments.containsKey("wasActivated") != that.arguments.containsKey("wasActivated")) {
      return false;
    }
    if (getWasActivated() != that.getWasActivated()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Worked example: showNavbar true, ticketId "A", other flags false gives 1 → 32 → 992 → 30817
    // → 955327 → 29615137 → 918069247, each step 31 * previous + field term.
    result = 31 * result + (getShowNavbar() ? 1 : 0);
    result = 31 * result + (getAnimate() ? 1 : 0);
    result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
    result = 31 * result + (getShowActivationDialog() ? 1 : 0);
    result = 31 * result + (getIsMultiTicket() ? 1 : 0);
    result = 31 * result + (getWasActivated() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TicketFragmentArgs{"
        + "showNavbar=" + getShowNavbar()
        + ", animate=" + getAnimate()
        + ", ticketId=" + getTicketId()
        + ", showActivationDialog=" + getShowActivationDialog()
        + ", isMultiTicket=" + getIsMultiTicket()
        + ", wasActivated=" + getWasActivated()
        + "}";
  }

  /**
   * Mutable builder over its own map; each setter changes only that map and returns the builder
   * for chaining.
   */
  public static final class TicketFragmentArgsBuilder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public TicketFragmentArgsBuilder(@NonNull TicketFragmentArgs original) {
      // Copies every stored key, flags included, so the built copy matches the original until a
      // setter runs.
      this.arguments.putAll(original.arguments);
    }

    public TicketFragmentArgsBuilder(@NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      // A builder made from a ticket id holds only this key; the flags stay absent until their
      // setters run, and toBundle or toSavedStateHandle then supply defaults for them.
      this.arguments.put("ticketId", ticketId);
    }

    @NonNull
    public TicketFragmentArgs build() {
      // build hands over the map, and the private constructor copies it, so further setter calls
      // do not affect objects already built.
      TicketFragmentArgs result = new TicketFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public TicketFragmentArgsBuilder setShowNavbar(boolean showNavbar) {
      // Flag setters take any boolean without checks and overwrite an earlier value for the same
      // key.
      this.arguments.put("showNavbar", showNavbar);
      return this;
    }

    @NonNull
    public TicketFragmentArgsBuilder setAnimate(boolean animate) {
      this.arguments.put("animate", animate);
      return this;
    }

    @NonNull
    public TicketFragmentArgsBuilder setTicketId(@NonNull String ticketId) {
      // Null is rejected at runtime even though the parameter is annotated @NonNull, keeping the
      // non-null ticketId rule.
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
      return this;
    }

    @NonNull
    public TicketFragmentArgsBuilder setShowActivationDialog(boolean showActivationDialog) {
      this.arguments.put("showActivationDialog", showActivationDialog);
      return this;
    }

    @NonNull
    public TicketFragmentArgsBuilder setIsMultiTicket(boolean isMultiTicket) {
      this.arguments.put("isMultiTicket", isMultiTicket);
      return this;
    }

    @NonNull
    public TicketFragmentArgsBuilder setWasActivated(boolean wasActivated) {
      this.arguments.put("wasActivated", wasActivated);
      return this;
    }

    /**
     * Builder getters read the builder's own map, so they report values set so far, not defaults.
     */
    public boolean getShowNavbar() {
      return (boolean) arguments.get("showNavbar");
    }

    public boolean getAnimate() {
      return (boolean) arguments.get("animate");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTicketId() {
      return (String) arguments.get("ticketId");
    }

    public boolean getShowActivationDialog() {
      return (boolean) arguments.get("showActivationDialog");
    }

    public boolean getIsMultiTicket() {
      return (boolean) arguments.get("isMultiTicket");
    }

    public boolean getWasActivated() {
      return (boolean) arguments.get("wasActivated");
    }
  }
}
