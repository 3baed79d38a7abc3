/*
 * Binds the map_vehicle_header layout, a LinearLayout root holding a background image, an icon
 * image, a prognosis text, a progress spinner, a title text and an inner wrapper LinearLayout.
 * inflate creates the layout and forwards its root to bind. bind resolves the six children by ID
 * in declaration order, throws for the first one absent, and otherwise builds a binding whose
 * final fields keep those views. bind also works on a view of this layout inflated elsewhere.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class MapVehicleHeaderBinding implements ViewBinding {
  /**
   * The root is a LinearLayout here, and getRoot returns it with that type so callers need no
   * cast.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView selectedVehicleBackground;

  @NonNull
  public final ImageView selectedVehicleIcon;

  @NonNull
  public final TextView selectedVehiclePrognosis;

  @NonNull
  public final ProgressBar selectedVehicleSpinner;

  @NonNull
  public final TextView selectedVehicleTitle;

  /**
   * Found by ID among the root's children, so it is a different view from root even though both
   * are LinearLayouts.
   */
  @NonNull
  public final LinearLayout selectedVehicleWrapper;

  private MapVehicleHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView selectedVehicleBackground, @NonNull ImageView selectedVehicleIcon,
      @NonNull TextView selectedVehiclePrognosis, @NonNull ProgressBar selectedVehicleSpinner,
      @NonNull TextView selectedVehicleTitle, @NonNull LinearLayout selectedVehicleWrapper) {
    this.root = rootView;
    this.selectedVehicleBackground = selectedVehicleBackground;
    this.selectedVehicleIcon = selectedVehicleIcon;
    this.selectedVehiclePrognosis = selectedVehiclePrognosis;
    this.selectedVehicleSpinner = selectedVehicleSpinner;
    this.selectedVehicleTitle = selectedVehicleTitle;
    this.selectedVehicleWrapper = selectedVehicleWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MapVehicleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapVehicleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attachToParent to true with a null parent fails at addView; false leaves attaching
    // to the caller.
    View root = inflater.inflate(R.layout.map_vehicle_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapVehicleHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.selectedVehicleBackground;
      ImageView selectedVehicleBackground = ViewBindings.findChildViewById(rootView, id);
      if (selectedVehicleBackground == null) {
        break missingId;
      }

      id = R.id.selectedVehicleIcon;
      ImageView selectedVehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedVehicleIcon == null) {
        break missingId;
      }

      id = R.id.selectedVehiclePrognosis;
      TextView selectedVehiclePrognosis = ViewBindings.findChildViewById(rootView, id);
      if (selectedVehiclePrognosis == null) {
        break missingId;
      }

      // The spinner is required like the rest; a layout without it makes bind throw an exception
      // naming selectedVehicleSpinner.
      id = R.id.selectedVehicleSpinner;
      ProgressBar selectedVehicleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (selectedVehicleSpinner == null) {
        break missingId;
      }

      id = R.id.selectedVehicleTitle;
      TextView selectedVehicleTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectedVehicleTitle == null) {
        break missingId;
      }

      id = R.id.selectedVehicleWrapper;
      LinearLayout selectedVehicleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (selectedVehicleWrapper == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs last, after all six lookups succeed.
      return new MapVehicleHeaderBinding((LinearLayout) rootView, selectedVehicleBackground,
          selectedVehicleIcon, selectedVehiclePrognosis, selectedVehicleSpinner, selectedVehicleTitle,
          selectedVehicleWrapper);
    }
    // id names the first missing child; if only selectedVehicleWrapper is absent, for example, the
    // five earlier lookups succeed and the message names selectedVehicleWrapper.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
