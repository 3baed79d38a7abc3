/*
 * Gives typed access to the views of the fragment_ticket_aztec layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate that layout and pass its root to bind. bind
 * looks up five required children by id and wraps aztecContainer in a TicketAztecPanelBinding. It
 * builds the instance only when every lookup succeeds, and otherwise throws NullPointerException
 * naming the first missing id.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.ostgotatrafiken.washington.R;

public final class TicketAztecBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding over the included panel, so the panel's own views are reached through it.
   */
  @NonNull
  public final TicketAztecPanelBinding aztecContainer;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final View discountIndicator;

  @NonNull
  public final RelativeLayout ticketAztecBg;

  @NonNull
  public final ScrollView ticketAztecScrollContent;

  /**
   * Private; only bind creates instances, after every lookup succeeded.
   */
  private TicketAztecBinding(@NonNull ConstraintLayout rootView,
      @NonNull TicketAztecPanelBinding aztecContainer, @NonNull MaterialButton closeButton,
      @NonNull View discountIndicator, @NonNull RelativeLayout ticketAztecBg,
      @NonNull ScrollView ticketAztecScrollContent) {
    this.rootView = rootView;
    this.aztecContainer = aztecContainer;
    this.closeButton = closeButton;
    this.discountIndicator = discountIndicator;
    this.ticketAztecBg = ticketAztecBg;
    this.ticketAztecScrollContent = ticketAztecScrollContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketAztecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, or parent.addView throws NullPointerException.
   */
  @NonNull
  public static TicketAztecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root rather than parent; parent still supplies
    // the root's layout params.
    View root = inflater.inflate(R.layout.fragment_ticket_aztec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static TicketAztecBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.aztecContainer;
      // The panel view must be found before TicketAztecPanelBinding.bind is called on it.
      View aztecContainer = ViewBindings.findChildViewById(rootView, id);
      if (aztecContainer == null) {
        break missingId;
      }
      // The nested binding is stored in place of the raw view and passed to the constructor.
      TicketAztecPanelBinding binding_aztecContainer = TicketAztecPanelBinding.bind(aztecContainer);

      id = R.id.closeButton;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.discountIndicator;
      View discountIndicator = ViewBindings.findChildViewById(rootView, id);
      if (discountIndicator == null) {
        break missingId;
      }

      id = R.id.ticketAztecBg;
      RelativeLayout ticketAztecBg = ViewBindings.findChildViewById(rootView, id);
      if (ticketAztecBg == null) {
        break missingId;
      }

      id = R.id.ticketAztecScrollContent;
      ScrollView ticketAztecScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (ticketAztecScrollContent == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new TicketAztecBinding((ConstraintLayout) rootView, binding_aztecContainer,
          closeButton, discountIndicator, ticketAztecBg, ticketAztecScrollContent);
    }
    // id holds the lookup that broke out, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
