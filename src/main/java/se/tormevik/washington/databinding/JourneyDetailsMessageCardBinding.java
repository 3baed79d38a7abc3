/*
 * Wraps the journey-details message card layout, whose FrameLayout root holds one included card,
 * in a binding that exposes that card's own binding. inflate builds the root and delegates to
 * bind. bind finds the included view, binds it, and constructs the instance only when the view is
 * present; otherwise it throws a NullPointerException naming the missing id.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class JourneyDetailsMessageCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardMessageBinding warningMessageCard;

  private JourneyDetailsMessageCardBinding(@NonNull FrameLayout rootView,
      @NonNull CardMessageBinding warningMessageCard) {
    this.rootView = rootView;
    this.warningMessageCard = warningMessageCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneyDetailsMessageCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneyDetailsMessageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and attaches afterwards, so bind receives the card root
    // and not parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.journey_details_message_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneyDetailsMessageCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.warningMessageCard;
      View warningMessageCard = ViewBindings.findChildViewById(rootView, id);
      if (warningMessageCard == null) {
        break missingId;
      }
      // The field stores this nested binding rather than the raw included view.
      CardMessageBinding binding_warningMessageCard = CardMessageBinding.bind(warningMessageCard);

      // The cast throws ClassCastException if rootView is not a FrameLayout.
      return new JourneyDetailsMessageCardBinding((FrameLayout) rootView,
          binding_warningMessageCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
