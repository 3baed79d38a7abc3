/*
 * Binds the payment_option layout: a title, description, icon, two expiry texts, an action button
 * with its barrier, and an included switch layout. Both inflate methods end in bind, which finds
 * each view by id, wraps the switch in its own binding and throws on the first id it cannot find.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.ostgotatrafiken.washington.R;

/**
 * Built only by bind; the fields are final and non-null once an instance exists.
 */
public final class PaymentOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier only shapes the constraint layout and shows nothing itself, yet it is still a
   * required view here.
   */
  @NonNull
  public final Barrier actionBarrier;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView expiryDate;

  @NonNull
  public final TextView expiryDateExpired;

  @NonNull
  public final ImageView icon;

  /**
   * Holds the binding of the included switch layout rather than the raw view.
   */
  @NonNull
  public final SwitchItemBinding paymentSwitch;

  @NonNull
  public final TextView title;

  private PaymentOptionBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier actionBarrier,
      @NonNull MaterialButton actionButton, @NonNull TextView description,
      @NonNull TextView expiryDate, @NonNull TextView expiryDateExpired, @NonNull ImageView icon,
      @NonNull SwitchItemBinding paymentSwitch, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionBarrier = actionBarrier;
    this.actionButton = actionButton;
    this.description = description;
    this.expiryDate = expiryDate;
    this.expiryDateExpired = expiryDateExpired;
    this.icon = icon;
    this.paymentSwitch = paymentSwitch;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the view is added by hand with
   * parent.addView.
   */
  @NonNull
  public static PaymentOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.payment_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The checks run in field order, so a layout lacking both icon and title is reported as missing
   * icon.
   */
  @NonNull
  public static PaymentOptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.actionBarrier;
      Barrier actionBarrier = ViewBindings.findChildViewById(rootView, id);
      if (actionBarrier == null) {
        break missingId;
      }

      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.expiryDate;
      TextView expiryDate = ViewBindings.findChildViewById(rootView, id);
      if (expiryDate == null) {
        break missingId;
      }

      id = R.id.expiryDateExpired;
      TextView expiryDateExpired = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateExpired == null) {
        break missingId;
      }

      // icon and title use id constants from a library R class, so the layout's views must carry
      // those same id values.
      id = androidx.loader.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.paymentSwitch;
      View paymentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (paymentSwitch == null) {
        break missingId;
      }
      // Wrapping happens before title is looked up, so title is checked only after the switch
      // binding exists.
      SwitchItemBinding binding_paymentSwitch = SwitchItemBinding.bind(paymentSwitch);

      id = androidx.loader.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a ConstraintLayout.
      return new PaymentOptionBinding((ConstraintLayout) rootView, actionBarrier, actionButton,
          description, expiryDate, expiryDateExpired, icon, binding_paymentSwitch, title);
    }
    // The id holds the last lookup that was tried, which is the missing one; its full resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
