/*
 * Binds a voucher layout of two text views plus an included switch item, which is exposed as its
 * own SwitchItemBinding. inflate creates the tree and hands it to bind. bind checks voucherFunds,
 * voucherSwitch and voucherTitle in that order, binds the switch subtree, and only then builds the
 * holder. The first absent ID is reported in a NullPointerException.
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

public final class PurchaseSummaryVoucherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView voucherFunds;

  /**
   * The switch's inner views are reached through this binding; the field is not the switch view
   * itself.
   */
  @NonNull
  public final SwitchItemBinding voucherSwitch;

  @NonNull
  public final TextView voucherTitle;

  private PurchaseSummaryVoucherBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView voucherFunds, @NonNull SwitchItemBinding voucherSwitch,
      @NonNull TextView voucherTitle) {
    this.rootView = rootView;
    this.voucherFunds = voucherFunds;
    this.voucherSwitch = voucherSwitch;
    this.voucherTitle = voucherTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseSummaryVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseSummaryVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; when attachToParent is true, the root is attached by
    // addView and parent must be non-null.
    View root = inflater.inflate(R.layout.purchase_summary_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseSummaryVoucherBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the last looked-up ID as missing.
    int id;
    missingId: {
      id = R.id.voucherFunds;
      TextView voucherFunds = ViewBindings.findChildViewById(rootView, id);
      if (voucherFunds == null) {
        break missingId;
      }

      id = R.id.voucherSwitch;
      // Fetched as plain View because it is an include. Null is checked before
      // SwitchItemBinding.bind, so an absent include is reported under voucherSwitch.
      View voucherSwitch = ViewBindings.findChildViewById(rootView, id);
      if (voucherSwitch == null) {
        break missingId;
      }
      SwitchItemBinding binding_voucherSwitch = SwitchItemBinding.bind(voucherSwitch);

      id = R.id.voucherTitle;
      TextView voucherTitle = ViewBindings.findChildViewById(rootView, id);
      if (voucherTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root cast requires a ConstraintLayout.
      return new PurchaseSummaryVoucherBinding((ConstraintLayout) rootView, voucherFunds,
          binding_voucherSwitch, voucherTitle);
    }
    // Example: if voucherFunds is found and voucherSwitch is absent, the message names
    // voucherSwitch. voucherTitle is left unchecked and SwitchItemBinding.bind never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
