/*
 * Binds a simple list item layout whose ConstraintLayout root carries one required text view.
 * inflate builds the item, optionally attaches it to parent, and hands the root to bind. bind
 * finds the text view and constructs the binding, or throws a NullPointerException naming the id
 * if the view is absent.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class NimSimpleListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nimSimpleListItemText;

  private NimSimpleListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nimSimpleListItemText) {
    this.rootView = rootView;
    this.nimSimpleListItemText = nimSimpleListItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NimSimpleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NimSimpleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the item root as the view bind receives. When a parent is given, it
    // still supplies the root's layout params, and it must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.nim_simple_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NimSimpleListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.nimSimpleListItemText;
      TextView nimSimpleListItemText = ViewBindings.findChildViewById(rootView, id);
      if (nimSimpleListItemText == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new NimSimpleListItemBinding((ConstraintLayout) rootView, nimSimpleListItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
