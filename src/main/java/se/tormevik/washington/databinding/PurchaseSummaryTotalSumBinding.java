/*
 * Holds the sum and title text views of a layout whose root is a ConstraintLayout. inflate creates
 * the tree and delegates to bind. bind requires sum and then title, throwing a
 * NullPointerException that names the first absent one.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class PurchaseSummaryTotalSumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView sum;

  @NonNull
  public final TextView title;

  private PurchaseSummaryTotalSumBinding(@NonNull ConstraintLayout rootView, @NonNull TextView sum,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.sum = sum;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseSummaryTotalSumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseSummaryTotalSumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView below performs the attach, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.purchase_summary_total_sum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseSummaryTotalSumBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the last looked-up ID as missing.
    int id;
    missingId: {
      id = R.id.sum;
      TextView sum = ViewBindings.findChildViewById(rootView, id);
      if (sum == null) {
        break missingId;
      }

      // This ID is read from the androidx.loader resource class rather than the app's own. The
      // lookup matches whatever integer that constant holds, and any failure message uses that
      // ID's resource name.
      id = androidx.loader.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new PurchaseSummaryTotalSumBinding((ConstraintLayout) rootView, sum, title);
    }
    // Example: if sum is missing, title is never looked up and the message names sum.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
