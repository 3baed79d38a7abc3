/*
 * Binds the nim_occupancy_filter_item layout, a MaterialCardView holding a Barrier, a
 * MaterialSwitch, a name text and an occupancyInfoButton text. inflate creates the tree and calls
 * bind. bind finds the four children by id in that order. It returns a binding holding them, or
 * throws a NullPointerException naming the first one missing.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class NimOccupancyFilterItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * Declared as a MaterialSwitch despite the field name; the lookup's assignment fixes that type,
   * so the layout must put a MaterialSwitch under this id.
   */
  @NonNull
  public final MaterialSwitch checkBox;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView occupancyInfoButton;

  private NimOccupancyFilterItemBinding(@NonNull MaterialCardView rootView,
      @NonNull Barrier barrier, @NonNull MaterialSwitch checkBox, @NonNull TextView name,
      @NonNull TextView occupancyInfoButton) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.checkBox = checkBox;
    this.name = name;
    this.occupancyInfoButton = occupancyInfoButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NimOccupancyFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NimOccupancyFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the fully qualified app resource class because the plain R in this file is the imported
    // com.google.android.material.R.
    View root = inflater.inflate(se.ostgotatrafiken.washington.R.layout.nim_occupancy_filter_item,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NimOccupancyFilterItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The app's ids also need the full class name here, since the imported R names the Material
      // library's class.
      id = se.ostgotatrafiken.washington.R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = se.ostgotatrafiken.washington.R.id.checkBox;
      MaterialSwitch checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = se.ostgotatrafiken.washington.R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = se.ostgotatrafiken.washington.R.id.occupancyInfoButton;
      TextView occupancyInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (occupancyInfoButton == null) {
        break missingId;
      }

      // The root must be a MaterialCardView, or the cast throws ClassCastException.
      return new NimOccupancyFilterItemBinding((MaterialCardView) rootView, barrier, checkBox, name,
          occupancyInfoButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
