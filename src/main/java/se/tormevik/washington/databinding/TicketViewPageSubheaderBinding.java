/*
 * Binds a subheader with a ConstraintLayout root holding a text container, direction, transport
 * mode and zone type texts, and a button. The inflate overloads inflate with attach false, add the
 * root to parent when asked, and call bind, which looks the five children up in order; the first
 * missing one ends the labelled block and its resource name goes into a NullPointerException.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.ostgotatrafiken.washington.R;

public final class TicketViewPageSubheaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView direction;

  @NonNull
  public final MaterialButton seeZoneButton;

  /**
   * Looked up independently of the text views; bind does not check which views it contains.
   */
  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView transportMode;

  @NonNull
  public final TextView zoneType;

  private TicketViewPageSubheaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView direction, @NonNull MaterialButton seeZoneButton,
      @NonNull LinearLayout textContainer, @NonNull TextView transportMode,
      @NonNull TextView zoneType) {
    this.rootView = rootView;
    this.direction = direction;
    this.seeZoneButton = seeZoneButton;
    this.textContainer = textContainer;
    this.transportMode = transportMode;
    this.zoneType = zoneType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketViewPageSubheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketViewPageSubheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the root itself, not parent; attaching is done below only when asked,
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.ticket_view_page_subheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketViewPageSubheaderBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported.
    int id;
    missingId: {
      // A failure here leaves id at direction's id, and the four later lookups never run.
      id = R.id.direction;
      TextView direction = ViewBindings.findChildViewById(rootView, id);
      if (direction == null) {
        break missingId;
      }

      id = R.id.seeZoneButton;
      MaterialButton seeZoneButton = ViewBindings.findChildViewById(rootView, id);
      if (seeZoneButton == null) {
        break missingId;
      }

      id = R.id.textContainer;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.transportMode;
      TextView transportMode = ViewBindings.findChildViewById(rootView, id);
      if (transportMode == null) {
        break missingId;
      }

      // Last lookup; reaching the return means all five children exist.
      id = R.id.zoneType;
      TextView zoneType = ViewBindings.findChildViewById(rootView, id);
      if (zoneType == null) {
        break missingId;
      }

      // The root is cast only here, so a root of another type throws ClassCastException after all
      // lookups succeeded.
      return new TicketViewPageSubheaderBinding((ConstraintLayout) rootView, direction,
          seeZoneButton, textContainer, transportMode, zoneType);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
