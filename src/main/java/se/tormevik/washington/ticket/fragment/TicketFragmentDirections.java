/*
 * Builds the navigation actions that leave the ticket screen. The static factories take one of
 * three routes: forward the arguments unchanged to a shared GlobalNavDirections action, wrap a
 * local action ID in ActionOnlyNavDirections, or construct one of seven nested action classes.
 * Each nested class stores its arguments in a raw HashMap keyed by argument name. Its setters
 * return this for chaining, and getArguments copies the map into a Bundle when navigation runs.
 * ToMyAccountSplashAction and ToTicketConfiguratorAction also fill defaults for keys never set.
 * equals and hashCode cover key presence, the values and the action ID.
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
import se.tormevik.washington.view.model.TicketViewModel;

public class TicketFragmentDirections {
  /**
   * Private constructor, so no instance of this holder can be created outside it.
   */
  private TicketFragmentDirections() {
  }

  /**
   * Confirm dialog through the shared action. All seven arguments pass positionally in the order
   * received, and nothing is checked or defaulted here.
   */
  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections toStartAction(
      @Nullable String headerText, @Nullable String mainText,
      @NonNull String positiveButtonText, int positiveButtonColorId,
      @Nullable String negativeButtonText, @Nullable Bundle extras,
      int resultCallbackId) {
    return GlobalNavDirections.actionToConfirmDialog(headerText, mainText,
        positiveButtonText, positiveButtonColorId, negativeButtonText, extras, resultCallbackId);
  }

  /**
   * Shared deviation history action, with the deviation object handed over as is.
   */
  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(
      @NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  /**
   * Shared main account action, with parent as the single int it receives.
   */
  @NonNull
  public static GlobalNavDirections.MainAccountDirections toParentAction(int parent) {
    return GlobalNavDirections.actionToMainAccount(parent);
  }

  /**
   * Shared number registration action. parent and registerReason pass through unchanged.
   */
  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections toRegisterReason(int parent,
      @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToNumberRegistration(parent, registerReason);
  }

  /**
   * Shared organization payment account form action carrying the organization model and the
   * purchase type.
   */
  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections toPaymentAccount(
      @NonNull OrganizationPaymentAccountViewModel organization,
      @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(organization, purchaseType);
  }

  /**
   * Returns the shared actionToPayment direction, and this factory adds no arguments of its own.
   */
  @NonNull
  public static NavDirections toTicketList() {
    return GlobalNavDirections.actionToPayment();
  }

  /**
   * Shared payment option naming action, with the boolean passed through untouched.
   */
  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections toBooleanOption(
      boolean isNamePaymentOption) {
    return GlobalNavDirections.actionToPaymentOptionNaming(isNamePaymentOption);
  }

  /**
   * Shared progress dialog action. The cancel flag and both strings pass through positionally in
   * the order received.
   */
  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections toToggleOption(boolean isCancelable,
      @Nullable String progressDialogueLifecycleViewModelName,
      @Nullable String resultCallbackId) {
    return GlobalNavDirections.actionToProgressDialog(isCancelable, progressDialogueLifecycleViewModelName, resultCallbackId);
  }

  /**
   * Shared receipt email registration success action with the email address and reason.
   */
  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toReasonDetails(
      @NonNull String emailAddress, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(emailAddress, registerReason);
  }

  /**
   * Shared receipt registration email action with the parent ID and reason.
   */
  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections toParentReason(int parent,
      @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(parent, registerReason);
  }

  /**
   * Shared stop details action carrying the stop model unchanged.
   */
  @NonNull
  public static GlobalNavDirections.StopDetailsDirections toStopDetails(
      @NonNull StopDetailsInitialDataViewModel stop) {
    return GlobalNavDirections.actionToStopDetails(stop);
  }

  /**
   * Shared ticket action with the given ticket id unchanged.
   */
  @NonNull
  public static GlobalNavDirections.TicketDirections toStringOption(@NonNull String ticketId) {
    return GlobalNavDirections.actionToTicket(ticketId);
  }

  /**
   * Returns the shared actionToVehicleOnMap direction with no local arguments.
   */
  @NonNull
  public static NavDirections toTicketSettings() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  /**
   * Returns the shared actionToEditCard direction with no local arguments.
   */
  @NonNull
  public static NavDirections toTicketOverview() {
    return GlobalNavDirections.actionToEditCard();
  }

  /**
   * Builds a lend recipient action with all three arguments already stored, so its getters never
   * meet a missing key.
   */
  @NonNull
  public static ToLendTicketRecipientAction toLendTicketRecipient(@NonNull String ticketId,
      int parent, boolean isBundle) {
    return new ToLendTicketRecipientAction(ticketId, parent, isBundle);
  }

  /**
   * Returns a new splash action with nothing stored. Chain setParent to replace the fallback
   * parent.
   */
  @NonNull
  public static ToMyAccountSplashAction toMyAccountSplash() {
    return new ToMyAccountSplashAction();
  }

  /**
   * Local screen brightness action. ActionOnlyNavDirections gives it an empty argument Bundle.
   */
  @NonNull
  public static NavDirections toScreenBrightness() {
    return new ActionOnlyNavDirections(R.id.action_ticketFragment_to_screenBrightnessFragment);
  }

  /**
   * Builds an add-on action storing the ticket model and parent. A null ticket throws
   * IllegalArgumentException.
   */
  @NonNull
  public static ToTicketAddonAction toTicketAddon(@NonNull TicketViewModel ticket, int parent) {
    return new ToTicketAddonAction(ticket, parent);
  }

  /**
   * Builds an Aztec action holding only the ticket id. A null id throws IllegalArgumentException.
   */
  @NonNull
  public static ToTicketAztecAction toTicketAztec(@NonNull String ticketId) {
    return new ToTicketAztecAction(ticketId);
  }

  /**
   * Builds a configurator action with no stored arguments. Every argument comes from its setters
   * or from the defaults that getArguments fills in.
   */
  @NonNull
  public static ToTicketConfiguratorAction toTicketConfigurator() {
    return new ToTicketConfiguratorAction();
  }

  /**
   * Builds a details action holding the ticket model. Null throws IllegalArgumentException.
   */
  @NonNull
  public static ToTicketDetailsAction toTicketDetails(@NonNull TicketViewModel ticket) {
    return new ToTicketDetailsAction(ticket);
  }

  /**
   * Builds a zone action holding the ticket id. Null throws IllegalArgumentException.
   */
  @NonNull
  public static ToTicketZoneAction toTicketZone(@NonNull String ticketId) {
    return new ToTicketZoneAction(ticketId);
  }

  /**
   * Action to the lend recipient fragment with three arguments: a required ticketId, plus parent
   * and isBundle. All three are set at construction.
   */
  public static class ToLendTicketRecipientAction implements NavDirections {
    /**
     * Raw map of argument name to boxed value. Autoboxing stores parent as an Integer and isBundle
     * as a Boolean.
     */
    private final HashMap argumentMap = new HashMap();

    private ToLendTicketRecipientAction(@NonNull String ticketId, int parent, boolean isBundle) {
      // Runtime null check, since the annotation alone does not stop a Java caller from passing
      // null.
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("ticketId", ticketId);
      this.argumentMap.put("parent", parent);
      this.argumentMap.put("isBundle", isBundle);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outBundle=new Bundle();
      // Each key is checked before copying. After construction all three keys are always present,
      // so the Bundle always holds all three.
      if (this.argumentMap.containsKey("ticketId")) {
        String ticketId = (String) this.argumentMap.get("ticketId");
        __outBundle.putString("ticketId", ticketId);
      }
      if (this.argumentMap.containsKey("parent")) {
        // The cast from Object to int unboxes the stored Integer.
        int parent = (int) this.argumentMap.get("parent");
        __outBundle.putInt("parent", parent);
      }
      if (this.argumentMap.containsKey("isBundle")) {
        boolean isBundle = (boolean) this.argumentMap.get("isBundle");
        __outBundle.putBoolean("isBundle", isBundle);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_ticketFragment_to_lendTicketRecipientFragment;
    }

    /**
     * Unboxes the stored Boolean. The constructor always puts this key and nothing removes it.
     */
    @SuppressWarnings("unchecked")
    public boolean isBundle() {
      return (boolean) this.argumentMap.get("isBundle");
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) this.argumentMap.get("parent");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTicketId() {
      return (String) this.argumentMap.get("ticketId");
    }

    /**
     * Each setter replaces one entry and returns this, so calls can be chained before navigating.
     */
    @NonNull
    public ToLendTicketRecipientAction setIsBundle(boolean isBundle) {
      this.argumentMap.put("isBundle", isBundle);
      return this;
    }

    @NonNull
    public ToLendTicketRecipientAction setParent(int parent) {
      this.argumentMap.put("parent", parent);
      return this;
    }

    @NonNull
    public ToLendTicketRecipientAction setTicketId(@NonNull String ticketId) {
      // Follows the constructor's null rule, so ticketId can never be replaced by null.
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("ticketId", ticketId);
      return this;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToLendTicketRecipientAction that = (ToLendTicketRecipientAction) object;
      // Each argument is compared by key presence first, then by value. ticketId uses null-aware
      // equals and the primitives use ==.
      if (this.argumentMap.containsKey("ticketId") != that.argumentMap.containsKey("ticketId")) {
        return false;
      }
      if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
        return false;
      }
      if (this.argumentMap.containsKey("parent") != that.argumentMap.containsKey("parent")) {
        return false;
      }
      if (getParent() != that.getParent()) {
        return false;
      }
      if (this.argumentMap.containsKey("isBundle") != that.argumentMap.containsKey("isBundle")) {
        return false;
      }
      if (isBundle() != that.isBundle()) {
        return false;
      }
      // Matching arguments are not enough on their own, because the action ID must match too. It
      // is a constant within one class.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Worked example: ticketId "A" (hash 65), parent 0 and isBundle true give 31 + 65 = 96, then
      // 96 * 31 + 0 = 2976, then 2976 * 31 + 1 = 92257, then 92257 * 31 = 2859967 plus the action
      // ID.
      int result = 1;
      result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
      result = 31 * result + getParent();
      result = 31 * result + (isBundle() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Lists the action ID and all three argument values.
      return "ActionTicketFragmentToLendTicketRecipientFragment(actionId=" + getActionId() + "){"
          + "ticketId=" + getTicketId()
          + ", parent=" + getParent()
          + ", isBundle=" + isBundle()
          + "}";
    }
  }

  /**
   * Has only an optional parent argument and nothing is stored at construction. Both getArguments
   * and getParent fall back to the settings fragment.
   */
  public static class ToMyAccountSplashAction implements NavDirections {
    /**
     * Empty until setParent is called. equals checks whether the parent key is present.
     */
    private final HashMap argumentMap = new HashMap();

    private ToMyAccountSplashAction() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outBundle=new Bundle();
      if (this.argumentMap.containsKey("parent")) {
        int parent = (int) this.argumentMap.get("parent");
        __outBundle.putInt("parent", parent);
      } else {
        __outBundle.putInt("parent", R.id.settingsFragment);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_ticketFragment_to_myAccountSplashFragment;
    }

    /**
     * Falls back to the same default as getArguments when parent was never set.
     */
    @SuppressWarnings("unchecked")
    public int getParent() {
      return this.argumentMap.containsKey("parent") ? (int) this.argumentMap.get("parent") : R.id.settingsFragment;
    }

    /**
     * Stores the parent, which from then on wins over the default in getArguments, getParent,
     * equals and hashCode.
     */
    @NonNull
    public ToMyAccountSplashAction setParent(int parent) {
      this.argumentMap.put("parent", parent);
      return this;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToMyAccountSplashAction that = (ToMyAccountSplashAction) object;
      // Key presence is compared before the value. An action given
      // setParent(R.id.settingsFragment) is therefore not equal to a fresh one, even though both
      // report the same parent and the same hash.
      if (this.argumentMap.containsKey("parent") != that.argumentMap.containsKey("parent")) {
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
      // Uses getParent, so an unset parent hashes as R.id.settingsFragment. The result is (31 +
      // parent) * 31 plus the action ID.
      result = 31 * result + getParent();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows the effective parent, which is the default when none was set.
      return "ActionTicketFragmentToMyAccountSplashFragment(actionId=" + getActionId() + "){"
          + "parent=" + getParent()
          + "}";
    }
  }

  /**
   * Action to the ticket add-on fragment carrying a required TicketViewModel and an int parent.
   * Both are set at construction.
   */
  public static class ToTicketAddonAction implements NavDirections {
    /**
     * The map holds the ticket reference itself, not a copy. Later changes to that model show up
     * in getTicket and in any Bundle built afterwards.
     */
    private final HashMap argumentMap = new HashMap();

    private ToTicketAddonAction(@NonNull TicketViewModel ticket, int parent) {
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("ticket", ticket);
      this.argumentMap.put("parent", parent);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outBundle=new Bundle();
      if (this.argumentMap.containsKey("ticket")) {
        TicketViewModel ticket = (TicketViewModel) this.argumentMap.get("ticket");
        // The type test runs on TicketViewModel.class, so for a given build every call takes the
        // same branch: Parcelable first, then Serializable, otherwise
        // UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(TicketViewModel.class) || ticket == null) {
          __outBundle.putParcelable("ticket", Parcelable.class.cast(ticket));
        } else if (Serializable.class.isAssignableFrom(TicketViewModel.class)) {
          __outBundle.putSerializable("ticket", Serializable.class.cast(ticket));
        } else {
          throw new UnsupportedOperationException(TicketViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (this.argumentMap.containsKey("parent")) {
        // The constructor always stores parent, so this entry is always written.
        int parent = (int) this.argumentMap.get("parent");
        __outBundle.putInt("parent", parent);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_ticketFragment_to_ticketAddonFragment;
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      // Unboxes the Integer stored by the constructor or by setParent.
      return (int) this.argumentMap.get("parent");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public TicketViewModel getTicket() {
      return (TicketViewModel) this.argumentMap.get("ticket");
    }

    @NonNull
    public ToTicketAddonAction setParent(int parent) {
      this.argumentMap.put("parent", parent);
      return this;
    }

    /**
     * Rejects null like the constructor, which keeps the ticket entry non-null.
     */
    @NonNull
    public ToTicketAddonAction setTicket(@NonNull TicketViewModel ticket) {
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("ticket", ticket);
      return this;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToTicketAddonAction that = (ToTicketAddonAction) object;
      // Ticket equality goes through TicketViewModel.equals, after which parent and the action ID
      // must also match.
      if (this.argumentMap.containsKey("ticket") != that.argumentMap.containsKey("ticket")) {
        return false;
      }
      if (getTicket() != null ? !getTicket().equals(that.getTicket()) : that.getTicket() != null) {
        return false;
      }
      if (this.argumentMap.containsKey("parent") != that.argumentMap.containsKey("parent")) {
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
      // Mixes the ticket's own hashCode, the parent and the action ID with the factor 31, in the
      // same order as equals.
      result = 31 * result + (getTicket() != null ? getTicket().hashCode() : 0);
      result = 31 * result + getParent();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Includes the ticket's own toString output.
      return "ActionTicketFragmentToTicketAddonFragment(actionId=" + getActionId() + "){"
          + "ticket=" + getTicket()
          + ", parent=" + getParent()
          + "}";
    }
  }

  /**
   * Action to the ticket Aztec fragment. Its only argument is a required ticketId.
   */
  public static class ToTicketAztecAction implements NavDirections {
    private final HashMap argumentMap = new HashMap();

    private ToTicketAztecAction(@NonNull String ticketId) {
      // Null is refused at runtime, so the stored ticketId is never null.
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("ticketId", ticketId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outBundle=new Bundle();
      // The key is present from construction on, so the Bundle always carries ticketId.
      if (this.argumentMap.containsKey("ticketId")) {
        String ticketId = (String) this.argumentMap.get("ticketId");
        __outBundle.putString("ticketId", ticketId);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_ticketFragment_to_ticketAztecFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTicketId() {
      return (String) this.argumentMap.get("ticketId");
    }

    /**
     * Replaces the id in place and returns this for chaining. Null throws
     * IllegalArgumentException.
     */
    @NonNull
    public ToTicketAztecAction setTicketId(@NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("ticketId", ticketId);
      return this;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToTicketAztecAction that = (ToTicketAztecAction) object;
      // Same comparison scheme as the other actions: key presence, then the null-aware value, then
      // the action ID.
      if (this.argumentMap.containsKey("ticketId") != that.argumentMap.containsKey("ticketId")) {
        return false;
      }
      if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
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
      // With ticketId "A" (hash 65): (31 + 65) * 31 = 2976, plus the action ID.
      result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionTicketFragmentToTicketAztecFragment(actionId=" + getActionId() + "){"
          + "ticketId=" + getTicketId()
          + "}";
    }
  }

  /**
   * Action to the ticket configurator fragment with nine optional arguments and no constructor
   * parameters. Values come from chained setters, and getArguments supplies defaults for the rest.
   */
  public static class ToTicketConfiguratorAction implements NavDirections {
    /**
     * Holds only the keys a setter wrote. A setter given null still creates its key, and equals
     * treats that as different from never setting it.
     */
    private final HashMap argumentMap = new HashMap();

    private ToTicketConfiguratorAction() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outBundle=new Bundle();
      // Every argument is written to the Bundle whether set or not, so the destination always
      // finds all nine keys. Unset strings become null entries.
      if (this.argumentMap.containsKey("campaignId")) {
        String campaignId = (String) this.argumentMap.get("campaignId");
        __outBundle.putString("campaignId", campaignId);
      } else {
        __outBundle.putString("campaignId", null);
      }
      if (this.argumentMap.containsKey("parent")) {
        int parent = (int) this.argumentMap.get("parent");
        __outBundle.putInt("parent", parent);
      } else {
        // An unset parent defaults to R.id.walletHomeFragment.
        __outBundle.putInt("parent", R.id.walletHomeFragment);
      }
      if (this.argumentMap.containsKey("startAction")) {
        String startAction = (String) this.argumentMap.get("startAction");
        __outBundle.putString("startAction", startAction);
      } else {
        __outBundle.putString("startAction", null);
      }
      if (this.argumentMap.containsKey("uri")) {
        String uri = (String) this.argumentMap.get("uri");
        __outBundle.putString("uri", uri);
      } else {
        __outBundle.putString("uri", null);
      }
      if (this.argumentMap.containsKey("showTicketWithNavbar")) {
        boolean showTicketWithNavbar = (boolean) this.argumentMap.get("showTicketWithNavbar");
        __outBundle.putBoolean("showTicketWithNavbar", showTicketWithNavbar);
      } else {
        // Both booleans default to false when never set.
        __outBundle.putBoolean("showTicketWithNavbar", false);
      }
      if (this.argumentMap.containsKey("navigateToZonePicker")) {
        boolean navigateToZonePicker = (boolean) this.argumentMap.get("navigateToZonePicker");
        __outBundle.putBoolean("navigateToZonePicker", navigateToZonePicker);
      } else {
        __outBundle.putBoolean("navigateToZonePicker", false);
      }
      if (this.argumentMap.containsKey("historyData")) {
        PurchasedTicketModel historyData = (PurchasedTicketModel) this.argumentMap.get("historyData");
        // A set model goes in as Parcelable when its class implements Parcelable or when the
        // stored value is null. Otherwise it goes in as Serializable, or the call throws
        // UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(PurchasedTicketModel.class) || historyData == null) {
          __outBundle.putParcelable("historyData", Parcelable.class.cast(historyData));
        } else if (Serializable.class.isAssignableFrom(PurchasedTicketModel.class)) {
          __outBundle.putSerializable("historyData", Serializable.class.cast(historyData));
        } else {
          throw new UnsupportedOperationException(PurchasedTicketModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // A model never set is written as a null entry with putSerializable. A value set to null
        // goes through putParcelable above, and the destination reads null either way.
        __outBundle.putSerializable("historyData", null);
      }
      if (this.argumentMap.containsKey("prepareData")) {
        TicketPrepareData prepareData = (TicketPrepareData) this.argumentMap.get("prepareData");
        if (Parcelable.class.isAssignableFrom(TicketPrepareData.class) || prepareData == null) {
          __outBundle.putParcelable("prepareData", Parcelable.class.cast(prepareData));
        } else if (Serializable.class.isAssignableFrom(TicketPrepareData.class)) {
          __outBundle.putSerializable("prepareData", Serializable.class.cast(prepareData));
        } else {
          throw new UnsupportedOperationException(TicketPrepareData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Same null default as historyData when prepareData was never set.
        __outBundle.putSerializable("prepareData", null);
      }
      if (this.argumentMap.containsKey("journeyData")) {
        JourneyViewModel journeyData = (JourneyViewModel) this.argumentMap.get("journeyData");
        if (Parcelable.class.isAssignableFrom(JourneyViewModel.class) || journeyData == null) {
          __outBundle.putParcelable("journeyData", Parcelable.class.cast(journeyData));
        } else if (Serializable.class.isAssignableFrom(JourneyViewModel.class)) {
          __outBundle.putSerializable("journeyData", Serializable.class.cast(journeyData));
        } else {
          throw new UnsupportedOperationException(JourneyViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Same null default as historyData when journeyData was never set.
        __outBundle.putSerializable("journeyData", null);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_ticketFragment_to_ticketConfiguratorFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getCampaignId() {
      // Returns null both for an unset campaign id and for one set to null, since HashMap.get
      // cannot tell them apart.
      return (String) this.argumentMap.get("campaignId");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public PurchasedTicketModel getHistoryData() {
      return (PurchasedTicketModel) this.argumentMap.get("historyData");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public JourneyViewModel getJourneyData() {
      return (JourneyViewModel) this.argumentMap.get("journeyData");
    }

    @SuppressWarnings("unchecked")
    public boolean isNavigateToZonePicker() {
      return (boolean) this.argumentMap.get("navigateToZonePicker");
    }

    @SuppressWarnings("unchecked")
    public int getParent() {
      return (int) this.argumentMap.get("parent");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public TicketPrepareData getPrepareData() {
      return (TicketPrepareData) this.argumentMap.get("prepareData");
    }

    @SuppressWarnings("unchecked")
    public boolean isShowTicketWithNavbar() {
      return (boolean) this.argumentMap.get("showTicketWithNavbar");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getStartAction() {
      return (String) this.argumentMap.get("startAction");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getUri() {
      return (String) this.argumentMap.get("uri");
    }

    /**
     * Accepts null, which stores an explicit null entry rather than removing the key.
     */
    @NonNull
    public ToTicketConfiguratorAction setCampaignId(@Nullable String campaignId) {
      this.argumentMap.put("campaignId", campaignId);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorAction setHistoryData(@Nullable PurchasedTicketModel historyData) {
      this.argumentMap.put("historyData", historyData);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorAction setJourneyData(@Nullable JourneyViewModel journeyData) {
      this.argumentMap.put("journeyData", journeyData);
      return this;
    }

    /**
     * Stores a boxed Boolean, which is read back by isNavigateToZonePicker and written to the
     * Bundle.
     */
    @NonNull
    public ToTicketConfiguratorAction setNavigateToZonePicker(boolean navigateToZonePicker) {
      this.argumentMap.put("navigateToZonePicker", navigateToZonePicker);
      return this;
    }

    /**
     * Overrides the walletHomeFragment default in the Bundle.
     */
    @NonNull
    public ToTicketConfiguratorAction setParent(int parent) {
      this.argumentMap.put("parent", parent);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorAction setPrepareData(@Nullable TicketPrepareData prepareData) {
      this.argumentMap.put("prepareData", prepareData);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorAction setShowTicketWithNavbar(boolean showTicketWithNavbar) {
      this.argumentMap.put("showTicketWithNavbar", showTicketWithNavbar);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorAction setStartAction(@Nullable String startAction) {
      this.argumentMap.put("startAction", startAction);
      return this;
    }

    @NonNull
    public ToTicketConfiguratorAction setUri(@Nullable String uri) {
      this.argumentMap.put("uri", uri);
      return this;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToTicketConfiguratorAction that = (ToTicketConfiguratorAction) object;
      // Compares all nine arguments, each by key presence and then by value, and then the action
      // ID. Object arguments use their own equals.
      if (this.argumentMap.containsKey("campaignId") != that.argumentMap.containsKey("campaignId")) {
        return false;
      }
      if (getCampaignId() != null ? !getCampaignId().equals(that.getCampaignId()) : that.getCampaignId() != null) {
        return false;
      }
      if (this.argumentMap.containsKey("parent") != that.argumentMap.containsKey("parent")) {
        return false;
      }
      if (getParent() != that.getParent()) {
        return false;
      }
      if (this.argumentMap.containsKey("startAction") != that.argumentMap.containsKey("startAction")) {
        return false;
      }
      if (getStartAction() != null ? !getStartAction().equals(that.getStartAction()) : that.getStartAction() != null) {
        return false;
      }
      if (this.argumentMap.containsKey("uri") != that.argumentMap.containsKey("uri")) {
        return false;
      }
      if (getUri() != null ? !getUri().equals(that.getUri()) : that.getUri() != null) {
        return false;
      }
      if (this.argumentMap.containsKey("showTicketWithNavbar") != that.argumentMap.containsKey("showTicketWithNavbar")) {
        return false;
      }
      if (isShowTicketWithNavbar() != that.isShowTicketWithNavbar()) {
        return false;
      }
      if (this.argumentMap.containsKey("navigateToZonePicker") != that.argumentMap.containsKey("navigateToZonePicker")) {
        return false;
      }
      if (isNavigateToZonePicker() != that.isNavigateToZonePicker()) {
        return false;
      }
      // The three model arguments use their classes' equals, so equality depends on how those
      // models define it.
      if (this.argumentMap.containsKey("historyData") != that.argumentMap.containsKey("historyData")) {
        return false;
      }
      if (getHistoryData() != null ? !getHistoryData().equals(that.getHistoryData()) : that.getHistoryData() != null) {
        return false;
      }
      if (this.argumentMap.containsKey("prepareData") != that.argumentMap.containsKey("prepareData")) {
        return false;
      }
      if (getPrepareData() != null ? !getPrepareData().equals(that.getPrepareData()) : that.getPrepareData() != null) {
        return false;
      }
      if (this.argumentMap.containsKey("journeyData") != that.argumentMap.containsKey("journeyData")) {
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
      // Combines the nine argument hashes and the action ID with the factor 31, in the same order
      // as equals. A null object or false adds 0, and true adds 1.
      int result = 1;
      result = 31 * result + (getCampaignId() != null ? getCampaignId().hashCode() : 0);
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

    @Override
    public String toString() {
      // Lists every argument in field order and calls toString on the three models.
      return "ActionTicketFragmentToTicketConfiguratorFragment(actionId=" + getActionId() + "){"
          + "campaignId=" + getCampaignId()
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
  }

  /**
   * Action to the ticket details fragment carrying one required TicketViewModel.
   */
  public static class ToTicketDetailsAction implements NavDirections {
    private final HashMap argumentMap = new HashMap();

    private ToTicketDetailsAction(@NonNull TicketViewModel ticket) {
      // A null ticket throws here and in setTicket, so getTicket never returns null.
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("ticket", ticket);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outBundle=new Bundle();
      if (this.argumentMap.containsKey("ticket")) {
        TicketViewModel ticket = (TicketViewModel) this.argumentMap.get("ticket");
        // Chooses Parcelable, then Serializable, from the declared class TicketViewModel. A class
        // with neither would make every call throw UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(TicketViewModel.class) || ticket == null) {
          __outBundle.putParcelable("ticket", Parcelable.class.cast(ticket));
        } else if (Serializable.class.isAssignableFrom(TicketViewModel.class)) {
          __outBundle.putSerializable("ticket", Serializable.class.cast(ticket));
        } else {
          throw new UnsupportedOperationException(TicketViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_ticketFragment_to_ticketDetailsFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public TicketViewModel getTicket() {
      return (TicketViewModel) this.argumentMap.get("ticket");
    }

    /**
     * Replaces the stored ticket reference and returns this.
     */
    @NonNull
    public ToTicketDetailsAction setTicket(@NonNull TicketViewModel ticket) {
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("ticket", ticket);
      return this;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToTicketDetailsAction that = (ToTicketDetailsAction) object;
      if (this.argumentMap.containsKey("ticket") != that.argumentMap.containsKey("ticket")) {
        return false;
      }
      // Relies on TicketViewModel.equals for the ticket value.
      if (getTicket() != null ? !getTicket().equals(that.getTicket()) : that.getTicket() != null) {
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
      // Gives 31 * (31 + ticket hash) plus the action ID, wrapping on int overflow.
      result = 31 * result + (getTicket() != null ? getTicket().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionTicketFragmentToTicketDetailsFragment(actionId=" + getActionId() + "){"
          + "ticket=" + getTicket()
          + "}";
    }
  }

  /**
   * Action to the ticket zone fragment from this screen. It has the same shape as
   * ActionToTicketZone in the details directions but its own class and action ID, so the two are
   * never equal.
   */
  public static class ToTicketZoneAction implements NavDirections {
    /**
     * Holds only the ticketId entry.
     */
    private final HashMap argumentMap = new HashMap();

    private ToTicketZoneAction(@NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("ticketId", ticketId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __outBundle=new Bundle();
      // Always true after construction, so ticketId is always in the Bundle.
      if (this.argumentMap.containsKey("ticketId")) {
        String ticketId = (String) this.argumentMap.get("ticketId");
        __outBundle.putString("ticketId", ticketId);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_ticketFragment_to_ticketZoneFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTicketId() {
      return (String) this.argumentMap.get("ticketId");
    }

    /**
     * Null throws, which keeps the id non-null for getTicketId and hashCode.
     */
    @NonNull
    public ToTicketZoneAction setTicketId(@NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("ticketId", ticketId);
      return this;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToTicketZoneAction that = (ToTicketZoneAction) object;
      // Key presence, then the null-aware id, then the action ID must all match.
      if (this.argumentMap.containsKey("ticketId") != that.argumentMap.containsKey("ticketId")) {
        return false;
      }
      if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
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
      // With ticketId "A": 31 + 65 = 96, times 31 gives 2976, plus the action ID.
      result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Lists the action ID and the current ticketId.
      return "ActionTicketFragmentToTicketZoneFragment(actionId=" + getActionId() + "){"
          + "ticketId=" + getTicketId()
          + "}";
    }
  }
}
