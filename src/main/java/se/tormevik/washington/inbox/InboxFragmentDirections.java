/*
 * Builds the navigation actions the inbox screen can take. Fourteen of the static factories pass
 * their arguments unchanged to a GlobalNavDirections factory and return its result. The other two
 * build local actions: a plain ActionOnlyNavDirections for traffic tracking settings, and a
 * builder for the ticket configurator. The builder keeps each argument in a map as it is set. The
 * navigation library reads getActionId and getArguments when the action is performed, and unset
 * arguments get their defaults at that point.
 */
package se.tormevik.washington.inbox;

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

/**
 * Navigation directions from the inbox screen. Most factories forward to GlobalNavDirections, so the
 * method name here need not match the destination it returns.
 */
@SuppressWarnings("ALL")
public class InboxFragmentDirections {
  /**
   * Only static factories are exposed, so the private constructor keeps the class from being
   * instantiated.
   */
  private InboxFragmentDirections() {
  }

  /**
   * Passes all seven arguments, in the same order, to GlobalNavDirections.actionToConfirmDialog
   * and returns its typed directions; url and payeeData travel as two of that dialog's arguments.
   */
  @NonNull
  public static GlobalNavDirections.ConfirmDialogDirections actionOpenUrl(@Nullable String header,
      @Nullable String text, @NonNull String requestKey, int deleteActionRes,
      @Nullable String url, @Nullable Bundle payeeData, int popDestinationId) {
    return GlobalNavDirections.actionToConfirmDialog(header, text, requestKey, deleteActionRes, url, payeeData, popDestinationId);
  }

  /**
   * Hands the deviation to GlobalNavDirections.actionToDeviationHistory, so the result is the
   * deviation-history directions type.
   */
  @NonNull
  public static GlobalNavDirections.DeviationHistoryDirections actionToDeviationDetails(
      @NonNull Deviation data) {
    return GlobalNavDirections.actionToDeviationHistory(data);
  }

  /**
   * The externalId becomes the only argument of GlobalNavDirections.actionToMainAccount, whose
   * main-account directions are returned.
   */
  @NonNull
  public static GlobalNavDirections.MainAccountDirections actionToTripDetails(int externalId) {
    return GlobalNavDirections.actionToMainAccount(externalId);
  }

  /**
   * Forwards contextRootDestinationId and reason unchanged to
   * GlobalNavDirections.actionToNumberRegistration.
   */
  @NonNull
  public static GlobalNavDirections.NumberRegistrationDirections actionToRegisterNumber(
      int contextRootDestinationId, @NonNull RegisterReason reason) {
    return GlobalNavDirections.actionToNumberRegistration(contextRootDestinationId, reason);
  }

  /**
   * Returns the organization payment account form directions built from payeeInfo and
   * purchaseType, which is a different action from the argument-free one used by
   * actionToWalletHome.
   */
  @NonNull
  public static GlobalNavDirections.OrganizationPaymentAccountDirections actionToPayment(
      @NonNull OrganizationPaymentAccountViewModel payeeInfo,
      @NonNull PurchaseType purchaseType) {
    return GlobalNavDirections.actionToOrganizationPaymentAccountForm(payeeInfo, purchaseType);
  }

  /**
   * Returns whatever GlobalNavDirections.actionToPayment builds, which is not the same as
   * actionToPayment in this class.
   */
  @NonNull
  public static NavDirections actionToWalletHome() {
    return GlobalNavDirections.actionToPayment();
  }

  /**
   * The boolean goes unchanged to GlobalNavDirections.actionToPaymentOptionNaming, so the returned
   * directions are of the payment-option-naming type.
   */
  @NonNull
  public static GlobalNavDirections.PaymentOptionNamingDirections actionToFilter(boolean navigateToStartFragment) {
    return GlobalNavDirections.actionToPaymentOptionNaming(navigateToStartFragment);
  }

  /**
   * Forwards openBrowser, message and url to GlobalNavDirections.actionToProgressDialog and
   * returns its progress-dialog directions.
   */
  @NonNull
  public static GlobalNavDirections.ProgressDialogDirections actionToWebView(boolean openBrowser,
      @Nullable String message, @Nullable String url) {
    return GlobalNavDirections.actionToProgressDialog(openBrowser, message, url);
  }

