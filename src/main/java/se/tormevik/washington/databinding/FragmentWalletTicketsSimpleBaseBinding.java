/*
 * Wraps the fragment_wallet_tickets_simple_base layout, a ConstraintLayout holding an included
 * toolbar, a ProgressIndicator, a SwipeRefreshLayout and a RecyclerView. bind looks up the four
 * entries in declaration order, turning the toolbar's view into a ToolbarBinding, and throws a
 * NullPointerException with the resource name of the first entry not found. inflate produces the
 * root and always finishes in bind, so both construction paths run the same checks.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class FragmentWalletTicketsSimpleBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final SwipeRefreshLayout ticketListSwipeRefresh;

  @NonNull
  public final RecyclerView ticketsList;

  /**
   * Only stores references; every check happens in bind, which is the only caller.
   */
  private FragmentWalletTicketsSimpleBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding nimToolbar, @NonNull ProgressIndicator progressIndicator,
      @NonNull SwipeRefreshLayout ticketListSwipeRefresh, @NonNull RecyclerView ticketsList) {
    this.rootView = rootView;
    this.nimToolbar = nimToolbar;
    this.progressIndicator = progressIndicator;
    this.ticketListSwipeRefresh = ticketListSwipeRefresh;
    this.ticketsList = ticketsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletTicketsSimpleBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletTicketsSimpleBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wallet_tickets_simple_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletTicketsSimpleBaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.ticketListSwipeRefresh;
      // findChildViewById searches everything below rootView, so the SwipeRefreshLayout and the
      // RecyclerView may be nested at any depth under the root.
      SwipeRefreshLayout ticketListSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ticketListSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.ticketsList;
      RecyclerView ticketsList = ViewBindings.findChildViewById(rootView, id);
      if (ticketsList == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; any other root type throws a ClassCastException
      // here, after all lookups have passed.
      return new FragmentWalletTicketsSimpleBaseBinding((ConstraintLayout) rootView,
          binding_nimToolbar, progressIndicator, ticketListSwipeRefresh, ticketsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
