/*
 * Binds a voucher card: a MaterialCardView root with text views for validity period, amount and
 * code, a ConstraintLayout container and a lock icon. inflate creates the voucher_item tree and
 * hands it to bind. bind resolves the five children in a fixed order and builds the binding only
 * when every one is present. On the first missing child it throws a NullPointerException whose
 * message carries that child's resource name.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class VoucherItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView validityPeriod;

  @NonNull
  public final TextView voucherAmount;

  @NonNull
  public final TextView voucherCode;

  /**
   * A nested layout inside the card that is itself found by id; it is not the root.
   */
  @NonNull
  public final ConstraintLayout voucherContainer;

  @NonNull
  public final ImageView voucherLockIcon;

  private VoucherItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView validityPeriod, @NonNull TextView voucherAmount,
      @NonNull TextView voucherCode, @NonNull ConstraintLayout voucherContainer,
      @NonNull ImageView voucherLockIcon) {
    this.rootView = rootView;
    this.validityPeriod = validityPeriod;
    this.voucherAmount = voucherAmount;
    this.voucherCode = voucherCode;
    this.voucherContainer = voucherContainer;
    this.voucherLockIcon = voucherLockIcon;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VoucherItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoucherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand, so the returned root is the card itself.
    // attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.voucher_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoucherItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order validityPeriod, voucherAmount, voucherCode, voucherContainer,
    // voucherLockIcon. If only voucherLockIcon is absent, the first four succeed and the message
    // names voucherLockIcon.
    missingId: {
      id = R.id.validityPeriod;
      TextView validityPeriod = ViewBindings.findChildViewById(rootView, id);
      if (validityPeriod == null) {
        break missingId;
      }

      id = R.id.voucherAmount;
      TextView voucherAmount = ViewBindings.findChildViewById(rootView, id);
      if (voucherAmount == null) {
        break missingId;
      }

      id = R.id.voucherCode;
      TextView voucherCode = ViewBindings.findChildViewById(rootView, id);
      if (voucherCode == null) {
        break missingId;
      }

      id = R.id.voucherContainer;
      ConstraintLayout voucherContainer = ViewBindings.findChildViewById(rootView, id);
      if (voucherContainer == null) {
        break missingId;
      }

      id = R.id.voucherLockIcon;
      ImageView voucherLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (voucherLockIcon == null) {
        break missingId;
      }

      // Argument order must follow the constructor. Three TextViews share a type, so swapping two
      // would still compile but bind the wrong views.
      return new VoucherItemBinding((MaterialCardView) rootView, validityPeriod, voucherAmount,
          voucherCode, voucherContainer, voucherLockIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
