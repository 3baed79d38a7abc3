/*
 * Binds the fragment_wallet_base layout, whose root is a CoordinatorLayout holding an app bar, a
 * collapsing toolbar, a progress indicator, and a swipe-to-refresh wrapper around a RecyclerView.
 * Both inflate overloads end in bind. bind checks six children in a fixed order and throws with
 * the name of the first one missing. The root is exposed twice: once through getRoot and once
 * through the coordinatorLayout field.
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

public final class FragmentWalletBaseBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Holds the same object as rootView. It is filled by a cast in bind, not by a lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * A view type defined in the app's own view package. It is found and typed here like the library
   * views.
   */
  @NonNull
  public final ProgressIndicator progressIndicator;

  /**
   * The lookup searches the whole subtree, so ticketsList is found even though it sits under this
   * refresh layout.
   */
  @NonNull
  public final SwipeRefreshLayout ticketListSwipeRefresh;

  @NonNull
  public final RecyclerView ticketsList;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentWalletBaseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ProgressIndicator progressIndicator,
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
  public static FragmentWalletBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes LayoutInflater return the layout root itself, which bind
    // requires. Attaching is then done by hand and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_wallet_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletBaseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before every lookup, so after a break it identifies the one view that was missing.
    // Views after it are not checked.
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

      // The root is taken directly rather than searched for, so this step cannot break. It throws
      // ClassCastException if the layout root is not a CoordinatorLayout.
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

      // toolbar is looked up last. Example: with both progressIndicator and toolbar absent, only
      // progressIndicator is reported.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast again here, so rootView and coordinatorLayout end up referring to the
      // same view.
      return new FragmentWalletBaseBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbarLayout, coordinatorLayout, progressIndicator, ticketListSwipeRefresh,
          ticketsList, toolbar);
    }
    // getResourceName gives the id's package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
