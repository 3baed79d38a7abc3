/*
 * Binds the fragment_select_points layout: a CoordinatorLayout root with an app bar, a toolbar,
 * single and double search views, a nested scroll view, a RecyclerView, no-result views, two
 * buttons, a progress indicator and an included error card. bind looks up all fifteen children by
 * id in the alphabetical order of the fields. The first one missing ends the search with a
 * NullPointerException naming it. The error card is wrapped in its own ErrorBoxCardBinding and
 * stored as that nested binding. Both inflate overloads build the layout and go through bind, so
 * the same checks apply whichever path made the view.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import app.binding2.ErrorBoxCardBinding;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.NimDoubleSearchView;
import se.tormevik.washington.view.NimSearchView;
import se.tormevik.washington.view.ProgressIndicator;

public final class SelectPointsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton currentPositionButton;

  @NonNull
  public final NimDoubleSearchView doubleSearchView;

  @NonNull
  public final ConstraintLayout listButtonsContainer;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ConstraintLayout noResult;

  @NonNull
  public final TextView noResultTitle;

  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final ErrorBoxCardBinding sameFromToErrorMessageCard;

  @NonNull
  public final ConstraintLayout scrollContent;

  @NonNull
  public final LinearLayout searchFields;

  @NonNull
  public final RecyclerView searchResultView;

  @NonNull
  public final MaterialButton selectOnMapButton;

  @NonNull
  public final NimSearchView singleSearchView;

  @NonNull
  public final MaterialToolbar toolbar;

  private SelectPointsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull MaterialButton currentPositionButton,
      @NonNull NimDoubleSearchView doubleSearchView, @NonNull ConstraintLayout listButtonsContainer,
      @NonNull NestedScrollView nestedScrollView, @NonNull ConstraintLayout noResult,
      @NonNull TextView noResultTitle, @NonNull ProgressIndicator progressIndicator,
      @NonNull ErrorBoxCardBinding sameFromToErrorMessageCard, @NonNull ConstraintLayout scrollContent,
      @NonNull LinearLayout searchFields, @NonNull RecyclerView searchResultView,
      @NonNull MaterialButton selectOnMapButton, @NonNull NimSearchView singleSearchView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.currentPositionButton = currentPositionButton;
    this.doubleSearchView = doubleSearchView;
    this.listButtonsContainer = listButtonsContainer;
    this.nestedScrollView = nestedScrollView;
    this.noResult = noResult;
    this.noResultTitle = noResultTitle;
    this.progressIndicator = progressIndicator;
    this.sameFromToErrorMessageCard = sameFromToErrorMessageCard;
    this.scrollContent = scrollContent;
    this.searchFields = searchFields;
    this.searchResultView = searchResultView;
    this.selectOnMapButton = selectOnMapButton;
    this.singleSearchView = singleSearchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPointsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters at inflation. Attaching is a separate addView
    // call, which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_select_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPointsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // Every lookup stores its id before searching, so a break leaves id on the view that was
    // missed. For example, if toolbar is the only absent view, fourteen lookups succeed and id
    // ends at R.id.toolbar.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.currentPositionButton;
      MaterialButton currentPositionButton = ViewBindings.findChildViewById(rootView, id);
      if (currentPositionButton == null) {
        break missingId;
      }

      id = R.id.doubleSearchView;
      NimDoubleSearchView doubleSearchView = ViewBindings.findChildViewById(rootView, id);
      if (doubleSearchView == null) {
        break missingId;
      }

      id = R.id.listButtonsContainer;
      ConstraintLayout listButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (listButtonsContainer == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.noResult;
      ConstraintLayout noResult = ViewBindings.findChildViewById(rootView, id);
      if (noResult == null) {
        break missingId;
      }

      id = R.id.noResultTitle;
      TextView noResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (noResultTitle == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.sameFromToErrorMessageCard;
      // Found as a plain View, since only its presence matters here before it is handed on to
      // ErrorBoxCardBinding.bind.
      View sameFromToErrorMessageCard = ViewBindings.findChildViewById(rootView, id);
      if (sameFromToErrorMessageCard == null) {
        break missingId;
      }
      // Built mid-sequence, so whatever the nested bind raises comes before scrollContent and the
      // later views are checked.
      ErrorBoxCardBinding binding_sameFromToErrorMessageCard = ErrorBoxCardBinding.bind(sameFromToErrorMessageCard);

      id = R.id.scrollContent;
      ConstraintLayout scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.searchFields;
      LinearLayout searchFields = ViewBindings.findChildViewById(rootView, id);
      if (searchFields == null) {
        break missingId;
      }

      id = R.id.searchResultView;
      RecyclerView searchResultView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultView == null) {
        break missingId;
      }

      id = R.id.selectOnMapButton;
      MaterialButton selectOnMapButton = ViewBindings.findChildViewById(rootView, id);
      if (selectOnMapButton == null) {
        break missingId;
      }

      id = R.id.singleSearchView;
      NimSearchView singleSearchView = ViewBindings.findChildViewById(rootView, id);
      if (singleSearchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if the
      // root is not a CoordinatorLayout.
      return new SelectPointsBinding((CoordinatorLayout) rootView, appBarLayout, currentPositionButton,
          doubleSearchView, listButtonsContainer, nestedScrollView, noResult, noResultTitle,
          progressIndicator, binding_sameFromToErrorMessageCard, scrollContent, searchFields,
          searchResultView, selectOnMapButton, singleSearchView, toolbar);
    }
    // The message carries the resource name of the first missing id rather than the bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
