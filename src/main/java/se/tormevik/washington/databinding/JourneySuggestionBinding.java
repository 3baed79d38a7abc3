/*
 * Binds a screen with a CoordinatorLayout root holding an app bar, toolbar, error card, progress
 * indicator, result list with its empty-message text, and an included header that gets its own
 * binding. The inflate overloads inflate with attach false, add the root to parent on request, and
 * pass it to bind. bind looks the children up in a fixed order and stops at the first one missing;
 * id then holds that view's id, whose resource name goes into the thrown NullPointerException.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class JourneySuggestionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Refers to the same object as the root returned by getRoot.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final MaterialCardView errorCard;

  /**
   * Wraps the header view found under the root, so its children are reached through this binding.
   */
  @NonNull
  public final HeaderJourneySuggestionsBinding header;

  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final RecyclerView searchResultList;

  @NonNull
  public final TextView searchResultListEmptyMessage;

  @NonNull
  public final MaterialToolbar toolbar;

  private JourneySuggestionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull MaterialCardView errorCard, @NonNull HeaderJourneySuggestionsBinding header,
      @NonNull ProgressIndicator progressIndicator, @NonNull RecyclerView searchResultList,
      @NonNull TextView searchResultListEmptyMessage, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.errorCard = errorCard;
    this.header = header;
    this.progressIndicator = progressIndicator;
    this.searchResultList = searchResultList;
    this.searchResultListEmptyMessage = searchResultListEmptyMessage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneySuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneySuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the new root; attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_journey_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneySuggestionBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Unlike the other children this is the root itself, cast rather than looked up, so it is
      // never missing; a root that is not a CoordinatorLayout throws ClassCastException here,
      // after appBarLayout was already found.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.errorCard;
      MaterialCardView errorCard = ViewBindings.findChildViewById(rootView, id);
      if (errorCard == null) {
        break missingId;
      }

      id = R.id.header;
      // Looked up as a plain View because only its nested binding is kept.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything this call throws leaves this method without
      // reaching the missing-id report below.
      HeaderJourneySuggestionsBinding headerBinding = HeaderJourneySuggestionsBinding.bind(header);

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.searchResultList;
      RecyclerView searchResultList = ViewBindings.findChildViewById(rootView, id);
      if (searchResultList == null) {
        break missingId;
      }

      id = R.id.searchResultListEmptyMessage;
      TextView searchResultListEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (searchResultListEmptyMessage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new JourneySuggestionBinding((CoordinatorLayout) rootView, appBarLayout,
          coordinatorLayout, errorCard, headerBinding, progressIndicator, searchResultList,
          searchResultListEmptyMessage, toolbar);
    }
    // Only the first missing view is reported; views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
