/*
 * Connects the nim_configurator_direction_bottom_sheet layout to typed fields. bind looks up four
 * required children by id in order and stops at the first missing one with a NullPointerException
 * naming it. The container field is not looked up: it is the root itself, cast to
 * ConstraintLayout. As a result, container and getRoot() return the same object.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class NimDirectionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final View directionSeparator;

  @NonNull
  public final RecyclerView directionsList;

  /**
   * Same reference as rootView. No id lookup guards it, so it can never be reported as missing.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ProgressIndicator progressIndicator;

  /**
   * Receives the root twice, as rootView and as container. bind passes the same object for both.
   */
  private NimDirectionBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardTitle, @NonNull View directionSeparator,
      @NonNull RecyclerView directionsList, @NonNull ConstraintLayout container,
      @NonNull ProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.cardTitle = cardTitle;
    this.directionSeparator = directionSeparator;
    this.directionsList = directionsList;
    this.container = container;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NimDirectionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, root layout_ attributes that depend on a parent are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NimDirectionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. A true attachToParent then requires a non-null parent, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.nim_configurator_direction_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NimDirectionBottomSheetBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id, which is reported below.
    int id;
    // A failed lookup breaks out with id still set to that lookup's id, so the code after the
    // block can report it.
    missingId: {
      id = R.id.cardTitle;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.directionSeparator;
      View directionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (directionSeparator == null) {
        break missingId;
      }

      id = R.id.directionsList;
      // The declared type is enforced by the cast in this assignment. A view of another class
      // under this id throws ClassCastException.
      RecyclerView directionsList = ViewBindings.findChildViewById(rootView, id);
      if (directionsList == null) {
        break missingId;
      }

      // This cast runs before progressIndicator is looked up. A root of the wrong type throws
      // ClassCastException even if a later child is also missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.progressIndicator;
      // ProgressIndicator is a project view type, looked up and required like the standard views.
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      return new NimDirectionBottomSheetBinding((ConstraintLayout) rootView, cardTitle,
          directionSeparator, directionsList, container, progressIndicator);
    }
    // For example, a missing directionsList gives a message ending in package:id/directionsList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
