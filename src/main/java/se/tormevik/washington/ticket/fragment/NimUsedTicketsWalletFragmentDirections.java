/*
 * Builds the navigation actions that lead away from the used-tickets wallet screen. Two nested
 * NavDirections classes cover the local actions. Each keeps the arguments set through its chained
 * setters in a private map. Their getters and getArguments fill in the same defaults for keys that
 * were never set. getArguments turns the map into the Bundle that is handed to the destination.
 * The remaining static methods pass their parameters unchanged to a GlobalNavDirections factory
 * and return its object, so callers can reach shared destinations through this class too.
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

/**
 * Holds only static factories and the two action classes. The private constructor below stops
 * anyone from creating an instance of the holder itself.
 */
public class NimUsedTicketsWalletFragmentDirections {
  private NimUsedTicketsWalletFragmentDirections() {
  }

  /**
   * Starts with an empty argument map, so every argument reads as its default until a setter is
   * called. For example, getParent() returns R.id.walletHomeFragment and isShowTicketNavbar()
   * returns true.
   */
  @NonNull
  public static ActionToTicketConfiguratorFragment actionToTicketConfiguratorFragment() {
    return new ActionToTicketConfiguratorFragment();
  }

  /**
   * ticketId is the only argument this action requires. A null value makes the private constructor
   * throw IllegalArgumentException before any object is returned.
   */
  @NonNull
  public static ActionToTicketFragment actionToTicket(@NonNull String ticketId) {
    return new ActionToTicketFragment(ticketId);
  }

