/*
 * Binds the warning-card layout, a FrameLayout root whose required children are an image, a text
 * and a card view, to typed fields. Callers either inflate it through inflate or wrap an already
 * inflated root with bind. bind finds the three children in order and throws a
 * NullPointerException naming the first one that is missing.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class JourneyDetailsWarningMessageCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView cardText;

  @NonNull
  public final MaterialCardView cardView;

  private JourneyDetailsWarningMessageCardBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView cardIcon, @NonNull TextView cardText,
      @NonNull MaterialCardView cardView) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.cardText = cardText;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneyDetailsWarningMessageCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneyDetailsWarningMessageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the card's own root rather than the parent.
    // addView below attaches it only on request, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.journey_details_warning_message_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * cardIcon, cardText and cardView are searched in that order. For example, a layout without
   * cardText fails with id equal to R.id.cardText, and cardView is then not checked. The root must
   * be a FrameLayout for the final cast to succeed.
   */
  @NonNull
  public static JourneyDetailsWarningMessageCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.cardIcon;
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.cardText;
      TextView cardText = ViewBindings.findChildViewById(rootView, id);
      if (cardText == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      return new JourneyDetailsWarningMessageCardBinding((FrameLayout) rootView, cardIcon, cardText,
          cardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
