/*
 * Binds a receiver list entry whose root is a MaterialCardView holding an icon, a link arrow and
 * two text views for name and number. inflate creates the tree from the receiver_list_element
 * layout and calls bind. bind finds the children by id in order and, if any lookup returns null,
 * throws with the name of the first missing id. The root card is exposed twice, as the root and as
 * the card field.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class ReceiverListElementBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView linkArrow;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  private ReceiverListElementBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView card, @NonNull ImageView icon, @NonNull ImageView linkArrow,
      @NonNull TextView name, @NonNull TextView number) {
    this.rootView = rootView;
    this.card = card;
    this.icon = icon;
    this.linkArrow = linkArrow;
    this.name = name;
    this.number = number;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiverListElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiverListElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout and most ids are qualified with the app package, because the simple name R in
    // this file refers to the imported androidx.loader.R.
    View root = inflater.inflate(se.ostgotatrafiken.washington.R.layout.receiver_list_element,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiverListElementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The card needs no lookup, since it is the root itself cast to MaterialCardView. A root of
      // another type throws ClassCastException here.
      MaterialCardView card = (MaterialCardView) rootView;

      id = se.ostgotatrafiken.washington.R.id.linkArrow;
      ImageView linkArrow = ViewBindings.findChildViewById(rootView, id);
      if (linkArrow == null) {
        break missingId;
      }

      id = se.ostgotatrafiken.washington.R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = se.ostgotatrafiken.washington.R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so card and getRoot() return the same
      // view.
      return new ReceiverListElementBinding((MaterialCardView) rootView, card, icon, linkArrow,
          name, number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
