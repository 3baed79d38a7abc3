/*
 * Connects ticket_type_item, whose root is a ConstraintLayout, to seven typed children. Both
 * inflate overloads create the tree and hand its root to bind. bind checks each id in order and
 * stops at the first missing one, reporting its resource name in a NullPointerException. No child
 * is wrapped in a nested binding, so every field is the found view itself.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class TicketTypeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView campaignIcon;

  /**
   * Looked up from the root like the other fields, not used as a starting point for finding
   * campaignIcon.
   */
  @NonNull
  public final ConstraintLayout campaignIconContainer;

  @NonNull
  public final ImageView defaultTicketTypeIcon;

  @NonNull
  public final ImageView ticketTypeArrow;

  @NonNull
  public final TextView ticketTypeDescription;

  /**
   * A ConstraintLayout Barrier is a View subclass, so it is found and required exactly like the
   * visible children.
   */
  @NonNull
  public final Barrier ticketTypeIconBarrier;

  @NonNull
  public final TextView ticketTypeName;

  /**
   * Private; only bind builds instances. campaignIcon, defaultTicketTypeIcon and ticketTypeArrow
   * are all ImageViews, so a reordered argument list would still compile and bind the wrong icons.
   */
  private TicketTypeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView campaignIcon, @NonNull ConstraintLayout campaignIconContainer,
      @NonNull ImageView defaultTicketTypeIcon, @NonNull ImageView ticketTypeArrow,
      @NonNull TextView ticketTypeDescription, @NonNull Barrier ticketTypeIconBarrier,
      @NonNull TextView ticketTypeName) {
    this.rootView = rootView;
    this.campaignIcon = campaignIcon;
    this.campaignIconContainer = campaignIconContainer;
    this.defaultTicketTypeIcon = defaultTicketTypeIcon;
    this.ticketTypeArrow = ticketTypeArrow;
    this.ticketTypeDescription = ticketTypeDescription;
    this.ticketTypeIconBarrier = ticketTypeIconBarrier;
    this.ticketTypeName = ticketTypeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, root layout_ attributes that depend on one are not applied to the inflated
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. When attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.ticket_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketTypeItemBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id, which is reported below.
    int id;
    // On a failed lookup, control leaves this block with id still set to that lookup's id.
    missingId: {
      id = R.id.campaignIcon;
      // Every lookup starts from rootView rather than from a container found earlier, so a view
      // only has to be somewhere below the root.
      ImageView campaignIcon = ViewBindings.findChildViewById(rootView, id);
      if (campaignIcon == null) {
        break missingId;
      }

      id = R.id.campaignIconContainer;
      ConstraintLayout campaignIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (campaignIconContainer == null) {
        break missingId;
      }

      id = R.id.defaultTicketTypeIcon;
      ImageView defaultTicketTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (defaultTicketTypeIcon == null) {
        break missingId;
      }

      id = R.id.ticketTypeArrow;
      ImageView ticketTypeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeArrow == null) {
        break missingId;
      }

      id = R.id.ticketTypeDescription;
      TextView ticketTypeDescription = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeDescription == null) {
        break missingId;
      }

      id = R.id.ticketTypeIconBarrier;
      // The cast to Barrier is checked like any other. An element of another class under this id
      // throws ClassCastException.
      Barrier ticketTypeIconBarrier = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeIconBarrier == null) {
        break missingId;
      }

      id = R.id.ticketTypeName;
      TextView ticketTypeName = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeName == null) {
        break missingId;
      }

      // Built only after all seven lookups succeed. Only the root is cast here, and it must be a
      // ConstraintLayout.
      return new TicketTypeItemBinding((ConstraintLayout) rootView, campaignIcon,
          campaignIconContainer, defaultTicketTypeIcon, ticketTypeArrow, ticketTypeDescription,
          ticketTypeIconBarrier, ticketTypeName);
    }
    // For example, a missing ticketTypeName gives a message ending in package:id/ticketTypeName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
