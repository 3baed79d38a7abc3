/*
 * Holds the ticket configurator's navigation arguments in one map keyed by argument name, and
 * converts them to and from a Bundle or a SavedStateHandle. fromBundle and fromSavedStateHandle
 * always store all nine keys, using a default for any key the source lacks, so the getters find
 * every key. toBundle and toSavedStateHandle write all nine keys back with the same defaults, and
 * store the three model objects as Parcelable or Serializable depending on their class. Builder
 * starts empty or from a copy of an instance, takes per-key setters, and build copies its map into
 * a new instance. equals, hashCode and toString read the values through the getters.
 */
package se.tormevik.washington.ticket.ticketconfigurator;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.model.JourneyViewModel;
import se.tormevik.washington.view.model.PurchasedTicketModel;

public class TicketConfiguratorFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to boxed value. The getter for each key fixes its type (String,
   * Integer, Boolean or a model class), so a value of the wrong type put under a key fails only
   * when that getter casts it.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used by the two factories, which then fill in every key themselves.
   */
  private TicketConfiguratorFragmentArgs() {
  }

  /**
   * Copies the entries, so later setter calls on the Builder that produced the map do not change
   * this instance.
   */
  private TicketConfiguratorFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Reads each of the nine keys from the bundle, or stores the default when the key is missing:
   * null for strings and model objects, false for the two flags, and R.id.walletHomeFragment for
   * parent.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static TicketConfiguratorFragmentArgs fromBundle(@NonNull Bundle bundle) {
    TicketConfiguratorFragmentArgs __result = new TicketConfiguratorFragmentArgs();
    // The model objects are read back with bundle.get, and their classes are resolved with this
    // class loader when the bundle is unpacked.
    bundle.setClassLoader(TicketConfiguratorFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("campaignId")) {
      String campaignId;
      campaignId = bundle.getString("campaignId");
      __result.arguments.put("campaignId", campaignId);
    } else {
      // A missing key is stored as an explicit null rather than left out, so containsKey is true
      // for every key and equals treats this case the same as an explicit null.
      __result.arguments.put("campaignId", null);
    }
    if (bundle.containsKey("parent")) {
      int parent;
      parent = bundle.getInt("parent");
      __result.arguments.put("parent", parent);
    } else {
      // parent is the only argument with a non-trivial default, a destination resource id.
      __result.arguments.put("parent", R.id.walletHomeFragment);
    }
    if (bundle.containsKey("startAction")) {
      String startAction;
      startAction = bundle.getString("startAction");
      __result.arguments.put("startAction", startAction);
    } else {
      __result.arguments.put("startAction", null);
    }
    if (bundle.containsKey("uri")) {
      String uri;
      uri = bundle.getString("uri");
      __result.arguments.put("uri", uri);
    } else {
      __result.arguments.put("uri", null);
    }
    if (bundle.containsKey("showTicketWithNavbar")) {
      boolean showTicketWithNavbar;
      showTicketWithNavbar = bundle.getBoolean("showTicketWithNavbar");
      __result.arguments.put("showTicketWithNavbar", showTicketWithNavbar);
    } else {
      __result.arguments.put("showTicketWithNavbar", false);
    }
    if (bundle.containsKey("navigateToZonePicker")) {
      boolean navigateToZonePicker;
      navigateToZonePicker = bundle.getBoolean("navigateToZonePicker");
      __result.arguments.put("navigateToZonePicker", navigateToZonePicker);
    } else {
      __result.arguments.put("navigateToZonePicker", false);
    }
    if (bundle.containsKey("historyData")) {
      // The test looks at the declared class, not at the stored value, so it gives the same result
      // on every call. The throw runs only if PurchasedTicketModel implements neither interface.
      // If the bundle holds some other type under this key, the cast on the next line throws
      // ClassCastException.
      if (Parcelable.class.isAssignableFrom(PurchasedTicketModel.class)
          || Serializable.class.isAssignableFrom(PurchasedTicketModel.class)) {
        PurchasedTicketModel historyData = (PurchasedTicketModel) bundle.get("historyData");
        __result.arguments.put("historyData", historyData);
      } else {
        throw new UnsupportedOperationException(PurchasedTicketModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.arguments.put("historyData", null);
    }
    if (bundle.containsKey("prepareData")) {
      if (Parcelable.class.isAssignableFrom(TicketPrepareData.class)
          || Serializable.class.isAssignableFrom(TicketPrepareData.class)) {
        TicketPrepareData prepareData = (TicketPrepareData) bundle.get("prepareData");
        __result.arguments.put("prepareData", prepareData);
      } else {
        throw new UnsupportedOperationException(TicketPrepareData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.arguments.put("prepareData", null);
    }
    if (bundle.containsKey("journeyData")) {
      if (Parcelable.class.isAssignableFrom(JourneyViewModel.class)
          || Serializable.class.isAssignableFrom(JourneyViewModel.class)) {
        JourneyViewModel journeyData = (JourneyViewModel) bundle.get("journeyData");
        __result.arguments.put("journeyData", journeyData);
      } else {
        throw new UnsupportedOperationException(JourneyViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.arguments.put("journeyData", null);
    }
    return __result;
  }

  /**
   * Same keys and defaults as fromBundle, but read from a SavedStateHandle. The values come back
   * as objects, so there is no class loader step and no Parcelable or Serializable check.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static TicketConfiguratorFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    TicketConfiguratorFragmentArgs __result = new TicketConfiguratorFragmentArgs();
    if (savedStateHandle.contains("campaignId")) {
      String campaignId;
      campaignId = savedStateHandle.get("campaignId");
      __result.arguments.put("campaignId", campaignId);
    } else {
      __result.arguments.put("campaignId", null);
    }
    if (savedStateHandle.contains("parent")) {
      Integer parent;
      parent = savedStateHandle.get("parent");
      // intValue unboxes, so if the handle contains parent, its value must be a non-null Integer.
      __result.arguments.put("parent", parent.intValue());
    } else {
      __result.arguments.put("parent", R.id.walletHomeFragment);
    }
    if (savedStateHandle.contains("startAction")) {
      String startAction;
      startAction = savedStateHandle.get("startAction");
      __result.arguments.put("startAction", startAction);
    } else {
      __result.arguments.put("startAction", null);
    }
    if (savedStateHandle.contains("uri")) {
      String uri;
      uri = savedStateHandle.get("uri");
      __result.arguments.put("uri", uri);
    } else {
      __result.arguments.put("uri", null);
    }
    if (savedStateHandle.contains("showTicketWithNavbar")) {
      Boolean showTicketWithNavbar;
      showTicketWithNavbar = savedStateHandle.get("showTicketWithNavbar");
      // Same unboxing rule as parent: if the key is present, its value must be a non-null Boolean.
      __result.arguments.put("showTicketWithNavbar", showTicketWithNavbar.booleanValue());
    } else {
      __result.arguments.put("showTicketWithNavbar", false);
    }
    if (savedStateHandle.contains("navigateToZonePicker")) {
      Boolean navigateToZonePicker;
      navigateToZonePicker = savedStateHandle.get("navigateToZonePicker");
      __result.arguments.put("navigateToZonePicker", navigateToZonePicker.booleanValue());
    } else {
      __result.arguments.put("navigateToZonePicker", false);
    }
    if (savedStateHandle.contains("historyData")) {
      PurchasedTicketModel historyData;
      historyData = savedStateHandle.get("historyData");
      __result.arguments.put("historyData", historyData);
    } else {
      __result.arguments.put("historyData", null);
    }
    if (savedStateHandle.contains("prepareData")) {
      TicketPrepareData prepareData;
      prepareData = savedStateHandle.get("prepareData");
      __result.arguments.put("prepareData", prepareData);
    } else {
      __result.arguments.put("prepareData", null);
    }
    if (savedStateHandle.contains("journeyData")) {
      JourneyViewModel journeyData;
      journeyData = savedStateHandle.get("journeyData");
      __result.arguments.put("journeyData", journeyData);
    } else {
      __result.arguments.put("journeyData", null);
    }
    return __result;
  }

  /**
   * Returns null both for a stored null and for a key that is absent. Only an instance built from
   * a Builder can lack a key.
   */
  @SuppressWarnings("unchecked")
  @Nullable
  public String getCampaignId() {
    return (String) arguments.get("campaignId");
  }

  public int getParent() {
    // The cast unboxes, so parent must be present and non-null. An instance built from an empty
    // Builder without calling setParent does not meet this.
    return (int) arguments.get("parent");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getStartAction() {
    return (String) arguments.get("startAction");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getUri() {
    return (String) arguments.get("uri");
  }

  @SuppressWarnings("unchecked")
  public boolean getShowTicketWithNavbar() {
    // Same unboxing requirement as getParent, applied to a Boolean.
    return (boolean) arguments.get("showTicketWithNavbar");
  }

  @SuppressWarnings("unchecked")
  public boolean getNavigateToZonePicker() {
    return (boolean) arguments.get("navigateToZonePicker");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public PurchasedTicketModel getHistoryData() {
    return (PurchasedTicketModel) arguments.get("historyData");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public TicketPrepareData getPrepareData() {
    return (TicketPrepareData) arguments.get("prepareData");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public JourneyViewModel getJourneyData() {
    return (JourneyViewModel) arguments.get("journeyData");
  }

  /**
   * Writes all nine keys even when the map lacks some of them, using the same defaults as
   * fromBundle. For example, an instance from a Builder that only set campaignId produces a bundle
   * with parent set to R.id.walletHomeFragment and both flags set to false.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("campaignId")) {
      String campaignId = (String) arguments.get("campaignId");
      __result.putString("campaignId", campaignId);
    } else {
      __result.putString("campaignId", null);
    }
    if (arguments.containsKey("parent")) {
      int parent = (int) arguments.get("parent");
      __result.putInt("parent", parent);
    } else {
      __result.putInt("parent", R.id.walletHomeFragment);
    }
    if (arguments.containsKey("startAction")) {
      String startAction = (String) arguments.get("startAction");
      __result.putString("startAction", startAction);
    } else {
      __result.putString("startAction", null);
    }
    if (arguments.containsKey("uri")) {
      String uri = (String) arguments.get("uri");
      __result.putString("uri", uri);
    } else {
      __result.putString("uri", null);
    }
    if (arguments.containsKey("showTicketWithNavbar")) {
      boolean showTicketWithNavbar = (boolean) arguments.get("showTicketWithNavbar");
      __result.putBoolean("showTicketWithNavbar", showTicketWithNavbar);
    } else {
      __result.putBoolean("showTicketWithNavbar", false);
    }
    if (arguments.containsKey("navigateToZonePicker")) {
      boolean navigateToZonePicker = (boolean) arguments.get("navigateToZonePicker");
      __result.putBoolean("navigateToZonePicker", navigateToZonePicker);
    } else {
      __result.putBoolean("navigateToZonePicker", false);
    }
    if (arguments.containsKey("historyData")) {
      PurchasedTicketModel historyData = (PurchasedTicketModel) arguments.get("historyData");
      // A null value always takes this branch, because casting null succeeds for any class and
      // putParcelable stores the null. A non-null value is stored as Parcelable first, and as
      // Serializable only when the class is not Parcelable.
      if (Parcelable.class.isAssignableFrom(PurchasedTicketModel.class) || historyData == null) {
        __result.putParcelable("historyData", Parcelable.class.cast(historyData));
      } else if (Serializable.class.isAssignableFrom(PurchasedTicketModel.class)) {
        __result.putSerializable("historyData", Serializable.class.cast(historyData));
      } else {
        throw new UnsupportedOperationException(PurchasedTicketModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // Stores a null entry so that the bundle still contains the key, which fromBundle then reads
      // back as null.
      __result.putSerializable("historyData", null);
    }
    if (arguments.containsKey("prepareData")) {
      TicketPrepareData prepareData = (TicketPrepareData) arguments.get("prepareData");
      if (Parcelable.class.isAssignableFrom(TicketPrepareData.class) || prepareData == null) {
        __result.putParcelable("prepareData", Parcelable.class.cast(prepareData));
      } else if (Serializable.class.isAssignableFrom(TicketPrepareData.class)) {
        __result.putSerializable("prepareData", Serializable.class.cast(prepareData));
      } else {
        throw new UnsupportedOperationException(TicketPrepareData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.putSerializable("prepareData", null);
    }
    if (arguments.containsKey("journeyData")) {
      JourneyViewModel journeyData = (JourneyViewModel) arguments.get("journeyData");
      if (Parcelable.class.isAssignableFrom(JourneyViewModel.class) || journeyData == null) {
        __result.putParcelable("journeyData", Parcelable.class.cast(journeyData));
      } else if (Serializable.class.isAssignableFrom(JourneyViewModel.class)) {
        __result.putSerializable("journeyData", Serializable.class.cast(journeyData));
      } else {
        throw new UnsupportedOperationException(JourneyViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.putSerializable("journeyData", null);
    }
    return __result;
  }

  /**
   * Follows toBundle key for key, with the same defaults, but calls set on a new handle. The casts
   * to Parcelable or Serializable only check the type; the object itself is what gets stored.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("campaignId")) {
      String campaignId = (String) arguments.get("campaignId");
      __result.set("campaignId", campaignId);
    } else {
      __result.set("campaignId", null);
    }
    if (arguments.containsKey("parent")) {
      int parent = (int) arguments.get("parent");
      __result.set("parent", parent);
    } else {
      __result.set("parent", R.id.walletHomeFragment);
    }
    if (arguments.containsKey("startAction")) {
      String startAction = (String) arguments.get("startAction");
      __result.set("startAction", startAction);
    } else {
      __result.set("startAction", null);
    }
    if (arguments.containsKey("uri")) {
      String uri = (String) arguments.get("uri");
      __result.set("uri", uri);
    } else {
      __result.set("uri", null);
    }
    if (arguments.containsKey("showTicketWithNavbar")) {
      boolean showTicketWithNavbar = (boolean) arguments.get("showTicketWithNavbar");
      __result.set("showTicketWithNavbar", showTicketWithNavbar);
    } else {
      __result.set("showTicketWithNavbar", false);
    }
    if (arguments.containsKey("navigateToZonePicker")) {
      boolean navigateToZonePicker = (boolean) arguments.get("navigateToZonePicker");
      __result.set("navigateToZonePicker", navigateToZonePicker);
    } else {
      __result.set("navigateToZonePicker", false);
    }
    if (arguments.containsKey("historyData")) {
      PurchasedTicketModel historyData = (PurchasedTicketModel) arguments.get("historyData");
      if (Parcelable.class.isAssignableFrom(PurchasedTicketModel.class) || historyData == null) {
        __result.set("historyData", Parcelable.class.cast(historyData));
      } else if (Serializable.class.isAssignableFrom(PurchasedTicketModel.class)) {
        __result.set("historyData", Serializable.class.cast(historyData));
      } else {
        throw new UnsupportedOperationException(PurchasedTicketModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("historyData", null);
    }
    if (arguments.containsKey("prepareData")) {
      TicketPrepareData prepareData = (TicketPrepareData) arguments.get("prepareData");
      if (Parcelable.class.isAssignableFrom(TicketPrepareData.class) || prepareData == null) {
        __result.set("prepareData", Parcelable.class.cast(prepareData));
      } else if (Serializable.class.isAssignableFrom(TicketPrepareData.class)) {
        __result.set("prepareData", Serializable.class.cast(prepareData));
      } else {
        throw new UnsupportedOperationException(TicketPrepareData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("prepareData", null);
    }
    if (arguments.containsKey("journeyData")) {
      JourneyViewModel journeyData = (JourneyViewModel) arguments.get("journeyData");
      if (Parcelable.class.isAssignableFrom(JourneyViewModel.class) || journeyData == null) {
        __result.set("journeyData", Parcelable.class.cast(journeyData));
      } else if (Serializable.class.isAssignableFrom(JourneyViewModel.class)) {
        __result.set("journeyData", Serializable.class.cast(journeyData));
      } else {
        throw new UnsupportedOperationException(JourneyViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("journeyData", null);
    }
    return __result;
  }

  /**
   * Compares the nine keys in order and returns false at the first difference.
   */
  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    TicketConfiguratorFragmentArgs that = (TicketConfiguratorFragmentArgs) object;
    // Key presence is compared before the value. An absent key and a key holding null both give
    // null from the getter, and only this check tells them apart.
    if (arguments.containsKey("campaignId") != that.arguments.containsKey("campaignId")) {
      return false;
    }
    // Null-aware comparison: two nulls are equal, and otherwise String.equals decides.
    if (getCampaignId() != null ? !getCampaignId().equals(that.getCampaignId()) : that.getCampaignId() != null) {
      return false;
    }
    if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
      return false;
    }
    if (getParent() != that.getParent()) {
      return false;
    }
    if (arguments.containsKey("startAction") != that.arguments.containsKey("startAction")) {
      return false;
    }
    if (getStartAction() != null ? !getStartAction().equals(that.getStartAction()) : that.getStartAction() != null) {
      return false;
    }
    if (arguments.containsKey("uri") != that.arguments.containsKey("uri")) {
      return false;
    }
    if (getUri() != null ? !getUri().equals(that.getUri()) : that.getUri() != null) {
      return false;
    }
    if (arguments.containsKey("showTicketWithNavbar") != that.arguments.containsKey("showTicketWithNavbar")) {
      return false;
    }
    if (getShowTicketWithNavbar() != that.getShowTicketWithNavbar()) {
      return false;
    }
    if (arguments.containsKey("navigateToZonePicker") != that.arguments.containsKey("navigateToZonePicker")) {
      return false;
    }
    if (getNavigateToZonePicker() != that.getNavigateToZonePicker()) {
      return false;
    }
    if (arguments.containsKey("historyData") != that.arguments.containsKey("historyData")) {
      return false;
    }
    // The model objects are compared with their own equals methods, which this code does not
    // define.
    if (getHistoryData() != null ? !getHistoryData().equals(that.getHistoryData()) : that.getHistoryData() != null) {
      return false;
    }
    if (arguments.containsKey("prepareData") != that.arguments.containsKey("prepareData")) {
      return false;
    }
    if (getPrepareData() != null ? !getPrepareData().equals(that.getPrepareData()) : that.getPrepareData() != null) {
      return false;
    }
    if (arguments.containsKey("journeyData") != that.arguments.containsKey("journeyData")) {
      return false;
    }
    if (getJourneyData() != null ? !getJourneyData().equals(that.getJourneyData()) : that.getJourneyData() != null) {
      return false;
    }
    return true;
  }

  /**
   * Folds the nine getter values in the same order as equals, multiplying the running result by 31
   * at each step. A null adds 0, a flag adds 1 or 0, and parent adds its int value. For example,
   * with campaignId null the first step gives 31*1+0 = 31, and the second gives 31*31+parent =
   * 961+parent.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getCampaignId() != null ? getCampaignId().hashCode() : 0);
    result = 31 * result + getParent();
    result = 31 * result + (getStartAction() != null ? getStartAction().hashCode() : 0);
    result = 31 * result + (getUri() != null ? getUri().hashCode() : 0);
    result = 31 * result + (getShowTicketWithNavbar() ? 1 : 0);
    result = 31 * result + (getNavigateToZonePicker() ? 1 : 0);
    result = 31 * result + (getHistoryData() != null ? getHistoryData().hashCode() : 0);
    result = 31 * result + (getPrepareData() != null ? getPrepareData().hashCode() : 0);
    result = 31 * result + (getJourneyData() != null ? getJourneyData().hashCode() : 0);
    return result;
  }

  /**
   * Built from the getters, so it has the same requirement that parent and both flags be present.
   * Null values print as "null".
   */
  @Override
  public String toString() {
    return "TicketConfiguratorFragmentArgs{"
        + "campaignId=" + getCampaignId()
        + ", parent=" + getParent()
        + ", startAction=" + getStartAction()
        + ", uri=" + getUri()
        + ", showTicketWithNavbar=" + getShowTicketWithNavbar()
        + ", navigateToZonePicker=" + getNavigateToZonePicker()
        + ", historyData=" + getHistoryData()
        + ", prepareData=" + getPrepareData()
        + ", journeyData=" + getJourneyData()
        + "}";
  }

  /**
   * Collects argument values in its own map. Keys that are never set stay absent in the built
   * instance, unlike the factories, which store every key.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies every entry from the original, so each setter called afterwards replaces a single key
     * and leaves the original unchanged.
     */
    public Builder(@NonNull TicketConfiguratorFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Starts with no keys. Call setParent and both flag setters before build if the built instance
     * will use getParent, the flag getters, equals, hashCode or toString.
     */
    public Builder() {
    }

    @NonNull
    public TicketConfiguratorFragmentArgs build() {
      // The private constructor copies the map, so the Builder can keep being changed after build
      // without affecting earlier results.
      TicketConfiguratorFragmentArgs result = new TicketConfiguratorFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCampaignId(@Nullable String campaignId) {
      // Storing null makes the key present. Under equals, this instance then differs from one
      // where the key was never set.
      this.arguments.put("campaignId", campaignId);
      return this;
    }

    @NonNull
    public Builder setParent(int parent) {
      // parent is autoboxed to an Integer, which getParent unboxes again when read.
      this.arguments.put("parent", parent);
      return this;
    }

    @NonNull
    public Builder setStartAction(@Nullable String startAction) {
      this.arguments.put("startAction", startAction);
      return this;
    }

    @NonNull
    public Builder setUri(@Nullable String uri) {
      this.arguments.put("uri", uri);
      return this;
    }

    @NonNull
    public Builder setShowTicketWithNavbar(boolean showTicketWithNavbar) {
      this.arguments.put("showTicketWithNavbar", showTicketWithNavbar);
      return this;
    }

    @NonNull
    public Builder setNavigateToZonePicker(boolean navigateToZonePicker) {
      this.arguments.put("navigateToZonePicker", navigateToZonePicker);
      return this;
    }

    @NonNull
    public Builder setHistoryData(@Nullable PurchasedTicketModel historyData) {
      this.arguments.put("historyData", historyData);
      return this;
    }

    @NonNull
    public Builder setPrepareData(@Nullable TicketPrepareData prepareData) {
      this.arguments.put("prepareData", prepareData);
      return this;
    }

    @NonNull
    public Builder setJourneyData(@Nullable JourneyViewModel journeyData) {
      this.arguments.put("journeyData", journeyData);
      return this;
    }

    /**
     * The Builder's getters read its own map with the same casts as the instance getters.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public String getCampaignId() {
      return (String) arguments.get("campaignId");
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      // Unboxes, so setParent or the copying constructor must have supplied parent first.
      return (int) arguments.get("parent");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getStartAction() {
      return (String) arguments.get("startAction");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getUri() {
      return (String) arguments.get("uri");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowTicketWithNavbar() {
      // Unboxes, so the flag must have been set or copied from an instance first.
      return (boolean) arguments.get("showTicketWithNavbar");
    }

    @SuppressWarnings("unchecked")
    public boolean getNavigateToZonePicker() {
      return (boolean) arguments.get("navigateToZonePicker");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public PurchasedTicketModel getHistoryData() {
      return (PurchasedTicketModel) arguments.get("historyData");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public TicketPrepareData getPrepareData() {
      return (TicketPrepareData) arguments.get("prepareData");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public JourneyViewModel getJourneyData() {
      return (JourneyViewModel) arguments.get("journeyData");
    }
  }
}
