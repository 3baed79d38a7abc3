/*
 * Holds typed references to the twelve child views of the booking card layout, whose root is a
 * MaterialCardView, so callers need no repeated id lookups. Both inflate overloads build the view
 * tree and hand its root to bind. bind resolves every child by id and is the only caller of the
 * private constructor. A binding therefore exists only when all twelve views were found; otherwise
 * bind throws before any object is made.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class BookingCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView arrivalTime;

  @NonNull
  public final View arrivalTimeBackground;

  @NonNull
  public final TextView arrivalTimeDescription;

  @NonNull
  public final MaterialButton bookingCardButton;

  @NonNull
  public final TextView bookingPriceText;

  @NonNull
  public final TextView departureTime;

  @NonNull
  public final TextView departureTimeDescription;

  /**
   * Barrier is a ConstraintLayout helper view; bind requires it like any visible child, so
   * removing its id from the layout makes bind throw.
   */
  @NonNull
  public final Barrier informationBarrier;

  @NonNull
  public final ImageView lineIndicatorIcon;

  @NonNull
  public final TextView lineText;

  @NonNull
  public final Barrier timeBarrier;

  @NonNull
  public final TextView tripDuration;

  /**
   * Private so that bind is the sole caller, which means every argument has passed its null check
   * before it is stored.
   */
  private BookingCardBinding(@NonNull MaterialCardView rootView, @NonNull TextView arrivalTime,
      @NonNull View arrivalTimeBackground, @NonNull TextView arrivalTimeDescription,
      @NonNull MaterialButton bookingCardButton, @NonNull TextView bookingPriceText,
      @NonNull TextView departureTime, @NonNull TextView departureTimeDescription,
      @NonNull Barrier informationBarrier, @NonNull ImageView lineIndicatorIcon,
      @NonNull TextView lineText, @NonNull Barrier timeBarrier, @NonNull TextView tripDuration) {
    this.rootView = rootView;
    this.arrivalTime = arrivalTime;
    this.arrivalTimeBackground = arrivalTimeBackground;
    this.arrivalTimeDescription = arrivalTimeDescription;
    this.bookingCardButton = bookingCardButton;
    this.bookingPriceText = bookingPriceText;
    this.departureTime = departureTime;
    this.departureTimeDescription = departureTimeDescription;
    this.informationBarrier = informationBarrier;
    this.lineIndicatorIcon = lineIndicatorIcon;
    this.lineText = lineText;
    this.timeBarrier = timeBarrier;
    this.tripDuration = tripDuration;
  }

  /**
   * Narrows the View return type of ViewBinding to MaterialCardView, which holds because bind
   * casts the root to that type.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater ignores the card's root layout_ attributes and leaves the
   * view unattached for the caller to add.
   */
  @NonNull
  public static BookingCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attachToRoot false lets the inflater build LayoutParams that suit the
    // parent's type, while adding happens in the next step. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.booking_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws after the card is already in parent.
    return bind(root);
  }

  /**
   * If both lineText and tripDuration are absent, the break happens at lineText and the message
   * names only that id. A view whose id matches but whose class differs, or a root that is not a
   * MaterialCardView, fails with ClassCastException at the assignment or cast instead.
   */
  @NonNull
  public static BookingCardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming that view.
    int id;
    missingId: {
      id = R.id.arrivalTime;
      TextView arrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTime == null) {
        break missingId;
      }

      id = R.id.arrivalTimeBackground;
      View arrivalTimeBackground = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTimeBackground == null) {
        break missingId;
      }

      id = R.id.arrivalTimeDescription;
      TextView arrivalTimeDescription = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTimeDescription == null) {
        break missingId;
      }

      id = R.id.bookingCardButton;
      MaterialButton bookingCardButton = ViewBindings.findChildViewById(rootView, id);
      if (bookingCardButton == null) {
        break missingId;
      }

      id = R.id.bookingPriceText;
      TextView bookingPriceText = ViewBindings.findChildViewById(rootView, id);
      if (bookingPriceText == null) {
        break missingId;
      }

      id = R.id.departureTime;
      TextView departureTime = ViewBindings.findChildViewById(rootView, id);
      if (departureTime == null) {
        break missingId;
      }

      id = R.id.departureTimeDescription;
      TextView departureTimeDescription = ViewBindings.findChildViewById(rootView, id);
      if (departureTimeDescription == null) {
        break missingId;
      }

      id = R.id.informationBarrier;
      Barrier informationBarrier = ViewBindings.findChildViewById(rootView, id);
      if (informationBarrier == null) {
        break missingId;
      }

      id = R.id.lineIndicatorIcon;
      ImageView lineIndicatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (lineIndicatorIcon == null) {
        break missingId;
      }

      id = R.id.lineText;
      TextView lineText = ViewBindings.findChildViewById(rootView, id);
      if (lineText == null) {
        break missingId;
      }

      id = R.id.timeBarrier;
      Barrier timeBarrier = ViewBindings.findChildViewById(rootView, id);
      if (timeBarrier == null) {
        break missingId;
      }

      id = R.id.tripDuration;
      TextView tripDuration = ViewBindings.findChildViewById(rootView, id);
      if (tripDuration == null) {
        break missingId;
      }

      return new BookingCardBinding((MaterialCardView) rootView, arrivalTime, arrivalTimeBackground,
          arrivalTimeDescription, bookingCardButton, bookingPriceText, departureTime,
          departureTimeDescription, informationBarrier, lineIndicatorIcon, lineText, timeBarrier,
          tripDuration);
    }
    // getResourceName turns the integer id into its full package:type/entry name for the message,
    // using the root's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
