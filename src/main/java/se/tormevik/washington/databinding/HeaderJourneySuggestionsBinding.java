/*
 * Binds the header_journey_suggestions layout, a ConstraintLayout with from and to NimSearchView
 * fields, refresh and switch image buttons, and a when row. The when row is bound as a
 * LinearLayout plus separate prefix and value text views. bind looks up the seven children in a
 * fixed order and aborts at the first one that is absent. The inflate overloads only create the
 * tree and delegate to bind.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.NimSearchView;

public final class HeaderJourneySuggestionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NimSearchView fromView;

  @NonNull
  public final ImageButton refreshButton;

  @NonNull
  public final ImageButton switchButton;

  /**
   * Same NimSearchView type as fromView; the two are found by separate ids and checked
   * independently.
   */
  @NonNull
  public final NimSearchView toView;

  @NonNull
  public final TextView whenPrefix;

  @NonNull
  public final TextView whenValue;

  @NonNull
  public final LinearLayout whenView;

  private HeaderJourneySuggestionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull NimSearchView fromView, @NonNull ImageButton refreshButton,
      @NonNull ImageButton switchButton, @NonNull NimSearchView toView,
      @NonNull TextView whenPrefix, @NonNull TextView whenValue, @NonNull LinearLayout whenView) {
    this.rootView = rootView;
    this.fromView = fromView;
    this.refreshButton = refreshButton;
    this.switchButton = switchButton;
    this.toView = toView;
    this.whenPrefix = whenPrefix;
    this.whenValue = whenValue;
    this.whenView = whenView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderJourneySuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderJourneySuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes layout parameters; attaching is done below, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.header_journey_suggestions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderJourneySuggestionsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fromView;
      NimSearchView fromView = ViewBindings.findChildViewById(rootView, id);
      if (fromView == null) {
        break missingId;
      }

      // With seven lookups in this order, a layout missing both refreshButton and toView reports
      // only refreshButton, because the break leaves id at the first failure.
      id = R.id.refreshButton;
      ImageButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.switchButton;
      ImageButton switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.toView;
      NimSearchView toView = ViewBindings.findChildViewById(rootView, id);
      if (toView == null) {
        break missingId;
      }

      id = R.id.whenPrefix;
      TextView whenPrefix = ViewBindings.findChildViewById(rootView, id);
      if (whenPrefix == null) {
        break missingId;
      }

      id = R.id.whenValue;
      TextView whenValue = ViewBindings.findChildViewById(rootView, id);
      if (whenValue == null) {
        break missingId;
      }

      id = R.id.whenView;
      // A view with this id that is not a LinearLayout fails the assignment with
      // ClassCastException rather than taking the missing-view path.
      LinearLayout whenView = ViewBindings.findChildViewById(rootView, id);
      if (whenView == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root class throws here.
      return new HeaderJourneySuggestionsBinding((ConstraintLayout) rootView, fromView, refreshButton,
          switchButton, toView, whenPrefix, whenValue, whenView);
    }
    // Builds the message from the resource name of whichever id was being looked up when the block
    // was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
