/*
 * Gives typed access to the views of the nim_tickets_bottom_sheet layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate that layout and pass its root to bind. bind
 * looks up five children by id, throwing with the resource name of the first one missing.
 * rootContainer is not looked up: it is the root cast to ConstraintLayout, so it and getRoot
 * return the same object.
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

public final class NimTicketsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nimTicketsDescriptionText;

  @NonNull
  public final TextView nimTicketsHeaderText;

  @NonNull
  public final RecyclerView nimTicketsList;

  @NonNull
  public final View nimTicketsSeparator;

  /**
   * Same object as rootView, filled by a cast rather than an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ProgressIndicator progressIndicator;

  private NimTicketsBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nimTicketsDescriptionText, @NonNull TextView nimTicketsHeaderText,
      @NonNull RecyclerView nimTicketsList, @NonNull View nimTicketsSeparator,
      @NonNull ConstraintLayout rootContainer, @NonNull ProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.nimTicketsDescriptionText = nimTicketsDescriptionText;
    this.nimTicketsHeaderText = nimTicketsHeaderText;
    this.nimTicketsList = nimTicketsList;
    this.nimTicketsSeparator = nimTicketsSeparator;
    this.rootContainer = rootContainer;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NimTicketsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, otherwise parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static NimTicketsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false so the returned view is the layout root that bind expects, not
    // parent.
    View root = inflater.inflate(R.layout.nim_tickets_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup searches only below rootView, which must itself be a ConstraintLayout.
   */
  @NonNull
  public static NimTicketsBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.nimTicketsDescriptionText;
      TextView nimTicketsDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (nimTicketsDescriptionText == null) {
        break missingId;
      }

      id = R.id.nimTicketsHeaderText;
      TextView nimTicketsHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (nimTicketsHeaderText == null) {
        break missingId;
      }

      id = R.id.nimTicketsList;
      RecyclerView nimTicketsList = ViewBindings.findChildViewById(rootView, id);
      if (nimTicketsList == null) {
        break missingId;
      }

      id = R.id.nimTicketsSeparator;
      View nimTicketsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (nimTicketsSeparator == null) {
        break missingId;
      }

      // The cast runs before the progressIndicator lookup, so a root that is not a
      // ConstraintLayout throws ClassCastException here before a missing progressIndicator could
      // be reported.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // Reached only after all five lookups found a view; rootView is passed twice, as root and as
      // rootContainer.
      return new NimTicketsBottomSheetBinding((ConstraintLayout) rootView, nimTicketsDescriptionText,
          nimTicketsHeaderText, nimTicketsList, nimTicketsSeparator, rootContainer,
          progressIndicator);
    }
    // Converts the failing id, still held in id, to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
