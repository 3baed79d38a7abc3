/*
 * Gives typed access to the play_services_update layout, whose root is a LinearLayout with an info
 * text and a MaterialButton below it. bind finds the two children by id, info text first, and
 * throws a NullPointerException naming the first one that is missing. Otherwise it builds the
 * instance with the root stored both as rootView and as container.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.ostgotatrafiken.washington.R;

public final class PlayServicesUpdateBinding implements ViewBinding {
  /**
   * Root of the tree; getRoot returns it typed as LinearLayout, not ConstraintLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView playServiceInfoText;

  @NonNull
  public final MaterialButton playServiceUpdateButton;

  @NonNull
  public final LinearLayout container;

  private PlayServicesUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView playServiceInfoText, @NonNull MaterialButton playServiceUpdateButton,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.playServiceInfoText = playServiceInfoText;
    this.playServiceUpdateButton = playServiceUpdateButton;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayServicesUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayServicesUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the new root, not parent, is returned for bind; addView below needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.play_services_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayServicesUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.playServiceInfoText;
      TextView playServiceInfoText = ViewBindings.findChildViewById(rootView, id);
      if (playServiceInfoText == null) {
        break missingId;
      }

      id = R.id.playServiceUpdateButton;
      MaterialButton playServiceUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (playServiceUpdateButton == null) {
        break missingId;
      }

      // Casts the root rather than looking it up, so container and rootView are the same object; a
      // root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      return new PlayServicesUpdateBinding((LinearLayout) rootView, playServiceInfoText,
          playServiceUpdateButton, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
