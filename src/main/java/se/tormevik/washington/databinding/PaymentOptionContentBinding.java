/*
 * Binds the views of the payment option card's inner layout to typed fields, so callers reach them
 * without repeated lookups. inflate creates the layout and hands its root to bind. bind looks up
 * each required child by id in a fixed order and fails on the first one it cannot find. The switch
 * child is wrapped in its own SwitchItemBinding, and since only bind calls the private
 * constructor, every field holds a found view.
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

import com.google.android.material.button.MaterialButton;

import se.ostgotatrafiken.washington.R;

/** Holds the views of R.layout.payment_option_content, the inside of a payment option card. */
public final class PaymentOptionContentBinding implements ViewBinding {
  /**
   * The layout root. bind casts the given root to LinearLayout only after all lookups succeed, so
   * a root of another type throws ClassCastException at that point.
   */
  @NonNull
  private final LinearLayout rootView;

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
   * Not a view but the binding of the included switch item, built by SwitchItemBinding.bind from
   * the child found under the paymentSwitch id.
   */
  @NonNull
  public final SwitchItemBinding paymentSwitch;

  @NonNull
  public final TextView title;

  private PaymentOptionContentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull TextView description,
      @NonNull TextView expiryDate, @NonNull TextView expiryDateExpired, @NonNull ImageView icon,
      @NonNull SwitchItemBinding paymentSwitch, @NonNull TextView title) {
    this.rootView = rootView;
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentOptionContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root layout params for that parent, while
    // false keeps it detached. addView then attaches it only when asked, and with attachToParent
    // true the parent must not be null.
    View root = inflater.inflate(R.layout.payment_option_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentOptionContentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the first view that was not found.
    int id;
    missingId: {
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
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.paymentSwitch;
      View paymentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (paymentSwitch == null) {
        break missingId;
      }
      SwitchItemBinding binding_paymentSwitch = SwitchItemBinding.bind(paymentSwitch);
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      return new PaymentOptionContentBinding((LinearLayout) rootView, actionButton, description,
          expiryDate, expiryDateExpired, icon, binding_paymentSwitch, title);
    }
    // Example: if expiryDate and title are both absent, the search stops at expiryDate, so the
    // message ends with that view's full resource name, of the form package:id/expiryDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
