/*
 * Wraps a layout whose root is a single PlusMinusRow and exposes it both through getRoot() and as
 * the row field.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.ticket.ticketconfigurator.PlusMinusRow;

public final class TicketAddonsAddonItemBinding implements ViewBinding {
  @NonNull
  private final PlusMinusRow rootView;

  @NonNull
  public final PlusMinusRow row;

  private TicketAddonsAddonItemBinding(@NonNull PlusMinusRow rootView, @NonNull PlusMinusRow row) {
    this.rootView = rootView;
    this.row = row;
  }

  @Override
  @NonNull
  public PlusMinusRow getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketAddonsAddonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketAddonsAddonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the PlusMinusRow itself for bind. Attaching to parent happens
    // afterward, only when requested.
    View root = inflater.inflate(R.layout.ticket_addons_addon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketAddonsAddonItemBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with message rootView before either cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // row needs no lookup because the layout root is the row itself. row and rootView end up as
    // the same object, and the cast throws ClassCastException for any other root type.
    PlusMinusRow row = (PlusMinusRow) rootView;

    return new TicketAddonsAddonItemBinding((PlusMinusRow) rootView, row);
  }
}
