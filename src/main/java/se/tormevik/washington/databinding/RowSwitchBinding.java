/*
 * Binds the single switch of a switch row layout. bind accepts either a root that is itself the
 * switch or a root holding a child with the switch id. When neither holds, it throws a
 * NullPointerException naming that id. inflate inflates the layout and passes its root to bind.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import se.ostgotatrafiken.washington.R;

/** Holds the views of R.layout.row_switch, the switch of a ticket article row. */
public final class RowSwitchBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialSwitch theSwitch;

  private RowSwitchBinding(@NonNull View rootView, @NonNull MaterialSwitch theSwitch) {
    this.rootView = rootView;
    this.theSwitch = theSwitch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSwitchBinding bind(@NonNull View rootView) {
    // The id is set before the lookup so the error message can name it.
    int id = R.id.theSwitch;
    // A row whose switch item is the switch itself (plus_minus_row) binds that switch.
    MaterialSwitch theSwitch = rootView instanceof MaterialSwitch ? (MaterialSwitch) rootView
        : ViewBindings.findChildViewById(rootView, id);
    if (theSwitch == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is stored as given, so when it is the switch itself, getRoot and theSwitch return
    // the same view.
    return new RowSwitchBinding(rootView, theSwitch);
  }
}
