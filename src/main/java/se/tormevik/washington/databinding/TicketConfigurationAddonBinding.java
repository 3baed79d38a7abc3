/*
 * Holds typed references to the fragment_ticket_configuration_addon screen: app bar and toolbar,
 * scrolling content, two RecyclerViews, a done button, a constraint Barrier and three included
 * sub-layouts. inflate builds the tree unattached, attaches it on request and passes the root to
 * bind. bind resolves fourteen ids in a fixed order and hands each included view to its own
 * binding as soon as it is found. It throws NullPointerException naming the first id it cannot
 * find; otherwise every field is set and never changes.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import se.ostgotatrafiken.washington.R;

public final class TicketConfigurationAddonBinding implements ViewBinding {
  /**
   * Root passed to bind; bind casts it to ConstraintLayout, so a layout with another root type
   * throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the result of InfoButtonBinding.bind on the view with id addonInfoButton, not the view
   * itself.
   */
  @NonNull
  public final InfoButtonBinding addonInfoButton;

  @NonNull
  public final RecyclerView addonSumList;

  @NonNull
  public final TextView addonTicketType;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * A separate ConstraintLayout found by id contentContainer below the root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final MaterialButton doneButton;

  /**
   * Holds the binding built from the view with id groupDiscountContainer; totalSumContainer below
   * is held the same way through PurchaseSummaryTotalSumBinding.
   */
  @NonNull
  public final PurchaseSummarySubSumBinding groupDiscountContainer;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final MaterialTextView numberOfTicketsLabel;

  @NonNull
  public final ConstraintLayout purchaseSummarySection;

  /**
   * A Barrier is a ConstraintLayout helper that positions other views and draws nothing, yet it is
   * looked up and required like any other view.
   */
  @NonNull
  public final Barrier subSumBarrier;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final PurchaseSummaryTotalSumBinding totalSumContainer;

  @NonNull
  public final RecyclerView validAddonTypes;

  /**
   * Only bind calls this, after all fourteen lookups and the three nested binds succeeded, so no
   * field is null.
   */
  private TicketConfigurationAddonBinding(@NonNull ConstraintLayout rootView,
      @NonNull InfoButtonBinding addonInfoButton, @NonNull RecyclerView addonSumList,
      @NonNull TextView addonTicketType, @NonNull AppBarLayout appBarLayout,
      @NonNull ConstraintLayout contentContainer, @NonNull MaterialButton doneButton,
      @NonNull PurchaseSummarySubSumBinding groupDiscountContainer,
      @NonNull NestedScrollView nestedScrollView, @NonNull MaterialTextView numberOfTicketsLabel,
      @NonNull ConstraintLayout purchaseSummarySection, @NonNull Barrier subSumBarrier,
      @NonNull MaterialToolbar toolbar, @NonNull PurchaseSummaryTotalSumBinding totalSumContainer,
      @NonNull RecyclerView validAddonTypes) {
    this.rootView = rootView;
    this.addonInfoButton = addonInfoButton;
    this.addonSumList = addonSumList;
    this.addonTicketType = addonTicketType;
    this.appBarLayout = appBarLayout;
    this.contentContainer = contentContainer;
    this.doneButton = doneButton;
    this.groupDiscountContainer = groupDiscountContainer;
    this.nestedScrollView = nestedScrollView;
    this.numberOfTicketsLabel = numberOfTicketsLabel;
    this.purchaseSummarySection = purchaseSummarySection;
    this.subSumBarrier = subSumBarrier;
    this.toolbar = toolbar;
    this.totalSumContainer = totalSumContainer;
    this.validAddonTypes = validAddonTypes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketConfigurationAddonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketConfigurationAddonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the returned view; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ticket_configuration_addon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketConfigurationAddonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if doneButton is absent, five lookups and InfoButtonBinding.bind have already run,
    // id holds R.id.doneButton at the break, and groupDiscountContainer onward are never examined.
    missingId: {
      id = R.id.addonInfoButton;
      View addonInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (addonInfoButton == null) {
        break missingId;
      }
      // The info button view is bound as soon as it is found, so a failure inside
      // InfoButtonBinding.bind surfaces before any later lookup here.
      InfoButtonBinding binding_addonInfoButton = InfoButtonBinding.bind(addonInfoButton);

      id = R.id.addonSumList;
      RecyclerView addonSumList = ViewBindings.findChildViewById(rootView, id);
      if (addonSumList == null) {
        break missingId;
      }

      id = R.id.addonTicketType;
      TextView addonTicketType = ViewBindings.findChildViewById(rootView, id);
      if (addonTicketType == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.doneButton;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.groupDiscountContainer;
      View groupDiscountContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupDiscountContainer == null) {
        break missingId;
      }
      // A group discount container missing an inner view throws from
      // PurchaseSummarySubSumBinding.bind before the rest are checked.
      PurchaseSummarySubSumBinding binding_groupDiscountContainer = PurchaseSummarySubSumBinding.bind(groupDiscountContainer);

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.numberOfTicketsLabel;
      MaterialTextView numberOfTicketsLabel = ViewBindings.findChildViewById(rootView, id);
      if (numberOfTicketsLabel == null) {
        break missingId;
      }

      id = R.id.purchaseSummarySection;
      ConstraintLayout purchaseSummarySection = ViewBindings.findChildViewById(rootView, id);
      if (purchaseSummarySection == null) {
        break missingId;
      }

      id = R.id.subSumBarrier;
      // Typed as Barrier, so any other kind of view under subSumBarrier throws ClassCastException
      // at this assignment rather than breaking out.
      Barrier subSumBarrier = ViewBindings.findChildViewById(rootView, id);
      if (subSumBarrier == null) {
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
      // Inner views of the total sum container are checked by PurchaseSummaryTotalSumBinding.bind.
      PurchaseSummaryTotalSumBinding binding_totalSumContainer = PurchaseSummaryTotalSumBinding.bind(totalSumContainer);

      id = R.id.validAddonTypes;
      RecyclerView validAddonTypes = ViewBindings.findChildViewById(rootView, id);
      if (validAddonTypes == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a ConstraintLayout.
      return new TicketConfigurationAddonBinding((ConstraintLayout) rootView,
          binding_addonInfoButton, addonSumList, addonTicketType, appBarLayout, contentContainer,
          doneButton, binding_groupDiscountContainer, nestedScrollView, numberOfTicketsLabel,
          purchaseSummarySection, subSumBarrier, toolbar, binding_totalSumContainer,
          validAddonTypes);
    }
    // getResourceName turns the int id into its package:type/entry name for the message; an id
    // with no name throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
