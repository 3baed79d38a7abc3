/*
 * Binds the fragment_news_and_campaigns layout, whose FrameLayout root holds a RecyclerView, a
 * NestedScrollView and a ProgressIndicator. The inflate overloads inflate the layout, optionally
 * attach it to a parent, and then hand the root to bind. bind looks up the three views in a fixed
 * order and builds the holder only when all of them are present. If one is absent, it throws a
 * NullPointerException with that view's resource name.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class FragmentNewsAndCampaignsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressIndicator progressIndicator;

  private FragmentNewsAndCampaignsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView list, @NonNull NestedScrollView nestedScrollView,
      @NonNull ProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.list = list;
    this.nestedScrollView = nestedScrollView;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsAndCampaignsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsAndCampaignsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the returned root as the layout's
    // own root view; bind runs on it whether or not it was attached. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_news_and_campaigns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsAndCampaignsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The ids are checked in the order list, nestedScrollView, progressIndicator, and the first
      // one missing ends the search.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new FragmentNewsAndCampaignsBinding((FrameLayout) rootView, list, nestedScrollView,
          progressIndicator);
    }
    // id holds the first missing id. For example, if list is present but nestedScrollView is not,
    // the message names nestedScrollView and progressIndicator is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
