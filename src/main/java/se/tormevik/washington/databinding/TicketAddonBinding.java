/*
 * Gathers the twenty-four required child views of the ticket add-on layout into typed public
 * fields under a ConstraintLayout root. inflate builds the layout, optionally attaches it, and
 * delegates to bind. bind looks the children up in field order and wraps each of the six included
 * layouts in its own binding as soon as that layout is found. The private constructor runs only
 * after every lookup succeeds, so no instance has a null field. The first missing child stops bind
 * with a NullPointerException naming its resource id.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class TicketAddonBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot. It is typed as ConstraintLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding of the included info-button layout. Like the other five binding-typed
   * fields, it holds a nested binding, not the view found under its id.
   */
  @NonNull
  public final InfoButtonBinding addonInfoButton;

  @NonNull
  public final RecyclerView addonSumList;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final PurchaseButtonBinding buyButtonContainer;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout currentAddonsContainer;

  @NonNull
  public final TextView currentAddonsHeader;

  @NonNull
  public final RecyclerView currentAddonsRecyclerView;

  @NonNull
  public final RecyclerView discountableAddonSumList;

  /**
   * emptyView, emptyViewIcon and emptyViewTitle are each looked up from rootView directly, not
   * from within emptyView.
   */
  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final ImageView emptyViewIcon;

  @NonNull
  public final TextView emptyViewTitle;

  /**
   * Has the same binding type as voucherSumContainer, but the two wrap separate included views
   * with different ids.
   */
  @NonNull
  public final PurchaseSummarySubSumBinding groupDiscountContainer;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView noTicketMessages;

  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final ConstraintLayout purchaseSummarySection;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final PurchaseSummaryTotalSumBinding totalSumContainer;

  /**
   * A Space view, yet required like any other child, so removing it from the layout makes bind
   * throw.
   */
  @NonNull
  public final Space totalSumTopSpace;

  @NonNull
  public final RecyclerView validAddonTypes;

  @NonNull
  public final PurchaseSummaryVoucherBinding voucherContainer;

  @NonNull
  public final LinearLayout voucherContainerCard;

  @NonNull
  public final PurchaseSummarySubSumBinding voucherSumContainer;

  /**
   * Called only from bind, with arguments in field order; each argument has already been looked up
   * or bound.
   */
  private TicketAddonBinding(@NonNull ConstraintLayout rootView,
      @NonNull InfoButtonBinding addonInfoButton, @NonNull RecyclerView addonSumList,
      @NonNull AppBarLayout appBarLayout, @NonNull PurchaseButtonBinding buyButtonContainer,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout currentAddonsContainer,
      @NonNull TextView currentAddonsHeader, @NonNull RecyclerView currentAddonsRecyclerView,
      @NonNull RecyclerView discountableAddonSumList, @NonNull ConstraintLayout emptyView,
      @NonNull ImageView emptyViewIcon, @NonNull TextView emptyViewTitle,
      @NonNull PurchaseSummarySubSumBinding groupDiscountContainer,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView noTicketMessages,
      @NonNull ProgressIndicator progressIndicator, @NonNull ConstraintLayout purchaseSummarySection,
      @NonNull MaterialToolbar toolbar, @NonNull PurchaseSummaryTotalSumBinding totalSumContainer,
      @NonNull Space totalSumTopSpace, @NonNull RecyclerView validAddonTypes,
      @NonNull PurchaseSummaryVoucherBinding voucherContainer,
      @NonNull LinearLayout voucherContainerCard,
      @NonNull PurchaseSummarySubSumBinding voucherSumContainer) {
    this.rootView = rootView;
    this.addonInfoButton = addonInfoButton;
    this.addonSumList = addonSumList;
    this.appBarLayout = appBarLayout;
    this.buyButtonContainer = buyButtonContainer;
    this.container = container;
    this.currentAddonsContainer = currentAddonsContainer;
    this.currentAddonsHeader = currentAddonsHeader;
    this.currentAddonsRecyclerView = currentAddonsRecyclerView;
    this.discountableAddonSumList = discountableAddonSumList;
    this.emptyView = emptyView;
    this.emptyViewIcon = emptyViewIcon;
    this.emptyViewTitle = emptyViewTitle;
    this.groupDiscountContainer = groupDiscountContainer;
    this.nestedScrollView = nestedScrollView;
    this.noTicketMessages = noTicketMessages;
    this.progressIndicator = progressIndicator;
    this.purchaseSummarySection = purchaseSummarySection;
    this.toolbar = toolbar;
    this.totalSumContainer = totalSumContainer;
    this.totalSumTopSpace = totalSumTopSpace;
    this.validAddonTypes = validAddonTypes;
    this.voucherContainer = voucherContainer;
    this.voucherContainerCard = voucherContainerCard;
    this.voucherSumContainer = voucherSumContainer;
  }

  /**
   * Returns the view bind received. After attachToParent this is the child added to parent, not
   * parent itself.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketAddonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketAddonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the view handed to bind. A given parent only supplies
    // layout params here.
    View root = inflater.inflate(R.layout.fragment_ticket_addon, parent, false);
    // Requires a non-null parent; with null and true, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketAddonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id tracks the lookup in progress. Because lookups follow field order, if both emptyView and
    // toolbar are absent, the break happens at emptyView and only that id is reported.
    missingId: {
      id = R.id.addonInfoButton;
      // Included layouts are found as plain View and then bound. The bind call runs right after
      // the null check, before any later lookup.
      View addonInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (addonInfoButton == null) {
        break missingId;
      }
      InfoButtonBinding binding_addonInfoButton = InfoButtonBinding.bind(addonInfoButton);

      id = R.id.addonSumList;
      // If a child with this id has another class, a ClassCastException occurs at the assignment,
      // because the generic lookup's result is cast to the declared type.
      RecyclerView addonSumList = ViewBindings.findChildViewById(rootView, id);
      if (addonSumList == null) {
        break missingId;
      }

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

      // Unlike the other ids, this one comes from the Material library R class rather than the app
      // R class, so the layout must carry a child with that same int id.
      id = com.google.android.material.R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.currentAddonsContainer;
      ConstraintLayout currentAddonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentAddonsContainer == null) {
        break missingId;
      }

      id = R.id.currentAddonsHeader;
      TextView currentAddonsHeader = ViewBindings.findChildViewById(rootView, id);
      if (currentAddonsHeader == null) {
        break missingId;
      }

      id = R.id.currentAddonsRecyclerView;
      RecyclerView currentAddonsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (currentAddonsRecyclerView == null) {
        break missingId;
      }

      id = R.id.discountableAddonSumList;
      RecyclerView discountableAddonSumList = ViewBindings.findChildViewById(rootView, id);
      if (discountableAddonSumList == null) {
        break missingId;
      }

      id = R.id.emptyView;
      ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.emptyViewIcon;
      ImageView emptyViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewIcon == null) {
        break missingId;
      }

      id = R.id.emptyViewTitle;
      TextView emptyViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewTitle == null) {
        break missingId;
      }

      id = R.id.groupDiscountContainer;
      View groupDiscountContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupDiscountContainer == null) {
        break missingId;
      }
      // groupDiscountContainer and voucherSumContainer are both bound with
      // PurchaseSummarySubSumBinding, each from its own view.
      PurchaseSummarySubSumBinding binding_groupDiscountContainer = PurchaseSummarySubSumBinding.bind(groupDiscountContainer);

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.noTicketMessages;
      TextView noTicketMessages = ViewBindings.findChildViewById(rootView, id);
      if (noTicketMessages == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.purchaseSummarySection;
      ConstraintLayout purchaseSummarySection = ViewBindings.findChildViewById(rootView, id);
      if (purchaseSummarySection == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalSumContainer;
      View totalSumContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalSumContainer == null) {
        break missingId;
      }
      PurchaseSummaryTotalSumBinding binding_totalSumContainer = PurchaseSummaryTotalSumBinding.bind(totalSumContainer);

      id = R.id.totalSumTopSpace;
      Space totalSumTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (totalSumTopSpace == null) {
        break missingId;
      }

      id = R.id.validAddonTypes;
      RecyclerView validAddonTypes = ViewBindings.findChildViewById(rootView, id);
      if (validAddonTypes == null) {
        break missingId;
      }

      id = R.id.voucherContainer;
      // voucherContainer, an included layout, and voucherContainerCard, a LinearLayout, have
      // separate ids, and both must exist.
      View voucherContainer = ViewBindings.findChildViewById(rootView, id);
      if (voucherContainer == null) {
        break missingId;
      }
      PurchaseSummaryVoucherBinding binding_voucherContainer = PurchaseSummaryVoucherBinding.bind(voucherContainer);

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

      // Reached only when all twenty-four lookups have succeeded. The cast throws
      // ClassCastException if rootView is not a ConstraintLayout.
      return new TicketAddonBinding((ConstraintLayout) rootView, binding_addonInfoButton,
          addonSumList, appBarLayout, binding_buyButtonContainer, container,
          currentAddonsContainer, currentAddonsHeader, currentAddonsRecyclerView,
          discountableAddonSumList, emptyView, emptyViewIcon, emptyViewTitle,
          binding_groupDiscountContainer, nestedScrollView, noTicketMessages, progressIndicator,
          purchaseSummarySection, toolbar, binding_totalSumContainer, totalSumTopSpace,
          validAddonTypes, binding_voucherContainer, voucherContainerCard,
          binding_voucherSumContainer);
    }
    // getResourceName turns the int id into the package:type/name form, so the message names the
    // missing view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
