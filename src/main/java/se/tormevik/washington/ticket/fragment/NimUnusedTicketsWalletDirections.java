/*
 * Holds the navigation actions that leave one wallet screen. Each static factory returns a
 * NavDirections object that pairs an action id with a Bundle of arguments. Three of the factories
 * build nested classes declared here. The rest pass their arguments unchanged to
 * GlobalNavDirections and return its result. Each nested class keeps its arguments in a private
 * map filled by its constructor and chained setters, and turns them into a new Bundle, with
 * defaults filled in, only when getArguments is called.
 */
package se.tormevik.washington.ticket.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.GlobalNavDirections;
import se.tormevik.washington.numberregistration.RegisterReason;
import se.tormevik.washington.ticket.payment.PurchaseType;
import se.tormevik.washington.ticket.ticketconfigurator.TicketPrepareData;
import se.tormevik.washington.view.model.Deviation;
import se.tormevik.washington.view.model.JourneyViewModel;
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel;
import se.tormevik.washington.view.model.PurchasedTicketModel;
import se.tormevik.washington.view.model.StopDetailsInitialDataViewModel;
import se.tormevik.washington.view.model.TicketViewModel;

/**
 * Only static members are reachable from outside, so callers go through the factories and never
 * build this class directly.
 */
public class NimUnusedTicketsWalletDirections {
  /**
   * Private, so no instance of the outer class can be created.
   */
  private NimUnusedTicketsWalletDirections() {
  }

  /**
   * Both values go straight into the constructor, so a null ticket fails here with
   * IllegalArgumentException, not later when the Bundle is built.
   */
  @NonNull
  public static ActionToTicketAddonFragment actionToTicketAddon(@NonNull TicketViewModel ticket,
      int parent) {
      return new ActionToTicketAddonFragment(ticket, parent);
  }

  /**
   * Passes all seven arguments to the confirm-dialog action in the same order. The returned
   * directions therefore carry GlobalNavDirections' action id, not one declared in this class.
   */
  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections actionToStartJourney(
      @Nullable String requestKey, @Nullable String headerText, @NonNull String dialogType,
      int containerId, @Nullable String description, @Nullable Bundle receiverBundle, int cancelable) {
    return GlobalNavDirections.actionToConfirmDialog(requestKey, headerText, dialogType, containerId, description,
        receiverBundle, cancelable);
  }

