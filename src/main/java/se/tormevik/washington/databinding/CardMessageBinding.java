/*
 * Holds the background view and the text of the journey_card_message layout. bind looks up each
 * child by id in turn and leaves the labelled block at the first one not found, so the thrown
 * NullPointerException names that view's resource. inflate builds the layout detached, optionally
 * adds it to the parent, then binds it.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

/**
 * Binds the message card included in the journey details: a background/icon view and its text.
 */
public final class CardMessageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View messageBackground;

  @NonNull
  public final TextView messageText;

  private CardMessageBinding(@NonNull View rootView, @NonNull View messageBackground,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.messageBackground = messageBackground;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.journey_card_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMessageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // not found.
    missingId: {
      id = R.id.messageBackground;
      View messageBackground = ViewBindings.findChildViewById(rootView, id);
      if (messageBackground == null) {
        break missingId;
      }
      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      // The root is stored as a plain View with no cast, so the layout's root may be of any view
      // type.
      return new CardMessageBinding(rootView, messageBackground, messageText);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
