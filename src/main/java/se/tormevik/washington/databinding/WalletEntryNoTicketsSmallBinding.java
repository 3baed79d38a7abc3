/*
 * Wraps the small no-tickets wallet entry layout, which exposes only its ConstraintLayout root and
 * no child fields. inflate builds the layout and passes the root to bind, which does no child
 * lookups.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import se.ostgotatrafiken.washington.R;

public final class WalletEntryNoTicketsSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private WalletEntryNoTicketsSmallBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletEntryNoTicketsSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletEntryNoTicketsSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the entry root as the view given to bind; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.wallet_entry_no_tickets_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletEntryNoTicketsSmallBinding bind(@NonNull View rootView) {
    // A null rootView throws NullPointerException with the message rootView before the cast. A
    // root that is not a ConstraintLayout throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WalletEntryNoTicketsSmallBinding((ConstraintLayout) rootView);
  }
}
