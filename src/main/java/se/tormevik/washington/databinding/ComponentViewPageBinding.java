/*
 * Wraps the component_view_page layout, whose FrameLayout root contains an included panel. bind
 * finds the included view by id and hands it to TicketAztecPanelBinding.bind, so callers reach the
 * panel's views through that nested binding.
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

/**
 * Binds the component_view_page layout: a page holding the included Aztec panel.
 */
public final class ComponentViewPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TicketAztecPanelBinding aztecPanel;

  private ComponentViewPageBinding(@NonNull FrameLayout rootView,
      @NonNull TicketAztecPanelBinding aztecPanel) {
    this.rootView = rootView;
    this.aztecPanel = aztecPanel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentViewPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the view comes back detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentViewPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_view_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentViewPageBinding bind(@NonNull View rootView) {
    int id = R.id.aztecPanel;
    View aztecPanel = ViewBindings.findChildViewById(rootView, id);
    if (aztecPanel == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast to FrameLayout, so any other root type throws ClassCastException.
    return new ComponentViewPageBinding((FrameLayout) rootView, TicketAztecPanelBinding.bind(aztecPanel));
  }
}
