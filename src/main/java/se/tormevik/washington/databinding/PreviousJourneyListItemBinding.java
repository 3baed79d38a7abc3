/*
 * Holds typed references to the views of the previous_journey_list_item layout, whose root must be
 * a MaterialCardView. inflate builds the tree and passes its root to bind. bind looks up seven
 * children by id in a fixed order, throwing with the resource name of the first one missing, and
 * casts the root only once all have been found.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class PreviousJourneyListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView root;

  /**
   * Held as plain View, so bind makes no type check: any view carrying this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton favoriteButton;

  @NonNull
  public final TextView from;

  @NonNull
  public final ImageView fromIcon;

  /**
   * Like divider, typed only as View, so any view type with this id satisfies bind.
   */
  @NonNull
  public final View stops;

  @NonNull
  public final TextView to;

  @NonNull
  public final ImageView toIcon;

  private PreviousJourneyListItemBinding(@NonNull MaterialCardView rootView, @NonNull View divider,
      @NonNull ImageButton favoriteButton, @NonNull TextView from, @NonNull ImageView fromIcon,
      @NonNull View stops, @NonNull TextView to, @NonNull ImageView toIcon) {
    this.root = rootView;
    this.divider = divider;
    this.favoriteButton = favoriteButton;
    this.from = from;
    this.fromIcon = fromIcon;
    this.stops = stops;
    this.to = to;
    this.toIcon = toIcon;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static PreviousJourneyListItemBinding bind(@NonNull View view) {
    // A failed lookup breaks out with id set to the missing view.
    int id;
    // Only a break leaves this block, since its final statement returns.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(view, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.favoriteButton;
      ImageButton favoriteButton = ViewBindings.findChildViewById(view, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = ViewBindings.findChildViewById(view, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.fromIcon;
      ImageView fromIcon = ViewBindings.findChildViewById(view, id);
      if (fromIcon == null) {
        break missingId;
      }

      id = R.id.stops;
      View stops = ViewBindings.findChildViewById(view, id);
      if (stops == null) {
        break missingId;
      }

      id = R.id.to;
      TextView to = ViewBindings.findChildViewById(view, id);
      if (to == null) {
        break missingId;
      }

      id = R.id.toIcon;
      ImageView toIcon = ViewBindings.findChildViewById(view, id);
      if (toIcon == null) {
        break missingId;
      }

      // The root cast happens after all seven lookups. A root that is not a MaterialCardView
      // throws ClassCastException rather than the missing-view error.
      return new PreviousJourneyListItemBinding((MaterialCardView) view, divider, favoriteButton,
          from, fromIcon, stops, to, toIcon);
    }
    // id is the last value assigned before the failed lookup. For example, if only toIcon is
    // absent, the message names R.id.toIcon.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PreviousJourneyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviousJourneyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is this layout's root. The parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.previous_journey_list_item, parent, false);
    // parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
