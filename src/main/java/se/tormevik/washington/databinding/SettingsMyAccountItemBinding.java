/*
 * Binds a settings account item whose root is a MaterialCardView to typed fields for its avatar,
 * divider, icon, title, summary, barrier and spacer. bind looks up eight children in a fixed order
 * and throws a NullPointerException that names the first missing id. Three of the ids are read
 * from R classes of other libraries rather than the app's own. The layout's views must therefore
 * carry exactly the ids those constants refer to.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class SettingsMyAccountItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as a plain View, so the lookup is satisfied by any view that has the avatar_divider id.
   */
  @NonNull
  public final View avatarDivider;

  /**
   * Filled from the id avatar_img, whose name differs from the field name.
   */
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ConstraintLayout container;

  /**
   * A Barrier is a ConstraintLayout helper that lives in the view tree, so it is found by id like
   * the other children.
   */
  @NonNull
  public final Barrier contentBarrier;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  private SettingsMyAccountItemBinding(@NonNull MaterialCardView rootView,
      @NonNull View avatarDivider, @NonNull ImageView avatarImage,
      @NonNull ConstraintLayout container, @NonNull Barrier contentBarrier,
      @NonNull ImageView icon, @NonNull Space space, @NonNull TextView summary,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.avatarDivider = avatarDivider;
    this.avatarImage = avatarImage;
    this.container = container;
    this.contentBarrier = contentBarrier;
    this.icon = icon;
    this.space = space;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsMyAccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsMyAccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the card root, not the parent, reaches bind; attaching with a null
    // parent fails in addView.
    View root = inflater.inflate(R.layout.settings_my_account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsMyAccountItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.avatar_divider;
      View avatarDivider = ViewBindings.findChildViewById(rootView, id);
      if (avatarDivider == null) {
        break missingId;
      }

      id = R.id.avatar_img;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // The container id is taken from the material library's R class rather than the app's.
      id = com.google.android.material.R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentBarrier;
      Barrier contentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (contentBarrier == null) {
        break missingId;
      }

      // The icon id, and later the title id, come from the loader library's R class. A missing one
      // is still reported by its resource name on the error path.
      id = androidx.loader.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = androidx.loader.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast to MaterialCardView only after all eight lookups have succeeded; a root
      // of another type throws ClassCastException here.
      return new SettingsMyAccountItemBinding((MaterialCardView) rootView, avatarDivider,
          avatarImage, container, contentBarrier, icon, space, summary, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
