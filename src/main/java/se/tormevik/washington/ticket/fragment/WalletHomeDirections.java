/*
 * Builds the navigation requests a wallet home screen hands to androidx navigation, which reads
 * each request's action id and argument Bundle. Some static methods forward straight to
 * GlobalNavDirections factories. Some wrap a single fixed action id in ActionOnlyNavDirections.
 * The rest create one of the six nested action classes. Each nested class keeps its arguments in a
 * private map, lets callers chain setters on the same instance, and turns the map into a Bundle in
 * getArguments. That method also fills in a default for every optional argument left unset. The
 * usual order is factory call, optional setter calls, then passing the object to navigation.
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

/**
 * Holds only static factories. Each factory returns a fresh NavDirections, so callers never share
 * an instance unless they pass one around themselves.
 */
public class WalletHomeDirections {
  /**
   * Private, so the type is reached only through its static methods.
   */
  private WalletHomeDirections() {
  }

  /**
   * Forwards all seven arguments unchanged and in the same order to
   * GlobalNavDirections.actionToConfirmDialog. The action id and argument Bundle of the result are
   * set there, not here.
   */
  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections toTicketPurchaseSummary(@Nullable String accountId,
      @Nullable String confirmationNumber, @NonNull String mode, int parent,
      @Nullable String startAction, @Nullable Bundle buySettings, int requestCode) {
    return GlobalNavDirections.actionToConfirmDialog(accountId, confirmationNumber, mode, parent, startAction, buySettings, requestCode);
  }

  /**
   * Forwards the deviation to GlobalNavDirections.actionToDeviationHistory. Whatever null handling
   * applies to it happens in that factory.
   */
  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections toDeviationDetails(@NonNull Deviation deviation) {
    return GlobalNavDirections.actionToDeviationHistory(deviation);
  }

  /**
   * Passes requestCode on to GlobalNavDirections.actionToMainAccount, which decides the
   * destination and argument keys.
   */
  @NonNull
  public static GlobalNavDirections.MainAccountDirections toPurchaseConfirmation(int requestCode) {
    return GlobalNavDirections.actionToMainAccount(requestCode);
  }

  /**
   * Passes both values, requestCode first, to GlobalNavDirections.actionToNumberRegistration.
   */
  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections toRegisterNumber(int requestCode,
      @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToNumberRegistration(requestCode, registerReason);
  }

  /**
   * Forwards the account model and purchase type, in that order, to
   * GlobalNavDirections.actionToOrganizationPaymentAccountForm.
   */
  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections toOrganizationPayment(
      @NonNull OrganizationPaymentAccountViewModel organizationAccount,
      @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(organizationAccount, purchaseType);
  }

  /**
   * Takes no arguments and returns whatever GlobalNavDirections.actionToPayment builds. Changing
   * where this leads means changing that call.
   */
  @NonNull
  public static NavDirections toWalletSplash() {
    return GlobalNavDirections.actionToPayment();
  }

  /**
   * Forwards the addCard flag to GlobalNavDirections.actionToPaymentOptionNaming.
   */
  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections toSettingsOption(boolean addCard) {
    return GlobalNavDirections.actionToPaymentOptionNaming(addCard);
  }

  /**
   * Hands the flag and both nullable callback strings, in order, to
   * GlobalNavDirections.actionToProgressDialog.
   */
  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections toLoginOptions(boolean forAddCard, @Nullable String callbackOnSuccess,
      @Nullable String callbackOnFailure) {
    return GlobalNavDirections.actionToProgressDialog(forAddCard, callbackOnSuccess, callbackOnFailure);
  }

  /**
   * Forwards the number and reason to GlobalNavDirections.actionToReceiptEmailRegistrationSuccess.
   */
  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections toRegisterNumberEntry(@NonNull String number,
      @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(number, registerReason);
  }

  /**
   * Forwards requestCode and reason to GlobalNavDirections.actionToReceiptRegEmail.
   */
  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections toRegisterFlow(int requestCode, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(requestCode, registerReason);
  }

  /**
   * Passes the initial stop data model straight to GlobalNavDirections.actionToStopDetails.
   */
  @NonNull
  public static GlobalNavDirections.StopDetailsDirections toStopDetails(
      @NonNull StopDetailsInitialDataViewModel stopDetailsInitialDataViewModel) {
    return GlobalNavDirections.actionToStopDetails(stopDetailsInitialDataViewModel);
  }

