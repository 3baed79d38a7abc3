/*
 * Holds typed references to the card, connect button, title and description texts and lock icon of
 * the connect_option layout, so callers avoid repeated id lookups. Both inflate overloads build
 * the view tree and pass its root to bind. bind can also be called directly on a card that is
 * already inflated. It resolves each child by id and returns a holder whose fields never change
 * afterwards.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class ConnectOptionBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose return type narrows the ViewBinding root to
   * MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton connectButton;

  @NonNull
  public final TextView connectDescription;

  @NonNull
  public final TextView connectTitle;

  @NonNull
  public final ImageView lockIcon;

  private ConnectOptionBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton connectButton, @NonNull TextView connectDescription,
      @NonNull TextView connectTitle, @NonNull ImageView lockIcon) {
    this.rootView = rootView;
    this.connectButton = connectButton;
    this.connectDescription = connectDescription;
    this.connectTitle = connectTitle;
    this.lockIcon = lockIcon;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for that
    // parent while still returning the layout's own root for bind. Attaching is done separately
    // below, and parent must be non-null whenever attachToParent is true or addView fails.
    View root = inflater.inflate(R.layout.connect_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectOptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If connectButton is found but connectDescription is not, id still holds the
    // connectDescription id when the break runs, so the message names that view. Only the first
    // gap in this lookup order is ever reported.
    missingId: {
      id = R.id.connectButton;
      MaterialButton connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.connectDescription;
      TextView connectDescription = ViewBindings.findChildViewById(rootView, id);
      if (connectDescription == null) {
        break missingId;
      }

      id = R.id.connectTitle;
      TextView connectTitle = ViewBindings.findChildViewById(rootView, id);
      if (connectTitle == null) {
        break missingId;
      }

      id = R.id.lockIcon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      // The root must be a MaterialCardView; any other root class throws ClassCastException here.
      return new ConnectOptionBinding((MaterialCardView) rootView, connectButton,
          connectDescription, connectTitle, lockIcon);
    }
    // Converts the numeric id into its package:type/name form so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
