/*
 * Gives typed access to the vouchers screen, whose root is a ConstraintLayout. It exposes ten
 * children, three of them included layouts wrapped in their own bindings. Both inflate overloads
 * end in bind, which looks up each child by id in a fixed order, wraps each included layout right
 * after it is found, and returns the binding only when all ten are present. The first absent id
 * stops the lookup and is reported in a NullPointerException.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class FragmentVouchersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addVoucherButton;

  /**
   * Nested binding over the included connect-option layout, built by ConnectOptionBinding.bind
   * from the view found under connectVouchers.
   */
  @NonNull
  public final ConnectOptionBinding connectVouchers;

  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final ProgressIndicator progressIndicator;

  /**
   * Nested binding for the included total-sum layout, so its inner views are reached through this
   * object rather than by further id lookups.
   */
  @NonNull
  public final PurchaseSummaryTotalSumBinding totalSumContainer;

  @NonNull
  public final NestedScrollView voucherContent;

  @NonNull
  public final TextView voucherDescription;

  @NonNull
  public final TextView voucherHeader;

  @NonNull
  public final RecyclerView voucherList;

  /**
   * Nested binding over the included empty-state layout, built by VoucherEmptyItemBinding.bind
   * from the view found under vouchersEmpty.
   */
  @NonNull
  public final VoucherEmptyItemBinding vouchersEmpty;

  private FragmentVouchersBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addVoucherButton, @NonNull ConnectOptionBinding connectVouchers,
      @NonNull ToolbarBinding nimToolbar, @NonNull ProgressIndicator progressIndicator,
      @NonNull PurchaseSummaryTotalSumBinding totalSumContainer,
      @NonNull NestedScrollView voucherContent, @NonNull TextView voucherDescription,
      @NonNull TextView voucherHeader, @NonNull RecyclerView voucherList,
      @NonNull VoucherEmptyItemBinding vouchersEmpty) {
    this.rootView = rootView;
    this.addVoucherButton = addVoucherButton;
    this.connectVouchers = connectVouchers;
    this.nimToolbar = nimToolbar;
    this.progressIndicator = progressIndicator;
    this.totalSumContainer = totalSumContainer;
    this.voucherContent = voucherContent;
    this.voucherDescription = voucherDescription;
    this.voucherHeader = voucherHeader;
    this.voucherList = voucherList;
    this.vouchersEmpty = vouchersEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVouchersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVouchersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params and the view is not attached here; a true
    // attachToParent requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_vouchers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVouchersBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the constructor and lands on the throw, with id
    // still holding the id whose lookup returned null.
    missingId: {
      id = R.id.addVoucherButton;
      MaterialButton addVoucherButton = ViewBindings.findChildViewById(rootView, id);
      if (addVoucherButton == null) {
        break missingId;
      }

      id = R.id.connectVouchers;
      View connectVouchers = ViewBindings.findChildViewById(rootView, id);
      if (connectVouchers == null) {
        break missingId;
      }
      // The include is wrapped right after its null check, so ConnectOptionBinding.bind runs
      // before any of the later lookups.
      ConnectOptionBinding binding_connectVouchers = ConnectOptionBinding.bind(connectVouchers);

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.totalSumContainer;
      View totalSumContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalSumContainer == null) {
        break missingId;
      }
      // As with the other includes, wrapping happens in lookup order, so a failure inside this
      // nested bind surfaces before the voucher content, header or list are checked.
      PurchaseSummaryTotalSumBinding binding_totalSumContainer = PurchaseSummaryTotalSumBinding.bind(totalSumContainer);

      id = R.id.voucherContent;
      NestedScrollView voucherContent = ViewBindings.findChildViewById(rootView, id);
      if (voucherContent == null) {
        break missingId;
      }

      id = R.id.voucherDescription;
      TextView voucherDescription = ViewBindings.findChildViewById(rootView, id);
      if (voucherDescription == null) {
        break missingId;
      }

      id = R.id.voucherHeader;
      TextView voucherHeader = ViewBindings.findChildViewById(rootView, id);
      if (voucherHeader == null) {
        break missingId;
      }

      id = R.id.voucherList;
      RecyclerView voucherList = ViewBindings.findChildViewById(rootView, id);
      if (voucherList == null) {
        break missingId;
      }

      id = R.id.vouchersEmpty;
      View vouchersEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vouchersEmpty == null) {
        break missingId;
      }
      // This is the last lookup; once it passes, all ten children have been found.
      VoucherEmptyItemBinding binding_vouchersEmpty = VoucherEmptyItemBinding.bind(vouchersEmpty);

      // The arguments follow the constructor's order, and three of them are nested bindings rather
      // than views; the cast requires a ConstraintLayout root.
      return new FragmentVouchersBinding((ConstraintLayout) rootView, addVoucherButton,
          binding_connectVouchers, binding_nimToolbar, progressIndicator,
          binding_totalSumContainer, voucherContent, voucherDescription, voucherHeader, voucherList,
          binding_vouchersEmpty);
    }
    // The message carries the name in the form package:id/entry, for example ending in
    // id/voucherList when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
