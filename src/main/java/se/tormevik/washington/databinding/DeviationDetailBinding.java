/*
 * Gives typed access to a layout whose root is a single TextView; both inflate methods end in
 * bind, which can also wrap a view the caller already holds.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.ostgotatrafiken.washington.R;

public final class DeviationDetailBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView deviationDetail;

  private DeviationDetailBinding(@NonNull TextView rootView, @NonNull TextView deviationDetail) {
    this.rootView = rootView;
    this.deviationDetail = deviationDetail;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new root itself, which bind needs, while parent
    // still supplies its layout params.
    View root = inflater.inflate(R.layout.deviation_detail, parent, false);
    if (attachToParent) {
      // A true flag with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviationDetailBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and deviationDetail are one object; a root that is not a TextView throws
    // ClassCastException.
    TextView deviationDetail = (TextView) rootView;

    return new DeviationDetailBinding((TextView) rootView, deviationDetail);
  }
}
