/*
 * Wraps the dummy_input_focus_receiver layout, whose root is a LinearLayout, so callers can
 * inflate it or bind an existing view and then reach it through getRoot() or container.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.ostgotatrafiken.washington.R;

public final class DummyInputFocusReceiverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  private DummyInputFocusReceiverBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DummyInputFocusReceiverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DummyInputFocusReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater builds layout params for
    // parent but does not add the view. The add below happens only on request, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.dummy_input_focus_receiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DummyInputFocusReceiverBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout has no child views to look up, so container and the root are the same
    // LinearLayout. A root of any other type fails this cast with ClassCastException.
    LinearLayout container = (LinearLayout) rootView;

    return new DummyInputFocusReceiverBinding((LinearLayout) rootView, container);
  }
}
