/*
 * Binds the number_of_tickets_item layout, a ConstraintLayout row that holds a ticket type icon
 * and a ticket type name. The inflate overloads inflate the row, attach it if asked, and then call
 * bind. bind finds the icon first and then the name, and builds the holder only if both exist. If
 * either is missing, it throws a NullPointerException naming the missing id.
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

public final class NumberOfTicketsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ticketTypeIcon;

  @NonNull
  public final TextView ticketTypeName;

  private NumberOfTicketsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ticketTypeIcon, @NonNull TextView ticketTypeName) {
    this.rootView = rootView;
    this.ticketTypeIcon = ticketTypeIcon;
    this.ticketTypeName = ticketTypeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberOfTicketsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the row comes back detached without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberOfTicketsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but without attaching gives the row the parent's layout params while
    // leaving any attaching to addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.number_of_tickets_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberOfTicketsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The icon is checked before the name, so if both are absent, the error names
      // ticketTypeIcon.
      id = R.id.ticketTypeIcon;
      ImageView ticketTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeIcon == null) {
        break missingId;
      }

      id = R.id.ticketTypeName;
      TextView ticketTypeName = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeName == null) {
        break missingId;
      }

      // The row root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new NumberOfTicketsItemBinding((ConstraintLayout) rootView, ticketTypeIcon,
          ticketTypeName);
    }
    // Reached only by a break, with id still set to the first view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
