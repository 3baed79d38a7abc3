/*
 * Binds the shortcut_card layout, a MaterialCardView whose single required child is a shortcut
 * item, and exposes that child as a nested ShortcutItemBinding. inflate inflates the layout and
 * passes the root to bind. bind casts the root, finds the child with id shortcutItem, and
 * delegates its binding to ShortcutItemBinding.bind.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class ShortcutCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView infoCard;

  @NonNull
  public final ShortcutItemBinding shortcutItem;

  private ShortcutCardBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView infoCard,
      @NonNull ShortcutItemBinding shortcutItem) {
    this.rootView = rootView;
    this.infoCard = infoCard;
    this.shortcutItem = shortcutItem;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortcutCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortcutCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. When attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.shortcut_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // infoCard is the root itself, obtained by cast since child lookup starts below the root.
      MaterialCardView infoCard = (MaterialCardView) rootView;

      // id is set before the lookup, so the break needs no assignment and the throw reports
      // shortcutItem.
      id = R.id.shortcutItem;
      View shortcutItem = ViewBindings.findChildViewById(rootView, id);
      if (shortcutItem == null) {
        break missingId;
      }
      // The found child must satisfy ShortcutItemBinding.bind, which casts it to ConstraintLayout
      // and looks up seven more ids inside it.
      ShortcutItemBinding binding_shortcutItem = ShortcutItemBinding.bind(shortcutItem);

      return new ShortcutCardBinding((MaterialCardView) rootView, infoCard, binding_shortcutItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
