/*
 * Holds typed references to the wallet fragment's views: an app bar with a collapsing toolbar and
 * toolbar, a progress indicator, and a ticket list inside a swipe-refresh container. inflate
 * builds the nim_wallet_fragment layout and hands its root to bind. bind looks up each child by ID
 * in a fixed order and stops at the first one it cannot find. The root must itself be a
 * CoordinatorLayout, and it is exposed twice: through getRoot and through the coordinatorLayout
 * field.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class NimWalletFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * ProgressIndicator is the app's own view class from se.tormevik.washington.view, not a platform
   * widget.
   */
  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final SwipeRefreshLayout ticketListSwipeRefresh;

  @NonNull
  public final RecyclerView ticketsList;

  @NonNull
  public final MaterialToolbar toolbar;

  private NimWalletFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ProgressIndicator progressIndicator,
      @NonNull SwipeRefreshLayout ticketListSwipeRefresh, @NonNull RecyclerView ticketsList,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.progressIndicator = progressIndicator;
    this.ticketListSwipeRefresh = ticketListSwipeRefresh;
    this.ticketsList = ticketsList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NimWalletFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation passes false for attach, so the returned view is the layout root rather than parent.
   * When attachToParent is true, the root is then added with addView, which needs a non-null
   * parent.
   */
  @NonNull
  public static NimWalletFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nim_wallet_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NimWalletFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      // No lookup happens here: the coordinatorLayout field is the root view cast to
      // CoordinatorLayout. A root of another type therefore fails with ClassCastException instead
      // of the missing-view exception below.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.ticketListSwipeRefresh;
      SwipeRefreshLayout ticketListSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ticketListSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.ticketsList;
      RecyclerView ticketsList = ViewBindings.findChildViewById(rootView, id);
      if (ticketsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new NimWalletFragmentBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbarLayout, coordinatorLayout, progressIndicator, ticketListSwipeRefresh,
          ticketsList, toolbar);
    }
    // id names whichever lookup broke out. For example, if ticketsList is absent, appBarLayout
    // through ticketListSwipeRefresh were all found first, and the message names the ticketsList
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
