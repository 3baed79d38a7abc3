/*
 * Binds the shortcut_item layout, a ConstraintLayout with an icon, a title and a summary text, two
 * Space views and two Barriers, to final fields. It is reached either through inflate or through
 * bind on an existing view, as ShortcutCardBinding does for its nested item. bind casts the root,
 * then finds seven children one at a time and throws on the first absent id, so a returned binding
 * always has every field set.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import se.ostgotatrafiken.washington.R;

public final class ShortcutItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Barrier contentBarrier;

  @NonNull
  public final Space endSpace;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Barrier parentEnd;

  @NonNull
  public final Space space;

  @NonNull
  public final MaterialTextView summary;

  @NonNull
  public final MaterialTextView title;

  private ShortcutItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Barrier contentBarrier,
      @NonNull Space endSpace, @NonNull ImageView icon, @NonNull Barrier parentEnd,
      @NonNull Space space, @NonNull MaterialTextView summary, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.container = container;
    this.contentBarrier = contentBarrier;
    this.endSpace = endSpace;
    this.icon = icon;
    this.parentEnd = parentEnd;
    this.space = space;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortcutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortcutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shortcut_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is the same object as rootView, exposed under a second name. A root that is not
      // a ConstraintLayout fails here with ClassCastException before any lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // id is written before each lookup so that a null result can break straight out. At the
      // throw, id holds the last id tried, which is the one that was missing.
      id = R.id.contentBarrier;
      // Barriers and Spaces are looked up like any other child, so removing one from the layout
      // makes bind throw even though they only shape the layout.
      Barrier contentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (contentBarrier == null) {
        break missingId;
      }

      id = R.id.endSpace;
      Space endSpace = ViewBindings.findChildViewById(rootView, id);
      if (endSpace == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.parentEnd;
      Barrier parentEnd = ViewBindings.findChildViewById(rootView, id);
      if (parentEnd == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.summary;
      MaterialTextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This line is reached only after all seven lookups, from contentBarrier through title,
      // succeeded. The root is cast again for the private rootView field.
      return new ShortcutItemBinding((ConstraintLayout) rootView, container, contentBarrier,
          endSpace, icon, parentEnd, space, summary, title);
    }
    // For example, a missing summary yields a message ending in id/summary.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
