/*
 * Wraps the nim_sub_header_item layout, whose root is itself a MaterialTextView, and exposes that
 * same view twice: as getRoot() and as the text field. inflate creates the view and bind casts it;
 * no child lookup happens.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import se.ostgotatrafiken.washington.R;

public final class NimSubHeaderItemBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView root;

  /**
   * Same object as root, so setting text here changes the root view.
   */
  @NonNull
  public final MaterialTextView text;

  private NimSubHeaderItemBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView text) {
    this.root = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return root;
  }

  @NonNull
  public static NimSubHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NimSubHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachToParent set to true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.nim_sub_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NimSubHeaderItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the view is not a MaterialTextView.
    MaterialTextView text = (MaterialTextView) rootView;

    return new NimSubHeaderItemBinding((MaterialTextView) rootView, text);
  }
}
