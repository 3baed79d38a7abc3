/*
 * Holds typed references to the views of the purchase_button layout, whose root must be a
 * LinearLayout. inflate builds the tree and passes its root to bind. bind looks up four children
 * by id and throws with the resource name of the first one absent. Two field names differ from
 * their ids: progressBar is found under buyButtonProgressBar and buyText under buyButtonText.
 * container is the root itself.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class PurchaseButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout buyButton;

  /**
   * Not looked up by id: bind sets it to the root view, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView buyText;

  @NonNull
  public final TextView buyInfo;

  private PurchaseButtonBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buyButton,
      @NonNull LinearLayout container, @NonNull ProgressBar progressBar, @NonNull TextView buyText,
      @NonNull TextView buyInfo) {
    this.root = rootView;
    this.buyButton = buyButton;
    this.container = container;
    this.progressBar = progressBar;
    this.buyText = buyText;
    this.buyInfo = buyInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PurchaseButtonBinding bind(@NonNull View view) {
    // A failed lookup breaks out with id set to the missing view.
    int id;
    // Only a break exits this block; its final statement returns the binding.
    missingId: {
      id = R.id.buyButton;
      LinearLayout buyButton = ViewBindings.findChildViewById(view, id);
      if (buyButton == null) {
        break missingId;
      }

      // Casts the root itself. A non-LinearLayout root throws ClassCastException here, but only
      // after buyButton was found.
      LinearLayout container = (LinearLayout) view;

      // The id is buyButtonProgressBar, not progressBar, so a missing-view message will name that
      // id.
      id = R.id.buyButtonProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
      if (progressBar == null) {
        break missingId;
      }

      // Likewise, the field buyText is found under the id buyButtonText.
      id = R.id.buyButtonText;
      TextView buyText = ViewBindings.findChildViewById(view, id);
      if (buyText == null) {
        break missingId;
      }

      id = R.id.buyInfo;
      TextView buyInfo = ViewBindings.findChildViewById(view, id);
      if (buyInfo == null) {
        break missingId;
      }

      return new PurchaseButtonBinding((LinearLayout) view, buyButton, container, progressBar,
          buyText, buyInfo);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PurchaseButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout's root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.purchase_button, parent, false);
    // A true flag with a null parent is not allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
