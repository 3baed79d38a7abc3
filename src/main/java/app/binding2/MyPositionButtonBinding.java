/*
 * Wraps the my_position_button layout, whose root is a lone FloatingActionButton, so the binding
 * keeps just that root. inflate builds the view and bind casts it without any lookup by ID.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import se.ostgotatrafiken.washington.R;

public final class MyPositionButtonBinding implements ViewBinding {
  @NonNull
  private final FloatingActionButton root;

  private MyPositionButtonBinding(@NonNull FloatingActionButton rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public FloatingActionButton getRoot() {
    return root;
  }

  @NonNull
  public static MyPositionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller attaches getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPositionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_position_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPositionButtonBinding bind(@NonNull View rootView) {
    // A null view fails here with the message rootView; a view of another type fails the cast on
    // the next statement with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MyPositionButtonBinding((FloatingActionButton) rootView);
  }
}