  /**
   * Passes all seven parameters in the same order to GlobalNavDirections.actionToConfirmDialog and
   * adds nothing of its own.
   */
  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections actionWithArguments(
      @Nullable String headerText, @Nullable String messageText,
      @NonNull String positiveButtonText, int imageId, @Nullable String callbackRequestKey,
      @Nullable Bundle
          callbackRequestBundle, int hideAmount) {
    return GlobalNavDirections.actionToConfirmDialog(headerText, messageText, positiveButtonText, imageId, callbackRequestKey, callbackRequestBundle, hideAmount);
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections deviationDirections(
      @NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  /**
   * The int is passed through as the parent argument of the main-account action.
   */
  @NonNull
  public static GlobalNavDirections.MainAccountDirections idDirections(int parent) {
    return GlobalNavDirections.actionToMainAccount(parent);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections registerDirections(
      int parent, @NonNull RegisterReason reason) {
    return GlobalNavDirections.actionToNumberRegistration(parent, reason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections paymentDirections(
      @NonNull OrganizationPaymentAccountViewModel viewModel, @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(viewModel, purchaseType);
  }

  /**
   * Returns the global payment action, which takes no arguments, typed only as NavDirections.
   */
  @NonNull
  public static NavDirections emptyDirections() {
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections booleanDirections(
      boolean b) {
    return GlobalNavDirections.actionToPaymentOptionNaming(b);
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections flaggedDirections(boolean unskippable,
                                                                                  @Nullable String callbackRequestKey, @Nullable String controlledFragmentId) {
    return GlobalNavDirections.actionToProgressDialog(unskippable, callbackRequestKey, controlledFragmentId);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections stringRegisterDirections(
      @NonNull String email, @NonNull RegisterReason reason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(email, reason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections idRegisterDirections(
      int parent, @NonNull RegisterReason reason) {
    return GlobalNavDirections.actionToReceiptRegEmail(parent, reason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections stopDetailsDirections(
      @NonNull StopDetailsInitialDataViewModel viewModel) {
    return GlobalNavDirections.actionToStopDetails(viewModel);
  }

  /**
   * Unlike actionToTicket above, this returns the global ticket action rather than the local
   * ActionToTicketFragment, so it carries a different action id.
   */
  @NonNull
  public static GlobalNavDirections.TicketDirections stringDirections(@NonNull String ticketId) {
    return GlobalNavDirections.actionToTicket(ticketId);
  }

  /**
   * Goes by the code rather than the name: it returns the global vehicle-on-map action.
   */
  @NonNull
  public static NavDirections defaultDirections() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  /**
   * Returns the global edit-card action, despite the method name.
   */
  @NonNull
  public static NavDirections homeDirections() {
    return GlobalNavDirections.actionToEditCard();
  }

  /**
   * Local action to the ticket configurator. A key appears in the map only after its setter has
   * run, even when the value set is null. equals and getArguments both depend on that difference
   * between "absent" and "set".
   */
  public static class ActionToTicketConfiguratorFragment implements NavDirections {
    /**
     * The map is raw and untyped. Booleans and the int parent are stored boxed and are cast back
     * on every read, so a value put under the wrong type would fail with ClassCastException when
     * it is read.
     */
    private final HashMap arguments = new HashMap();

    @Nullable
    public String getCampaignId() {
      // Returns null in two cases: when the argument was never set, and when setCampaignId(null)
      // stored null. The two cases are told apart only through the map's containsKey.
      return (String) arguments.get("campaignId");
    }

    @Nullable
    public PurchasedTicketModel getHistoryData() {
      return (PurchasedTicketModel) arguments.get("historyData");
    }

    @Nullable
    public JourneyViewModel getJourneyData() {
      return (JourneyViewModel) arguments.get("journeyData");
    }

    /**
     * Gives the getArguments default when the flag was never set. The same holds for
     * isShowTicketNavbar, isShowTicketWithNavbar and getParent.
     */
    public boolean isNavigateToZonePicker() {
      return arguments.containsKey("navigateToZonePicker") && (boolean) arguments.get("navigateToZonePicker");
    }

    /**
     * Reads what setParent stored, or the walletHomeFragment default that getArguments also
     * uses.
     */
    public int getParent() {
      return arguments.containsKey("parent") ? (int) arguments.get("parent") : R.id.walletHomeFragment;
    }

    /**
     * For each argument, presence is compared first and then the value.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionToTicketConfiguratorFragment that = (ActionToTicketConfiguratorFragment) object;
      // Presence is compared before value. An instance with setShowTicketNavbar(true) is therefore
      // not equal to a fresh one, even though isShowTicketNavbar() returns true for both.
      if (arguments.containsKey("showTicketNavbar") != that.arguments.containsKey("showTicketNavbar")) {
        return false;
      }
      if (isShowTicketNavbar() != that.isShowTicketNavbar()) {
        return false;
      }
      if (arguments.containsKey("campaignId") != that.arguments.containsKey("campaignId")) {
        return false;
      }
      // Null-safe comparison: the two values match when both are null or when equals holds.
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
      if (isShowTicketWithNavbar() != that.isShowTicketWithNavbar()) {
        return false;
      }
      if (arguments.containsKey("navigateToZonePicker") != that.arguments.containsKey("navigateToZonePicker")) {
        return false;
      }
      if (isNavigateToZonePicker() != that.isNavigateToZonePicker()) {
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
      // For two instances of this class the action id is the same constant, so once all arguments
      // match this comparison decides true.
      return getActionId() == that.getActionId();
    }

    @Nullable
    public TicketPrepareData getPrepareData() {
      return (TicketPrepareData) arguments.get("prepareData");
    }

    public boolean isShowTicketNavbar() {
      // An absent key reads as true, which mirrors the default that getArguments writes.
      return !arguments.containsKey("showTicketNavbar") || (boolean) arguments.get("showTicketNavbar");
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Every key is written, including keys that were never set. The receiving screen always
      // finds an entry: true for showTicketNavbar, walletHomeFragment for parent, false for the
      // other booleans, and null for the strings and objects.
      Bundle __result = new Bundle();
      if (arguments.containsKey("showTicketNavbar")) {
        boolean showTicketNavbar = (boolean) arguments.get("showTicketNavbar");
        __result.putBoolean("showTicketNavbar", showTicketNavbar);
      } else {
        __result.putBoolean("showTicketNavbar", true);
      }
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
        // The check runs on the declared class, not the runtime value. A null value also takes
        // this branch, where Parcelable.class.cast(null) yields null and so avoids the exception
        // below.
        if (Parcelable.class.isAssignableFrom(PurchasedTicketModel.class) || historyData == null) {
          __result.putParcelable("historyData", Parcelable.class.cast(historyData));
        } else if (Serializable.class.isAssignableFrom(PurchasedTicketModel.class)) {
          __result.putSerializable("historyData", Serializable.class.cast(historyData));
        } else {
          // Reached only when the value is non-null and PurchasedTicketModel is neither Parcelable
          // nor Serializable.
          throw new UnsupportedOperationException(PurchasedTicketModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset historyData is stored as an explicit null so the key still exists in the
        // Bundle.
        __result.putSerializable("historyData", null);
      }
      if (arguments.containsKey("prepareData")) {
        TicketPrepareData prepareData = (TicketPrepareData) arguments.get("prepareData");
        // Same routing as historyData: Parcelable or null first, then Serializable, and otherwise
        // an exception.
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
        // Same routing again, this time for journeyData.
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

    public boolean isShowTicketWithNavbar() {
      // An absent key reads as false, matching the false that getArguments writes.
      return arguments.containsKey("showTicketWithNavbar") && (boolean) arguments.get("showTicketWithNavbar");
    }

    @Override
    public int hashCode() {
      int result = 1;
      // The fields are combined in the same order as equals, each step multiplying by 31. With all
      // defaults the first step gives 31*1+1 = 32. The hash uses only the getter values and
      // ignores key presence. Instances that equals separates only by presence therefore share a
      // hash, which the equals/hashCode contract permits.
      result = 31 * result + (isShowTicketNavbar() ? 1 : 0);
      result = 31 * result + (getCampaignId() != null ? getCampaignId().hashCode() : 0);
      // The parent resource id is added as-is, and int overflow simply wraps around.
      result = 31 * result + getParent();
      result = 31 * result + (getStartAction() != null ? getStartAction().hashCode() : 0);
      result = 31 * result + (getUri() != null ? getUri().hashCode() : 0);
      result = 31 * result + (isShowTicketWithNavbar() ? 1 : 0);
      result = 31 * result + (isNavigateToZonePicker() ? 1 : 0);
      result = 31 * result + (getHistoryData() != null ? getHistoryData().hashCode() : 0);
      result = 31 * result + (getPrepareData() != null ? getPrepareData().hashCode() : 0);
      result = 31 * result + (getJourneyData() != null ? getJourneyData().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Nullable
    public String getStartAction() {
      return (String) arguments.get("startAction");
    }

    @Nullable
    public String getUri() {
      return (String) arguments.get("uri");
    }

    @NonNull
    public ActionToTicketConfiguratorFragment setCampaignId(@Nullable String campaignId) {
      // Every setter returns this so calls can be chained. Storing null still makes the key
      // present.
      this.arguments.put("campaignId", campaignId);
      return this;
    }

    @NonNull
    public ActionToTicketConfiguratorFragment setHistoryData(
        @Nullable PurchasedTicketModel historyData) {
      this.arguments.put("historyData", historyData);
      return this;
    }

    @NonNull
    public ActionToTicketConfiguratorFragment setJourneyData(@Nullable JourneyViewModel journeyData) {
      this.arguments.put("journeyData", journeyData);
      return this;
    }

    @NonNull
    public ActionToTicketConfiguratorFragment setNavigateToZonePicker(boolean navigateToZonePicker) {
      this.arguments.put("navigateToZonePicker", navigateToZonePicker);
      return this;
    }

    @NonNull
    public ActionToTicketConfiguratorFragment setParent(int parent) {
      // Autoboxed into an Integer. getParent and getArguments unbox it with an (int) cast.
      this.arguments.put("parent", parent);
      return this;
    }

    @NonNull
    public ActionToTicketConfiguratorFragment setPrepareData(@Nullable TicketPrepareData prepareData) {
      this.arguments.put("prepareData", prepareData);
      return this;
    }

    @NonNull
    public ActionToTicketConfiguratorFragment setShowTicketNavbar(boolean showTicketNavbar) {
      this.arguments.put("showTicketNavbar", showTicketNavbar);
      return this;
    }

    @NonNull
    public ActionToTicketConfiguratorFragment setShowTicketWithNavbar(boolean showTicketWithNavbar) {
      this.arguments.put("showTicketWithNavbar", showTicketWithNavbar);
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

    @Override
    public int getActionId() {
      // Fixed resource id of the action from the used-tickets wallet screen to the ticket
      // configurator.
      return R.id.action_nimUsedTicketsWalletFragment_to_ticketConfiguratorFragment;
    }

    @Override
    public String toString() {
      // Prints the getter values, so unset arguments show their defaults rather than showing as
      // absent.
      return "ActionNimUsedTicketsWalletFragmentToTicketConfiguratorFragment(actionId=" + getActionId() + "){"
               + "showTicketNavbar=" + isShowTicketNavbar()
               + ", campaignId=" + getCampaignId()
               + ", parent=" + getParent()
               + ", startAction=" + getStartAction()
               + ", uri=" + getUri()
               + ", showTicketWithNavbar=" + isShowTicketWithNavbar()
               + ", navigateToZonePicker=" + isNavigateToZonePicker()
               + ", historyData=" + getHistoryData()
               + ", prepareData=" + getPrepareData()
               + ", journeyData=" + getJourneyData()
               + "}";
    }

    /**
     * Private, so instances come only from actionToTicketConfiguratorFragment().
     */
    private ActionToTicketConfiguratorFragment() {
    }
  }

  /**
   * Local action to the ticket screen. ticketId is put in the map by the constructor, so it is
   * present from the start, unlike the optional flags.
   */
  public static class ActionToTicketFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Gives the getArguments default of true unless setAnimate was called. The other boolean
     * getters here behave the same way.
     */
    public boolean isAnimate() {
      return !arguments.containsKey("animate") || (boolean) arguments.get("animate");
    }

    public boolean isMultiTicket() {
      // Both the map key and the Bundle key are "isMultiTicket", while the setter is named
      // setMultiTicket. When the key is absent this reads as false.
      return arguments.containsKey("isMultiTicket") && (boolean) arguments.get("isMultiTicket");
    }

    public boolean isShowActivationDialog() {
      return arguments.containsKey("showActivationDialog") && (boolean) arguments.get("showActivationDialog");
    }

    public boolean isShowNavbar() {
      return !arguments.containsKey("showNavbar") || (boolean) arguments.get("showNavbar");
    }

    /**
     * Checks presence and then value for each argument.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionToTicketFragment that = (ActionToTicketFragment) object;
      if (arguments.containsKey("ticketId") != that.arguments.containsKey("ticketId")) {
        return false;
      }
      // ticketId is always present here, so this null branch only matters if both values were
      // somehow null.
      if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
        return false;
      }
      if (arguments.containsKey("animate") != that.arguments.containsKey("animate")) {
        return false;
      }
      if (isAnimate() != that.isAnimate()) {
        return false;
      }
      if (arguments.containsKey("showNavbar") != that.arguments.containsKey("showNavbar")) {
        return false;
      }
      if (isShowNavbar() != that.isShowNavbar()) {
        return false;
      }
      if (arguments.containsKey("showActivationDialog") != that.arguments.containsKey("showActivationDialog")) {
        return false;
      }
      if (isShowActivationDialog() != that.isShowActivationDialog()) {
        return false;
      }
      if (arguments.containsKey("isMultiTicket") != that.arguments.containsKey("isMultiTicket")) {
        return false;
      }
      if (isMultiTicket() != that.isMultiTicket()) {
        return false;
      }
      if (arguments.containsKey("wasActivated") != that.arguments.containsKey("wasActivated")) {
        return false;
      }
      if (isWasActivated() != that.isWasActivated()) {
        return false;
      }
      // Action id is compared last. It is constant for this class.
      return getActionId() == that.getActionId();
    }

    public boolean isWasActivated() {
      return arguments.containsKey("wasActivated") && (boolean) arguments.get("wasActivated");
    }

    @NonNull
    public ActionToTicketFragment setAnimate(boolean animate) {
      this.arguments.put("animate", animate);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // No else branch: this is the only argument without a default. The constructor and
      // setTicketId guarantee it is present and non-null.
      if (arguments.containsKey("ticketId")) {
        String ticketId = (String) arguments.get("ticketId");
        __result.putString("ticketId", ticketId);
      }
      if (arguments.containsKey("animate")) {
        boolean animate = (boolean) arguments.get("animate");
        __result.putBoolean("animate", animate);
      } else {
        // animate and showNavbar default to true. The three remaining flags default to false.
        __result.putBoolean("animate", true);
      }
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
      if (arguments.containsKey("wasActivated")) {
        boolean wasActivated = (boolean) arguments.get("wasActivated");
        __result.putBoolean("wasActivated", wasActivated);
      } else {
        __result.putBoolean("wasActivated", false);
      }
      return __result;
    }

    @NonNull
    public ActionToTicketFragment setMultiTicket(boolean isMultiTicket) {
      this.arguments.put("isMultiTicket", isMultiTicket);
      return this;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // The order and the 31 multiplier match equals. Like the configurator action, the hash
      // ignores key presence.
      result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
      result = 31 * result + (isAnimate() ? 1 : 0);
      result = 31 * result + (isShowNavbar() ? 1 : 0);
      result = 31 * result + (isShowActivationDialog() ? 1 : 0);
      result = 31 * result + (isMultiTicket() ? 1 : 0);
      result = 31 * result + (isWasActivated() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @NonNull
    public ActionToTicketFragment setShowActivationDialog(boolean showActivationDialog) {
      this.arguments.put("showActivationDialog", showActivationDialog);
      return this;
    }

    @NonNull
    public ActionToTicketFragment setShowNavbar(boolean showNavbar) {
      this.arguments.put("showNavbar", showNavbar);
      return this;
    }

    @NonNull
    public String getTicketId() {
      // Non-null holds only because the constructor and setTicketId both reject null before
      // storing.
      return (String) arguments.get("ticketId");
    }

    @Override
    public int getActionId() {
      return R.id.action_nimUsedTicketsWalletFragment_to_ticketFragment;
    }

    @Override
    public String toString() {
      return "ActionNimUsedTicketsWalletFragmentToTicketFragment(actionId=" + getActionId() + "){"
               + "ticketId=" + getTicketId()
               + ", animate=" + isAnimate()
               + ", showNavbar=" + isShowNavbar()
               + ", showActivationDialog=" + isShowActivationDialog()
               + ", isMultiTicket=" + isMultiTicket()
               + ", wasActivated=" + isWasActivated()
               + "}";
    }

    @NonNull
    public ActionToTicketFragment setTicketId(@NonNull String ticketId) {
      // The @NonNull annotation is not enforced at runtime, so this explicit check is what keeps
      // null out of the map.
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
      return this;
    }

    @NonNull
    public ActionToTicketFragment setWasActivated(boolean wasActivated) {
      this.arguments.put("wasActivated", wasActivated);
      return this;
    }

    /**
     * Reached only through actionToTicket. It applies the same null check as setTicketId.
     */
    private ActionToTicketFragment(@NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
    }
  }
}
