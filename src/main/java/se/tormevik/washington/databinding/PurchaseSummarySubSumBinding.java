/*
 * Binds the purchase_summary_sub_sum layout, a ConstraintLayout with a sum and a title TextView,
 * looked up by id in that order. bind builds the binding only when both are present; otherwise it
 * throws naming the missing id.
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

public final class PurchaseSummarySubSumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView sum;

  @NonNull
  public final TextView title;

  private PurchaseSummarySubSumBinding(@NonNull ConstraintLayout rootView, @NonNull TextView sum,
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
  public static PurchaseSummarySubSumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseSummarySubSumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching. The add below runs only on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.purchase_summary_sub_sum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseSummarySubSumBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the exception below with its id.
    int id;
    // Example: if sum is present but title is not, id has already been reassigned to the title id
    // before that lookup, so the message names title.
    missingId: {
      id = R.id.sum;
      TextView sum = ViewBindings.findChildViewById(rootView, id);
      if (sum == null) {
        break missingId;
      }

      // The title id is taken from the loader library's R class. The layout's TextView must carry
      // the id value that class holds.
      id = androidx.loader.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new PurchaseSummarySubSumBinding((ConstraintLayout) rootView, sum, title);
    }
    // Only reachable after a break, so id is always the failed lookup's id.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
