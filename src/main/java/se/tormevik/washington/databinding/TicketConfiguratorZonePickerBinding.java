/*
 * Gives typed access to the ticket configurator's zone picker: a Space, a button, and three texts
 * for the zone name, stops and transport. The inflate overloads inflate that layout and pass it to
 * bind. bind looks up each id in turn and throws with the name of the first absent one. Otherwise
 * it builds the binding around the root cast to ConstraintLayout.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.ostgotatrafiken.washington.R;

public final class TicketConfiguratorZonePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space endSpace;

  @NonNull
  public final MaterialButton zoneButton;

  @NonNull
  public final TextView zoneName;

  @NonNull
  public final TextView zoneStops;

  @NonNull
  public final TextView zoneTransport;

  /**
   * The constructor is private, so only bind creates instances, and every field is non-null once
   * the binding is built.
   */
  private TicketConfiguratorZonePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space endSpace, @NonNull MaterialButton zoneButton, @NonNull TextView zoneName,
      @NonNull TextView zoneStops, @NonNull TextView zoneTransport) {
    this.rootView = rootView;
    this.endSpace = endSpace;
    this.zoneButton = zoneButton;
    this.zoneName = zoneName;
    this.zoneStops = zoneStops;
    this.zoneTransport = zoneTransport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketConfiguratorZonePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params only, and attaching is done afterwards by addView, so
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static TicketConfiguratorZonePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ticket_configurator_zone_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketConfiguratorZonePickerBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id left in "id".
    int id;
    missingId: {
      // The ids are checked in this order. For example, with both endSpace and zoneName missing,
      // the message names endSpace.
      id = R.id.endSpace;
      Space endSpace = ViewBindings.findChildViewById(rootView, id);
      if (endSpace == null) {
        break missingId;
      }

      id = R.id.zoneButton;
      MaterialButton zoneButton = ViewBindings.findChildViewById(rootView, id);
      if (zoneButton == null) {
        break missingId;
      }

      id = R.id.zoneName;
      TextView zoneName = ViewBindings.findChildViewById(rootView, id);
      if (zoneName == null) {
        break missingId;
      }

      id = R.id.zoneStops;
      TextView zoneStops = ViewBindings.findChildViewById(rootView, id);
      if (zoneStops == null) {
        break missingId;
      }

      id = R.id.zoneTransport;
      TextView zoneTransport = ViewBindings.findChildViewById(rootView, id);
      if (zoneTransport == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once every id has been found.
      return new TicketConfiguratorZonePickerBinding((ConstraintLayout) rootView, endSpace,
          zoneButton, zoneName, zoneStops, zoneTransport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