  /**
   * Takes no arguments because every argument of the configurator action is optional. Callers
   * chain setters on the result, and anything left unset gets its default in getArguments.
   */
  @NonNull
  public static ActionToTicketConfiguratorFragment actionToTicketConfigurator() {
      return new ActionToTicketConfiguratorFragment();
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections actionToDeviationDetails(
      @NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  /**
   * Forwards parent to the main-account action, so the zone-options name here leads wherever
   * GlobalNavDirections.actionToMainAccount points.
   */
  @NonNull
  public static GlobalNavDirections.MainAccountDirections actionToZoneOptions(int parent) {
    return GlobalNavDirections.actionToMainAccount(parent);
  }

  /**
   * isFarlig and registerReason pass through unchanged, and no check is made on the int here.
   */
  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections actionToNumberRegistration(
      int isFarlig, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToNumberRegistration(isFarlig, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections actionToPaymentAccount(
      @NonNull OrganizationPaymentAccountViewModel orgModel, @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(orgModel, purchaseType);
  }

  /**
   * Returns the payment action typed only as NavDirections, so callers can navigate with it but
   * cannot reach any setters on it.
   */
  @NonNull
  public static NavDirections actionToHome() {
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections actionToAccountSettings(
      boolean showFragment) {
    return GlobalNavDirections.actionToPaymentOptionNaming(showFragment);
  }

  /**
   * All three values pass through unchanged. Null callbackId or requestKey are allowed by the
   * annotations.
   */
  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections actionToOptions(boolean showFragment,
      @Nullable String callbackId, @Nullable String requestKey) {
    return GlobalNavDirections.actionToProgressDialog(showFragment, callbackId, requestKey);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections actionToRegisterNumber(
      @NonNull String email, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, registerReason);
  }

  /**
   * Shares its parameter list with actionToNumberRegistration but targets the receipt-email
   * action.
   */
  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections actionToRegisterVehicle(
      int isFarlig, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(isFarlig, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections actionToStopDetails(
      @NonNull StopDetailsInitialDataViewModel stopDetailsData) {
    return GlobalNavDirections.actionToStopDetails(stopDetailsData);
  }

  /**
   * Goes through the global ticket action. actionToTicket below takes the same ticketId but uses
   * this class's own action id and allows extra flags.
   */
  @NonNull
  public static GlobalNavDirections.TicketDirections actionToTicketOverview(
      @NonNull String ticketId) {
    return GlobalNavDirections.actionToTicket(ticketId);
  }

  /**
   * Builds the local ticket action. A null ticketId throws IllegalArgumentException from the
   * constructor.
   */
  @NonNull
  public static ActionToTicketFragment actionToTicket(@NonNull String ticketId) {
      return new ActionToTicketFragment(ticketId);
  }

  /**
   * Returns the vehicle-on-map action as plain NavDirections, with no arguments that can be set.
   */
  @NonNull
  public static NavDirections actionToWalletHome() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  /**
   * Returns the edit-card action as plain NavDirections, with no arguments that can be set.
   */
  @NonNull
  public static NavDirections actionToNotifications() {
    return GlobalNavDirections.actionToEditCard();
  }

  /**
   * Navigates to the ticket screen with one required string and five optional booleans. Defaults
   * live in two places, getArguments and the getters, and the two must agree for the getters to
   * report what is sent.
   */
  public static class ActionToTicketFragment implements NavDirections {
    /**
     * Raw map keyed by argument name, with boolean values stored boxed. A key exists only after
     * its constructor or setter call, and equals treats that presence as part of the state.
     */
    private final HashMap arguments = new HashMap();

    private ActionToTicketFragment(@NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
    }

    /**
     * Repeats the constructor's null check so a setter can never remove the required value. It
     * returns this so calls can be chained.
     */
    @NonNull
    public ActionToTicketFragment setTicketId(@NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
      return this;
    }

    /**
     * The primitive is boxed into the map here, and getArguments and getAnimate later unbox it
     * with a (boolean) cast.
     */
    @NonNull
    public ActionToTicketFragment setAnimate(boolean animate) {
      this.arguments.put("animate", animate);
      return this;
    }

    @NonNull
    public ActionToTicketFragment setWasActivated(boolean wasActivated) {
      this.arguments.put("wasActivated", wasActivated);
      return this;
    }

    @NonNull
    public ActionToTicketFragment setShowNavbar(boolean showNavbar) {
      this.arguments.put("showNavbar", showNavbar);
      return this;
    }

    @NonNull
    public ActionToTicketFragment setShowActivationDialog(boolean showActivationDialog) {
      this.arguments.put("showActivationDialog", showActivationDialog);
      return this;
    }

    @NonNull
    public ActionToTicketFragment setIsMultiTicket(boolean isMultiTicket) {
      this.arguments.put("isMultiTicket", isMultiTicket);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changes made to it afterwards do not reach the
      // stored arguments.
      Bundle __result = new Bundle();
      // There is no else branch because both the constructor and setTicketId store ticketId, so
      // the key is always present.
      if (arguments.containsKey("ticketId")) {
        String ticketId = (String) arguments.get("ticketId");
        __result.putString("ticketId", ticketId);
      }
      // When unset, animate defaults to true, while wasActivated, showActivationDialog and
      // isMultiTicket default to false.
      if (arguments.containsKey("animate")) {
        boolean animate = (boolean) arguments.get("animate");
        __result.putBoolean("animate", animate);
      } else {
        __result.putBoolean("animate", true);
      }
      if (arguments.containsKey("wasActivated")) {
        boolean wasActivated = (boolean) arguments.get("wasActivated");
        __result.putBoolean("wasActivated", wasActivated);
      } else {
        __result.putBoolean("wasActivated", false);
      }
      // showNavbar is the other flag that defaults to true.
      if (arguments.containsKey("showNavbar")) {
        boolean showNavbar = (boolean) arguments.get("showNavbar");
        __result.putBoolean("showNavbar", showNavbar);
      } else {
        __result.putBoolean("showNavbar", true);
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
      return __result;
    }

    @Override
    public int getActionId() {
      // A fixed resource id, so every instance of this class reports the same action.
      return R.id.action_nimUnusedTicketsWalletFragment_to_ticketFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTicketId() {
      return (String) arguments.get("ticketId");
    }

    @SuppressWarnings("unchecked")
    public boolean getAnimate() {
      // The fallback true must match the default written in getArguments; if only one is changed,
      // the getter and the Bundle disagree.
      return arguments.containsKey("animate") ? (boolean) arguments.get("animate") : true;
    }

    @SuppressWarnings("unchecked")
    public boolean getWasActivated() {
      return arguments.containsKey("wasActivated") ? (boolean) arguments.get("wasActivated") : false;
    }

    @SuppressWarnings("unchecked")
    public boolean getShowNavbar() {
      return arguments.containsKey("showNavbar") ? (boolean) arguments.get("showNavbar") : true;
    }

    @SuppressWarnings("unchecked")
    public boolean getShowActivationDialog() {
      return arguments.containsKey("showActivationDialog") ? (boolean) arguments.get("showActivationDialog") : false;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsMultiTicket() {
      return arguments.containsKey("isMultiTicket") ? (boolean) arguments.get("isMultiTicket") : false;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // The getClass comparison requires the exact same class, so a subclass instance never equals
      // one of these.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToTicketFragment that = (ActionToTicketFragment) object;
      if (arguments.containsKey("ticketId") != that.arguments.containsKey("ticketId")) {
        return false;
      }
      // Null-tolerant string comparison. Given the constructor's check, both sides are non-null in
      // practice.
      if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
        return false;
      }
      if (arguments.containsKey("animate") != that.arguments.containsKey("animate")) {
        return false;
      }
      if (getAnimate() != that.getAnimate()) {
        return false;
      }
      if (arguments.containsKey("wasActivated") != that.arguments.containsKey("wasActivated")) {
        return false;
      }
      if (getWasActivated() != that.getWasActivated()) {
        return false;
      }
      if (arguments.containsKey("showNavbar") != that.arguments.containsKey("showNavbar")) {
        return false;
      }
      if (getShowNavbar() != that.getShowNavbar()) {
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Each step multiplies the running total by 31 before adding the next field. Booleans add 1
      // or 0, and int overflow wraps around silently.
      result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
      result = 31 * result + (getAnimate() ? 1 : 0);
      result = 31 * result + (getWasActivated() ? 1 : 0);
      result = 31 * result + (getShowNavbar() ? 1 : 0);
      result = 31 * result + (getShowActivationDialog() ? 1 : 0);
      result = 31 * result + (getIsMultiTicket() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNimUnusedTicketsWalletFragmentToTicketFragment(actionId=" + getActionId() + "){"
          + "ticketId=" + getTicketId()
          + ", animate=" + getAnimate()
          + ", wasActivated=" + getWasActivated()
          + ", showNavbar=" + getShowNavbar()
          + ", showActivationDialog=" + getShowActivationDialog()
          + ", isMultiTicket=" + getIsMultiTicket()
          + "}";
    }
  }

  /**
   * Navigates to the ticket configurator. No argument is required: three booleans, three strings,
   * an int and three objects are all optional. Every key ends up in the Bundle, either with its
   * set value or with a default or null.
   */
  public static class ActionToTicketConfiguratorFragment implements NavDirections {
    /**
     * Same layout as the ticket action's map. Storing null through a setter still creates the key,
     * so equals can tell it apart from an unset key.
     */
    private final HashMap arguments = new HashMap();

    private ActionToTicketConfiguratorFragment() {
    }

    @NonNull
    public ActionToTicketConfiguratorFragment setShowTicketNavbar(boolean showTicketNavbar) {
      this.arguments.put("showTicketNavbar", showTicketNavbar);
      return this;
    }

    @NonNull
    public ActionToTicketConfiguratorFragment setCampaignId(@Nullable String campaignId) {
      // null is accepted and stored. getCampaignId cannot tell a stored null from an unset key,
      // but equals can.
      this.arguments.put("campaignId", campaignId);
      return this;
    }

    @NonNull
    public ActionToTicketConfiguratorFragment setParent(int parent) {
      // Any int is accepted without a check. When this is never called, R.id.walletHomeFragment is
      // used.
      this.arguments.put("parent", parent);
      return this;
    }

    @NonNull
    public ActionToTicketConfiguratorFragment setStartAction(@Nullable String startAction) {
      this.arguments.put("startAction", startAction);
      return this;
    }

    @NonNull
    public ActionToTicketConfiguratorFragment setUri(@Nullable String uri) {
      this.arguments.put("uri", uri);
      return this;
    }

    /**
     * A separate flag from showTicketNavbar, with the opposite default: false here and true there.
     */
    @NonNull
    public ActionToTicketConfiguratorFragment setShowTicketWithNavbar(
        boolean showTicketWithNavbar) {
      this.arguments.put("showTicketWithNavbar", showTicketWithNavbar);
      return this;
    }

    @NonNull
    public ActionToTicketConfiguratorFragment setNavigateToZonePicker(boolean navigateToZonePicker) {
      this.arguments.put("navigateToZonePicker", navigateToZonePicker);
      return this;
    }

    @NonNull
    public ActionToTicketConfiguratorFragment setHistoryData(
        @Nullable PurchasedTicketModel historyData) {
      // The object is stored as given, so changes the caller makes to it before getArguments runs
      // are still seen when the Bundle is written.
      this.arguments.put("historyData", historyData);
      return this;
    }

    @NonNull
    public ActionToTicketConfiguratorFragment setPrepareData(@Nullable TicketPrepareData prepareData) {
      this.arguments.put("prepareData", prepareData);
      return this;
    }

    @NonNull
    public ActionToTicketConfiguratorFragment setJourneyData(@Nullable JourneyViewModel journeyData) {
      this.arguments.put("journeyData", journeyData);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Unlike the ticket action's map, every key is written to the Bundle. Unset strings and
      // objects are written as explicit nulls, so the receiver always finds the key.
      Bundle __result = new Bundle();
      if (arguments.containsKey("showTicketNavbar")) {
        boolean showTicketNavbar = (boolean) arguments.get("showTicketNavbar");
        __result.putBoolean("showTicketNavbar", showTicketNavbar);
      } else {
        // Only showTicketNavbar defaults to true; showTicketWithNavbar and navigateToZonePicker
        // default to false.
        __result.putBoolean("showTicketNavbar", true);
      }
      if (arguments.containsKey("campaignId")) {
        String campaignId = (String) arguments.get("campaignId");
        __result.putString("campaignId", campaignId);
      } else {
        // putString with null still creates the key, so a reader sees the key as present with a
        // null value.
        __result.putString("campaignId", null);
      }
      if (arguments.containsKey("parent")) {
        int parent = (int) arguments.get("parent");
        __result.putInt("parent", parent);
      } else {
        // The default is a destination resource id, the same one getParent falls back to.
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
        // The test is on the declared class, not the value, so the branch depends only on the
        // type. A null value always takes the Parcelable path, where Parcelable.class.cast(null)
        // simply returns null.
        if (Parcelable.class.isAssignableFrom(PurchasedTicketModel.class) || historyData == null) {
          __result.putParcelable("historyData", Parcelable.class.cast(historyData));
        } else if (Serializable.class.isAssignableFrom(PurchasedTicketModel.class)) {
          __result.putSerializable("historyData", Serializable.class.cast(historyData));
        } else {
          // Thrown at getArguments time, not when the setter runs, if the type implements neither
          // interface.
          throw new UnsupportedOperationException(PurchasedTicketModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset object key is stored as a null Serializable entry, so the Bundle contains the
        // key with no value.
        __result.putSerializable("historyData", null);
      }
      if (arguments.containsKey("prepareData")) {
        TicketPrepareData prepareData = (TicketPrepareData) arguments.get("prepareData");
        // Same type-based choice as for historyData, applied to TicketPrepareData.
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
        // Same type-based choice again, applied to JourneyViewModel.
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

    @Override
    public int getActionId() {
      return R.id.action_nimUnusedTicketsWalletFragment_to_ticketConfiguratorFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getShowTicketNavbar() {
      // The fallback true matches the default written in getArguments.
      return arguments.containsKey("showTicketNavbar") ? (boolean) arguments.get("showTicketNavbar") : true;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getCampaignId() {
      // Returns null both when campaignId was never set and when it was set to null.
      return (String) arguments.get("campaignId");
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      // Returns the stored value, or the walletHomeFragment default when parent is unset.
      return arguments.containsKey("parent") ? (int) arguments.get("parent") : R.id.walletHomeFragment;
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
      // The fallback false matches the Bundle default for showTicketWithNavbar.
      return arguments.containsKey("showTicketWithNavbar") ? (boolean) arguments.get("showTicketWithNavbar") : false;
    }

    @SuppressWarnings("unchecked")
    public boolean getNavigateToZonePicker() {
      return arguments.containsKey("navigateToZonePicker") ? (boolean) arguments.get("navigateToZonePicker") : false;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public PurchasedTicketModel getHistoryData() {
      // The same stored object is returned, without a copy, or null when unset.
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToTicketConfiguratorFragment that = (ActionToTicketConfiguratorFragment) object;
      if (arguments.containsKey("showTicketNavbar") != that.arguments.containsKey("showTicketNavbar")) {
        return false;
      }
      if (getShowTicketNavbar() != that.getShowTicketNavbar()) {
        return false;
      }
      if (arguments.containsKey("campaignId") != that.arguments.containsKey("campaignId")) {
        return false;
      }
      // Object fields are compared with equals, so their own equals methods decide the outcome,
      // and null equals only null.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getShowTicketNavbar() ? 1 : 0);
      result = 31 * result + (getCampaignId() != null ? getCampaignId().hashCode() : 0);
      result = 31 * result + getParent();
      result = 31 * result + (getStartAction() != null ? getStartAction().hashCode() : 0);
      result = 31 * result + (getUri() != null ? getUri().hashCode() : 0);
      result = 31 * result + (getShowTicketWithNavbar() ? 1 : 0);
      result = 31 * result + (getNavigateToZonePicker() ? 1 : 0);
      result = 31 * result + (getHistoryData() != null ? getHistoryData().hashCode() : 0);
      result = 31 * result + (getPrepareData() != null ? getPrepareData().hashCode() : 0);
      result = 31 * result + (getJourneyData() != null ? getJourneyData().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNimUnusedTicketsWalletFragmentToTicketConfiguratorFragment(actionId=" + getActionId() + "){"
          + "showTicketNavbar=" + getShowTicketNavbar()
          + ", campaignId=" + getCampaignId()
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
  }

  /**
   * Navigates to the ticket add-on screen. Both arguments are required, so unlike the other two
   * actions there are no defaults and nothing is optional.
   */
  public static class ActionToTicketAddonFragment implements NavDirections {
    /**
     * The constructor writes both keys, so from then on this map always holds ticket and parent.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Rejects a null ticket. parent is a primitive int, so it cannot be null and is stored without
     * a check.
     */
    private ActionToTicketAddonFragment(@NonNull TicketViewModel ticket, int parent) {
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticket", ticket);
      this.arguments.put("parent", parent);
    }

    /**
     * Repeats the constructor's null check, so ticket stays non-null for the whole life of the
     * instance.
     */
    @NonNull
    public ActionToTicketAddonFragment setTicket(@NonNull TicketViewModel ticket) {
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticket", ticket);
      return this;
    }

    @NonNull
    public ActionToTicketAddonFragment setParent(int parent) {
      // Any int is accepted and replaces the value set by the constructor.
      this.arguments.put("parent", parent);
      return this;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // There are no else branches because both keys are always present. An unset key would simply
      // be left out of the Bundle.
      Bundle __result = new Bundle();
      if (arguments.containsKey("ticket")) {
        TicketViewModel ticket = (TicketViewModel) arguments.get("ticket");
        // The branch is chosen by TicketViewModel's declared type. Because null is rejected
        // earlier, the null test here never decides the branch.
        if (Parcelable.class.isAssignableFrom(TicketViewModel.class) || ticket == null) {
          __result.putParcelable("ticket", Parcelable.class.cast(ticket));
        } else if (Serializable.class.isAssignableFrom(TicketViewModel.class)) {
          __result.putSerializable("ticket", Serializable.class.cast(ticket));
        } else {
          // Thrown only if TicketViewModel implements neither Parcelable nor Serializable.
          throw new UnsupportedOperationException(TicketViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("parent")) {
        int parent = (int) arguments.get("parent");
        __result.putInt("parent", parent);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // A fixed resource id shared by every instance of this class.
      return R.id.action_nimUnusedTicketsWalletFragment_to_ticketAddonFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public TicketViewModel getTicket() {
      // Never null, for the reason noted on setTicket.
      return (TicketViewModel) arguments.get("ticket");
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      // Unboxes with no fallback. The constructor always stores parent, so the cast always finds a
      // value.
      return (int) arguments.get("parent");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToTicketAddonFragment that = (ActionToTicketAddonFragment) object;
      if (arguments.containsKey("ticket") != that.arguments.containsKey("ticket")) {
        return false;
      }
      if (getTicket() != null ? !getTicket().equals(that.getTicket()) : that.getTicket() != null) {
        return false;
      }
      if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
        return false;
      }
      if (getParent() != that.getParent()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getTicket() != null ? getTicket().hashCode() : 0);
      result = 31 * result + getParent();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNimUnusedTicketsWalletFragmentToTicketAddonFragment(actionId=" + getActionId() + "){"
          + "ticket=" + getTicket()
          + ", parent=" + getParent()
          + "}";
    }
  }
}
