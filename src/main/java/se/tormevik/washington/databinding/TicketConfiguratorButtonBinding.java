/*
 * Binds the ticket_configurator_button layout, a card-like row with an arrow image, a title and a
 * description. Both inflate overloads inflate the layout and call bind, which can also wrap an
 * existing view. bind checks the three children in a fixed order, throwing with the name of the
 * first one missing.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class TicketConfiguratorButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cardArrow;

  @NonNull
  public final TextView cardDescription;

  @NonNull
  public final TextView cardTitle;

  /**
   * Private, so any instance has passed every check in bind and holds no null view.
   */
  private TicketConfiguratorButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cardArrow, @NonNull TextView cardDescription, @NonNull TextView cardTitle) {
    this.rootView = rootView;
    this.cardArrow = cardArrow;
    this.cardDescription = cardDescription;
    this.cardTitle = cardTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketConfiguratorButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketConfiguratorButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that LayoutInflater returns the layout root, not the parent. The root is
    // attached manually instead, which fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.ticket_configurator_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketConfiguratorButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id always holds the most recent lookup. Example: if cardDescription is missing, the break
    // leaves id at cardDescription, and cardTitle is never checked.
    missingId: {
      id = R.id.cardArrow;
      ImageView cardArrow = ViewBindings.findChildViewById(rootView, id);
      if (cardArrow == null) {
        break missingId;
      }

      id = R.id.cardDescription;
      TextView cardDescription = ViewBindings.findChildViewById(rootView, id);
      if (cardDescription == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new TicketConfiguratorButtonBinding((ConstraintLayout) rootView, cardArrow,
          cardDescription, cardTitle);
    }
    // getResourceName gives the package:type/entry name of the missing view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
