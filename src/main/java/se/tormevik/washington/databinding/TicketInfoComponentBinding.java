/*
 * Wraps the ticket_info_component layout, a ConstraintLayout with four TextViews for direction,
 * gift indicator, price and ticket type, in typed references. bind finds the four views in that
 * order and throws a NullPointerException with the resource name of the first one not found. Both
 * inflate overloads end in bind.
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

public final class TicketInfoComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView direction;

  @NonNull
  public final TextView giftIndicator;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView ticketType;

  /**
   * Arguments follow the lookup order in bind. Since all four children are TextViews, a swapped
   * pair would compile and silently bind the wrong text.
   */
  private TicketInfoComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView direction, @NonNull TextView giftIndicator, @NonNull TextView price,
      @NonNull TextView ticketType) {
    this.rootView = rootView;
    this.direction = direction;
    this.giftIndicator = giftIndicator;
    this.price = price;
    this.ticketType = ticketType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketInfoComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketInfoComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ticket_info_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketInfoComponentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.direction;
      TextView direction = ViewBindings.findChildViewById(rootView, id);
      if (direction == null) {
        break missingId;
      }

      id = R.id.giftIndicator;
      TextView giftIndicator = ViewBindings.findChildViewById(rootView, id);
      if (giftIndicator == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.ticketType;
      TextView ticketType = ViewBindings.findChildViewById(rootView, id);
      if (ticketType == null) {
        break missingId;
      }

      return new TicketInfoComponentBinding((ConstraintLayout) rootView, direction, giftIndicator,
          price, ticketType);
    }
    // For example, a missing price view leaves id at R.id.price, giving a message ending in
    // ":id/price".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
