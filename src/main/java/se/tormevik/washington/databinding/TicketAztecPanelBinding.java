/*
 * Gives typed access to the ticket code panel, whose root is a FrameLayout. It exposes an image,
 * an error text and its container, a progress bar, an update frame and a retry button. Both
 * inflate overloads pass the root to bind, which resolves six children by id in a fixed order and
 * takes frame from the root itself. If any id lookup fails, it throws a NullPointerException
 * naming that id.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import se.ostgotatrafiken.washington.R;

public final class TicketAztecPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView aztec;

  @NonNull
  public final TextView aztecErrorText;

  @NonNull
  public final LinearLayout aztecErrorView;

  /**
   * Refers to the same object as rootView; it is not looked up by id, so it can never be the cause
   * of a missing-view error.
   */
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ProgressBar aztecProgress;

  /**
   * Typed as a FrameLayout, not a button, so it is handled as a container.
   */
  @NonNull
  public final FrameLayout aztecUpdateButton;

  @NonNull
  public final FloatingActionButton tryAgainButton;

  private TicketAztecPanelBinding(@NonNull FrameLayout rootView, @NonNull ImageView aztec,
      @NonNull TextView aztecErrorText, @NonNull LinearLayout aztecErrorView,
      @NonNull FrameLayout frame, @NonNull ProgressBar aztecProgress,
      @NonNull FrameLayout aztecUpdateButton, @NonNull FloatingActionButton tryAgainButton) {
    this.rootView = rootView;
    this.aztec = aztec;
    this.aztecErrorText = aztecErrorText;
    this.aztecErrorView = aztecErrorView;
    this.frame = frame;
    this.aztecProgress = aztecProgress;
    this.aztecUpdateButton = aztecUpdateButton;
    this.tryAgainButton = tryAgainButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketAztecPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketAztecPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, with the parent only shaping layout params; a true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.ticket_aztec_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketAztecPanelBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw below with id still set to the id being searched; the
    // frame step between lookups leaves id unchanged.
    missingId: {
      id = R.id.aztec;
      ImageView aztec = ViewBindings.findChildViewById(rootView, id);
      if (aztec == null) {
        break missingId;
      }

      id = R.id.aztecErrorText;
      TextView aztecErrorText = ViewBindings.findChildViewById(rootView, id);
      if (aztecErrorText == null) {
        break missingId;
      }

      id = R.id.aztecErrorView;
      LinearLayout aztecErrorView = ViewBindings.findChildViewById(rootView, id);
      if (aztecErrorView == null) {
        break missingId;
      }

      // The cast needs no null check because the root is never null; a root that is not a
      // FrameLayout throws ClassCastException here, before the last three lookups.
      FrameLayout frame = (FrameLayout) rootView;

      id = R.id.aztecProgress;
      ProgressBar aztecProgress = ViewBindings.findChildViewById(rootView, id);
      if (aztecProgress == null) {
        break missingId;
      }

      id = R.id.aztecUpdateButton;
      FrameLayout aztecUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (aztecUpdateButton == null) {
        break missingId;
      }

      id = R.id.tryAgainButton;
      FloatingActionButton tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      // rootView is passed for both the root and frame, so getRoot and frame return the same view.
      return new TicketAztecPanelBinding((FrameLayout) rootView, aztec, aztecErrorText,
          aztecErrorView, frame, aztecProgress, aztecUpdateButton, tryAgainButton);
    }
    // The resource name has the form package:id/entry; for example, a missing retry button gives a
    // message ending in id/tryAgainButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
