/*
 * Holds typed references to the views of the filter_menu_row layout: a LinearLayout root with an
 * ImageView and a TextView found beneath it. Either inflate overload builds the layout and passes
 * it to bind, which finds both children by id and builds the instance. bind can also wrap a view
 * that was inflated elsewhere. The references are final, so an instance does not change once
 * built.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class FilterMenuRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView filterActive;

  @NonNull
  public final TextView walletAdapterHeader;

  private FilterMenuRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView filterActive,
      @NonNull TextView walletAdapterHeader) {
    this.rootView = rootView;
    this.filterActive = filterActive;
    this.walletAdapterHeader = walletAdapterHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterMenuRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterMenuRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so parent only supplies layout parameters and attaching is
    // done by hand below. Passing true with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.filter_menu_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterMenuRowBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // Each lookup sets id first, so a break leaves id on the view just missed. If filterActive is
    // found but walletAdapterHeader is not, the message names walletAdapterHeader.
    missingId: {
      id = R.id.filterActive;
      ImageView filterActive = ViewBindings.findChildViewById(rootView, id);
      if (filterActive == null) {
        break missingId;
      }

      id = R.id.walletAdapterHeader;
      TextView walletAdapterHeader = ViewBindings.findChildViewById(rootView, id);
      if (walletAdapterHeader == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new FilterMenuRowBinding((LinearLayout) rootView, filterActive, walletAdapterHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