  /**
   * Both arguments go unchanged to GlobalNavDirections.actionToReceiptEmailRegistrationSuccess,
   * and its typed directions are returned.
   */
  @NonNull
  public static GlobalNavDirections.ReceiptEmailRegistrationSuccessDirections actionToRegister(
      @NonNull String receiptEmail, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptEmailRegistrationSuccess(receiptEmail, registerReason);
  }

  /**
   * Forwards contextRootDestinationId and registerReason to
   * GlobalNavDirections.actionToReceiptRegEmail.
   */
  @NonNull
  public static GlobalNavDirections.ReceiptRegEmailDirections actionToRegisterPrompt(
      int contextRootDestinationId, @NonNull RegisterReason registerReason) {
    return GlobalNavDirections.actionToReceiptRegEmail(contextRootDestinationId, registerReason);
  }

  /**
   * The stop details model is passed straight to the global stop-details action of the same name.
   */
  @NonNull
  public static GlobalNavDirections.StopDetailsDirections actionToStopDetails(
      @NonNull StopDetailsInitialDataViewModel stopDetailModel) {
    return GlobalNavDirections.actionToStopDetails(stopDetailModel);
  }

  /**
   * The link string becomes the sole argument of GlobalNavDirections.actionToTicket.
   */
  @NonNull
  public static GlobalNavDirections.TicketDirections actionToWebPage(@NonNull String link) {
    return GlobalNavDirections.actionToTicket(link);
  }

  /**
   * Despite the name, this returns the vehicle-on-map action from GlobalNavDirections.
   */
  @NonNull
  public static NavDirections actionToInboxHome() {
    return GlobalNavDirections.actionToVehicleOnMap();
  }

  /**
   * Despite the name, this returns the edit-card action from GlobalNavDirections.
   */
  @NonNull
  public static NavDirections actionToInbox() {
    return GlobalNavDirections.actionToEditCard();
  }

  /**
   * Returns a fresh builder with no arguments set; callers chain setters on it, and defaults for
   * anything left unset are applied only when getArguments runs.
   */
  @NonNull
  public static ActionInboxFragmentToTicketConfiguratorFragment actionToTicketConfigurator() {
    return new ActionInboxFragmentToTicketConfiguratorFragment();
  }

  /**
   * Carries only the action id, so the target screen receives an empty argument bundle from this
   * action.
   */
  @NonNull
  public static NavDirections actionToTrafficTrackingSettings() {
    return new ActionOnlyNavDirections(R.id.action_inboxFragment_to_trafficTrackingSettingsFragment);
  }

  /**
   * NavDirections builder for the ticket configurator: each setter records a key in arguments, and
   * equals compares whether a key is present as well as its value.
   */
  public static class ActionInboxFragmentToTicketConfiguratorFragment implements NavDirections {
    /**
     * Maps argument name to value; a key stays absent until its setter is called, even when that
     * setter is given null.
     */
    private final HashMap arguments = new HashMap();

    private ActionInboxFragmentToTicketConfiguratorFragment() {
    }

