/*
 * Wraps the connect_option_list_item layout, a FrameLayout whose one bound child is an included
 * connect option card. bind finds that child and delegates to ConnectOptionBinding.bind. The
 * result therefore nests a full card binding that callers reach through connectOption.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class ConnectOptionListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested holder for the included card; the card's own views are reached through it, not directly
   * on this class.
   */
  @NonNull
  public final ConnectOptionBinding connectOption;

  private ConnectOptionListItemBinding(@NonNull FrameLayout rootView,
      @NonNull ConnectOptionBinding connectOption) {
    this.rootView = rootView;
    this.connectOption = connectOption;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectOptionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectOptionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters here; attaching happens below, and a null parent with
    // attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.connect_option_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectOptionListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.connectOption;
      View connectOption = ViewBindings.findChildViewById(rootView, id);
      if (connectOption == null) {
        break missingId;
      }
      // Runs only after the child was found. Any missing inner view, or an included root that is
      // not a MaterialCardView, fails inside this call with ConnectOptionBinding's own exception
      // rather than this method's message.
      ConnectOptionBinding binding_connectOption = ConnectOptionBinding.bind(connectOption);

      // Requires the layout root to be a FrameLayout, or the cast throws.
      return new ConnectOptionListItemBinding((FrameLayout) rootView, binding_connectOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
