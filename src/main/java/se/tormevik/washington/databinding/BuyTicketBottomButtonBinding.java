/*
 * Wraps the buy_ticket_bottom_button layout, a FrameLayout root holding one MaterialButton, in
 * typed view references. Callers either inflate the layout through an inflate overload, which
 * always ends in bind, or pass an already inflated root to bind directly. bind resolves the button
 * and throws a NullPointerException naming the missing id if it is absent.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.ostgotatrafiken.washington.R;

public final class BuyTicketBottomButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton selectTicketButton;

  /**
   * Refers to the same FrameLayout object as rootView. bind takes it from the root itself because
   * the child lookup searches only below the root.
   */
  @NonNull
  public final FrameLayout constraintRoot;

  private BuyTicketBottomButtonBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton selectTicketButton, @NonNull FrameLayout constraintRoot) {
    this.rootView = rootView;
    this.selectTicketButton = selectTicketButton;
    this.constraintRoot = constraintRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyTicketBottomButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyTicketBottomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the parent only supplies layout parameters and attaching happens
    // separately below. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.buy_ticket_bottom_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyTicketBottomButtonBinding bind(@NonNull View rootView) {
    int id;
    // The id is assigned before each lookup so that, after a break out of this block, it names the
    // view that was not found.
    missingId: {
      id = R.id.selectTicketButton;
      MaterialButton selectTicketButton = ViewBindings.findChildViewById(rootView, id);
      if (selectTicketButton == null) {
        break missingId;
      }

      FrameLayout constraintRoot = (FrameLayout) rootView;

      return new BuyTicketBottomButtonBinding((FrameLayout) rootView, selectTicketButton,
          constraintRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
