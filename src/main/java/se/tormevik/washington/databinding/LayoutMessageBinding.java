/*
 * Binds a message layout with a LinearLayout root, a description TextView and a MaterialButton.
 * bind requires both children, and inflate delegates to it.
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

public final class LayoutMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageDescription;

  @NonNull
  public final MaterialButton updateButton;

  private LayoutMessageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageDescription, @NonNull MaterialButton updateButton) {
    this.rootView = rootView;
    this.messageDescription = messageDescription;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the LinearLayout itself, which bind needs.
    // Attaching to parent happens afterward, only on request, and only works with a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups use the snake_case IDs message_description and update_button while the fields
      // are camelCase. If either ID is renamed in the layout, its lookup returns null and bind
      // throws.
      id = R.id.message_description;
      TextView messageDescription = ViewBindings.findChildViewById(rootView, id);
      if (messageDescription == null) {
        break missingId;
      }

      id = R.id.update_button;
      MaterialButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // Once both children are found, the root is cast to LinearLayout, which throws
      // ClassCastException for any other root type.
      return new LayoutMessageBinding((LinearLayout) rootView, messageDescription, updateButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
