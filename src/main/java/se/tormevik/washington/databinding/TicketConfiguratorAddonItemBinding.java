/*
 * Binds the addon item layout, a MaterialCardView root that wraps a single PlusMinusRow view.
 * inflate builds the tree, and bind looks up that one child, so a binding exists only when the row
 * is present.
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
import se.tormevik.washington.ticket.ticketconfigurator.PlusMinusRow;

public final class TicketConfiguratorAddonItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as the PlusMinusRow class, so a view with this id but another class makes bind fail with
   * ClassCastException rather than the missing view message.
   */
  @NonNull
  public final PlusMinusRow plusMinusRow;

  private TicketConfiguratorAddonItemBinding(@NonNull MaterialCardView rootView,
      @NonNull PlusMinusRow plusMinusRow) {
    this.rootView = rootView;
    this.plusMinusRow = plusMinusRow;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketConfiguratorAddonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketConfiguratorAddonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below needs a non-null parent when attachToParent is true; the parent passed here
    // supplies LayoutParams only.
    View root = inflater.inflate(R.layout.ticket_configurator_addon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketConfiguratorAddonItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming that view.
    int id;
    missingId: {
      // Since this is the only lookup, a missing view message always names plusMinusRow.
      id = R.id.plusMinusRow;
      PlusMinusRow plusMinusRow = ViewBindings.findChildViewById(rootView, id);
      if (plusMinusRow == null) {
        break missingId;
      }

      return new TicketConfiguratorAddonItemBinding((MaterialCardView) rootView, plusMinusRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
