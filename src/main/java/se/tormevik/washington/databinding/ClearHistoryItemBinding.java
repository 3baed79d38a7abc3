/*
 * Wraps the clear_history_item layout, a MaterialCardView holding a clear button, an icon, a title
 * and a description in a text container, in typed view references. Both inflate overloads end in
 * bind. bind looks up five views in a fixed order and throws a NullPointerException naming the
 * resource of the first one absent. The constructor is private, so bind is the only way to build
 * an instance.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class ClearHistoryItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton clearButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout textContainer;

  @NonNull
  public final TextView title;

  private ClearHistoryItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton clearButton, @NonNull TextView description, @NonNull ImageView icon,
      @NonNull ConstraintLayout textContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.description = description;
    this.icon = icon;
    this.textContainer = textContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ClearHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClearHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false; otherwise the addView call below
    // throws.
    View root = inflater.inflate(R.layout.clear_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClearHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clearButton;
      MaterialButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // This id and the title id are read from the androidx.loader R class rather than the app's
      // R, so the lookup matches only views in the layout that carry those ids.
      id = androidx.loader.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.textContainer;
      ConstraintLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = androidx.loader.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ClearHistoryItemBinding((MaterialCardView) rootView, clearButton, description,
          icon, textContainer, title);
    }
    // getResourceName converts the stored id into a "package:type/entry" string. For example, a
    // missing description yields a message ending in ":id/description".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
