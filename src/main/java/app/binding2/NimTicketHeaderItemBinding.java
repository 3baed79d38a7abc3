/*
 * Wraps the nim_ticket_header_item layout, a single MaterialTextView that serves as both the root
 * and the text field. inflate creates the view and passes it to bind, which only casts it. The
 * class has the same shape as NimSubHeaderItemBinding and differs only in the layout it inflates.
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

public final class NimTicketHeaderItemBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView root;

  /**
   * Refers to the root view itself, not a child found by ID.
   */
  @NonNull
  public final MaterialTextView text;

  private NimTicketHeaderItemBinding(@NonNull MaterialTextView rootView,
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
  public static NimTicketHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NimTicketHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nim_ticket_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NimTicketHeaderItemBinding bind(@NonNull View rootView) {
    // A null view fails with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MaterialTextView text = (MaterialTextView) rootView;

    return new NimTicketHeaderItemBinding((MaterialTextView) rootView, text);
  }
}
