/*
 * Wraps the views of the journey_link_line layout so callers reach its icon layers and text
 * through typed fields instead of repeated lookups. Either inflate overload creates the layout and
 * hands the root to bind, which finds each child by ID, casts it and stores it in a final field.
 * bind can also be called directly on a view inflated elsewhere. The root also serves as the line
 * field, so the two always refer to the same ConstraintLayout.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.SelectingTextView;

public final class JourneyLinkLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Same object as root: bind casts rootView once and stores it under both names.
   */
  @NonNull
  public final ConstraintLayout line;

  @NonNull
  public final ImageView lineIcon;

  @NonNull
  public final ImageView lineIconArc;

  @NonNull
  public final ImageView lineIconBackground;

  @NonNull
  public final SelectingTextView lineText;

  private JourneyLinkLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout line, @NonNull ImageView lineIcon, @NonNull ImageView lineIconArc,
      @NonNull ImageView lineIconBackground, @NonNull SelectingTextView lineText) {
    this.root = rootView;
    this.line = line;
    this.lineIcon = lineIcon;
    this.lineIconArc = lineIconArc;
    this.lineIconBackground = lineIconBackground;
    this.lineText = lineText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static JourneyLinkLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneyLinkLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false holds off
    // attaching; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.journey_link_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneyLinkLineBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      ConstraintLayout line = (ConstraintLayout) rootView;

      id = R.id.lineIcon;
      ImageView lineIcon = ViewBindings.findChildViewById(rootView, id);
      if (lineIcon == null) {
        break missingId;
      }

      id = R.id.lineIconArc;
      ImageView lineIconArc = ViewBindings.findChildViewById(rootView, id);
      if (lineIconArc == null) {
        break missingId;
      }

      id = R.id.lineIconBackground;
      ImageView lineIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (lineIconBackground == null) {
        break missingId;
      }

      id = R.id.lineText;
      SelectingTextView lineText = ViewBindings.findChildViewById(rootView, id);
      if (lineText == null) {
        break missingId;
      }

      return new JourneyLinkLineBinding((ConstraintLayout) rootView, line, lineIcon,
          lineIconArc, lineIconBackground, lineText);
    }
    // Reached only through a break, when id still holds the ID that was not found; if lineIconArc
    // is absent, for example, the message names lineIconArc and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