  /**
   * Passes the ticket type string to GlobalNavDirections.actionToTicket.
   */
  @NonNull
  public static GlobalNavDirections.TicketDirections toTicketTypeSelect(@NonNull String ticketType) {
    return GlobalNavDirections.actionToTicket(ticketType);
  }

  /**
   * Destination is chosen by GlobalNavDirections.actionToVehicleOnMap. This method only returns
   * that object as a plain NavDirections.
   */
  @NonNull
  public static NavDirections toWalletHome() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  /**
   * Returns GlobalNavDirections.actionToEditCard as a plain NavDirections, so callers cannot reach
   * any typed setters it may have.
   */
  @NonNull
  public static NavDirections toTicketOverview() {
    return GlobalNavDirections.actionToEditCard();
  }

  /**
   * All three arguments are stored at construction, so every getter of the result has a value
   * before any setter is called. A null ticketId throws IllegalArgumentException here.
   */
  @NonNull
  public static LendTicketRecipientAction toLendTicketRecipient(@NonNull String ticketId, int parent,
      boolean isBundle) {
    return new LendTicketRecipientAction(ticketId, parent, isBundle);
  }

  /**
   * Starts with no stored parent. Until setParent is called, the parent seen by getArguments and
   * getParent is the settings destination id.
   */
  @NonNull
  public static MyAccountSplashAction toMyAccountSplash() {
    return new MyAccountSplashAction();
  }

  /**
   * ActionOnlyNavDirections carries just this action id and an empty argument Bundle. Two such
   * objects compare equal when their ids match.
   */
  @NonNull
  public static NavDirections toNimUnusedTicketsWallet() {
    return new ActionOnlyNavDirections(R.id.action_nimWalletHomeFragment_to_nimUnusedTicketsWalletFragment);
  }

  /**
   * Same shape as the method above, with a different fixed action id and no arguments.
   */
  @NonNull
  public static NavDirections toNimUsedTicketsWallet() {
    return new ActionOnlyNavDirections(R.id.action_nimWalletHomeFragment_to_nimUsedTicketsWalletFragment);
  }

  /**
   * Stores both values up front. A null ticket throws IllegalArgumentException before any object
   * is returned.
   */
  @NonNull
  public static TicketAddonAction toTicketAddon(@NonNull TicketViewModel ticket, int parent) {
    return new TicketAddonAction(ticket, parent);
  }

  /**
   * Returns an action with an empty map. Each of its ten arguments takes the default written in
   * getArguments until its setter is called.
   */
  @NonNull
  public static TicketConfiguratorAction toTicketConfigurator() {
    return new TicketConfiguratorAction();
  }

  /**
   * Only ticketId is stored up front. The five boolean flags come from the defaults in
   * getArguments unless set.
   */
  @NonNull
  public static TicketAction toTicket(@NonNull String ticketId) {
    return new TicketAction(ticketId);
  }

  /**
   * Argument-free request wrapping a fixed action id, like the other ActionOnlyNavDirections
   * factories.
   */
  @NonNull
  public static NavDirections toUnusedTicketsWallet() {
    return new ActionOnlyNavDirections(R.id.action_nimWalletHomeFragment_to_unusedTicketsWalletFragment);
  }

  /**
   * Argument-free request wrapping a fixed action id, distinct from the unused-tickets one above.
   */
  @NonNull
  public static NavDirections toUsedTicketsWallet() {
    return new ActionOnlyNavDirections(R.id.action_nimWalletHomeFragment_to_usedTicketsWalletFragment);
  }

  /**
   * Both boolean flags of the result default to false in getArguments until set.
   */
  @NonNull
  public static ZonePickerAction toZonePicker() {
    return new ZonePickerAction();
  }

  /**
   * Request with three required arguments: a non-null ticket id string, an int parent and a
   * boolean. All are set by the private constructor and only ever overwritten, never removed.
   */
  public static class LendTicketRecipientAction implements NavDirections {
    /**
     * Raw map from argument name to boxed value. It records which keys were explicitly given,
     * which equals uses alongside the values.
     */
    private final HashMap arguments = new HashMap();

    private LendTicketRecipientAction(@NonNull String ticketId, int parent,
        boolean isBundle) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
      this.arguments.put("parent", parent);
      this.arguments.put("isBundle", isBundle);
    }

    /**
     * Repeats the constructor's null check so the non-null rule holds after construction too. It
     * mutates this instance and returns it for chaining.
     */
    @NonNull
    public LendTicketRecipientAction setTicketId(@NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
      return this;
    }

