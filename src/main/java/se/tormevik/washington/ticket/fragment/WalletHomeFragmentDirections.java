/*
 * Builds the navigation directions used to leave the wallet home screen. The static factories
 * either return actions tied to this screen's own action ids or hand their arguments unchanged to
 * the shared GlobalNavDirections. Three nested action classes collect optional arguments in a
 * private map through chained setters. Their getArguments turns that map into a Bundle and writes
 * a default for every key that was never set. Their getters, equals, hashCode and toString read
 * the map itself, so an explicitly set default is not the same as an unset key. Every constructor
 * is private, so instances come only from the factories here.
 */
package se.tormevik.washington.ticket.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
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

public class WalletHomeFragmentDirections {
  /**
   * Private so the class is used only through its static methods.
   */
  private WalletHomeFragmentDirections() {
  }

  @NonNull
  public static NavDirections mainAction() {
    // Returns the shared global direction from actionToVehicleOnMap rather than an action bound to
    // this screen's id.
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  @NonNull
  public static TicketConfiguratorFragmentAction ticketConfiguratorAction() {
    // Returns a fresh builder with nothing set, so until setters are chained on it getArguments
    // supplies every default.
    return new TicketConfiguratorFragmentAction();
  }

  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections ticketConfiguratorWithArgs(
      @Nullable String title, @Nullable String message, @NonNull
      String positiveThemed_B, int zoneId, @Nullable String toTicketId, @Nullable Bundle args,
      int ticketCount) {
    // Passes all seven values unchanged and in the same order to the global confirm-dialog
    // direction; title, message, toTicketId and args may be null.
    return GlobalNavDirections.actionToConfirmDialog(title, message, positiveThemed_B, zoneId, toTicketId, args, ticketCount);
  }

  @NonNull
  public static NavDirections usedTicketsAction() {
    // ActionOnlyNavDirections carries only the action id and an empty argument Bundle, so this
    // list move and the three below take no parameters.
    return new ActionOnlyNavDirections(R.id.action_walletHomeFragment_to_usedTicketsWalletFragment);
  }

  @NonNull
  public static NavDirections unusedTicketsAction() {
    return new ActionOnlyNavDirections(R.id.action_walletHomeFragment_to_unusedTicketsWalletFragment);
  }

  @NonNull
  public static NavDirections nimUnusedTicketsAction() {
    return new ActionOnlyNavDirections(R.id.action_walletHomeFragment_to_nimUnusedTicketsWalletFragment);
  }

  @NonNull
  public static NavDirections nimUsedTicketsAction() {
    return new ActionOnlyNavDirections(R.id.action_walletHomeFragment_to_nimUsedTicketsWalletFragment);
  }

  @NonNull
  public static NavDirections altAction() {
    // Delegates to the shared edit-card direction and carries no arguments from this screen.
    return GlobalNavDirections.actionToEditCard();
  }

  @NonNull
  public static TicketFragmentAction ticketAction(@NonNull String ticketId) {
    // The private constructor throws IllegalArgumentException for a null ticketId, so the returned
    // action always holds a ticket id.
    return new TicketFragmentAction(ticketId);
  }

  @NonNull
  public static GlobalNavDirections.TicketDirections stringArgAction(@NonNull
      String ticketId) {
    // Unlike ticketAction, this returns the global ticket direction, which is not bound to this
    // screen's own action id.
    return GlobalNavDirections.actionToTicket(ticketId);
  }

  @NonNull
  public static NavDirections defaultAction() {
    // Delegates to the global payment direction with no arguments.
    return GlobalNavDirections.actionToPayment();
  }

  @NonNull
  public static ZonePickerFragmentAction zonePickerAction() {
    // Fresh builder; both zone picker flags fall back to false in getArguments until they are set.
    return new ZonePickerFragmentAction();
  }

  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections deviationAction(
      @NonNull Deviation deviation) {
    // This factory and the ones below it, through stopDetailsAction, forward their parameters
    // unchanged to the matching GlobalNavDirections method and return its typed result.
    return GlobalNavDirections.actionToDeviationHistory(deviation);  }

  @NonNull
  public static GlobalNavDirections.MainAccountDirections parentIdAction(int parentId) {
    return GlobalNavDirections.actionToMainAccount(parentId);
  }

  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections registerReasonAction(
      int parentId, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToNumberRegistration(parentId, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections paymentAccountAction(
      @NonNull OrganizationPaymentAccountViewModel accountViewModel,
      @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(accountViewModel, purchaseType);
  }

  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections flagAction(boolean isEdit) {
    return GlobalNavDirections.actionToPaymentOptionNaming(isEdit);
  }

  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections flagTextAction(boolean cancelable,
      @Nullable String paymentMethod, @Nullable String processString) {
    return GlobalNavDirections.actionToProgressDialog(cancelable, paymentMethod, processString);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections textReasonAction(@NonNull
      String phoneNumber, @NonNull RegisterReason fromReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(phoneNumber, fromReason);
  }

  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections idReasonAction(
      int parentId, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(parentId, registerReason);
  }

  @NonNull
  public static GlobalNavDirections.StopDetailsDirections stopDetailsAction(
      @NonNull StopDetailsInitialDataViewModel data) {
    return GlobalNavDirections.actionToStopDetails(data);
  }

  /**
   * Builder for the move to the ticket configurator; each setter stores its value under a fixed
   * string key and returns this for chaining.
   */
  public static class TicketConfiguratorFragmentAction implements NavDirections {
    /**
     * Raw map from argument name to boxed value. A key exists only after its setter has run, and
     * equals and hashCode compare that presence as well as the value.
     */
    private final HashMap arguments = new HashMap();

    private TicketConfiguratorFragmentAction() {
    }

    @NonNull
    public TicketConfiguratorFragmentAction setShowTicketNavbar(
        boolean showTicketNavbar) {
      // Autoboxed to Boolean; getArguments and isShowTicketNavbar unbox it again.
      this.arguments.put("showTicketNavbar", showTicketNavbar);
      return this;
    }

    @NonNull
    public TicketConfiguratorFragmentAction setCampaignId(@Nullable String campaignId) {
      // Storing null still adds the key, so an action given setCampaignId(null) is not equal to
      // one where this setter never ran, although both put a null campaignId in the Bundle.
      this.arguments.put("campaignId", campaignId);
      return this;
    }

    @NonNull
    public TicketConfiguratorFragmentAction setParent(int parent) {
      // Stored as a boxed Integer; getParent and getArguments unbox it.
      this.arguments.put("parent", parent);
      return this;
    }

    @NonNull
    public TicketConfiguratorFragmentAction setStartAction(@Nullable String startAction) {
      this.arguments.put("startAction", startAction);
      return this;
    }

    @NonNull
    public TicketConfiguratorFragmentAction setUri(@Nullable String uri) {
      this.arguments.put("uri", uri);
      return this;
    }

    @NonNull
    public TicketConfiguratorFragmentAction setShowTicketWithNavbar(
        boolean showTicketWithNavbar) {
      this.arguments.put("showTicketWithNavbar", showTicketWithNavbar);
      return this;
    }

    @NonNull
    public TicketConfiguratorFragmentAction setNavigateToZonePicker(
        boolean navigateToZonePicker) {
      this.arguments.put("navigateToZonePicker", navigateToZonePicker);
      return this;
    }

    @NonNull
    public TicketConfiguratorFragmentAction setHistoryData(
        @Nullable PurchasedTicketModel historyData) {
      this.arguments.put("historyData", historyData);
      return this;
    }

    @NonNull
    public TicketConfiguratorFragmentAction setPrepareData(
        @Nullable
            TicketPrepareData prepareData) {
      this.arguments.put("prepareData", prepareData);
      return this;
    }

    @NonNull
    public TicketConfiguratorFragmentAction setJourneyData(
        @Nullable JourneyViewModel journeyData) {
      this.arguments.put("journeyData", journeyData);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Every one of the ten keys is written whether or not it was set, so the receiving screen
      // always finds all of them in the Bundle.
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("showTicketNavbar")) {
        boolean showTicketNavbar = (boolean) arguments.get("showTicketNavbar");
        __outArguments.putBoolean("showTicketNavbar", showTicketNavbar);
      } else {
        // Default when unset: the navbar flag is on, while showTicketWithNavbar and
        // navigateToZonePicker default to off.
        __outArguments.putBoolean("showTicketNavbar", true);
      }
      if (arguments.containsKey("campaignId")) {
        String campaignId = (String) arguments.get("campaignId");
        __outArguments.putString("campaignId", campaignId);
      } else {
        __outArguments.putString("campaignId", null);
      }
      if (arguments.containsKey("parent")) {
        int parent = (int) arguments.get("parent");
        __outArguments.putInt("parent", parent);
      } else {
        // An unset parent falls back to the wallet home fragment's resource id.
        __outArguments.putInt("parent", R.id.walletHomeFragment);
      }
      if (arguments.containsKey("startAction")) {
        String startAction = (String) arguments.get("startAction");
        __outArguments.putString("startAction", startAction);
      } else {
        __outArguments.putString("startAction", null);
      }
      if (arguments.containsKey("uri")) {
        String uri = (String) arguments.get("uri");
        __outArguments.putString("uri", uri);
      } else {
        __outArguments.putString("uri", null);
      }
      if (arguments.containsKey("showTicketWithNavbar")) {
        boolean showTicketWithNavbar = (boolean) arguments.get("showTicketWithNavbar");
        __outArguments.putBoolean("showTicketWithNavbar", showTicketWithNavbar);
      } else {
        __outArguments.putBoolean("showTicketWithNavbar", false);
      }
      if (arguments.containsKey("navigateToZonePicker")) {
        boolean navigateToZonePicker = (boolean) arguments.get("navigateToZonePicker");
        __outArguments.putBoolean("navigateToZonePicker", navigateToZonePicker);
      } else {
        __outArguments.putBoolean("navigateToZonePicker", false);
      }
      if (arguments.containsKey("historyData")) {
        PurchasedTicketModel historyData = (PurchasedTicketModel) arguments.get("historyData");
        // The test looks at the declared class, not the runtime object, and a null value always
        // takes the Parcelable branch; setHistoryData(null) therefore stores a null Parcelable
        // under the key.
        if (Parcelable.class.isAssignableFrom(PurchasedTicketModel.class) || historyData == null) {
          __outArguments.putParcelable("historyData", Parcelable.class.cast(historyData));
        } else if (Serializable.class.isAssignableFrom(PurchasedTicketModel.class)) {
          __outArguments.putSerializable("historyData", Serializable.class.cast(historyData));
        } else {
          // Reached only when PurchasedTicketModel is neither Parcelable nor Serializable; the
          // exception comes when the Bundle is built, not when setHistoryData is called.
          throw new UnsupportedOperationException(PurchasedTicketModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset object argument still gets an explicit null entry, so the key is present in the
        // Bundle.
        __outArguments.putSerializable("historyData", null);
      }
      if (arguments.containsKey("prepareData")) {
        TicketPrepareData prepareData = (TicketPrepareData) arguments.get("prepareData");
        // Same dispatch as historyData: null or Parcelable goes to putParcelable, otherwise
        // Serializable, otherwise the exception below.
        if (Parcelable.class.isAssignableFrom(TicketPrepareData.class) || prepareData == null) {
          __outArguments.putParcelable("prepareData", Parcelable.class.cast(prepareData));
        } else if (Serializable.class.isAssignableFrom(TicketPrepareData.class)) {
          __outArguments.putSerializable("prepareData", Serializable.class.cast(prepareData));
        } else {
          throw new UnsupportedOperationException(TicketPrepareData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __outArguments.putSerializable("prepareData", null);
      }
      if (arguments.containsKey("journeyData")) {
        JourneyViewModel journeyData = (JourneyViewModel) arguments.get("journeyData");
        // Same three-way dispatch again, applied to the journey data's declared class.
        if (Parcelable.class.isAssignableFrom(JourneyViewModel.class) || journeyData == null) {
          __outArguments.putParcelable("journeyData", Parcelable.class.cast(journeyData));
        } else if (Serializable.class.isAssignableFrom(JourneyViewModel.class)) {
          __outArguments.putSerializable("journeyData", Serializable.class.cast(journeyData));
        } else {
          throw new UnsupportedOperationException(JourneyViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __outArguments.putSerializable("journeyData", null);
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      // Constant id of this move; equals checks it and hashCode folds it in last.
      return R.id.action_walletHomeFragment_to_ticketConfiguratorFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean isShowTicketNavbar() {
      // Call only after setShowTicketNavbar: an unset key yields null, and unboxing it throws
      // NullPointerException, because the getArguments default is not consulted here.
      return (boolean) arguments.get("showTicketNavbar");
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getCampaignId() {
      return (String) arguments.get("campaignId");
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      // Same precondition: the int unboxing fails unless setParent has been called.
      return (int) arguments.get("parent");
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getStartAction() {
      return (String) arguments.get("startAction");
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getUri() {
      return (String) arguments.get("uri");
    }

    public boolean isShowTicketWithNavbar() {
      // Unboxes the stored flag, so setShowTicketWithNavbar must have been called first.
      return (boolean) arguments.get("showTicketWithNavbar");
    }

    public boolean isNavigateToZonePicker() {
      // Unboxes the stored flag, so setNavigateToZonePicker must have been called first.
      return (boolean) arguments.get("navigateToZonePicker");
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public PurchasedTicketModel getHistoryData() {
      // The object getters return null both for an unset key and for an explicitly stored null.
      return (PurchasedTicketModel) arguments.get("historyData");
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public TicketPrepareData getPrepareData() {
      return (TicketPrepareData) arguments.get("prepareData");
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public JourneyViewModel getJourneyData() {
      return (JourneyViewModel) arguments.get("journeyData");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      // The exact class must match, so a subclass instance never equals this one.
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      TicketConfiguratorFragmentAction that = (TicketConfiguratorFragmentAction) object;
      // Presence has to match before values are compared: a fresh action and one given
      // setShowTicketNavbar(true) differ here, although both produce true in the Bundle.
      if (arguments.containsKey("showTicketNavbar") != that.arguments.containsKey("showTicketNavbar")) {
        return false;
      }
      // The containsKey guard stops the unboxing getter from running on an absent key; presence is
      // already known to match on both sides.
      if (arguments.containsKey("showTicketNavbar") && isShowTicketNavbar() != that.isShowTicketNavbar()) {
        return false;
      }
      if (arguments.containsKey("campaignId") != that.arguments.containsKey("campaignId")) {
        return false;
      }
      // Null-safe comparison of the stored strings; two nulls count as equal.
      if (getCampaignId() != null ? !getCampaignId().equals(that.getCampaignId()) : that.getCampaignId() != null) {
        return false;
      }
      if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
        return false;
      }
      if (arguments.containsKey("parent") && getParent() != that.getParent()) {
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
      if (arguments.containsKey("showTicketWithNavbar") && isShowTicketWithNavbar() != that.isShowTicketWithNavbar()) {
        return false;
      }
      if (arguments.containsKey("navigateToZonePicker") != that.arguments.containsKey("navigateToZonePicker")) {
        return false;
      }
      if (arguments.containsKey("navigateToZonePicker") && isNavigateToZonePicker() != that.isNavigateToZonePicker()) {
        return false;
      }
      if (arguments.containsKey("historyData") != that.arguments.containsKey("historyData")) {
        return false;
      }
      // Relies on the model's own equals; two nulls count as equal.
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
      // Folds each field with multiplier 31 from a start of 1, and int overflow wraps silently. A
      // fresh action adds 0 for every field, giving 31 to the 11th power plus the action id,
      // wrapped to an int.
      int result = 1;
      // A boolean adds 1 only when present and true, so absent and false both add 0; that stays
      // consistent with equals, which demands identical presence and values.
      result = 31 * result + (arguments.containsKey("showTicketNavbar") && isShowTicketNavbar() ? 1 : 0);
      result = 31 * result + (getCampaignId() != null ? getCampaignId().hashCode() : 0);
      // An unset parent adds 0 without calling getParent, which would fail unboxing a null.
      result = 31 * result + (arguments.containsKey("parent") ? getParent() : 0);
      result = 31 * result + (getStartAction() != null ? getStartAction().hashCode() : 0);
      result = 31 * result + (getUri() != null ? getUri().hashCode() : 0);
      result = 31 * result + (arguments.containsKey("showTicketWithNavbar") && isShowTicketWithNavbar() ? 1 : 0);
      result = 31 * result + (arguments.containsKey("navigateToZonePicker") && isNavigateToZonePicker() ? 1 : 0);
      result = 31 * result + (getHistoryData() != null ? getHistoryData().hashCode() : 0);
      result = 31 * result + (getPrepareData() != null ? getPrepareData().hashCode() : 0);
      result = 31 * result + (getJourneyData() != null ? getJourneyData().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Flags and parent are read straight from the map, so an unset value prints as null instead
      // of throwing as the unboxing getters would.
      return "ActionWalletHomeFragmentToTicketConfiguratorFragment(actionId=" + getActionId() + "){"
          + "showTicketNavbar=" + arguments.get("showTicketNavbar")
          + ", campaignId=" + getCampaignId()
          + ", parent=" + arguments.get("parent")
          + ", startAction=" + getStartAction()
          + ", uri=" + getUri()
          + ", showTicketWithNavbar=" + arguments.get("showTicketWithNavbar")
          + ", navigateToZonePicker=" + arguments.get("navigateToZonePicker")
          + ", historyData=" + getHistoryData()
          + ", prepareData=" + getPrepareData()
          + ", journeyData=" + getJourneyData()
          + "}";
    }
  }

  /**
   * Builder for the move to a single ticket; ticketId is required and the five flags are optional.
   */
  public static class TicketFragmentAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private TicketFragmentAction(@NonNull String ticketId) {
      // The check is explicit because the @NonNull annotation is not enforced at run time.
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
    }

    @NonNull
    public TicketFragmentAction setTicketId(@NonNull String ticketId) {
      // Same guard as the constructor, so ticketId can be replaced but never cleared to null.
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
      return this;
    }

    @NonNull
    public TicketFragmentAction setAnimate(boolean animate) {
      this.arguments.put("animate", animate);
      return this;
    }

    @NonNull
    public TicketFragmentAction setShowNavbar(boolean showNavbar) {
      this.arguments.put("showNavbar", showNavbar);
      return this;
    }

    @NonNull
    public TicketFragmentAction setShowActivationDialog(
        boolean showActivationDialog) {
      this.arguments.put("showActivationDialog", showActivationDialog);
      return this;
    }

    @NonNull
    public TicketFragmentAction setMultiTicket(boolean isMultiTicket) {
      this.arguments.put("isMultiTicket", isMultiTicket);
      return this;
    }

    @NonNull
    public TicketFragmentAction setWasActivated(boolean wasActivated) {
      this.arguments.put("wasActivated", wasActivated);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      // Always true, since the key is stored at construction and never removed, which is why
      // ticketId has no default branch.
      if (arguments.containsKey("ticketId")) {
        String ticketId = (String) arguments.get("ticketId");
        __outArguments.putString("ticketId", ticketId);
      }
      if (arguments.containsKey("animate")) {
        boolean animate = (boolean) arguments.get("animate");
        __outArguments.putBoolean("animate", animate);
      } else {
        // Defaults when unset: animate and showNavbar on; showActivationDialog, isMultiTicket and
        // wasActivated off.
        __outArguments.putBoolean("animate", true);
      }
      if (arguments.containsKey("showNavbar")) {
        boolean showNavbar = (boolean) arguments.get("showNavbar");
        __outArguments.putBoolean("showNavbar", showNavbar);
      } else {
        __outArguments.putBoolean("showNavbar", true);
      }
      if (arguments.containsKey("showActivationDialog")) {
        boolean showActivationDialog = (boolean) arguments.get("showActivationDialog");
        __outArguments.putBoolean("showActivationDialog", showActivationDialog);
      } else {
        __outArguments.putBoolean("showActivationDialog", false);
      }
      if (arguments.containsKey("isMultiTicket")) {
        boolean isMultiTicket = (boolean) arguments.get("isMultiTicket");
        __outArguments.putBoolean("isMultiTicket", isMultiTicket);
      } else {
        __outArguments.putBoolean("isMultiTicket", false);
      }
      if (arguments.containsKey("wasActivated")) {
        boolean wasActivated = (boolean) arguments.get("wasActivated");
        __outArguments.putBoolean("wasActivated", wasActivated);
      } else {
        __outArguments.putBoolean("wasActivated", false);
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return R.id.action_walletHomeFragment_to_ticketFragment;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getTicketId() {
      // Never null, since both the constructor and setTicketId reject null.
      return (String) arguments.get("ticketId");
    }

    @SuppressWarnings("unchecked")
    public boolean isAnimate() {
      // Like the other flag getters here, this unboxes the stored value and so needs its setter to
      // have run first.
      return (boolean) arguments.get("animate");
    }

    @SuppressWarnings("unchecked")
    public boolean isShowNavbar() {
      return (boolean) arguments.get("showNavbar");
    }

    @SuppressWarnings("unchecked")
    public boolean isShowActivationDialog() {
      return (boolean) arguments.get("showActivationDialog");
    }

    @SuppressWarnings("unchecked")
    public boolean isMultiTicket() {
      return (boolean) arguments.get("isMultiTicket");
    }

    @SuppressWarnings("unchecked")
    public boolean isWasActivated() {
      return (boolean) arguments.get("wasActivated");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      TicketFragmentAction that = (TicketFragmentAction) object;
      // Both sides always hold ticketId, so this check and the next reduce to a plain string
      // comparison.
      if (arguments.containsKey("ticketId") != that.arguments.containsKey("ticketId")) {
        return false;
      }
      if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
        return false;
      }
      if (arguments.containsKey("animate") != that.arguments.containsKey("animate")) {
        return false;
      }
      // Guarded by containsKey so that the unboxing getter is only called on a stored flag.
      if (arguments.containsKey("animate") && isAnimate() != that.isAnimate()) {
        return false;
      }
      if (arguments.containsKey("showNavbar") != that.arguments.containsKey("showNavbar")) {
        return false;
      }
      if (arguments.containsKey("showNavbar") && isShowNavbar() != that.isShowNavbar()) {
        return false;
      }
      if (arguments.containsKey("showActivationDialog") != that.arguments.containsKey("showActivationDialog")) {
        return false;
      }
      if (arguments.containsKey("showActivationDialog") && isShowActivationDialog() != that.isShowActivationDialog()) {
        return false;
      }
      if (arguments.containsKey("isMultiTicket") != that.arguments.containsKey("isMultiTicket")) {
        return false;
      }
      if (arguments.containsKey("isMultiTicket") && isMultiTicket() != that.isMultiTicket()) {
        return false;
      }
      if (arguments.containsKey("wasActivated") != that.arguments.containsKey("wasActivated")) {
        return false;
      }
      if (arguments.containsKey("wasActivated") && isWasActivated() != that.isWasActivated()) {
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
      // ticketId is never null here, but the null check keeps the fold shape uniform with the
      // other fields.
      result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
      // Absent and false both add 0, so actions that differ only in that way hash alike yet are
      // unequal.
      result = 31 * result + (arguments.containsKey("animate") && isAnimate() ? 1 : 0);
      result = 31 * result + (arguments.containsKey("showNavbar") && isShowNavbar() ? 1 : 0);
      result = 31 * result + (arguments.containsKey("showActivationDialog") && isShowActivationDialog() ? 1 : 0);
      result = 31 * result + (arguments.containsKey("isMultiTicket") && isMultiTicket() ? 1 : 0);
      result = 31 * result + (arguments.containsKey("wasActivated") && isWasActivated() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Flags print as null when unset, since they are read from the map rather than through the
      // getters.
      return "ActionWalletHomeFragmentToTicketFragment(actionId=" + getActionId() + "){"
          + "ticketId=" + getTicketId()
          + ", animate=" + arguments.get("animate")
          + ", showNavbar=" + arguments.get("showNavbar")
          + ", showActivationDialog=" + arguments.get("showActivationDialog")
          + ", isMultiTicket=" + arguments.get("isMultiTicket")
          + ", wasActivated=" + arguments.get("wasActivated")
          + "}";
    }
  }

  /**
   * Builder for the move to the zone picker with two optional flags, both false when unset.
   */
  public static class ZonePickerFragmentAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ZonePickerFragmentAction() {
    }

    @NonNull
    public ZonePickerFragmentAction setPopTicketConfigurator(
        boolean popTicketConfigurator) {
      // Boxed into the map; presence now counts in equals even when the value equals the default.
      this.arguments.put("popTicketConfigurator", popTicketConfigurator);
      return this;
    }

    @NonNull
    public ZonePickerFragmentAction setIncludeOptionalCityZones(
        boolean includeOptionalCityZones) {
      this.arguments.put("includeOptionalCityZones", includeOptionalCityZones);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Both keys are always written, so the zone picker receives explicit booleans either way.
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("popTicketConfigurator")) {
        boolean popTicketConfigurator = (boolean) arguments.get("popTicketConfigurator");
        __outArguments.putBoolean("popTicketConfigurator", popTicketConfigurator);
      } else {
        __outArguments.putBoolean("popTicketConfigurator", false);
      }
      if (arguments.containsKey("includeOptionalCityZones")) {
        boolean includeOptionalCityZones = (boolean) arguments.get("includeOptionalCityZones");
        __outArguments.putBoolean("includeOptionalCityZones", includeOptionalCityZones);
      } else {
        __outArguments.putBoolean("includeOptionalCityZones", false);
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return R.id.action_walletHomeFragment_to_zonePickerFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean isPopTicketConfigurator() {
      // Unboxes the stored flag; throws NullPointerException unless setPopTicketConfigurator has
      // been called.
      return (boolean) arguments.get("popTicketConfigurator");
    }

    @SuppressWarnings("unchecked")
    public boolean isIncludeOptionalCityZones() {
      // Unboxes the stored flag; throws NullPointerException unless setIncludeOptionalCityZones
      // has been called.
      return (boolean) arguments.get("includeOptionalCityZones");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ZonePickerFragmentAction that = (ZonePickerFragmentAction) object;
      // setPopTicketConfigurator(false) makes an action unequal to a fresh one, although both put
      // false in the Bundle.
      if (arguments.containsKey("popTicketConfigurator") != that.arguments.containsKey("popTicketConfigurator")) {
        return false;
      }
      if (arguments.containsKey("popTicketConfigurator") && isPopTicketConfigurator() != that.isPopTicketConfigurator()) {
        return false;
      }
      if (arguments.containsKey("includeOptionalCityZones") != that.arguments.containsKey("includeOptionalCityZones")) {
        return false;
      }
      if (arguments.containsKey("includeOptionalCityZones") && isIncludeOptionalCityZones() != that.isIncludeOptionalCityZones()) {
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
      // Same fold as the other builders: a fresh action and one with both flags set to false each
      // hash to 31 cubed plus the action id, wrapped to an int.
      result = 31 * result + (arguments.containsKey("popTicketConfigurator") && isPopTicketConfigurator() ? 1 : 0);
      result = 31 * result + (arguments.containsKey("includeOptionalCityZones") && isIncludeOptionalCityZones() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Reads the map directly, so unset flags show as null rather than throwing.
      return "ActionWalletHomeFragmentToZonePickerFragment(actionId=" + getActionId() + "){"
          + "popTicketConfigurator=" + arguments.get("popTicketConfigurator")
          + ", includeOptionalCityZones=" + arguments.get("includeOptionalCityZones")
          + "}";
    }
  }
}
