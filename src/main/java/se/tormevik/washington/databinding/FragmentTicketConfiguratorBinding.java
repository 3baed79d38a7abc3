/*
 * Holds typed references to every view the ticket configurator layout needs: cards, lists,
 * progress views, and nested bindings for included price rows, buttons, the voucher field and the
 * zone picker. The inflate overloads create the tree and pass its root to bind. bind walks the ids
 * one by one, binds each included layout as soon as its view is found, and builds the object only
 * when all are present. The first missing id, or a failure inside a nested bind, stops the walk
 * with an exception, so a partly filled instance is never returned.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class FragmentTicketConfiguratorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding over an included layout, not a View. directionContainer and
   * numberOfTicketsContainer use the same binding type, each over its own view.
   */
  @NonNull
  public final TicketConfiguratorButtonBinding addonContainer;

  /**
   * Found by its own id, separately from addonContainer; bind does not check that one sits inside
   * the other.
   */
  @NonNull
  public final MaterialCardView addonContainerCard;

  /**
   * One of five PurchaseSummarySubSumBinding fields, with addonSumContainer,
   * groupDiscountContainer, ticketPriceContainer and voucherSumContainer. They differ only in
   * which id they were bound from.
   */
  @NonNull
  public final PurchaseSummarySubSumBinding addonGroupDiscountContainer;

  @NonNull
  public final PurchaseSummarySubSumBinding addonSumContainer;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Bound through PurchaseButtonBinding; the button's own views are reached through this nested
   * object.
   */
  @NonNull
  public final PurchaseButtonBinding buyButtonContainer;

  @NonNull
  public final TicketConfiguratorButtonBinding directionContainer;

  @NonNull
  public final MaterialCardView directionContainerCard;

  /**
   * Bound as InformationBoxCardTopSpacingBinding, a nested layout that must itself contain every
   * view its own bind requires.
   */
  @NonNull
  public final InformationBoxCardTopSpacingBinding directionInformationCard;

  @NonNull
  public final PurchaseSummarySubSumBinding groupDiscountContainer;

  /**
   * A platform ProgressBar, kept apart from the ProgressIndicator field below; both are required
   * views.
   */
  @NonNull
  public final ProgressBar loadingPricesProgressBar;

  /**
   * Held as a MaterialCardView, while its text lives in the separate noTravelersText field.
   */
  @NonNull
  public final MaterialCardView noTravelers;

  @NonNull
  public final TextView noTravelersText;

  @NonNull
  public final TicketConfiguratorButtonBinding numberOfTicketsContainer;

  @NonNull
  public final MaterialCardView numberOfTicketsContainerCard;

  @NonNull
  public final MaterialTextView numberOfTicketsLabel;

  /**
   * The project's ProgressIndicator view class. The lookup casts to it, so another view type under
   * this id fails during bind.
   */
  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final ConstraintLayout purchaseSummaryContainer;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * A TicketTypeItemBinding, while selectedTicketTypeButtonCard is the MaterialCardView found
   * under its own id.
   */
  @NonNull
  public final TicketTypeItemBinding selectedTicketTypeButton;

  @NonNull
  public final MaterialCardView selectedTicketTypeButtonCard;

  /**
   * A ConstraintLayout Barrier is a helper positioned from the views it references and draws
   * nothing itself. bind still requires it.
   */
  @NonNull
  public final Barrier subSumBarrier;

  @NonNull
  public final ConstraintLayout ticketConfiguratorContainer;

  @NonNull
  public final InfoButtonBinding ticketInfoButton;

  @NonNull
  public final PurchaseSummarySubSumBinding ticketPriceContainer;

  @NonNull
  public final RecyclerView ticketTypeList;

  /**
   * Held directly as a MaterialToolbar found by id toolbar, not through a nested toolbar binding.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ConstraintLayout topContainer;

  /**
   * The single PurchaseSummaryTotalSumBinding, distinct from the five sub-sum rows.
   */
  @NonNull
  public final PurchaseSummaryTotalSumBinding totalSumContainer;

  @NonNull
  public final LinearLayout travelerContainer;

  @NonNull
  public final MaterialCardView travelerContainerCard;

  /**
   * travellerInfoList and ticketTypeList are both RecyclerView fields. Nothing here sets adapters
   * or layout managers on them.
   */
  @NonNull
  public final RecyclerView travellerInfoList;

  /**
   * Bound from voucherContainer; voucherContainerCard and voucherSumContainer are separate
   * lookups.
   */
  @NonNull
  public final PurchaseSummaryVoucherBinding voucherContainer;

  /**
   * A LinearLayout despite the Card suffix, unlike the MaterialCardView fields whose names end in
   * Card.
   */
  @NonNull
  public final LinearLayout voucherContainerCard;

  @NonNull
  public final PurchaseSummarySubSumBinding voucherSumContainer;

  /**
   * A nested TicketConfiguratorZonePickerBinding; its own bind must also succeed for this object
   * to exist.
   */
  @NonNull
  public final TicketConfiguratorZonePickerBinding zoneContainer;

  /**
   * Private; bind is the only caller. Arguments are positional and several share a type: six
   * MaterialCardView, five PurchaseSummarySubSumBinding and three TicketConfiguratorButtonBinding.
   * A swap therefore compiles and ties a field to the wrong view, so this order must match the
   * call in bind.
   */
  private FragmentTicketConfiguratorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TicketConfiguratorButtonBinding addonContainer,
      @NonNull MaterialCardView addonContainerCard,
      @NonNull PurchaseSummarySubSumBinding addonGroupDiscountContainer,
      @NonNull PurchaseSummarySubSumBinding addonSumContainer,
      @NonNull AppBarLayout appBarLayout, @NonNull PurchaseButtonBinding buyButtonContainer,
      @NonNull TicketConfiguratorButtonBinding directionContainer,
      @NonNull MaterialCardView directionContainerCard,
      @NonNull InformationBoxCardTopSpacingBinding directionInformationCard,
      @NonNull PurchaseSummarySubSumBinding groupDiscountContainer,
      @NonNull ProgressBar loadingPricesProgressBar, @NonNull MaterialCardView noTravelers,
      @NonNull TextView noTravelersText,
      @NonNull TicketConfiguratorButtonBinding numberOfTicketsContainer,
      @NonNull MaterialCardView numberOfTicketsContainerCard,
      @NonNull MaterialTextView numberOfTicketsLabel,
      @NonNull ProgressIndicator progressIndicator,
      @NonNull ConstraintLayout purchaseSummaryContainer, @NonNull NestedScrollView scrollView,
      @NonNull TicketTypeItemBinding selectedTicketTypeButton,
      @NonNull MaterialCardView selectedTicketTypeButtonCard, @NonNull Barrier subSumBarrier,
      @NonNull ConstraintLayout ticketConfiguratorContainer,
      @NonNull InfoButtonBinding ticketInfoButton,
      @NonNull PurchaseSummarySubSumBinding ticketPriceContainer,
      @NonNull RecyclerView ticketTypeList, @NonNull MaterialToolbar toolbar,
      @NonNull ConstraintLayout topContainer,
      @NonNull PurchaseSummaryTotalSumBinding totalSumContainer,
      @NonNull LinearLayout travelerContainer,
      @NonNull MaterialCardView travelerContainerCard, @NonNull RecyclerView travellerInfoList,
      @NonNull PurchaseSummaryVoucherBinding voucherContainer,
      @NonNull LinearLayout voucherContainerCard,
      @NonNull PurchaseSummarySubSumBinding voucherSumContainer,
      @NonNull TicketConfiguratorZonePickerBinding zoneContainer) {
    // Plain field copies; no view is touched, so construction has no side effects on the tree.
    this.rootView = rootView;
    this.addonContainer = addonContainer;
    this.addonContainerCard = addonContainerCard;
    this.addonGroupDiscountContainer = addonGroupDiscountContainer;
    this.addonSumContainer = addonSumContainer;
    this.appBarLayout = appBarLayout;
    this.buyButtonContainer = buyButtonContainer;
    this.directionContainer = directionContainer;
    this.directionContainerCard = directionContainerCard;
    this.directionInformationCard = directionInformationCard;
    this.groupDiscountContainer = groupDiscountContainer;
    this.loadingPricesProgressBar = loadingPricesProgressBar;
    this.noTravelers = noTravelers;
    this.noTravelersText = noTravelersText;
    this.numberOfTicketsContainer = numberOfTicketsContainer;
    this.numberOfTicketsContainerCard = numberOfTicketsContainerCard;
    this.numberOfTicketsLabel = numberOfTicketsLabel;
    this.progressIndicator = progressIndicator;
    this.purchaseSummaryContainer = purchaseSummaryContainer;
    this.scrollView = scrollView;
    this.selectedTicketTypeButton = selectedTicketTypeButton;
    this.selectedTicketTypeButtonCard = selectedTicketTypeButtonCard;
    this.subSumBarrier = subSumBarrier;
    this.ticketConfiguratorContainer = ticketConfiguratorContainer;
    this.ticketInfoButton = ticketInfoButton;
    this.ticketPriceContainer = ticketPriceContainer;
    this.ticketTypeList = ticketTypeList;
    this.toolbar = toolbar;
    this.topContainer = topContainer;
    this.totalSumContainer = totalSumContainer;
    this.travelerContainer = travelerContainer;
    this.travelerContainerCard = travelerContainerCard;
    this.travellerInfoList = travellerInfoList;
    this.voucherContainer = voucherContainer;
    this.voucherContainerCard = voucherContainerCard;
    this.voucherSumContainer = voucherSumContainer;
    this.zoneContainer = zoneContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind was called on, cast once to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentTicketConfiguratorBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root is left unplaced and gets no parent to build its layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketConfiguratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the layout root itself, while passing
    // parent still lets its layout params be built. When attachToParent is true the root is added
    // afterwards, which needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_ticket_configurator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must itself be a ConstraintLayout and hold every id below. The checks
   * run in a fixed order and the first failure throws.
   */
  @NonNull
  public static FragmentTicketConfiguratorBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing ends the block with its id.
    int id;
    // Each break jumps to the message code below with id still set. A full pass returns from
    // inside the block and never reaches that code.
    missingId: {
      id = R.id.addonContainer;
      // Views that feed a nested binding are held as plain View, since only the nested bind needs
      // their concrete type.
      View addonContainer = ViewBindings.findChildViewById(rootView, id);
      if (addonContainer == null) {
        break missingId;
      }
      // The nested bind runs at once and can throw its own missing-view error for an id inside the
      // included layout, before any later id here is checked.
      TicketConfiguratorButtonBinding binding_addonContainer = TicketConfiguratorButtonBinding.bind(addonContainer);

      id = R.id.addonContainerCard;
      // Typed lookups rely on the generic return. A view with this id of another class causes
      // ClassCastException at this assignment instead of a break.
      MaterialCardView addonContainerCard = ViewBindings.findChildViewById(rootView, id);
      if (addonContainerCard == null) {
        break missingId;
      }

      id = R.id.addonGroupDiscountContainer;
      View addonGroupDiscountContainer = ViewBindings.findChildViewById(rootView, id);
      if (addonGroupDiscountContainer == null) {
        break missingId;
      }
      PurchaseSummarySubSumBinding binding_addonGroupDiscountContainer = PurchaseSummarySubSumBinding.bind(addonGroupDiscountContainer);

      id = R.id.addonSumContainer;
      View addonSumContainer = ViewBindings.findChildViewById(rootView, id);
      if (addonSumContainer == null) {
        break missingId;
      }
      PurchaseSummarySubSumBinding binding_addonSumContainer = PurchaseSummarySubSumBinding.bind(addonSumContainer);

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.buyButtonContainer;
      View buyButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buyButtonContainer == null) {
        break missingId;
      }
      PurchaseButtonBinding binding_buyButtonContainer = PurchaseButtonBinding.bind(buyButtonContainer);

      id = R.id.directionContainer;
      View directionContainer = ViewBindings.findChildViewById(rootView, id);
      if (directionContainer == null) {
        break missingId;
      }
      TicketConfiguratorButtonBinding binding_directionContainer = TicketConfiguratorButtonBinding.bind(directionContainer);

      id = R.id.directionContainerCard;
      MaterialCardView directionContainerCard = ViewBindings.findChildViewById(rootView, id);
      if (directionContainerCard == null) {
        break missingId;
      }

      id = R.id.directionInformationCard;
      View directionInformationCard = ViewBindings.findChildViewById(rootView, id);
      if (directionInformationCard == null) {
        break missingId;
      }
      InformationBoxCardTopSpacingBinding binding_directionInformationCard = InformationBoxCardTopSpacingBinding.bind(directionInformationCard);

      id = R.id.groupDiscountContainer;
      View groupDiscountContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupDiscountContainer == null) {
        break missingId;
      }
      PurchaseSummarySubSumBinding binding_groupDiscountContainer = PurchaseSummarySubSumBinding.bind(groupDiscountContainer);

      // Matched only as a ProgressBar, so any subclass of ProgressBar also passes.
      id = R.id.loadingPricesProgressBar;
      ProgressBar loadingPricesProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingPricesProgressBar == null) {
        break missingId;
      }

      id = R.id.noTravelers;
      MaterialCardView noTravelers = ViewBindings.findChildViewById(rootView, id);
      if (noTravelers == null) {
        break missingId;
      }

      id = R.id.noTravelersText;
      TextView noTravelersText = ViewBindings.findChildViewById(rootView, id);
      if (noTravelersText == null) {
        break missingId;
      }

      id = R.id.numberOfTicketsContainer;
      View numberOfTicketsContainer = ViewBindings.findChildViewById(rootView, id);
      if (numberOfTicketsContainer == null) {
        break missingId;
      }
      TicketConfiguratorButtonBinding binding_numberOfTicketsContainer = TicketConfiguratorButtonBinding.bind(numberOfTicketsContainer);

      id = R.id.numberOfTicketsContainerCard;
      MaterialCardView numberOfTicketsContainerCard = ViewBindings.findChildViewById(rootView, id);
      if (numberOfTicketsContainerCard == null) {
        break missingId;
      }

      id = R.id.numberOfTicketsLabel;
      MaterialTextView numberOfTicketsLabel = ViewBindings.findChildViewById(rootView, id);
      if (numberOfTicketsLabel == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.purchaseSummaryContainer;
      ConstraintLayout purchaseSummaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (purchaseSummaryContainer == null) {
        break missingId;
      }

      // Only this lookup reads its id from androidx.transition.R rather than the app's R. The
      // found view must still be a NestedScrollView.
      id = androidx.transition.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.selectedTicketTypeButton;
      View selectedTicketTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (selectedTicketTypeButton == null) {
        break missingId;
      }
      TicketTypeItemBinding binding_selectedTicketTypeButton = TicketTypeItemBinding.bind(selectedTicketTypeButton);

      id = R.id.selectedTicketTypeButtonCard;
      MaterialCardView selectedTicketTypeButtonCard = ViewBindings.findChildViewById(rootView, id);
      if (selectedTicketTypeButtonCard == null) {
        break missingId;
      }

      id = R.id.subSumBarrier;
      Barrier subSumBarrier = ViewBindings.findChildViewById(rootView, id);
      if (subSumBarrier == null) {
        break missingId;
      }

      id = R.id.ticketConfiguratorContainer;
      ConstraintLayout ticketConfiguratorContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketConfiguratorContainer == null) {
        break missingId;
      }

      id = R.id.ticketInfoButton;
      View ticketInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (ticketInfoButton == null) {
        break missingId;
      }
      InfoButtonBinding binding_ticketInfoButton = InfoButtonBinding.bind(ticketInfoButton);

      id = R.id.ticketPriceContainer;
      View ticketPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketPriceContainer == null) {
        break missingId;
      }
      PurchaseSummarySubSumBinding binding_ticketPriceContainer = PurchaseSummarySubSumBinding.bind(ticketPriceContainer);

      id = R.id.ticketTypeList;
      RecyclerView ticketTypeList = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeList == null) {
        break missingId;
      }

      // Looked up by R.id.toolbar directly, with no nested binding involved.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topContainer;
      ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.totalSumContainer;
      View totalSumContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalSumContainer == null) {
        break missingId;
      }
      PurchaseSummaryTotalSumBinding binding_totalSumContainer = PurchaseSummaryTotalSumBinding.bind(totalSumContainer);

      id = R.id.travelerContainer;
      LinearLayout travelerContainer = ViewBindings.findChildViewById(rootView, id);
      if (travelerContainer == null) {
        break missingId;
      }

      id = R.id.travelerContainerCard;
      MaterialCardView travelerContainerCard = ViewBindings.findChildViewById(rootView, id);
      if (travelerContainerCard == null) {
        break missingId;
      }

      id = R.id.travellerInfoList;
      RecyclerView travellerInfoList = ViewBindings.findChildViewById(rootView, id);
      if (travellerInfoList == null) {
        break missingId;
      }

      id = R.id.voucherContainer;
      View voucherContainer = ViewBindings.findChildViewById(rootView, id);
      if (voucherContainer == null) {
        break missingId;
      }
      PurchaseSummaryVoucherBinding binding_voucherContainer = PurchaseSummaryVoucherBinding.bind(voucherContainer);

      // Typed as LinearLayout; a MaterialCardView under this id would fail the cast.
      id = R.id.voucherContainerCard;
      LinearLayout voucherContainerCard = ViewBindings.findChildViewById(rootView, id);
      if (voucherContainerCard == null) {
        break missingId;
      }

      id = R.id.voucherSumContainer;
      View voucherSumContainer = ViewBindings.findChildViewById(rootView, id);
      if (voucherSumContainer == null) {
        break missingId;
      }
      PurchaseSummarySubSumBinding binding_voucherSumContainer = PurchaseSummarySubSumBinding.bind(voucherSumContainer);

      // zoneContainer is checked last, so its absence is reported only when every earlier id was
      // found. If both voucherSumContainer and zoneContainer are missing, the message names
      // voucherSumContainer.
      id = R.id.zoneContainer;
      View zoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoneContainer == null) {
        break missingId;
      }
      TicketConfiguratorZonePickerBinding binding_zoneContainer = TicketConfiguratorZonePickerBinding.bind(zoneContainer);

      // Argument order mirrors the constructor parameters. Nested views are passed as their
      // bindings and plain views as found. rootView is cast to ConstraintLayout, which throws
      // ClassCastException for any other root type.
      return new FragmentTicketConfiguratorBinding((ConstraintLayout) rootView,
          binding_addonContainer, addonContainerCard, binding_addonGroupDiscountContainer,
          binding_addonSumContainer, appBarLayout, binding_buyButtonContainer,
          binding_directionContainer, directionContainerCard, binding_directionInformationCard,
          binding_groupDiscountContainer, loadingPricesProgressBar, noTravelers, noTravelersText,
          binding_numberOfTicketsContainer, numberOfTicketsContainerCard, numberOfTicketsLabel,
          progressIndicator, purchaseSummaryContainer, scrollView,
          binding_selectedTicketTypeButton, selectedTicketTypeButtonCard, subSumBarrier,
          ticketConfiguratorContainer, binding_ticketInfoButton, binding_ticketPriceContainer,
          ticketTypeList, toolbar, topContainer, binding_totalSumContainer, travelerContainer,
          travelerContainerCard, travellerInfoList, binding_voucherContainer, voucherContainerCard,
          binding_voucherSumContainer, binding_zoneContainer);
    }
    // getResourceName yields the full name, in the form package:type/entry, for the id that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the missing view; callers see it thrown from bind or from
    // either inflate overload.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
