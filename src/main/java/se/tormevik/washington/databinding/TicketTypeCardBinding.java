/*
 * Binds the ticket_type_card layout, a MaterialCardView that wraps an included ticket type item.
 * bind finds that one child and passes it to TicketTypeItemBinding.bind. Callers therefore reach
 * the item's views through ticketTypeCardContent rather than through this class.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class TicketTypeCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Nested binding for the included item, not the item view itself.
   */
  @NonNull
  public final TicketTypeItemBinding ticketTypeCardContent;

  private TicketTypeCardBinding(@NonNull MaterialCardView rootView,
      @NonNull TicketTypeItemBinding ticketTypeCardContent) {
    this.rootView = rootView;
    this.ticketTypeCardContent = ticketTypeCardContent;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketTypeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketTypeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout parameters; attaching is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.ticket_type_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketTypeCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ticketTypeCardContent;
      // Looked up as a plain View because its children are bound by TicketTypeItemBinding.
      View ticketTypeCardContent = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeCardContent == null) {
        break missingId;
      }
      TicketTypeItemBinding binding_ticketTypeCardContent = TicketTypeItemBinding.bind(ticketTypeCardContent);

      // Requires the root to be a MaterialCardView, or the cast throws.
      return new TicketTypeCardBinding((MaterialCardView) rootView, binding_ticketTypeCardContent);
    }
    // Can only name ticketTypeCardContent; views inside the included item are not checked by this
    // method.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