    /**
     * Overwrites the stored parent; autoboxing stores it as an Integer.
     */
    @NonNull
    public LendTicketRecipientAction setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    /**
     * Overwrites the stored flag and returns this instance for chaining.
     */
    @NonNull
    public LendTicketRecipientAction setIsBundle(boolean isBundle) {
      this.arguments.put("isBundle", isBundle);
      return this;
    }

    /**
     * Copies each stored key into a new Bundle with a typed put. Since the constructor sets all
     * three keys, the result holds all three. For example, toLendTicketRecipient("t1", 5, true)
     * yields ticketId "t1", parent 5 and isBundle true.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle result = new Bundle();
      if (this.arguments.containsKey("ticketId")) {
        result.putString("ticketId", (String) this.arguments.get("ticketId"));
      }
      if (this.arguments.containsKey("parent")) {
        // The (int) cast unboxes the stored Integer that autoboxing created in the constructor or
        // setter.
        result.putInt("parent", (int) this.arguments.get("parent"));
      }
      if (this.arguments.containsKey("isBundle")) {
        result.putBoolean("isBundle", (boolean) this.arguments.get("isBundle"));
      }
      return result;
    }

    /**
     * A fixed id from the app's R class; it is the same for every instance.
     */
    @Override
    public int getActionId() {
      return R.id.action_nimWalletHomeFragment_to_lendTicketRecipientFragment;
    }

    /**
     * Casts the stored value back to String. The null checks on every write keep it non-null.
     */
    @NonNull
    public String getTicketId() {
      return (String) this.arguments.get("ticketId");
    }

    /**
     * Unboxes the stored Integer, which is present from construction onward.
     */
    public int getParent() {
      return (int) this.arguments.get("parent");
    }

    public boolean getIsBundle() {
      return (boolean) this.arguments.get("isBundle");
    }

