/*
 * Wraps the empty used-tickets wallet entry layout, which exposes no child views and only carries
 * its FrameLayout root. inflate builds it from the layout resource and optionally attaches it, and
 * bind just checks and casts the root.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.ostgotatrafiken.washington.R;

public final class WalletEmptyUsedTicketsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private WalletEmptyUsedTicketsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletEmptyUsedTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletEmptyUsedTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind gets the layout root; with attachToParent true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.wallet_entry_empty_used_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletEmptyUsedTicketsBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation, and it reports the bare
    // name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
    return new WalletEmptyUsedTicketsBinding((FrameLayout) rootView);
  }
}