    /**
     * Returns null both when campaignId was never set and when it was set to null; getArguments
     * treats the two cases the same.
     */
    @Nullable
    public String getCampaignId() {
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
     * Throws NullPointerException if setNavigateToZonePicker was never called, because the map
     * returns null and the cast unboxes it; getArguments falls back to false instead.
     */
    public boolean isNavigateToZonePicker() {
      return (boolean) arguments.get("navigateToZonePicker");
    }

    public int getParent() {
      // Throws NullPointerException if setParent was never called, because null cannot be unboxed
      // to int; getArguments falls back to R.id.walletHomeFragment instead.
      return (int) arguments.get("parent");
    }

    @Nullable
    public TicketPrepareData getPrepareData() {
      return (TicketPrepareData) arguments.get("prepareData");
    }

    public boolean isShowTicketWithNavbar() {
      // Same unboxing rule as isNavigateToZonePicker: an unset flag throws here, though
      // getArguments writes false for it.
      return (boolean) arguments.get("showTicketWithNavbar");
    }

    @Nullable
    public String getStartAction() {
      return (String) arguments.get("startAction");
    }

    @Nullable
    public String getUri() {
      return (String) arguments.get("uri");
    }

    /**
     * Every setter returns this so calls can be chained, and storing null still marks the key as
     * set.
     */
    @NonNull
    public ActionInboxFragmentToTicketConfiguratorFragment setCampaignId(
        @Nullable String campaignId) {
      this.arguments.put("campaignId", campaignId);
      return this;
    }

    @NonNull
    public ActionInboxFragmentToTicketConfiguratorFragment setHistoryData(
        @Nullable PurchasedTicketModel historyData) {
      this.arguments.put("historyData", historyData);
      return this;
    }

    @NonNull
    public ActionInboxFragmentToTicketConfiguratorFragment setJourneyData(
        @Nullable JourneyViewModel journeyData) {
      this.arguments.put("journeyData", journeyData);
      return this;
    }

    @NonNull
    public ActionInboxFragmentToTicketConfiguratorFragment setNavigateToZonePicker(
        boolean navigateToZonePicker) {
      this.arguments.put("navigateToZonePicker", navigateToZonePicker);
      return this;
    }

    @NonNull
    public ActionInboxFragmentToTicketConfiguratorFragment setParent(int parent) {
      this.arguments.put("parent", parent);
      return this;
    }

    @NonNull
    public ActionInboxFragmentToTicketConfiguratorFragment setPrepareData(
        @Nullable TicketPrepareData prepareData) {
      this.arguments.put("prepareData", prepareData);
      return this;
    }

    @NonNull
    public ActionInboxFragmentToTicketConfiguratorFragment setShowTicketWithNavbar(
        boolean showTicketWithNavbar) {
      this.arguments.put("showTicketWithNavbar", showTicketWithNavbar);
      return this;
    }

    @NonNull
    public ActionInboxFragmentToTicketConfiguratorFragment setStartAction(
        @Nullable String startAction) {
      this.arguments.put("startAction", startAction);
      return this;
    }

    @NonNull
    public ActionInboxFragmentToTicketConfiguratorFragment setUri(@Nullable String uri) {
      this.arguments.put("uri", uri);
      return this;
    }

    /**
     * Fixed resource id of the inbox-to-ticket-configurator action, identical for every instance.
     */
    @Override
    public int getActionId() {
      return R.id.action_inboxFragment_to_ticketConfiguratorFragment;
    }

    /**
     * Produces a Bundle in which all nine keys are always present: a set value is copied,
     * otherwise a default is written (null for the strings and models, false for both flags,
     * R.id.walletHomeFragment for parent).
     */
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("campaignId")) {
        String campaignId = (String) this.arguments.get("campaignId");
        __outBundle.putString("campaignId", campaignId);
      } else {
        __outBundle.putString("campaignId", null);
      }
      if (this.arguments.containsKey("parent")) {
        int parent = (int) this.arguments.get("parent");
        __outBundle.putInt("parent", parent);
      } else {
        __outBundle.putInt("parent", R.id.walletHomeFragment);
      }
      if (this.arguments.containsKey("startAction")) {
        String startAction = (String) this.arguments.get("startAction");
        __outBundle.putString("startAction", startAction);
      } else {
        __outBundle.putString("startAction", null);
      }
      if (this.arguments.containsKey("uri")) {
        String uri = (String) this.arguments.get("uri");
        __outBundle.putString("uri", uri);
      } else {
        __outBundle.putString("uri", null);
      }
      if (this.arguments.containsKey("showTicketWithNavbar")) {
        boolean showTicketWithNavbar = (boolean) this.arguments.get("showTicketWithNavbar");
        __outBundle.putBoolean("showTicketWithNavbar", showTicketWithNavbar);
      } else {
        __outBundle.putBoolean("showTicketWithNavbar", false);
      }
      if (this.arguments.containsKey("navigateToZonePicker")) {
        boolean navigateToZonePicker = (boolean) this.arguments.get("navigateToZonePicker");
        __outBundle.putBoolean("navigateToZonePicker", navigateToZonePicker);
      } else {
        __outBundle.putBoolean("navigateToZonePicker", false);
      }
      // The Parcelable test is on the declared class, not the instance, so if the class implements
      // Parcelable every value uses putParcelable; a null value also takes this branch because
      // Parcelable.class.cast(null) yields null.
      if (this.arguments.containsKey("historyData")) {
        PurchasedTicketModel historyData = (PurchasedTicketModel) this.arguments.get("historyData");
        if (Parcelable.class.isAssignableFrom(PurchasedTicketModel.class) || historyData == null) {
          __outBundle.putParcelable("historyData", Parcelable.class.cast(historyData));
        } else if (Serializable.class.isAssignableFrom(PurchasedTicketModel.class)) {
          __outBundle.putSerializable("historyData", Serializable.class.cast(historyData));
        } else {
          // A non-null value of a class that is neither Parcelable nor Serializable makes
          // getArguments throw instead of dropping the argument.
          throw new UnsupportedOperationException(PurchasedTicketModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // An unset model argument is still written as a null entry, so the key exists in the
        // bundle.
        __outBundle.putSerializable("historyData", null);
      }
      if (this.arguments.containsKey("prepareData")) {
        TicketPrepareData prepareData = (TicketPrepareData) this.arguments.get("prepareData");
        if (Parcelable.class.isAssignableFrom(TicketPrepareData.class) || prepareData == null) {
          __outBundle.putParcelable("prepareData", Parcelable.class.cast(prepareData));
        } else if (Serializable.class.isAssignableFrom(TicketPrepareData.class)) {
          __outBundle.putSerializable("prepareData", Serializable.class.cast(prepareData));
        } else {
          throw new UnsupportedOperationException(TicketPrepareData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __outBundle.putSerializable("prepareData", null);
      }
      if (this.arguments.containsKey("journeyData")) {
        JourneyViewModel journeyData = (JourneyViewModel) this.arguments.get("journeyData");
        if (Parcelable.class.isAssignableFrom(JourneyViewModel.class) || journeyData == null) {
          __outBundle.putParcelable("journeyData", Parcelable.class.cast(journeyData));
        } else if (Serializable.class.isAssignableFrom(JourneyViewModel.class)) {
          __outBundle.putSerializable("journeyData", Serializable.class.cast(journeyData));
        } else {
          throw new UnsupportedOperationException(JourneyViewModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __outBundle.putSerializable("journeyData", null);
      }
      return __outBundle;
    }

    /**
     * Folds each argument and the action id into the hash by multiplying by 31 each step, using 0
     * for null references and 1 or 0 for the flags. For example, starting from 1, a null
     * campaignId gives 31, then parent 5 gives 31*31+5 = 966. Because it reads the int and boolean
     * getters, it throws unless parent and both flags were set.
     */
    @Override
    public int hashCode() {
      int __result = 1;
      __result = 31 * __result + (getCampaignId() != null ? getCampaignId().hashCode() : 0);
      __result = 31 * __result + getParent();
      __result = 31 * __result + (getStartAction() != null ? getStartAction().hashCode() : 0);
      __result = 31 * __result + (getUri() != null ? getUri().hashCode() : 0);
      __result = 31 * __result + (this.isShowTicketWithNavbar() ? 1 : 0);
      __result = 31 * __result + (this.isNavigateToZonePicker() ? 1 : 0);
      __result = 31 * __result + (getHistoryData() != null ? getHistoryData().hashCode() : 0);
      __result = 31 * __result + (getPrepareData() != null ? getPrepareData().hashCode() : 0);
      __result = 31 * __result + (getJourneyData() != null ? getJourneyData().hashCode() : 0);
      __result = 31 * __result + getActionId();
      return __result;
    }

    /**
     * Two instances are equal only if, for every argument, the key is set on both or on neither
     * and the values match. So a builder given setCampaignId(null) differs from an untouched one,
     * even though their bundles are identical.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      @SuppressWarnings("unchecked")
      ActionInboxFragmentToTicketConfiguratorFragment that = (ActionInboxFragmentToTicketConfiguratorFragment) object;
      if (arguments.containsKey("campaignId") != that.arguments.containsKey("campaignId")) {
        return false;
      }
      if (getCampaignId() != null ? !getCampaignId().equals(that.getCampaignId()) : that.getCampaignId() != null) {
        return false;
      }
      if (arguments.containsKey("parent") != that.arguments.containsKey("parent")) {
        return false;
      }
      // A presence mismatch has already returned false above, so reaching here with parent unset
      // on both sides makes getParent throw NullPointerException; the two flag checks below behave
      // the same way.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Reads every getter, so it needs parent and both flags to be set, just as hashCode does.
     */
    @Override
    public String toString() {
      return "ActionInboxFragmentToTicketConfiguratorFragment(actionId=" + getActionId() + "){"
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
}