    /**
     * getClass() comparison instead of instanceof means an instance of a subclass never equals an
     * instance of this class. Each argument is compared first by presence, then by value, and the
     * action id last.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      LendTicketRecipientAction that = (LendTicketRecipientAction) object;
      if (arguments.containsKey("ticketId") != that.arguments.containsKey("ticketId")) {
        return false;
      }
      // Null-safe string comparison: two null ids match and a null never equals a non-null.
      if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
        return false;
      }
      if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
        return false;
      }
      if (getParent() != that.getParent()) {
        return false;
      }
      if (arguments.containsKey("isBundle") != that.arguments.containsKey("isBundle")) {
        return false;
      }
      if (getIsBundle() != that.getIsBundle()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Standard 31-multiplier combination with wrapping int overflow. With ticket hash h, parent 5
     * and isBundle true it computes (((31 + h) * 31 + 5) * 31 + 1) * 31 + actionId.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
      result = 31 * result + getParent();
      result = 31 * result + (getIsBundle() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Prints the action id and the three stored values, with a null ticket id shown as "null".
     */
    @Override
    public String toString() {
      return "ActionNimWalletHomeFragmentToLendTicketRecipientFragment(actionId=" + getActionId() + "){ticketId=" + getTicketId() + ", parent=" + getParent() + ", isBundle=" + getIsBundle() + "}";
    }
  }

  /**
   * Request whose single argument, parent, is optional and falls back to the settings destination
   * id.
   */
  public static class MyAccountSplashAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Leaves the map empty; parent stays unset until setParent is called.
     */
    private MyAccountSplashAction() {
    }

    /**
     * Storing a value here, even one equal to the default, makes the key present, and equals
     * distinguishes that from never setting it.
     */
    @NonNull
    public MyAccountSplashAction setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    /**
     * Always writes a parent entry, so the receiving side finds the key whether or not setParent
     * was called.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle result = new Bundle();
      if (this.arguments.containsKey("parent")) {
        result.putInt("parent", (int) this.arguments.get("parent"));
      } else {
        // Unset parent falls back to the settings destination id, as getParent does.
        result.putInt("parent", R.id.settingsFragment);
      }
      return result;
    }

    /**
     * Fixed id from R; it does not vary with the arguments.
     */
    @Override
    public int getActionId() {
      return R.id.action_nimWalletHomeFragment_to_myAccountSplashFragment;
    }

    public int getParent() {
      return this.arguments.containsKey("parent") ? (int) this.arguments.get("parent") : R.id.settingsFragment;
    }

    /**
     * Presence is compared before value. So an unset action and one given setParent with the
     * settings destination id are not equal, even though their getParent, hashCode and Bundle all
     * match.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      MyAccountSplashAction that = (MyAccountSplashAction) object;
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
      // Like getArguments, an unset parent counts as the settings destination id.
      result = 31 * result + getParent();
      // Expands to (31 + parent) * 31 + actionId in wrapping int arithmetic.
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Shows the resolved parent, so an unset parent prints the settings destination id rather than
     * null.
     */
    @Override
    public String toString() {
      return "ActionNimWalletHomeFragmentToMyAccountSplashFragment(actionId=" + getActionId() + "){parent=" + getParent() + "}";
    }
  }

  /**
   * Request carrying a required ticket model and an int parent. Both are stored at construction.
   */
  public static class TicketAddonAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Rejects a null ticket with IllegalArgumentException, since the annotation alone does not
     * stop it at run time.
     */
    private TicketAddonAction(@NonNull TicketViewModel ticket, int parent) {
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticket", ticket);
      this.arguments.put("parent", parent);
    }

    /**
     * Applies the same null rule after construction and returns this instance for chaining.
     */
    @NonNull
    public TicketAddonAction setTicket(@NonNull TicketViewModel ticket) {
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticket", ticket);
      return this;
    }

    @NonNull
    public TicketAddonAction setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    /**
     * Writes the ticket under a Parcelable or Serializable key depending on what TicketViewModel
     * implements, then adds parent. Both keys exist from construction, so both always appear.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle result = new Bundle();
      if (this.arguments.containsKey("ticket")) {
        TicketViewModel ticket = (TicketViewModel) arguments.get("ticket");
        // The test is on the declared class, not the runtime object, so the branch taken is the
        // same for every call. A null ticket always takes the Parcelable branch, where casting
        // null succeeds.
        if (Parcelable.class.isAssignableFrom(TicketViewModel.class) || ticket == null) {
          result.putParcelable("ticket", Parcelable.class.cast(ticket));
        } else if (Serializable.class.isAssignableFrom(TicketViewModel.class)) {
          result.putSerializable("ticket", Serializable.class.cast(ticket));
        } else {
          // Reached only if TicketViewModel implements neither interface. The failure then
          // surfaces when the Bundle is built, not when the action is created.
          throw new UnsupportedOperationException(TicketViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (this.arguments.containsKey("parent")) {
        result.putInt("parent", (int) this.arguments.get("parent"));
      }
      return result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nimWalletHomeFragment_to_ticketAddonFragment;
    }

    /**
     * Returns the stored model itself rather than a copy taken from the Bundle.
     */
    @NonNull
    public TicketViewModel getTicket() {
      return (TicketViewModel) this.arguments.get("ticket");
    }

    public int getParent() {
      return (int) this.arguments.get("parent");
    }

    /**
     * The ticket is compared through TicketViewModel.equals, so whether two actions match on the
     * ticket depends on that class's own equality.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      TicketAddonAction that = (TicketAddonAction) object;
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

    /**
     * Combines the ticket hash (0 for null), parent and action id with the same 31-multiplier
     * scheme as the other actions.
     */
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
      return "ActionNimWalletHomeFragmentToTicketAddonFragment(actionId=" + getActionId() + "){ticket=" + getTicket() + ", parent=" + getParent() + "}";
    }
  }

  /**
   * Request whose ten arguments are all optional. Unset ones get defaults in getArguments, while
   * the getters read only what setters stored.
   */
  public static class TicketConfiguratorAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Leaves the map empty; no argument is required.
     */
    private TicketConfiguratorAction() {
    }

    /**
     * Stores the flag. Until this is called, getArguments uses true for it.
     */
    @NonNull
    public TicketConfiguratorAction setShowTicketNavbar(boolean showTicketNavbar) {
      this.arguments.put("showTicketNavbar", showTicketNavbar);
      return this;
    }

    /**
     * Passing null still stores the key. equals then treats this action as different from one
     * where setCampaignId was never called, though both Bundles hold campaignId null.
     */
    @NonNull
    public TicketConfiguratorAction setCampaignId(@Nullable String campaignId) {
      this.arguments.put("campaignId", campaignId);
      return this;
    }

    /**
     * Overrides the parent that getArguments would otherwise fill with the wallet home destination
     * id.
     */
    @NonNull
    public TicketConfiguratorAction setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    /**
     * Nullable; like campaignId, a stored null counts as present for equals.
     */
    @NonNull
    public TicketConfiguratorAction setStartAction(@Nullable String startAction) {
      this.arguments.put("startAction", startAction);
      return this;
    }

    /**
     * Nullable string; an unset uri also reaches the Bundle as null.
     */
    @NonNull
    public TicketConfiguratorAction setUri(@Nullable String uri) {
      this.arguments.put("uri", uri);
      return this;
    }

    /**
     * Stores the flag; the getArguments default is false.
     */
    @NonNull
    public TicketConfiguratorAction setShowTicketWithNavbar(boolean showTicketWithNavbar) {
      this.arguments.put("showTicketWithNavbar", showTicketWithNavbar);
      return this;
    }

    /**
     * Stores the flag; the getArguments default is false.
     */
    @NonNull
    public TicketConfiguratorAction setNavigateToZonePicker(boolean navigateToZonePicker) {
      this.arguments.put("navigateToZonePicker", navigateToZonePicker);
      return this;
    }

    /**
     * Nullable; a non-null value must be Parcelable or Serializable by its declared class, or
     * getArguments throws.
     */
    @NonNull
    public TicketConfiguratorAction setHistoryData(@Nullable PurchasedTicketModel historyData) {
      this.arguments.put("historyData", historyData);
      return this;
    }

    /**
     * Nullable; subject to the same Parcelable or Serializable rule in getArguments as
     * historyData.
     */
    @NonNull
    public TicketConfiguratorAction setPrepareData(@Nullable TicketPrepareData prepareData) {
      this.arguments.put("prepareData", prepareData);
      return this;
    }

    /**
     * Nullable; subject to the same Parcelable or Serializable rule in getArguments as
     * historyData.
     */
    @NonNull
    public TicketConfiguratorAction setJourneyData(@Nullable JourneyViewModel journeyData) {
      this.arguments.put("journeyData", journeyData);
      return this;
    }

    /**
     * Writes every one of the ten keys, so the receiver always finds each. The defaults are:
     * showTicketNavbar true, parent the wallet home id, showTicketWithNavbar and
     * navigateToZonePicker false, and the other six null.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle result = new Bundle();
      if (this.arguments.containsKey("showTicketNavbar")) {
        result.putBoolean("showTicketNavbar", (boolean) this.arguments.get("showTicketNavbar"));
      } else {
        result.putBoolean("showTicketNavbar", true);
      }
      if (this.arguments.containsKey("campaignId")) {
        result.putString("campaignId", (String) this.arguments.get("campaignId"));
      } else {
        // putString with null still creates the key, mapping it to null, so a containsKey check on
        // the receiving side returns true.
        result.putString("campaignId", null);
      }
      if (this.arguments.containsKey("parent")) {
        result.putInt("parent", (int) this.arguments.get("parent"));
      } else {
        // Default parent is the wallet home destination id, not the settings id used by
        // MyAccountSplashAction.
        result.putInt("parent", R.id.walletHomeFragment);
      }
      if (this.arguments.containsKey("startAction")) {
        result.putString("startAction", (String) this.arguments.get("startAction"));
      } else {
        result.putString("startAction", null);
      }
      if (this.arguments.containsKey("uri")) {
        result.putString("uri", (String) this.arguments.get("uri"));
      } else {
        result.putString("uri", null);
      }
      if (this.arguments.containsKey("showTicketWithNavbar")) {
        result.putBoolean("showTicketWithNavbar", (boolean) this.arguments.get("showTicketWithNavbar"));
      } else {
        result.putBoolean("showTicketWithNavbar", false);
      }
      if (this.arguments.containsKey("navigateToZonePicker")) {
        result.putBoolean("navigateToZonePicker", (boolean) this.arguments.get("navigateToZonePicker"));
      } else {
        result.putBoolean("navigateToZonePicker", false);
      }
      if (this.arguments.containsKey("historyData")) {
        PurchasedTicketModel historyData = (PurchasedTicketModel) arguments.get("historyData");
        // Same declared-class dispatch as in TicketAddonAction; a stored null goes through
        // putParcelable.
        if (Parcelable.class.isAssignableFrom(PurchasedTicketModel.class) || historyData == null) {
          result.putParcelable("historyData", Parcelable.class.cast(historyData));
        } else if (Serializable.class.isAssignableFrom(PurchasedTicketModel.class)) {
          result.putSerializable("historyData", Serializable.class.cast(historyData));
        } else {
          throw new UnsupportedOperationException(PurchasedTicketModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset value is written with putSerializable and a stored null with putParcelable.
        // Both leave a null under the same key, so a reader's getParcelable or getSerializable
        // returns null either way.
        result.putSerializable("historyData", null);
      }
      if (this.arguments.containsKey("prepareData")) {
        TicketPrepareData prepareData = (TicketPrepareData) arguments.get("prepareData");
        if (Parcelable.class.isAssignableFrom(TicketPrepareData.class) || prepareData == null) {
          result.putParcelable("prepareData", Parcelable.class.cast(prepareData));
        } else if (Serializable.class.isAssignableFrom(TicketPrepareData.class)) {
          result.putSerializable("prepareData", Serializable.class.cast(prepareData));
        } else {
          throw new UnsupportedOperationException(TicketPrepareData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Unset prepareData becomes an explicit null entry, as with historyData.
        result.putSerializable("prepareData", null);
      }
      if (this.arguments.containsKey("journeyData")) {
        JourneyViewModel journeyData = (JourneyViewModel) arguments.get("journeyData");
        if (Parcelable.class.isAssignableFrom(JourneyViewModel.class) || journeyData == null) {
          result.putParcelable("journeyData", Parcelable.class.cast(journeyData));
        } else if (Serializable.class.isAssignableFrom(JourneyViewModel.class)) {
          result.putSerializable("journeyData", Serializable.class.cast(journeyData));
        } else {
          throw new UnsupportedOperationException(JourneyViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // Unset journeyData becomes an explicit null entry, as with historyData.
        result.putSerializable("journeyData", null);
      }
      return result;
    }

    /**
     * Fixed id from R.
     */
    @Override
    public int getActionId() {
      return R.id.action_nimWalletHomeFragment_to_ticketConfiguratorFragment;
    }

    /**
     * Reads only the stored map; the default true lives in getArguments. Call setShowTicketNavbar
     * before reading this getter.
     */
    public boolean getShowTicketNavbar() {
      return (boolean) this.arguments.get("showTicketNavbar");
    }

    /**
     * Returns null both when never set and when set to null; only equals can tell the two apart.
     */
    @Nullable
    public String getCampaignId() {
      return (String) this.arguments.get("campaignId");
    }

    /**
     * Reads the stored map only; the wallet home default applies in getArguments. Call setParent
     * before reading this.
     */
    public int getParent() {
      return (int) this.arguments.get("parent");
    }

    @Nullable
    public String getStartAction() {
      return (String) this.arguments.get("startAction");
    }

    @Nullable
    public String getUri() {
      return (String) this.arguments.get("uri");
    }

    /**
     * Reads the stored map only; call setShowTicketWithNavbar before reading this.
     */
    public boolean getShowTicketWithNavbar() {
      return (boolean) this.arguments.get("showTicketWithNavbar");
    }

    /**
     * Reads the stored map only; call setNavigateToZonePicker before reading this.
     */
    public boolean getNavigateToZonePicker() {
      return (boolean) this.arguments.get("navigateToZonePicker");
    }

    /**
     * Returns the stored object as given, with no Bundle round trip.
     */
    @Nullable
    public PurchasedTicketModel getHistoryData() {
      return (PurchasedTicketModel) this.arguments.get("historyData");
    }

    @Nullable
    public TicketPrepareData getPrepareData() {
      return (TicketPrepareData) this.arguments.get("prepareData");
    }

    @Nullable
    public JourneyViewModel getJourneyData() {
      return (JourneyViewModel) this.arguments.get("journeyData");
    }

    /**
     * Walks the ten arguments in declaration order, checking presence and then value for each, and
     * finishes with the action id. The first difference returns false.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      TicketConfiguratorAction that = (TicketConfiguratorAction) object;
      if (arguments.containsKey("showTicketNavbar") != that.arguments.containsKey("showTicketNavbar")) {
        return false;
      }
      if (getShowTicketNavbar() != that.getShowTicketNavbar()) {
        return false;
      }
      if (arguments.containsKey("campaignId") != that.arguments.containsKey("campaignId")) {
        return false;
      }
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

    /**
     * Reads every argument through its getter, so it combines all ten stored values plus the
     * action id with the 31-multiplier scheme.
     */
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

    /**
     * Builds its text from the getters, so it reflects stored values only, not the getArguments
     * defaults.
     */
    @Override
    public String toString() {
      return "ActionNimWalletHomeFragmentToTicketConfiguratorFragment(actionId=" + getActionId() + "){showTicketNavbar=" + getShowTicketNavbar() + ", campaignId=" + getCampaignId() + ", parent=" + getParent() + ", startAction=" + getStartAction() + ", uri=" + getUri() + ", showTicketWithNavbar=" + getShowTicketWithNavbar() + ", navigateToZonePicker=" + getNavigateToZonePicker() + ", historyData=" + getHistoryData() + ", prepareData=" + getPrepareData() + ", journeyData=" + getJourneyData() + "}";
    }
  }

  /**
   * Request with a required ticket id and five optional boolean flags that default in
   * getArguments.
   */
  public static class TicketAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Stores only ticketId; a null value throws IllegalArgumentException.
     */
    private TicketAction(@NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
    }

    @NonNull
    public TicketAction setTicketId(@NonNull String ticketId) {
      if (ticketId == null) {
        throw new IllegalArgumentException("Argument \"ticketId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticketId", ticketId);
      return this;
    }

    /**
     * Stores the flag; getArguments uses true when unset.
     */
    @NonNull
    public TicketAction setAnimate(boolean animate) {
      this.arguments.put("animate", animate);
      return this;
    }

    /**
     * Stores the flag; getArguments uses true when unset.
     */
    @NonNull
    public TicketAction setShowNavbar(boolean showNavbar) {
      this.arguments.put("showNavbar", showNavbar);
      return this;
    }

    /**
     * Stores the flag; getArguments uses false when unset.
     */
    @NonNull
    public TicketAction setShowActivationDialog(boolean showActivationDialog) {
      this.arguments.put("showActivationDialog", showActivationDialog);
      return this;
    }

    /**
     * Stores under the key "isMultiTicket", the same key getIsMultiTicket and getArguments use.
     */
    @NonNull
    public TicketAction setMultiTicket(boolean isMultiTicket) {
      this.arguments.put("isMultiTicket", isMultiTicket);
      return this;
    }

    /**
     * Stores the flag; getArguments uses false when unset.
     */
    @NonNull
    public TicketAction setWasActivated(boolean wasActivated) {
      this.arguments.put("wasActivated", wasActivated);
      return this;
    }

    /**
     * ticketId is always present from the constructor, and each flag falls back to its default.
     * For example, toTicket("a").setWasActivated(true) yields animate true, showNavbar true,
     * showActivationDialog false, isMultiTicket false and wasActivated true.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle result = new Bundle();
      if (this.arguments.containsKey("ticketId")) {
        result.putString("ticketId", (String) this.arguments.get("ticketId"));
      }
      if (this.arguments.containsKey("animate")) {
        result.putBoolean("animate", (boolean) this.arguments.get("animate"));
      } else {
        result.putBoolean("animate", true);
      }
      if (this.arguments.containsKey("showNavbar")) {
        result.putBoolean("showNavbar", (boolean) this.arguments.get("showNavbar"));
      } else {
        result.putBoolean("showNavbar", true);
      }
      if (this.arguments.containsKey("showActivationDialog")) {
        result.putBoolean("showActivationDialog", (boolean) this.arguments.get("showActivationDialog"));
      } else {
        result.putBoolean("showActivationDialog", false);
      }
      if (this.arguments.containsKey("isMultiTicket")) {
        result.putBoolean("isMultiTicket", (boolean) this.arguments.get("isMultiTicket"));
      } else {
        result.putBoolean("isMultiTicket", false);
      }
      if (this.arguments.containsKey("wasActivated")) {
        result.putBoolean("wasActivated", (boolean) this.arguments.get("wasActivated"));
      } else {
        result.putBoolean("wasActivated", false);
      }
      return result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nimWalletHomeFragment_to_ticketFragment;
    }

    @NonNull
    public String getTicketId() {
      return (String) this.arguments.get("ticketId");
    }

    /**
     * Reads the stored map only; the default true applies in getArguments. Call setAnimate before
     * reading this.
     */
    public boolean getAnimate() {
      return (boolean) this.arguments.get("animate");
    }

    /**
     * Reads the stored map only; call setShowNavbar before reading this.
     */
    public boolean getShowNavbar() {
      return (boolean) this.arguments.get("showNavbar");
    }

    /**
     * Reads the stored map only; call setShowActivationDialog before reading this.
     */
    public boolean getShowActivationDialog() {
      return (boolean) this.arguments.get("showActivationDialog");
    }

    /**
     * Reads the "isMultiTicket" entry written by setMultiTicket.
     */
    public boolean getIsMultiTicket() {
      return (boolean) this.arguments.get("isMultiTicket");
    }

    /**
     * Reads the stored map only; call setWasActivated before reading this.
     */
    public boolean getWasActivated() {
      return (boolean) this.arguments.get("wasActivated");
    }

    /**
     * Compares ticketId, then each of the five flags by presence and value, then the action id. An
     * explicit flag never equals an unset one even when it matches the default.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      TicketAction that = (TicketAction) object;
      if (arguments.containsKey("ticketId") != that.arguments.containsKey("ticketId")) {
        return false;
      }
      if (getTicketId() != null ? !getTicketId().equals(that.getTicketId()) : that.getTicketId() != null) {
        return false;
      }
      if (arguments.containsKey("animate") != that.arguments.containsKey("animate")) {
        return false;
      }
      if (getAnimate() != that.getAnimate()) {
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
      if (arguments.containsKey("wasActivated") != that.arguments.containsKey("wasActivated")) {
        return false;
      }
      if (getWasActivated() != that.getWasActivated()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Combines the ticket id hash and the five flags, each counting 1 or 0, with the action id in
     * the 31-multiplier scheme.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getTicketId() != null ? getTicketId().hashCode() : 0);
      result = 31 * result + (getAnimate() ? 1 : 0);
      result = 31 * result + (getShowNavbar() ? 1 : 0);
      result = 31 * result + (getShowActivationDialog() ? 1 : 0);
      result = 31 * result + (getIsMultiTicket() ? 1 : 0);
      result = 31 * result + (getWasActivated() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNimWalletHomeFragmentToTicketFragment(actionId=" + getActionId() + "){ticketId=" + getTicketId() + ", animate=" + getAnimate() + ", showNavbar=" + getShowNavbar() + ", showActivationDialog=" + getShowActivationDialog() + ", isMultiTicket=" + getIsMultiTicket() + ", wasActivated=" + getWasActivated() + "}";
    }
  }

  /**
   * Request with two optional boolean flags, both false in getArguments when unset.
   */
  public static class ZonePickerAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Leaves the map empty; neither flag is required.
     */
    private ZonePickerAction() {
    }

    /**
     * Stores the flag and returns this instance for chaining.
     */
    @NonNull
    public ZonePickerAction setPopTicketConfigurator(boolean popTicketConfigurator) {
      this.arguments.put("popTicketConfigurator", popTicketConfigurator);
      return this;
    }

    /**
     * Stores the flag and returns this instance for chaining.
     */
    @NonNull
    public ZonePickerAction setIncludeOptionalCityZones(boolean includeOptionalCityZones) {
      this.arguments.put("includeOptionalCityZones", includeOptionalCityZones);
      return this;
    }

    /**
     * Always writes both keys, falling back to false, so the Bundle holds exactly two booleans.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle result = new Bundle();
      if (this.arguments.containsKey("popTicketConfigurator")) {
        result.putBoolean("popTicketConfigurator", (boolean) this.arguments.get("popTicketConfigurator"));
      } else {
        result.putBoolean("popTicketConfigurator", false);
      }
      if (this.arguments.containsKey("includeOptionalCityZones")) {
        result.putBoolean("includeOptionalCityZones", (boolean) this.arguments.get("includeOptionalCityZones"));
      } else {
        result.putBoolean("includeOptionalCityZones", false);
      }
      return result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nimWalletHomeFragment_to_zonePickerFragment;
    }

    /**
     * Reads the stored map only; call setPopTicketConfigurator before reading this.
     */
    public boolean getPopTicketConfigurator() {
      return (boolean) this.arguments.get("popTicketConfigurator");
    }

    /**
     * Reads the stored map only; call setIncludeOptionalCityZones before reading this.
     */
    public boolean getIncludeOptionalCityZones() {
      return (boolean) this.arguments.get("includeOptionalCityZones");
    }

    /**
     * Checks presence and value for each flag in turn, then the action id.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ZonePickerAction that = (ZonePickerAction) object;
      if (arguments.containsKey("popTicketConfigurator") != that.arguments.containsKey("popTicketConfigurator")) {
        return false;
      }
      if (getPopTicketConfigurator() != that.getPopTicketConfigurator()) {
        return false;
      }
      if (arguments.containsKey("includeOptionalCityZones") != that.arguments.containsKey("includeOptionalCityZones")) {
        return false;
      }
      if (getIncludeOptionalCityZones() != that.getIncludeOptionalCityZones()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * With both flags set to true this gives 31 + 1 = 32, then 32 * 31 + 1 = 993, then 993 * 31 +
     * actionId = 30783 + actionId.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getPopTicketConfigurator() ? 1 : 0);
      result = 31 * result + (getIncludeOptionalCityZones() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Prints the action id and both stored flags, read through the getters.
     */
    @Override
    public String toString() {
      return "ActionNimWalletHomeFragmentToZonePickerFragment(actionId=" + getActionId() + "){popTicketConfigurator=" + getPopTicketConfigurator() + ", includeOptionalCityZones=" + getIncludeOptionalCityZones() + "}";
    }
  }
}
