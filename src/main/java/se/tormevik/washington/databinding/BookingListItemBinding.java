/*
 * Holds typed references to the image and the two text views of the booking_list_item layout, so
 * callers skip repeated lookups. Both inflate overloads end in bind, which also accepts a view
 * that already exists. bind checks the views in a fixed order and throws on the first one it
 * cannot find.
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

public final class BookingListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bookingListItemImage;

  @NonNull
  public final TextView bookingListItemTitle;

  @NonNull
  public final TextView bookingListItemValue;

  /**
   * Private, so every instance comes from bind, which has already checked that all three view
   * fields are non-null.
   */
  private BookingListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bookingListItemImage, @NonNull TextView bookingListItemTitle,
      @NonNull TextView bookingListItemValue) {
    this.rootView = rootView;
    this.bookingListItemImage = bookingListItemImage;
    this.bookingListItemTitle = bookingListItemTitle;
    this.bookingListItemValue = bookingListItemValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, because LayoutInflater would then
    // return the parent instead of the layout root. The parent still supplies layout parameters,
    // and the root is added by hand below.
    View root = inflater.inflate(R.layout.booking_list_item, parent, false);
    // Passing true with a null parent fails with a NullPointerException at addView, so a caller
    // that attaches must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: if both bookingListItemTitle and bookingListItemValue are absent, the title check
    // breaks first and only the title's name is reported.
    missingId: {
      id = R.id.bookingListItemImage;
      ImageView bookingListItemImage = ViewBindings.findChildViewById(rootView, id);
      if (bookingListItemImage == null) {
        break missingId;
      }

      id = R.id.bookingListItemTitle;
      TextView bookingListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookingListItemTitle == null) {
        break missingId;
      }

      id = R.id.bookingListItemValue;
      TextView bookingListItemValue = ViewBindings.findChildViewById(rootView, id);
      if (bookingListItemValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new BookingListItemBinding((ConstraintLayout) rootView, bookingListItemImage,
          bookingListItemTitle, bookingListItemValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
