/*
 * Holds typed references to the views of the ticket_subheader layout, whose root must be a
 * ConstraintLayout. inflate builds the tree and passes its root to bind. bind looks up three
 * children by id and throws on the first one absent. The view under infoContainer is an included
 * layout, wrapped in TicketInfoComponentBinding rather than stored as a plain view.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class TicketSubheaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Nested binding built from the view with the infoContainer id; its inner views are reached
   * through it.
   */
  @NonNull
  public final TicketInfoComponentBinding infoContainer;

  @NonNull
  public final TextView transportMode;

  @NonNull
  public final TextView zoneType;

  private TicketSubheaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TicketInfoComponentBinding infoContainer, @NonNull TextView transportMode,
      @NonNull TextView zoneType) {
    this.root = rootView;
    this.infoContainer = infoContainer;
    this.transportMode = transportMode;
    this.zoneType = zoneType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TicketSubheaderBinding bind(@NonNull View view) {
    // A failed lookup breaks out with id set to the missing view.
    int id;
    // Only a break leaves this block, as its final statement returns.
    missingId: {
      id = R.id.infoContainer;
      View infoContainer = ViewBindings.findChildViewById(view, id);
      if (infoContainer == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always gets a view. An exception it
      // throws passes straight out of this bind.
      TicketInfoComponentBinding binding_infoContainer = TicketInfoComponentBinding.bind(infoContainer);

      id = R.id.transportMode;
      TextView transportMode = ViewBindings.findChildViewById(view, id);
      if (transportMode == null) {
        break missingId;
      }

      id = R.id.zoneType;
      TextView zoneType = ViewBindings.findChildViewById(view, id);
      if (zoneType == null) {
        break missingId;
      }

      // The root is cast only after all three lookups pass. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new TicketSubheaderBinding((ConstraintLayout) view, binding_infoContainer,
          transportMode, zoneType);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TicketSubheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketSubheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind receives the layout's root. A given parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.ticket_subheader, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
